/*
 * Binds the item_double_note_pic_portrait layout's views to typed fields, following the same path
 * as the landscape binding. inflate inflates the layout, optionally adds it to a parent, and then
 * calls bind. bind looks up thirteen required children in a fixed order and throws on the first
 * one that is missing. The root must be a ConstraintLayout, since bind casts it.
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
import com.drarotix.qun.activity.room.note.widget.PointPauseView;
import com.drarotix.qun.activity.room.note.widget.PointTagView;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemDoubleNotePicPortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.aiv_icon rather than an ID matching the field name. The AsyncImageView type is
   * enforced only by the cast at its assignment in bind.
   */
  @NonNull
  public final AsyncImageView icon;

  @NonNull
  public final ConstraintLayout clRoot;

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
   * Found under R.id.ll_point_view but typed PointPauseView. If the layout puts a different view
   * class at that ID, bind fails with a ClassCastException instead of the missing-view message.
   */
  @NonNull
  public final PointPauseView pointView;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final PointTagView pointTag;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vBottomAnchor;

  /**
   * Only bind calls this constructor. Four parameters are ImageViews, so their argument order in
   * bind must match these parameters, or views would be assigned to the wrong fields without any
   * error.
   */
  private ItemDoubleNotePicPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView icon, @NonNull ConstraintLayout clRoot,
      @NonNull FrameLayout flContent, @NonNull ImageView ivDot, @NonNull ImageView ivLine,
      @NonNull ImageView ivLineTop, @NonNull ImageView ivPlay, @NonNull PointPauseView pointView,
      @NonNull LinearLayout llTop, @NonNull PointTagView pointTag, @NonNull TextView tvContent,
      @NonNull TextView tvTime, @NonNull View vBottomAnchor) {
    this.rootView = rootView;
    this.icon = icon;
    this.clRoot = clRoot;
    this.flContent = flContent;
    this.ivDot = ivDot;
    this.ivLine = ivLine;
    this.ivLineTop = ivLineTop;
    this.ivPlay = ivPlay;
    this.pointView = pointView;
    this.llTop = llTop;
    this.pointTag = pointTag;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.vBottomAnchor = vBottomAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ItemDoubleNotePicPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNotePicPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; attaching happens only through the explicit addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_double_note_pic_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNotePicPortraitBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // id holds the latest looked-up ID, so a break leaves it naming the first missing view. For
    // example, if both fl_content and tv_time were absent, only fl_content would be reported.
    missingId: {
      id = R.id.aiv_icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.cl_root;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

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
      PointPauseView pointView = ViewBindings.findChildViewById(rootView, id);
      if (pointView == null) {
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

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new ItemDoubleNotePicPortraitBinding((ConstraintLayout) rootView, icon, clRoot,
          flContent, ivDot, ivLine, ivLineTop, ivPlay, pointView, llTop, pointTag, tvContent,
          tvTime, vBottomAnchor);
    }
    // getResourceName turns the numeric ID into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever gets a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
