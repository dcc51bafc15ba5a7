/*
 * Wraps a title layout that exposes no child views, only its LinearLayout root through getRoot.
 * The inflate overloads inflate the layout detached, optionally add it to a parent, and pass it to
 * bind, which only checks and casts the root.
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

public final class LayoutFillInAnswerMemberStatisticsTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Private, so bind is the only way to build an instance.
   */
  private LayoutFillInAnswerMemberStatisticsTitleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFillInAnswerMemberStatisticsTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFillInAnswerMemberStatisticsTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value the layout root; attaching via addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_fill_in_answer_member_statistics_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFillInAnswerMemberStatisticsTitleBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at run time and a cast of null succeeds, so this check is what stops
    // a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException.
    return new LayoutFillInAnswerMemberStatisticsTitleBinding((LinearLayout) rootView);
  }
}
