/*
 * Holds typed references to the views of the item_double_note_question_landscape layout, so
 * callers reach them without repeated id lookups. Both inflate overloads inflate that layout and
 * pass the new root to bind. bind searches fifteen child ids in declaration order, casts the root
 * to ConstraintLayout and hands the results to the private constructor. Because only bind calls
 * the constructor, every instance holds a view for every field. A missing id ends binding with a
 * NullPointerException that names the resource.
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

public final class ItemDoubleNoteQuestionLandscapeBinding implements ViewBinding {
  /**
   * Root passed to bind, kept private and exposed through getRoot; bind's cast means it is always
   * a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the view bind found for its id, and none is null, since bind throws
   * before the constructor runs if any lookup fails.
   */
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivLineTop;

  @NonNull
  public final ImageView ivNum;

  @NonNull
  public final ImageView ivPlay;

  /**
   * The view under ll_point_view must be a PointPauseView; any other class makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final PointPauseView llPointView;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final PointTagView pointTag;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vBottomAnchor;

  /**
   * Stores references only, taking them in the order bind finds them; adding a view means keeping
   * the field, the parameter, the assignment and the lookup in step.
   */
  private ItemDoubleNoteQuestionLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContent, @NonNull ImageView ivDot, @NonNull ImageView ivLine,
      @NonNull ImageView ivLineTop, @NonNull ImageView ivNum, @NonNull ImageView ivPlay,
      @NonNull PointPauseView llPointView, @NonNull LinearLayout llTop,
      @NonNull PointTagView pointTag, @NonNull TextView tvContent,
      @NonNull TextView tvContentTitle, @NonNull TextView tvNum, @NonNull TextView tvRight,
      @NonNull TextView tvTime, @NonNull View vBottomAnchor) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivDot = ivDot;
    this.ivLine = ivLine;
    this.ivLineTop = ivLineTop;
    this.ivNum = ivNum;
    this.ivPlay = ivPlay;
    this.llPointView = llPointView;
    this.llTop = llTop;
    this.pointTag = pointTag;
    this.tvContent = tvContent;
    this.tvContentTitle = tvContentTitle;
    this.tvNum = tvNum;
    this.tvRight = tvRight;
    this.tvTime = tvTime;
    this.vBottomAnchor = vBottomAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleNoteQuestionLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no LayoutParams for the root, so the root's XML
    // layout_ sizes apply only once a container gives it its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNoteQuestionLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params from it, but false
    // keeps the root unattached, because inflating with true would return the parent rather than
    // the new root that bind needs; attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_double_note_question_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does no inflating, so it also accepts a tree inflated elsewhere, as long as its root is a
   * ConstraintLayout holding all fifteen ids.
   */
  @NonNull
  public static ItemDoubleNoteQuestionLandscapeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each search, so a break leaves it naming the failed view; searching stops
    // at the first miss, e.g. with both iv_dot and tv_time absent only iv_dot is reported.
    missingId: {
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

      id = R.id.iv_num;
      ImageView ivNum = ViewBindings.findChildViewById(rootView, id);
      if (ivNum == null) {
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

      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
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

      // Reached only when all fifteen lookups succeeded; a root of another class fails this cast
      // with ClassCastException instead of the missing-view error.
      return new ItemDoubleNoteQuestionLandscapeBinding((ConstraintLayout) rootView, flContent,
          ivDot, ivLine, ivLineTop, ivNum, ivPlay, llPointView, llTop, pointTag, tvContent,
          tvContentTitle, tvNum, tvRight, tvTime, vBottomAnchor);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
