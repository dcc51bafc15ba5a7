/*
 * Binds score_headline_with_histogram. bind locates a LinearLayout, an inner RelativeLayout, a
 * TextView and a HistogramView by ID under a RelativeLayout root and keeps them in public final
 * fields. inflate creates the tree from the layout resource and passes its root to bind, so both
 * entry points share one validation path that throws when a view is absent.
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
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.HistogramView;

public final class ScoreHeadlineWithHistogramBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llyoutTitle;

  @NonNull
  public final RelativeLayout rlHeaderContainer;

  @NonNull
  public final TextView tvScoreTitle;

  /**
   * Typed as HistogramView; a layout that places a different view class under R.id.view_histogram
   * fails with ClassCastException at the assignment in bind, not at the null check.
   */
  @NonNull
  public final HistogramView viewHistogram;

  private ScoreHeadlineWithHistogramBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llyoutTitle, @NonNull RelativeLayout rlHeaderContainer,
      @NonNull TextView tvScoreTitle, @NonNull HistogramView viewHistogram) {
    this.rootView = rootView;
    this.llyoutTitle = llyoutTitle;
    this.rlHeaderContainer = rlHeaderContainer;
    this.tvScoreTitle = tvScoreTitle;
    this.viewHistogram = viewHistogram;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching.
   */
  @NonNull
  public static ScoreHeadlineWithHistogramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreHeadlineWithHistogramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root. When attachToParent is
    // true it is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.score_headline_with_histogram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreHeadlineWithHistogramBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // The labeled block exits on the first null lookup with id still set to that view's ID.
    // Because of the return inside it, the code after the block is only the failure path.
    missingId: {
      id = R.id.llyout_title;
      LinearLayout llyoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (llyoutTitle == null) {
        break missingId;
      }

      id = R.id.rl_header_container;
      RelativeLayout rlHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderContainer == null) {
        break missingId;
      }

      id = R.id.tv_score_title;
      TextView tvScoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreTitle == null) {
        break missingId;
      }

      id = R.id.view_histogram;
      HistogramView viewHistogram = ViewBindings.findChildViewById(rootView, id);
      if (viewHistogram == null) {
        break missingId;
      }

      return new ScoreHeadlineWithHistogramBinding((RelativeLayout) rootView, llyoutTitle,
          rlHeaderContainer, tvScoreTitle, viewHistogram);
    }
    // For example, a missing view_histogram gives a message ending in id/view_histogram.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
