/*
 * Holds typed references to the views of the item_double_note_question_portrait layout, with the
 * same fifteen ids and view classes as the landscape single binding. Either inflate overload
 * inflates the layout and passes the root to bind. bind looks up each id in declaration order and
 * then casts the root to ConstraintLayout. It builds an instance through the private constructor
 * only when every view is present. Otherwise it throws a NullPointerException naming the first id
 * it could not find.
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

public final class ItemDoubleNoteQuestionPortraitBinding implements ViewBinding {
  /**
   * Root given to bind; getRoot returns it, and the cast in bind guarantees it is a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is set from a successful lookup in bind, so none is null on a constructed
   * instance.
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
   * bind assigns the view under ll_point_view to this PointPauseView type, so a view of any other
   * class makes that assignment throw ClassCastException.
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
   * Stores the references it receives in bind's lookup order; each new view needs a matching
   * field, parameter, assignment and lookup.
   */
  private ItemDoubleNoteQuestionPortraitBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemDoubleNoteQuestionPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater generates no LayoutParams for the root; the container
    // that adds the view supplies them later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNoteQuestionPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater size the root's layout params to it, and false stops it
    // from attaching, since inflate with true returns the parent instead of this root; when
    // attachToParent is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_double_note_question_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs no inflation and so binds any tree whose root is a ConstraintLayout containing all
   * fifteen ids.
   */
  @NonNull
  public static ItemDoubleNoteQuestionPortraitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before every search, so on break it still holds the id that failed; the search
    // halts at the first miss, e.g. if both ll_top and v_bottom_anchor are absent, only ll_top is
    // reported.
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

      // Reached only after all fifteen views were found; a root of another class fails this cast
      // with ClassCastException, not the missing-view error.
      return new ItemDoubleNoteQuestionPortraitBinding((ConstraintLayout) rootView, flContent,
          ivDot, ivLine, ivLineTop, ivNum, ivPlay, llPointView, llTop, pointTag, tvContent,
          tvContentTitle, tvNum, tvRight, tvTime, vBottomAnchor);
    }
    // getResourceName maps the numeric id to its package:type/entry name so the exception message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
