/*
 * Wraps the item_score_sheet_content_version5point6 layout: a FrameLayout root with an arrow
 * image, an inner LinearLayout, three TextViews and a bottom spacer. Both inflate overloads pass
 * the new tree to bind. bind resolves six children in a fixed order and builds the holder only
 * when all of them exist. layout refers to the root itself, while llayout is a real child.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemScoreSheetContentVersion5point6Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  /**
   * A child found by id. It is a different view from layout, which is the root.
   */
  @NonNull
  public final LinearLayout llayout;

  /**
   * Same object as rootView, set by casting the root rather than by a lookup.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView avgScoreText;

  @NonNull
  public final TextView courseText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final View bottomSpace;

  private ItemScoreSheetContentVersion5point6Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView arrowRight, @NonNull LinearLayout llayout,
      @NonNull FrameLayout layout, @NonNull TextView avgScoreText,
      @NonNull TextView courseText, @NonNull TextView scoreText, @NonNull View bottomSpace) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.llayout = llayout;
    this.layout = layout;
    this.avgScoreText = avgScoreText;
    this.courseText = courseText;
    this.scoreText = scoreText;
    this.bottomSpace = bottomSpace;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScoreSheetContentVersion5point6Binding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScoreSheetContentVersion5point6Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by addView keeps the parent's layout params. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_score_sheet_content_version5point6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScoreSheetContentVersion5point6Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order: iv_arrow_right, llayout, tv_avg_score, tv_course, tv_score, v_bottom_space. id is
      // updated before each lookup, so the first missing child is the one reported.
      id = R.id.iv_arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.llayout;
      LinearLayout llayout = ViewBindings.findChildViewById(rootView, id);
      if (llayout == null) {
        break missingId;
      }

      // Placed between lookups, this cast still runs in order. A wrong root type throws
      // ClassCastException after the arrow and llayout checks pass.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.tv_avg_score;
      TextView avgScoreText = ViewBindings.findChildViewById(rootView, id);
      if (avgScoreText == null) {
        break missingId;
      }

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

      id = R.id.v_bottom_space;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      return new ItemScoreSheetContentVersion5point6Binding((FrameLayout) rootView, arrowRight,
          llayout, layout, avgScoreText, courseText, scoreText, bottomSpace);
    }
    // Only reached via break. getResourceName gives the readable name of the absent child's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
