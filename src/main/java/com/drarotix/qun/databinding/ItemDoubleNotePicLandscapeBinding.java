/*
 * Gives typed access to the views of the item_double_note_pic_landscape layout, whose root is a
 * ConstraintLayout holding an async image, a content frame, dot and line images, a play image, a
 * point pause view, a point tag view, two texts and a bottom anchor. inflate builds the tree from
 * the layout resource and hands its root to bind. bind looks up thirteen children by id in the
 * order of the constructor parameters and constructs the binding only if all are found. Otherwise
 * it throws a NullPointerException with the first missing id's resource name.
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

/**
 * Once constructed, every field refers to a view in the one tree given to bind; a newly inflated
 * tree needs a new binding.
 */
public final class ItemDoubleNotePicLandscapeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncImageView aivIcon;

  /**
   * Found by lookup among the root's descendants, so it is a different view from rootView even
   * though both are ConstraintLayouts; code that needs the item root should use getRoot().
   */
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

  @NonNull
  public final PointPauseView llPointView;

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

  private ItemDoubleNotePicLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView aivIcon, @NonNull ConstraintLayout clRoot,
      @NonNull FrameLayout flContent, @NonNull ImageView ivDot, @NonNull ImageView ivLine,
      @NonNull ImageView ivLineTop, @NonNull ImageView ivPlay,
      @NonNull PointPauseView llPointView, @NonNull LinearLayout llTop,
      @NonNull PointTagView pointTag, @NonNull TextView tvContent, @NonNull TextView tvTime,
      @NonNull View vBottomAnchor) {
    this.rootView = rootView;
    this.aivIcon = aivIcon;
    this.clRoot = clRoot;
    this.flContent = flContent;
    this.ivDot = ivDot;
    this.ivLine = ivLine;
    this.ivLineTop = ivLineTop;
    this.ivPlay = ivPlay;
    this.llPointView = llPointView;
    this.llTop = llTop;
    this.pointTag = pointTag;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.vBottomAnchor = vBottomAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so layout attributes on the root that need a parent are not
   * applied.
   */
  @NonNull
  public static ItemDoubleNotePicLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNotePicLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, which bind requires; the root
    // is added to parent below only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_double_note_pic_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNotePicLandscapeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the thirteen lookups, so a null result breaks out with id still
    // naming the missing view.
    missingId: {
      id = R.id.aiv_icon;
      AsyncImageView aivIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivIcon == null) {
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

      // The root cast happens only after every lookup succeeded, so a root of the wrong type
      // throws ClassCastException here rather than the missing-id error.
      return new ItemDoubleNotePicLandscapeBinding((ConstraintLayout) rootView, aivIcon, clRoot,
          flContent, ivDot, ivLine, ivLineTop, ivPlay, llPointView, llTop, pointTag, tvContent,
          tvTime, vBottomAnchor);
    }
    // If, for example, point_tag is absent, the message ends in id/point_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
