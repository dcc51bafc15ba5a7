/*
 * Wraps the layout_my_curriculum_list_item tree as its LinearLayout root only. The binding
 * declares no child fields, so bind does no lookups.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

/**
 * Разметка элемента списка расписания.
 */
public final class LayoutMyCurriculumListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutMyCurriculumListItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyCurriculumListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyCurriculumListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply LayoutParams without attaching. Attachment happens only in the
    // addView branch, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_my_curriculum_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyCurriculumListItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what keeps a null root out of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutMyCurriculumListItemBinding((LinearLayout) rootView);
  }
}
