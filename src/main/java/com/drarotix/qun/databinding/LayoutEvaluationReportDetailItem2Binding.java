/*
 * Wraps one inflated item layout whose root is a FrameLayout and exposes eight child views: five
 * TextViews, a ProgressBar, an ImageView and a LinearLayout with id score_layout. Both inflate
 * overloads end in bind, which finds each child by id in a fixed order and throws on the first
 * that is absent, so any instance has every field set. Callers read and update the views through
 * the fields and put the tree on screen through getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutEvaluationReportDetailItem2Binding implements ViewBinding {
  /**
   * Must match the layout's top element, since bind casts the inflated root to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView detailsTxt;

  @NonNull
  public final TextView maxScoreTxt;

  @NonNull
  public final TextView minScoreTxt;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final LinearLayout scoreLayout;

  @NonNull
  public final TextView scoreTxt;

  /**
   * Private, so the only way to get an instance is through bind, after all eight lookups have
   * succeeded.
   */
  private LayoutEvaluationReportDetailItem2Binding(@NonNull FrameLayout rootView,
      @NonNull TextView detailsTxt, @NonNull TextView maxScoreTxt, @NonNull TextView minScoreTxt,
      @NonNull TextView nameTxt, @NonNull ProgressBar progressBar, @NonNull ImageView rightImage,
      @NonNull LinearLayout scoreLayout, @NonNull TextView scoreTxt) {
    this.rootView = rootView;
    this.detailsTxt = detailsTxt;
    this.maxScoreTxt = maxScoreTxt;
    this.minScoreTxt = minScoreTxt;
    this.nameTxt = nameTxt;
    this.progressBar = progressBar;
    this.rightImage = rightImage;
    this.scoreLayout = scoreLayout;
    this.scoreTxt = scoreTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEvaluationReportDetailItem2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent-supplied layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEvaluationReportDetailItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater hands back the layout root that bind expects;
    // attaching happens only through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_evaluation_report_detail_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEvaluationReportDetailItem2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.details_txt;
      // The order of the eight lookups decides the error: with details_txt and max_score_txt
      // present but min_score_txt missing, the break leaves id at R.id.min_score_txt and the five
      // later ids are never searched.
      TextView detailsTxt = ViewBindings.findChildViewById(rootView, id);
      if (detailsTxt == null) {
        break missingId;
      }

      id = R.id.max_score_txt;
      TextView maxScoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (maxScoreTxt == null) {
        break missingId;
      }

      id = R.id.min_score_txt;
      TextView minScoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (minScoreTxt == null) {
        break missingId;
      }

      id = R.id.name_txt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.score_layout;
      // Bound as a LinearLayout, so a view with this id of another class would not be assignable
      // here.
      LinearLayout scoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout == null) {
        break missingId;
      }

      id = R.id.score_txt;
      TextView scoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (scoreTxt == null) {
        break missingId;
      }

      // All eight children were found; a root that is not a FrameLayout throws ClassCastException
      // here.
      return new LayoutEvaluationReportDetailItem2Binding((FrameLayout) rootView, detailsTxt,
          maxScoreTxt, minScoreTxt, nameTxt, progressBar, rightImage, scoreLayout, scoreTxt);
    }
    // Reached only after a break, with id naming the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
