/*
 * Binds the score_weibo_item_report_context layout, whose LinearLayout root holds a TableLayout
 * and three TextViews found by id. inflate passes the inflated root to bind. bind casts the root
 * first, then looks up the four children in order, and throws a NullPointerException naming the
 * first one missing. The root serves twice: as the private root and as the public
 * llScoreTypeNormal field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class ScoreWeiboItemReportContextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same LinearLayout object as rootView, because bind passes the root for both
   * parameters. No separate child is looked up for this field.
   */
  @NonNull
  public final LinearLayout llScoreTypeNormal;

  @NonNull
  public final TableLayout tbExamReport;

  @NonNull
  public final TextView tvAvgScore;

  @NonNull
  public final TextView tvMaxScore;

  @NonNull
  public final TextView tvMinScore;

  private ScoreWeiboItemReportContextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llScoreTypeNormal,
      @NonNull TableLayout tbExamReport, @NonNull TextView tvAvgScore,
      @NonNull TextView tvMaxScore, @NonNull TextView tvMinScore) {
    this.rootView = rootView;
    this.llScoreTypeNormal = llScoreTypeNormal;
    this.tbExamReport = tbExamReport;
    this.tvAvgScore = tvAvgScore;
    this.tvMaxScore = tvMaxScore;
    this.tvMinScore = tvMinScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreWeiboItemReportContextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreWeiboItemReportContextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.score_weibo_item_report_context, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreWeiboItemReportContextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes before any lookup. A root that is not a LinearLayout therefore fails with
      // ClassCastException before a missing child could be reported.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.tb_exam_report;
      TableLayout tbExamReport = rootView.findViewById(id);
      if (tbExamReport == null) {
        break missingId;
      }

      id = R.id.tv_avg_score;
      TextView tvAvgScore = rootView.findViewById(id);
      if (tvAvgScore == null) {
        break missingId;
      }

      id = R.id.tv_max_score;
      TextView tvMaxScore = rootView.findViewById(id);
      if (tvMaxScore == null) {
        break missingId;
      }

      id = R.id.tv_min_score;
      TextView tvMinScore = rootView.findViewById(id);
      if (tvMinScore == null) {
        break missingId;
      }

      // When ScoreWeiboReportItemBinding calls bind on the view it found under
      // ll_score_type_normal, that view is the root here, so both of the first two arguments refer
      // to it.
      return new ScoreWeiboItemReportContextBinding(rootView_, rootView_, tbExamReport, tvAvgScore,
          tvMaxScore, tvMinScore);
    }
    // The reported id is the first of the four lookups that returned null, in the order
    // tb_exam_report, tv_avg_score, tv_max_score, tv_min_score.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
