/*
 * Wraps the layout_my_curriculum_list_item_header01 tree, whose root is itself a TextView. The
 * binding's only view is therefore that root, and bind needs no child lookups.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

/**
 * Разметка заголовка элемента списка расписания.
 */
public final class LayoutMyCurriculumListItemHeader01Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutMyCurriculumListItemHeader01Binding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyCurriculumListItemHeader01Binding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the TextView root gets no LayoutParams until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyCurriculumListItemHeader01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_my_curriculum_list_item_header01, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyCurriculumListItemHeader01Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails this cast with ClassCastException; a null root was
    // already rejected above.
    return new LayoutMyCurriculumListItemHeader01Binding((TextView) rootView);
  }
}
