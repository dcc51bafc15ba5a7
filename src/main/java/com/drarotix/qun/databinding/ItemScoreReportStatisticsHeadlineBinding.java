/*
 * Wraps the item_score_report_statistics_headline layout: a RelativeLayout root with an arrow
 * image, course and score texts, and a top spacer view. Both inflate paths go through bind. bind
 * checks four children in a fixed order and stops at the first one that is absent. On success all
 * six fields are non-null, and two of them are the same root object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemScoreReportStatisticsHeadlineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  /**
   * Same object as rootView. It is exposed under a public name because getRoot is the only other
   * way to reach it.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView courseText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final View topSpace;

  private ItemScoreReportStatisticsHeadlineBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrowRight, @NonNull RelativeLayout layout, @NonNull TextView courseText,
      @NonNull TextView scoreText, @NonNull View topSpace) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.layout = layout;
    this.courseText = courseText;
    this.scoreText = scoreText;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScoreReportStatisticsHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied. The root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScoreReportStatisticsHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by addView keeps the parent's layout params. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_score_report_statistics_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScoreReportStatisticsHeadlineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order iv_arrow_right, tv_course, tv_score, v_top_space. If both
      // tv_course and v_top_space are missing, only tv_course is reported.
      id = R.id.iv_arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      // This is a cast of the root rather than a lookup, so it cannot be missing. A root that is
      // not a RelativeLayout throws ClassCastException here.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.tv_course;
      TextView courseText = ViewBindings.findChildViewById(rootView, id);
      if (courseText == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.v_top_space;
      View topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      return new ItemScoreReportStatisticsHeadlineBinding((RelativeLayout) rootView, arrowRight,
          layout, courseText, scoreText, topSpace);
    }
    // Reached only by a break. id then holds the id of the first absent child, and getResourceName
    // turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
