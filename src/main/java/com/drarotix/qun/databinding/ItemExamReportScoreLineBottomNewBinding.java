/*
 * Wraps the bottom score line layout of an exam report, a LinearLayout root with no children bound
 * by id, so the holder carries only that root. Inflation reads
 * R.layout.item_exam_report_score_line_bottom_new, and bind does no lookups, only a null check and
 * a cast.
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

public final class ItemExamReportScoreLineBottomNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemExamReportScoreLineBottomNewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamReportScoreLineBottomNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamReportScoreLineBottomNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToParent is passed as false, this returns the layout root rather than parent.
    // When the caller asks to attach, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_exam_report_score_line_bottom_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamReportScoreLineBottomNewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemExamReportScoreLineBottomNewBinding((LinearLayout) rootView);
  }
}
