/*
 * Wraps the item_score_rank layout, a FrameLayout root holding one ScoreRankView, so callers reach
 * that view through a field. Inflation always passes through bind, which resolves the child once
 * and throws if it is absent. The holder then never has to check it for null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.star.view.ScoreRankView;

public final class ItemScoreRankBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScoreRankView scoreRank;

  private ItemScoreRankBinding(@NonNull FrameLayout rootView, @NonNull ScoreRankView scoreRank) {
    this.rootView = rootView;
    this.scoreRank = scoreRank;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScoreRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScoreRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the parent's layout params. When
    // attachToParent is true, a non-null parent is required.
    View root = inflater.inflate(R.layout.item_score_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScoreRankBinding bind(@NonNull View rootView) {
    // With a single required child, the check is done inline rather than with a labeled block.
    ScoreRankView scoreRank = ViewBindings.findChildViewById(rootView, R.id.itemScoreRank);
    if (scoreRank == null) {
      // getResourceName turns the integer id into its qualified resource name, so the message
      // names the missing view.
      String missingId =
          rootView.getResources().getResourceName(R.id.itemScoreRank);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new ItemScoreRankBinding((FrameLayout) rootView, scoreRank);
  }
}
