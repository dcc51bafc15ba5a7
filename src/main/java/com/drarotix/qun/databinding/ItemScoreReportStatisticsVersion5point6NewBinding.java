/*
 * Wraps the item_score_report_statistics_version5point6_new layout: a RelativeLayout root holding
 * an arrow image, an inner LinearLayout and three item TextViews. The inflate overloads hand the
 * new view tree to bind, which resolves each child once by id. bind throws on the first absent
 * child, so every field of a returned binding is non-null. rootLayout is the root itself rather
 * than a separate child.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemScoreReportStatisticsVersion5point6NewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final LinearLayout llLayout;

  /**
   * Refers to the same object as rootView and is set by a cast, not a lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView item01Text;

  @NonNull
  public final TextView item02Text;

  @NonNull
  public final TextView item03Text;

  private ItemScoreReportStatisticsVersion5point6NewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrowRight, @NonNull LinearLayout llLayout,
      @NonNull RelativeLayout rootLayout, @NonNull TextView item01Text,
      @NonNull TextView item02Text, @NonNull TextView item03Text) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.llLayout = llLayout;
    this.rootLayout = rootLayout;
    this.item01Text = item01Text;
    this.item02Text = item02Text;
    this.item03Text = item03Text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScoreReportStatisticsVersion5point6NewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScoreReportStatisticsVersion5point6NewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the parent-derived layout params and
    // leaves attaching to the caller. A true attachToParent with a null parent cannot be added.
    View root = inflater.inflate(R.layout.item_score_report_statistics_version5point6_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScoreReportStatisticsVersion5point6NewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigning id before every lookup makes the error name exact. The order is iv_arrow_right,
      // ll_layout, tv_item01, tv_item02, tv_item03, and the first gap stops the scan.
      id = R.id.iv_arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.ll_layout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      // Cannot fail as a lookup. A root of another type fails here with ClassCastException instead
      // of the missing-view error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tv_item01;
      TextView item01Text = ViewBindings.findChildViewById(rootView, id);
      if (item01Text == null) {
        break missingId;
      }

      id = R.id.tv_item02;
      TextView item02Text = ViewBindings.findChildViewById(rootView, id);
      if (item02Text == null) {
        break missingId;
      }

      id = R.id.tv_item03;
      TextView item03Text = ViewBindings.findChildViewById(rootView, id);
      if (item03Text == null) {
        break missingId;
      }

      return new ItemScoreReportStatisticsVersion5point6NewBinding((RelativeLayout) rootView,
          arrowRight, llLayout, rootLayout, item01Text, item02Text, item03Text);
    }
    // getResourceName maps the stored id to its qualified name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
