/*
 * Wraps the first score line layout of an exam report, whose LinearLayout root has no children
 * bound by id, so getRoot is the only view it exposes. Both inflate overloads read
 * R.layout.item_exam_report_score_line1_new and pass the root straight to bind, which only checks
 * for null and casts.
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

public final class ItemExamReportScoreLine1NewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemExamReportScoreLine1NewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamReportScoreLine1NewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamReportScoreLine1NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_exam_report_score_line1_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamReportScoreLine1NewBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only case reported by name; a root that is not a
    // LinearLayout fails at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemExamReportScoreLine1NewBinding((LinearLayout) rootView);
  }
}
