/*
 * Binds the dialog_edit_judge_course_outer layout, whose root is a MyEditJudgeCourseFrameLayout
 * and which exposes no child views, so getRoot is the only accessor. Both inflate methods route
 * into bind, which only checks for null and casts.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.cases.widget.MyEditJudgeCourseFrameLayout;

public final class DialogEditJudgeCourseOuterBinding implements ViewBinding {
  @NonNull
  private final MyEditJudgeCourseFrameLayout rootView;

  private DialogEditJudgeCourseOuterBinding(@NonNull MyEditJudgeCourseFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MyEditJudgeCourseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditJudgeCourseOuterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditJudgeCourseOuterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_judge_course_outer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditJudgeCourseOuterBinding bind(@NonNull View rootView) {
    // Without this check a null argument would pass the cast without error and be stored as the
    // root; with it, the failure happens at once and names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the view is of any other type, and it is the only
    // layout check bind performs.
    return new DialogEditJudgeCourseOuterBinding((MyEditJudgeCourseFrameLayout) rootView);
  }
}
