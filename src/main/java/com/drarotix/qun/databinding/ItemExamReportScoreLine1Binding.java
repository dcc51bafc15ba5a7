/*
 * Binds the item_exam_report_score_line1 layout, whose root is a LinearLayout. bind looks up no
 * child views by id, so it only checks for null and wraps the root. Both inflate overloads end in
 * bind, and getRoot returns that same root view.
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

public final class ItemExamReportScoreLine1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemExamReportScoreLine1Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamReportScoreLine1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamReportScoreLine1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToRoot) {
    // Attachment is done manually after inflating with false, so bind always gets the layout root
    // and not the parent. attachToRoot true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_exam_report_score_line1, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamReportScoreLine1Binding bind(@NonNull View rootView) {
    // With no lookups that can fail, this null check is the only way bind rejects input, and the
    // message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a LinearLayout.
    return new ItemExamReportScoreLine1Binding((LinearLayout) rootView);
  }
}
