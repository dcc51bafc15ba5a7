/*
 * Puts layout_fill_in_practice straight into a parent supplied by the caller. inflate adds the
 * layout's views to that parent and then binds against the parent itself, so getRoot returns the
 * parent and not a separate root. bind needs five views, checks them in a fixed order and fails on
 * the first one that is missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.widget.FillInAnswerScoreStatisticsView;
import com.drarotix.qun.activity.live.test.widget.FillInAnswerStatisticsView;
import com.drarotix.qun.activity.live.test.widget.FillInAnswerView;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemFillInContentView;

import java.util.Objects;

public final class LayoutFillInPracticeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutFillInPracticeBinding(@NonNull View rootView, @NonNull FillInAnswerView fillInAnswerView,
      @NonNull FillInAnswerScoreStatisticsView scoreStatisticsView,
      @NonNull FillInAnswerStatisticsView statisticsView,
      @NonNull StemFillInContentView fillInContentView, @NonNull ResolveLayout resolveLayout) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFillInPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is "parent", before
    // anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, two-argument inflate attaches the views to parent. Its return value is
    // not used because parent is the view that gets bound.
    inflater.inflate(R.layout.layout_fill_in_practice, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutFillInPracticeBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the error below.
    int id;
    // Checks run in this order: answer, score statistics, statistics, stem content, resolve. If
    // both statistics_view and view_resolve are missing, the error names statistics_view, because
    // the first break wins.
    missingId: {
      FillInAnswerView fillInAnswerView = rootView.findViewById(R.id.fill_in_answer_view);
      if (fillInAnswerView == null) {
        id = R.id.fill_in_answer_view;
        break missingId;
      }

      FillInAnswerScoreStatisticsView scoreStatisticsView = rootView.findViewById(R.id.score_statistics_view);
      if (scoreStatisticsView == null) {
        id = R.id.score_statistics_view;
        break missingId;
      }

      FillInAnswerStatisticsView statisticsView = rootView.findViewById(R.id.statistics_view);
      if (statisticsView == null) {
        id = R.id.statistics_view;
        break missingId;
      }

      StemFillInContentView fillInContentView = rootView.findViewById(R.id.stem_fill_in_content_view);
      if (fillInContentView == null) {
        id = R.id.stem_fill_in_content_view;
        break missingId;
      }

      ResolveLayout resolveLayout = rootView.findViewById(R.id.view_resolve);
      if (resolveLayout == null) {
        id = R.id.view_resolve;
        break missingId;
      }

      // The cast to View always succeeds, so the root may be any kind of view.
      return new LayoutFillInPracticeBinding((View) rootView, fillInAnswerView, scoreStatisticsView,
          statisticsView, fillInContentView, resolveLayout);
    }
    // getResourceName returns a package:type/entry name, so a missing view_resolve shows as
    // com.drarotix.qun:id/view_resolve in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
