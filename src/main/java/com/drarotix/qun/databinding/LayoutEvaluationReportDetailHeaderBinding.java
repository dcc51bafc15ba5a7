/*
 * Wraps the inflated header layout, a LinearLayout root holding the TextViews with ids
 * max_score_txt and score_txt, and exposes them as final fields. Both inflate overloads route
 * through bind, which finds each child once and throws if one is missing, so every instance holds
 * two non-null views. The root is inflated without attaching and added to the parent only on
 * request.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutEvaluationReportDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView maxScoreTxt;

  @NonNull
  public final TextView scoreTxt;

  /**
   * Private, so callers obtain instances only through inflate or bind.
   */
  private LayoutEvaluationReportDetailHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView maxScoreTxt, @NonNull TextView scoreTxt) {
    this.rootView = rootView;
    this.maxScoreTxt = maxScoreTxt;
    this.scoreTxt = scoreTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEvaluationReportDetailHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEvaluationReportDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater returns the layout root, not the parent; the
    // optional addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_evaluation_report_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEvaluationReportDetailHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.max_score_txt;
      // max_score_txt is searched first, so when both children are missing the exception names
      // max_score_txt rather than score_txt.
      TextView maxScoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (maxScoreTxt == null) {
        break missingId;
      }

      id = R.id.score_txt;
      TextView scoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (scoreTxt == null) {
        break missingId;
      }

      // Casts only after both lookups pass; a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view exception.
      return new LayoutEvaluationReportDetailHeaderBinding((LinearLayout) rootView, maxScoreTxt,
          scoreTxt);
    }
    // id holds whichever lookup failed last, and its resource name becomes the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
