/*
 * Gives typed access to the 37 child views of the item_double_note_video_portrait_double layout,
 * whose top-level view is a ConstraintLayout. Either inflate overload builds the tree from that
 * resource and passes it to bind. bind finds every child by id in field order and gives them, with
 * the root, to the private constructor, which stores them in final fields. Several groups occur
 * twice, with the second copy carrying a 2 suffix, such as flContent and flContent2, ivDot and
 * ivDot2, or tvTime and tvTime2, and each copy is a separate view with its own id. A layout
 * lacking any one id makes bind throw rather than return a partial binding.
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
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.CircleProgressView;

public final class ItemDoubleNoteVideoPortraitDoubleBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; it is private, so callers reach it only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncImageView aivIcon;

  @NonNull
  public final CircleProgressView cPV;

  @NonNull
  public final ConstraintLayout clBakNote;

  @NonNull
  public final ConstraintLayout clPauseAfter;

  /**
   * Found through findChildViewById, which searches the root's children and never matches the root
   * itself, so this is a ConstraintLayout nested inside rootView rather than another handle to it.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clVideoStatus;

  @NonNull
  public final FrameLayout flContent;

  /**
   * A different view from flContent, found by its own id fl_content_2; setting up one member of a
   * paired group leaves the other untouched, so each copy needs its own calls.
   */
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

  /**
   * Found by iv_line_top_2_bak. As for every field here, the name is the id with its underscores
   * dropped and the letter after each one capitalised, as c_p_v becomes cPV and v_iv_dot_bak02
   * becomes vIvDotBak02.
   */
  @NonNull
  public final ImageView ivLineTop2Bak;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlay2;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final LinearLayout llContentRoot;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final LinearLayout llTop2;

  @NonNull
  public final PointTagView pointTag;

  /**
   * Same PointTagView class as pointTag but a separate instance under point_tag_2, so state set on
   * one does not carry over to the other.
   */
  @NonNull
  public final PointTagView pointTag2;

  /**
   * Typed RelativeLayout, so the layout must declare that class or a subclass under rl_content_2,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout rlContent2;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCourseNoteTag;

  @NonNull
  public final TextView tvStatusIng;

  @NonNull
  public final TextView tvStatusResult;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTime2;

  @NonNull
  public final View vBottomAnchor;

  @NonNull
  public final View vBottomAnchor2;

  /**
   * A plain View, so any widget class under v_iv_dot_bak passes the lookup; the same holds for the
   * other View-typed fields.
   */
  @NonNull
  public final View vIvDotBak;

  @NonNull
  public final View vIvDotBak02;

  /**
   * Private, so instances come only from bind after all 37 lookups succeed; the parameter order
   * follows the field order and must stay in step with the argument list in bind.
   */
  private ItemDoubleNoteVideoPortraitDoubleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView aivIcon, @NonNull CircleProgressView cPV,
      @NonNull ConstraintLayout clBakNote, @NonNull ConstraintLayout clPauseAfter,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clVideoStatus,
      @NonNull FrameLayout flContent, @NonNull FrameLayout flContent2,
      @NonNull FrameLayout flContentCourseNote, @NonNull ImageView ivDot, @NonNull ImageView ivDot2,
      @NonNull ImageView ivDotAnchorImg, @NonNull ImageView ivLine, @NonNull ImageView ivLine2,
      @NonNull ImageView ivLineBak, @NonNull ImageView ivLineTop, @NonNull ImageView ivLineTop2,
      @NonNull ImageView ivLineTop2Bak, @NonNull ImageView ivPlay, @NonNull ImageView ivPlay2,
      @NonNull ImageView ivVideoPlay, @NonNull LinearLayout llContentRoot,
      @NonNull LinearLayout llTop, @NonNull LinearLayout llTop2, @NonNull PointTagView pointTag,
      @NonNull PointTagView pointTag2, @NonNull RelativeLayout rlContent2,
      @NonNull TextView tvContent, @NonNull TextView tvCourseNoteTag,
      @NonNull TextView tvStatusIng, @NonNull TextView tvStatusResult, @NonNull TextView tvTime,
      @NonNull TextView tvTime2, @NonNull View vBottomAnchor, @NonNull View vBottomAnchor2,
      @NonNull View vIvDotBak, @NonNull View vIvDotBak02) {
    this.rootView = rootView;
    this.aivIcon = aivIcon;
    this.cPV = cPV;
    this.clBakNote = clBakNote;
    this.clPauseAfter = clPauseAfter;
    this.clRoot = clRoot;
    this.clVideoStatus = clVideoStatus;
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
    this.ivVideoPlay = ivVideoPlay;
    this.llContentRoot = llContentRoot;
    this.llTop = llTop;
    this.llTop2 = llTop2;
    this.pointTag = pointTag;
    this.pointTag2 = pointTag2;
    this.rlContent2 = rlContent2;
    this.tvContent = tvContent;
    this.tvCourseNoteTag = tvCourseNoteTag;
    this.tvStatusIng = tvStatusIng;
    this.tvStatusResult = tvStatusResult;
    this.tvTime = tvTime;
    this.tvTime2 = tvTime2;
    this.vBottomAnchor = vBottomAnchor;
    this.vBottomAnchor2 = vBottomAnchor2;
    this.vIvDotBak = vIvDotBak;
    this.vIvDotBak02 = vIvDotBak02;
  }

  /**
   * Returns the same object bind received, narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is attached to
   * nothing.
   */
  @NonNull
  public static ItemDoubleNoteVideoPortraitDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater give the root layout params suited to it; attachToParent
   * only decides whether the root is then added to that parent.
   */
  @NonNull
  public static ItemDoubleNoteVideoPortraitDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so the root is added at most once, by the
    // addView below.
    View root = inflater.inflate(R.layout.item_double_note_video_portrait_double, parent, false);
    // With attachToParent true and a null parent, the call ends in NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown while the root
    // already sits in parent.
    return bind(root);
  }

  /**
   * Accepts any view tree holding these ids, not only one from inflate; the lookups run in field
   * order and stop at the first id that is not found.
   */
  @NonNull
  public static ItemDoubleNoteVideoPortraitDoubleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block lets each failed lookup break past the return to the error path below;
    // only a pass that finds all 37 views reaches the constructor.
    missingId: {
      id = R.id.aiv_icon;
      AsyncImageView aivIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivIcon == null) {
        break missingId;
      }

      id = R.id.c_p_v;
      CircleProgressView cPV = ViewBindings.findChildViewById(rootView, id);
      if (cPV == null) {
        break missingId;
      }

      id = R.id.cl_bak_note;
      ConstraintLayout clBakNote = ViewBindings.findChildViewById(rootView, id);
      if (clBakNote == null) {
        break missingId;
      }

      id = R.id.cl_pause_after;
      ConstraintLayout clPauseAfter = ViewBindings.findChildViewById(rootView, id);
      if (clPauseAfter == null) {
        break missingId;
      }

      id = R.id.cl_root;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.cl_video_status;
      ConstraintLayout clVideoStatus = ViewBindings.findChildViewById(rootView, id);
      if (clVideoStatus == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      // Order matters only for reporting: if both fl_content_2 and tv_time_2 are absent, the break
      // happens here first, so only fl_content_2 is named in the message.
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

      id = R.id.iv_video_play;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.ll_content_root;
      LinearLayout llContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (llContentRoot == null) {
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
      PointTagView pointTag = ViewBindings.findChildViewById(rootView, id);
      if (pointTag == null) {
        break missingId;
      }

      id = R.id.point_tag_2;
      PointTagView pointTag2 = ViewBindings.findChildViewById(rootView, id);
      if (pointTag2 == null) {
        break missingId;
      }

      id = R.id.rl_content_2;
      RelativeLayout rlContent2 = ViewBindings.findChildViewById(rootView, id);
      if (rlContent2 == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_course_note_tag;
      TextView tvCourseNoteTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseNoteTag == null) {
        break missingId;
      }

      id = R.id.tv_status_ing;
      TextView tvStatusIng = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusIng == null) {
        break missingId;
      }

      id = R.id.tv_status_result;
      TextView tvStatusResult = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusResult == null) {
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

      // The cast requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException here even after every child was found.
      return new ItemDoubleNoteVideoPortraitDoubleBinding((ConstraintLayout) rootView, aivIcon, cPV,
          clBakNote, clPauseAfter, clRoot, clVideoStatus, flContent, flContent2, flContentCourseNote,
          ivDot, ivDot2, ivDotAnchorImg, ivLine, ivLine2, ivLineBak, ivLineTop, ivLineTop2,
          ivLineTop2Bak, ivPlay, ivPlay2, ivVideoPlay, llContentRoot, llTop, llTop2, pointTag,
          pointTag2, rlContent2, tvContent, tvCourseNoteTag, tvStatusIng, tvStatusResult, tvTime,
          tvTime2, vBottomAnchor, vBottomAnchor2, vIvDotBak, vIvDotBak02);
    }
    // getResourceName yields the full package:type/entry name for id, and throws
    // Resources.NotFoundException if id has no entry in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so a layout missing one of these ids fails
    // at bind time rather than when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
