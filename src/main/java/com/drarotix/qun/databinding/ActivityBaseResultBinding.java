/*
 * Binds the views of the activity_base_result layout, whose root must be a LinearLayout. Both
 * inflate overloads inflate the layout detached, optionally add it to the parent, then hand the
 * root to bind. bind looks up each required view by id in a fixed order, stops at the first one
 * that is absent and throws with that id's resource name. When all are present it builds the
 * binding, whose public fields give typed access to the stored views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.widget.CircleScoreView;

public final class ActivityBaseResultBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind casts the view it receives to this type, so a
   * root of another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMiddle;

  /**
   * Looked up under iv_cover; several fields have names that differ from their ids, such as
   * bottomLayout for ll_bottom, scrollView for ns_view and rankingText for tvCheckRanking.
   */
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout llContentRoot;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Space leftSpace;

  @NonNull
  public final Space rightSpace;

  @NonNull
  public final TextView checkDetailText;

  @NonNull
  public final TextView rankingText;

  @NonNull
  public final TextView correctText;

  @NonNull
  public final TextView objectiveScoreText;

  @NonNull
  public final TextView resultTipText;

  @NonNull
  public final TextView rightButtonText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so callers get only View methods through this field and its neighbour
   * watchView2.
   */
  @NonNull
  public final View watchView;

  @NonNull
  public final View watchView2;

  @NonNull
  public final CircleScoreView scoreView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView objectiveNameText;

  @NonNull
  public final TextView tvSubjectiveScore;

  /**
   * Views such as gl5, ivScore and the subjective item text are passed in only after their
   * presence is checked. They are not stored, so callers cannot reach them through this binding;
   * bottomLayout, objectiveNameText and tvSubjectiveScore are stored because ResultViewImpl reads
   * them.
   */
  private ActivityBaseResultBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flMiddle,
      @NonNull Guideline gl5, @NonNull ImageView coverImage, @NonNull ImageView ivScore,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout llContentRoot, @NonNull NestedScrollView scrollView,
      @NonNull RelativeLayout rlTitle, @NonNull Space leftSpace, @NonNull Space rightSpace,
      @NonNull TextView checkDetailText, @NonNull TextView rankingText,
      @NonNull TextView correctText, @NonNull TextView objectiveNameText,
      @NonNull TextView objectiveScoreText, @NonNull TextView resultTipText,
      @NonNull TextView rightButtonText, @NonNull TextView tvSubjectiveItem,
      @NonNull TextView tvSubjectiveScore, @NonNull TextView tvTitle, @NonNull View watchView,
      @NonNull View watchView2, @NonNull CircleScoreView scoreView) {
    // rlTitle is also checked by bind but has no field.
    this.rootView = rootView;
    this.flMiddle = flMiddle;
    this.coverImage = coverImage;
    this.contentLayout = contentLayout;
    this.llContentRoot = llContentRoot;
    this.scrollView = scrollView;
    this.leftSpace = leftSpace;
    this.rightSpace = rightSpace;
    this.checkDetailText = checkDetailText;
    this.rankingText = rankingText;
    this.correctText = correctText;
    this.objectiveScoreText = objectiveScoreText;
    this.resultTipText = resultTipText;
    this.rightButtonText = rightButtonText;
    this.tvTitle = tvTitle;
    this.watchView = watchView;
    this.watchView2 = watchView2;
    this.scoreView = scoreView;
    this.bottomLayout = bottomLayout;
    this.objectiveNameText = objectiveNameText;
    this.tvSubjectiveScore = tvSubjectiveScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself rather than
    // the parent; attaching is done on the next step instead.
    View root = inflater.inflate(R.layout.activity_base_result, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseResultBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here before searching, so after a break it still names the view
    // that was not found.
    int id;
    // Labeled block: any break skips the constructor call and falls through to the error path
    // after the block.
    missingId: {
      id = R.id.flMiddle;
      // findViewById searches rootView and its descendants, and the assignment casts to the
      // declared type. Because lookups run in this order, the earliest absent id is the one
      // reported when several are missing.
      FrameLayout flMiddle = rootView.findViewById(id);
      if (flMiddle == null) {
        break missingId;
      }

      id = R.id.gl5;
      Guideline gl5 = rootView.findViewById(id);
      if (gl5 == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.ivScore;
      ImageView ivScore = rootView.findViewById(id);
      if (ivScore == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ll_content_root;
      LinearLayout llContentRoot = rootView.findViewById(id);
      if (llContentRoot == null) {
        break missingId;
      }

      id = R.id.ns_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.space_left;
      Space leftSpace = rootView.findViewById(id);
      if (leftSpace == null) {
        break missingId;
      }

      id = R.id.space_right;
      Space rightSpace = rootView.findViewById(id);
      if (rightSpace == null) {
        break missingId;
      }

      id = R.id.tv_check_detail;
      TextView checkDetailText = rootView.findViewById(id);
      if (checkDetailText == null) {
        break missingId;
      }

      id = R.id.tvCheckRanking;
      TextView rankingText = rootView.findViewById(id);
      if (rankingText == null) {
        break missingId;
      }

      id = R.id.tvCorrect;
      TextView correctText = rootView.findViewById(id);
      if (correctText == null) {
        break missingId;
      }

      id = R.id.tv_objective_name;
      TextView objectiveNameText = rootView.findViewById(id);
      if (objectiveNameText == null) {
        break missingId;
      }

      id = R.id.tv_objective_score;
      TextView objectiveScoreText = rootView.findViewById(id);
      if (objectiveScoreText == null) {
        break missingId;
      }

      id = R.id.tv_result_tip;
      TextView resultTipText = rootView.findViewById(id);
      if (resultTipText == null) {
        break missingId;
      }

      id = R.id.tv_right_button;
      TextView rightButtonText = rootView.findViewById(id);
      if (rightButtonText == null) {
        break missingId;
      }

      id = R.id.tv_subjective_item;
      TextView tvSubjectiveItem = rootView.findViewById(id);
      if (tvSubjectiveItem == null) {
        break missingId;
      }

      id = R.id.tv_subjective_score;
      TextView tvSubjectiveScore = rootView.findViewById(id);
      if (tvSubjectiveScore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_watch;
      View watchView = rootView.findViewById(id);
      if (watchView == null) {
        break missingId;
      }

      id = R.id.v_watch2;
      View watchView2 = rootView.findViewById(id);
      if (watchView2 == null) {
        break missingId;
      }

      id = R.id.view_score;
      CircleScoreView scoreView = rootView.findViewById(id);
      if (scoreView == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view.
      return new ActivityBaseResultBinding((LinearLayout) rootView, flMiddle, gl5, coverImage,
          ivScore, bottomLayout, contentLayout, llContentRoot, scrollView, rlTitle, leftSpace,
          rightSpace, checkDetailText, rankingText, correctText, objectiveNameText, objectiveScoreText,
          resultTipText, rightButtonText, tvSubjectiveItem, tvSubjectiveScore, tvTitle, watchView,
          watchView2, scoreView);
    }
    // getResourceName gives the package:type/entry form; for example, a missing iv_cover produces
    // a message ending in id/iv_cover after its package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
