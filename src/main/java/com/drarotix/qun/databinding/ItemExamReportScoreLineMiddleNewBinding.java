/*
 * Wraps the middle score line layout of an exam report; the root LinearLayout is the only view
 * held, since no children are bound by id. The inflate overloads read
 * R.layout.item_exam_report_score_line_middle_new, optionally add the root to parent, then pass it
 * to bind.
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

public final class ItemExamReportScoreLineMiddleNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemExamReportScoreLineMiddleNewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamReportScoreLineMiddleNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamReportScoreLineMiddleNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_exam_report_score_line_middle_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamReportScoreLineMiddleNewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child ids are checked, so bind succeeds for any non-null LinearLayout, whatever its
    // contents.
    return new ItemExamReportScoreLineMiddleNewBinding((LinearLayout) rootView);
  }
}
