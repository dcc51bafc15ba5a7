/*
 * Binds the views of the item_double_note_no_pic_landscape_double layout to typed final fields, so
 * callers can reach them without doing their own id lookups. Both inflate overloads inflate the
 * layout, optionally attach it to a parent, and pass the result to bind. bind can also be called
 * directly on a view that is already inflated. It looks up every required id under the root in a
 * fixed order, then either builds the binding with all thirty views or throws, naming the first id
 * it could not find. Nothing in the class rereads the view tree afterwards.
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
import com.drarotix.qun.activity.room.note.widget.PointTagView;

public final class ItemDoubleNoteNoPicLandscapeDoubleBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed only through getRoot; bind casts the
   * view it is given to ConstraintLayout, so that cast fixes the type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the descendant of the root with the matching id (cl_bak_note here, and
   * so on down the list); bind builds no binding unless every one was found, so none of these is
   * ever null.
   */
  @NonNull
  public final ConstraintLayout clBakNote;

  @NonNull
  public final ConstraintLayout clPauseAfter;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flContent2;

  @NonNull
  public final FrameLayout flContentCourseNote;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final ImageView ivDot2;

  @NonNull
  public final ImageView ivDotAnchorImg;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivLine2;

  @NonNull
  public final ImageView ivLineBak;

  @NonNull
  public final ImageView ivLineTop;

  @NonNull
  public final ImageView ivLineTop2;

  @NonNull
  public final ImageView ivLineTop2Bak;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlay2;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final LinearLayout llTop2;

  @NonNull
  public final PointTagView pointTag;

  @NonNull
  public final PointTagView pointTag2;

  @NonNull
  public final RelativeLayout rlBak;

  @NonNull
  public final RelativeLayout rlContent2;

  @NonNull
  public final TextView tvContentBak;

  @NonNull
  public final TextView tvCourseNoteTag;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTime2;

  @NonNull
  public final View vBottomAnchor;

  @NonNull
  public final View vBottomAnchor2;

  @NonNull
  public final View vIvDotBak;

  @NonNull
  public final View vIvDotBak02;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument; the constructor itself just stores the references and checks nothing.
   */
  private ItemDoubleNoteNoPicLandscapeDoubleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBakNote, @NonNull ConstraintLayout clPauseAfter,
      @NonNull FrameLayout flContent, @NonNull FrameLayout flContent2,
      @NonNull FrameLayout flContentCourseNote, @NonNull ImageView ivDot,
      @NonNull ImageView ivDot2, @NonNull ImageView ivDotAnchorImg, @NonNull ImageView ivLine,
      @NonNull ImageView ivLine2, @NonNull ImageView ivLineBak, @NonNull ImageView ivLineTop,
      @NonNull ImageView ivLineTop2, @NonNull ImageView ivLineTop2Bak,
      @NonNull ImageView ivPlay, @NonNull ImageView ivPlay2, @NonNull LinearLayout llTop,
      @NonNull LinearLayout llTop2, @NonNull PointTagView pointTag,
      @NonNull PointTagView pointTag2, @NonNull RelativeLayout rlBak,
      @NonNull RelativeLayout rlContent2, @NonNull TextView tvContentBak,
      @NonNull TextView tvCourseNoteTag, @NonNull TextView tvTime, @NonNull TextView tvTime2,
      @NonNull View vBottomAnchor, @NonNull View vBottomAnchor2, @NonNull View vIvDotBak,
      @NonNull View vIvDotBak02) {
    this.rootView = rootView;
    this.clBakNote = clBakNote;
    this.clPauseAfter = clPauseAfter;
    this.flContent = flContent;
    this.flContent2 = flContent2;
    this.flContentCourseNote = flContentCourseNote;
    this.ivDot = ivDot;
    this.ivDot2 = ivDot2;
    this.ivDotAnchorImg = ivDotAnchorImg;
    this.ivLine = ivLine;
    this.ivLine2 = ivLine2;
    this.ivLineBak = ivLineBak;
    this.ivLineTop = ivLineTop;
    this.ivLineTop2 = ivLineTop2;
    this.ivLineTop2Bak = ivLineTop2Bak;
    this.ivPlay = ivPlay;
    this.ivPlay2 = ivPlay2;
    this.llTop = llTop;
    this.llTop2 = llTop2;
    this.pointTag = pointTag;
    this.pointTag2 = pointTag2;
    this.rlBak = rlBak;
    this.rlContent2 = rlContent2;
    this.tvContentBak = tvContentBak;
    this.tvCourseNoteTag = tvCourseNoteTag;
    this.tvTime = tvTime;
    this.tvTime2 = tvTime2;
    this.vBottomAnchor = vBottomAnchor;
    this.vBottomAnchor2 = vBottomAnchor2;
    this.vIvDotBak = vIvDotBak;
    this.vIvDotBak02 = vIvDotBak02;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the root's layout_ attributes and leaves the view
   * detached; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static ItemDoubleNoteNoPicLandscapeDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNoteNoPicLandscapeDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because passing true would make inflate return
    // the parent instead of the new view; passing parent still lets the inflater build layout
    // params suited to that parent.
    View root = inflater.inflate(R.layout.item_double_note_no_pic_landscape_double, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the exception comes after the view has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNoteNoPicLandscapeDoubleBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched; because it is set before each lookup and the block is
    // left on the first failure, it ends up holding exactly the first missing id.
    int id;
    // Labeled block used as an early exit: every failed lookup breaks out to the throw below, and
    // only a pass where all lookups succeed reaches the return inside. The label and the later
    // String local share a name but live in separate Java namespaces.
    missingId: {
      id = R.id.cl_bak_note;
      // findChildViewById searches the whole subtree below rootView, not just its direct children,
      // so these views may sit at any depth; it returns null when no descendant has the id.
      ConstraintLayout clBakNote = ViewBindings.findChildViewById(rootView, id);
      if (clBakNote == null) {
        break missingId;
      }

      id = R.id.cl_pause_after;
      ConstraintLayout clPauseAfter = ViewBindings.findChildViewById(rootView, id);
      if (clPauseAfter == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first failure. For example, if fl_content_2 and
      // iv_dot are both absent, the check here breaks first, only fl_content_2 is reported, and
      // nothing after it is searched.
      id = R.id.fl_content_2;
      FrameLayout flContent2 = ViewBindings.findChildViewById(rootView, id);
      if (flContent2 == null) {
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

      id = R.id.iv_dot_2;
      ImageView ivDot2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDot2 == null) {
        break missingId;
      }

      id = R.id.iv_dot_anchor_img;
      ImageView ivDotAnchorImg = ViewBindings.findChildViewById(rootView, id);
      if (ivDotAnchorImg == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_line_2;
      ImageView ivLine2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLine2 == null) {
        break missingId;
      }

      id = R.id.iv_line_bak;
      ImageView ivLineBak = ViewBindings.findChildViewById(rootView, id);
      if (ivLineBak == null) {
        break missingId;
      }

      id = R.id.iv_line_top;
      ImageView ivLineTop = ViewBindings.findChildViewById(rootView, id);
      if (ivLineTop == null) {
        break missingId;
      }

      id = R.id.iv_line_top_2;
      ImageView ivLineTop2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLineTop2 == null) {
        break missingId;
      }

      id = R.id.iv_line_top_2_bak;
      ImageView ivLineTop2Bak = ViewBindings.findChildViewById(rootView, id);
      if (ivLineTop2Bak == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_play_2;
      ImageView ivPlay2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay2 == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.ll_top_2;
      LinearLayout llTop2 = ViewBindings.findChildViewById(rootView, id);
      if (llTop2 == null) {
        break missingId;
      }

      id = R.id.point_tag;
      // The result is cast to PointTagView when assigned, so a view with this id of some other
      // class makes bind throw ClassCastException instead of reporting it as missing.
      PointTagView pointTag = ViewBindings.findChildViewById(rootView, id);
      if (pointTag == null) {
        break missingId;
      }

      id = R.id.point_tag_2;
      PointTagView pointTag2 = ViewBindings.findChildViewById(rootView, id);
      if (pointTag2 == null) {
        break missingId;
      }

      id = R.id.rl_bak;
      RelativeLayout rlBak = ViewBindings.findChildViewById(rootView, id);
      if (rlBak == null) {
        break missingId;
      }

      id = R.id.rl_content_2;
      RelativeLayout rlContent2 = ViewBindings.findChildViewById(rootView, id);
      if (rlContent2 == null) {
        break missingId;
      }

      id = R.id.tv_content_bak;
      TextView tvContentBak = ViewBindings.findChildViewById(rootView, id);
      if (tvContentBak == null) {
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

      id = R.id.tv_time_2;
      TextView tvTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime2 == null) {
        break missingId;
      }

      id = R.id.v_bottom_anchor;
      View vBottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (vBottomAnchor == null) {
        break missingId;
      }

      id = R.id.v_bottom_anchor_2;
      View vBottomAnchor2 = ViewBindings.findChildViewById(rootView, id);
      if (vBottomAnchor2 == null) {
        break missingId;
      }

      id = R.id.v_iv_dot_bak;
      View vIvDotBak = ViewBindings.findChildViewById(rootView, id);
      if (vIvDotBak == null) {
        break missingId;
      }

      id = R.id.v_iv_dot_bak02;
      View vIvDotBak02 = ViewBindings.findChildViewById(rootView, id);
      if (vIvDotBak02 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a ConstraintLayout, and this
      // only happens after all thirty lookups have succeeded.
      return new ItemDoubleNoteNoPicLandscapeDoubleBinding((ConstraintLayout) rootView, clBakNote,
          clPauseAfter, flContent, flContent2, flContentCourseNote, ivDot, ivDot2, ivDotAnchorImg,
          ivLine, ivLine2, ivLineBak, ivLineTop, ivLineTop2, ivLineTop2Bak, ivPlay, ivPlay2, llTop,
          llTop2, pointTag, pointTag2, rlBak, rlContent2, tvContentBak, tvCourseNoteTag, tvTime,
          tvTime2, vBottomAnchor, vBottomAnchor2, vIvDotBak, vIvDotBak02);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than giving an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers of bind need no
    // throws clause, but a layout that lacks one of these ids fails at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
