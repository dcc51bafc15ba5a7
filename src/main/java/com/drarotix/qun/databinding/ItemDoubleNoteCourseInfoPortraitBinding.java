/*
 * Binds the item_double_note_course_info_portrait layout by the same path as the landscape class
 * above: inflate builds the tree, and bind checks twelve required ids one by one below a
 * ConstraintLayout root before building the holder. The fields, their order and the failure
 * behaviour match the landscape class exactly, so the only difference between them is the layout
 * resource passed to the inflater.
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

public final class ItemDoubleNoteCourseInfoPortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of these views was looked up under its own id and null-checked in bind, and none is
   * reassigned afterwards.
   */
  @NonNull
  public final ConstraintLayout clBakNote;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flContentCourseNote;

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
  public final TextView tvCourseNoteTag;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vBottomAnchor;

  /**
   * Private so no instance exists without the checks in bind; it stores references without further
   * checks.
   */
  private ItemDoubleNoteCourseInfoPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBakNote, @NonNull FrameLayout flContent,
      @NonNull FrameLayout flContentCourseNote, @NonNull ImageView ivDot, @NonNull ImageView ivLine,
      @NonNull ImageView ivLineTop, @NonNull ImageView ivPlay, @NonNull LinearLayout llTop,
      @NonNull PointTagView pointTag, @NonNull TextView tvCourseNoteTag, @NonNull TextView tvTime,
      @NonNull View vBottomAnchor) {
    this.rootView = rootView;
    this.clBakNote = clBakNote;
    this.flContent = flContent;
    this.flContentCourseNote = flContentCourseNote;
    this.ivDot = ivDot;
    this.ivLine = ivLine;
    this.ivLineTop = ivLineTop;
    this.ivPlay = ivPlay;
    this.llTop = llTop;
    this.pointTag = pointTag;
    this.tvCourseNoteTag = tvCourseNoteTag;
    this.tvTime = tvTime;
    this.vBottomAnchor = vBottomAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The returned root is the view handed to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ItemDoubleNoteCourseInfoPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNoteCourseInfoPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false so the layout root, not the parent, comes back for
    // bind.
    View root = inflater.inflate(R.layout.item_double_note_course_info_portrait, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached to the parent when bind runs, so it stays attached even if bind
    // throws.
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNoteCourseInfoPortraitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed null check jumps past the constructor call to the exception below, carrying the
    // failing id in id.
    missingId: {
      id = R.id.cl_bak_note;
      ConstraintLayout clBakNote = ViewBindings.findChildViewById(rootView, id);
      if (clBakNote == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_content_course_note;
      FrameLayout flContentCourseNote = ViewBindings.findChildViewById(rootView, id);
      if (flContentCourseNote == null) {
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
      // The lookup result is cast to PointTagView, so a different view class under point_tag
      // throws ClassCastException rather than breaking out.
      PointTagView pointTag = ViewBindings.findChildViewById(rootView, id);
      if (pointTag == null) {
        break missingId;
      }

      id = R.id.tv_course_note_tag;
      TextView tvCourseNoteTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseNoteTag == null) {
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

      // Reached only when all twelve lookups found a view; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ItemDoubleNoteCourseInfoPortraitBinding((ConstraintLayout) rootView, clBakNote,
          flContent, flContentCourseNote, ivDot, ivLine, ivLineTop, ivPlay, llTop, pointTag,
          tvCourseNoteTag, tvTime, vBottomAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; the NullPointerException message ends with the resource name of the
    // first missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
