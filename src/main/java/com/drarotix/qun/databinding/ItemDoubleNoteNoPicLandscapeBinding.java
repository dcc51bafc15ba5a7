/*
 * Wraps the item_double_note_no_pic_landscape layout with typed references to its 12 required
 * child views, among them a PointPauseView and a PointTagView. inflate always inflates detached,
 * attaches the root by hand when asked, and then calls bind. bind resolves each ID in field order
 * and constructs the binding only when all of them are present; otherwise it throws an exception
 * naming the first absent ID. The root must be a ConstraintLayout, since bind casts it just before
 * construction.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.note.widget.PointPauseView;
import com.drarotix.qun.activity.room.note.widget.PointTagView;

public final class ItemDoubleNoteNoPicLandscapeBinding implements ViewBinding {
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

  /**
   * Typed as PointPauseView, so the view with ll_point_view in the layout must be that class or a
   * subclass; a different view class there fails the cast in bind with a ClassCastException rather
   * than the missing-view error.
   */
  @NonNull
  public final PointPauseView llPointView;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final PointTagView pointTag;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vBottomAnchor;

  /**
   * Private and reached only from bind, with its parameters in the same order as the lookups
   * there.
   */
  private ItemDoubleNoteNoPicLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContent, @NonNull ImageView ivDot, @NonNull ImageView ivLine,
      @NonNull ImageView ivLineTop, @NonNull ImageView ivPlay,
      @NonNull PointPauseView llPointView, @NonNull LinearLayout llTop,
      @NonNull PointTagView pointTag, @NonNull RelativeLayout rlContent,
      @NonNull TextView tvContent, @NonNull TextView tvTime, @NonNull View vBottomAnchor) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivDot = ivDot;
    this.ivLine = ivLine;
    this.ivLineTop = ivLineTop;
    this.ivPlay = ivPlay;
    this.llPointView = llPointView;
    this.llTop = llTop;
    this.pointTag = pointTag;
    this.rlContent = rlContent;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.vBottomAnchor = vBottomAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleNoteNoPicLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, which leaves the caller to add the returned root to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNoteNoPicLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, because its attach mode would return the
    // parent instead of the inflated root that bind must receive.
    View root = inflater.inflate(R.layout.item_double_note_no_pic_landscape, parent, false);
    // A true attachToParent with a null parent makes this addView call throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNoteNoPicLandscapeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name below.
    int id;
    missingId: {
      // If fl_content exists but iv_dot does not, the break happens with id set to iv_dot's value,
      // and that name is what the exception reports.
      id = R.id.fl_content;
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

      id = R.id.ll_point_view;
      PointPauseView llPointView = ViewBindings.findChildViewById(rootView, id);
      if (llPointView == null) {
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

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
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

      // The cast of the root happens only after all 12 children have been found, so a wrong root
      // type shows up as a ClassCastException here and not as a missing-view error.
      return new ItemDoubleNoteNoPicLandscapeBinding((ConstraintLayout) rootView, flContent, ivDot,
          ivLine, ivLineTop, ivPlay, llPointView, llTop, pointTag, rlContent, tvContent, tvTime,
          vBottomAnchor);
    }
    // Builds the message from the resource name instead of the raw integer ID, so the absent view
    // can be identified from the exception alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
