/*
 * Wraps the item_questionnaire_create_content_item layout, whose root is a LinearLayout with no
 * bound children, so getRoot is the only access it gives. inflate builds the tree, using the
 * parent only for layout params unless attachToParent asks for addView, and bind checks for null
 * before casting.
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

public final class ItemQuestionnaireCreateContentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemQuestionnaireCreateContentItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionnaireCreateContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionnaireCreateContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_questionnaire_create_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionnaireCreateContentItemBinding bind(@NonNull View rootView) {
    // A null root fails here with a short message rather than at the cast. A root that is not a
    // LinearLayout throws ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemQuestionnaireCreateContentItemBinding((LinearLayout) rootView);
  }
}
