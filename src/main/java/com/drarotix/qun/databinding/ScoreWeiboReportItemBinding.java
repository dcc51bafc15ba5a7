/*
 * Binds the score_weibo_report_item layout and nests a ScoreWeiboItemReportContextBinding for its
 * ll_score_type_normal part. bind finds that part as a plain View and hands it to the nested
 * class's bind, then finds two RelativeLayouts and three TextViews. The first missing id ends in a
 * NullPointerException naming it. Callers reach the nested views through llScoreTypeNormal, for
 * example llScoreTypeNormal.tvAvgScore.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class ScoreWeiboReportItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a whole binding rather than a view. Its getRoot returns the view found under
   * ll_score_type_normal, which is also the nested binding's own llScoreTypeNormal field.
   */
  @NonNull
  public final ScoreWeiboItemReportContextBinding llScoreTypeNormal;

  @NonNull
  public final RelativeLayout rlScoreTypeFive;

  @NonNull
  public final RelativeLayout rlScoreTypeNormalAvg;

  @NonNull
  public final TextView tvScoreAvgCount;

  @NonNull
  public final TextView tvScoreSnedTime;

  @NonNull
  public final TextView tvScoreSubject;

  private ScoreWeiboReportItemBinding(@NonNull LinearLayout rootView,
      @NonNull ScoreWeiboItemReportContextBinding llScoreTypeNormal,
      @NonNull RelativeLayout rlScoreTypeFive, @NonNull RelativeLayout rlScoreTypeNormalAvg,
      @NonNull TextView tvScoreAvgCount, @NonNull TextView tvScoreSnedTime,
      @NonNull TextView tvScoreSubject) {
    this.rootView = rootView;
    this.llScoreTypeNormal = llScoreTypeNormal;
    this.rlScoreTypeFive = rlScoreTypeFive;
    this.rlScoreTypeNormalAvg = rlScoreTypeNormalAvg;
    this.tvScoreAvgCount = tvScoreAvgCount;
    this.tvScoreSnedTime = tvScoreSnedTime;
    this.tvScoreSubject = tvScoreSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreWeiboReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreWeiboReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.score_weibo_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreWeiboReportItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ll_score_type_normal;
      // Looked up as a plain View, because the nested bind does its own cast to LinearLayout.
      View llScoreTypeNormal = rootView.findViewById(id);
      if (llScoreTypeNormal == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups here. If one of its four children is
      // missing, it throws its own exception naming the inner id. That exception is not caught, so
      // this method's missing-id reporting never sees it.
      ScoreWeiboItemReportContextBinding binding_llScoreTypeNormal = ScoreWeiboItemReportContextBinding.bind(llScoreTypeNormal);

      id = R.id.rl_score_type_five;
      RelativeLayout rlScoreTypeFive = rootView.findViewById(id);
      if (rlScoreTypeFive == null) {
        break missingId;
      }

      id = R.id.rl_score_type_normal_avg;
      RelativeLayout rlScoreTypeNormalAvg = rootView.findViewById(id);
      if (rlScoreTypeNormalAvg == null) {
        break missingId;
      }

      id = R.id.tv_score_avg_count;
      TextView tvScoreAvgCount = rootView.findViewById(id);
      if (tvScoreAvgCount == null) {
        break missingId;
      }

      id = R.id.tv_score_sned_time;
      TextView tvScoreSnedTime = rootView.findViewById(id);
      if (tvScoreSnedTime == null) {
        break missingId;
      }

      id = R.id.tv_score_subject;
      TextView tvScoreSubject = rootView.findViewById(id);
      if (tvScoreSubject == null) {
        break missingId;
      }

      // Only the outer root is cast here. The nested root was already cast inside the nested bind.
      return new ScoreWeiboReportItemBinding((LinearLayout) rootView, binding_llScoreTypeNormal,
          rlScoreTypeFive, rlScoreTypeNormalAvg, tvScoreAvgCount, tvScoreSnedTime, tvScoreSubject);
    }
    // Names only ids looked up directly in this method. Failures inside the nested bind have
    // already left by their own throw and never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
