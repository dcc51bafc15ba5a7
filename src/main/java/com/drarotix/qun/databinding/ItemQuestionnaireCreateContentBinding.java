/*
 * Wraps the item_questionnaire_create_content layout, whose root is a LinearLayout with no bound
 * children, so the object holds just that root. The create item binding reaches it by calling bind
 * on its in_questionnaire child, while inflate builds the layout on its own.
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

public final class ItemQuestionnaireCreateContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemQuestionnaireCreateContentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionnaireCreateContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionnaireCreateContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_questionnaire_create_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionnaireCreateContentBinding bind(@NonNull View rootView) {
    // An explicit guard is needed despite @NonNull, because the annotation is not enforced at run
    // time. The cast below then also requires the view to be a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemQuestionnaireCreateContentBinding((LinearLayout) rootView);
  }
}
