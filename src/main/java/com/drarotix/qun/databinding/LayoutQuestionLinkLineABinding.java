/*
 * Binds the layout_question_link_line_a tree, whose only bound view is the root LinearLayout
 * itself. Unlike the bindings that search for children, bind does no id lookup: it checks the root
 * for null and casts it, so any LinearLayout root yields an instance.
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

public final class LayoutQuestionLinkLineABinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  private LayoutQuestionLinkLineABinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionLinkLineABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionLinkLineABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_question_link_line_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionLinkLineABinding bind(@NonNull View rootView) {
    // With no lookups there is no missing-id path, so a null root is the only input rejected by
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layout and rootView are the same object; a root that is not a LinearLayout throws
    // ClassCastException.
    LinearLayout layout = (LinearLayout) rootView;

    return new LayoutQuestionLinkLineABinding((LinearLayout) rootView, layout);
  }
}
