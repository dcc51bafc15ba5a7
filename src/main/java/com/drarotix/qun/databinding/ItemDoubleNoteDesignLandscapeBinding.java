/*
 * Holds typed references to nine views inside one inflated item_double_note_design_landscape
 * layout, so callers reach them as fields instead of repeating lookups. An instance comes either
 * from inflate, which inflates the layout and passes its root to bind, or from bind called
 * directly on a tree that already exists. bind resolves every required ID in a fixed order and
 * builds the object only if all nine are present. The first absent ID ends the lookup with an
 * exception. The root view itself must be a ConstraintLayout, because bind casts it to one.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.note.widget.PointTagView;

public final class ItemDoubleNoteDesignLandscapeBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which ViewBinding requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivLineTop;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final PointTagView pointTag;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vBottomAnchor;

  /**
   * Private, so bind is the sole way to create an instance, and bind passes only views it has
   * already found.
   */
  private ItemDoubleNoteDesignLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContent, @NonNull ImageView ivDot, @NonNull ImageView ivLine,
      @NonNull ImageView ivLineTop, @NonNull ImageView ivPlay, @NonNull LinearLayout llTop,
      @NonNull PointTagView pointTag, @NonNull TextView tvTime, @NonNull View vBottomAnchor) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivDot = ivDot;
    this.ivLine = ivLine;
    this.ivLineTop = ivLineTop;
    this.ivPlay = ivPlay;
    this.llTop = llTop;
    this.pointTag = pointTag;
    this.tvTime = tvTime;
    this.vBottomAnchor = vBottomAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleNoteDesignLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attachToParent is true, because
   * LayoutInflater.inflate returns the parent rather than the new view when it attaches, while
   * bind needs the layout's own root. Passing parent still gives the root its layout params. A
   * true attachToParent requires a non-null parent, since the root is then added with addView.
   */
  @NonNull
  public static ItemDoubleNoteDesignLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_double_note_design_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNoteDesignLandscapeBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labeled block it still names the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.fl_content;
      // findChildViewById is generic, so the result is cast to FrameLayout on assignment. A view
      // of another class under fl_content throws ClassCastException here, while an absent one
      // yields null.
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_dot;
      ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_line_top;
      ImageView ivLineTop = ViewBindings.findChildViewById(rootView, id);
      if (ivLineTop == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.point_tag;
      PointTagView pointTag = ViewBindings.findChildViewById(rootView, id);
      if (pointTag == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_bottom_anchor;
      View vBottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (vBottomAnchor == null) {
        break missingId;
      }

      return new ItemDoubleNoteDesignLandscapeBinding((ConstraintLayout) rootView, flContent,
          ivDot, ivLine, ivLineTop, ivPlay, llTop, pointTag, tvTime, vBottomAnchor);
    }
    // Only the first missing view is reported: if iv_dot and tv_time are both absent, id holds
    // R.id.iv_dot and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
