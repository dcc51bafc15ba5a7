/*
 * Binds the views of the item_double_note_pic_landscape_double layout to typed fields, so callers
 * can reach them without repeated findViewById calls. Either inflate overload inflates the layout
 * and passes the result to bind, and bind can also be called directly on a view inflated
 * elsewhere. bind looks up thirty required child IDs in a fixed order and hands the results to the
 * private constructor. It throws on the first ID that is absent, so no instance ever exists with a
 * missing view. The layout's top view must be a ConstraintLayout, because bind casts the root
 * before constructing.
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

public final class ItemDoubleNotePicLandscapeDoubleBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which satisfies the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once by the constructor. bind calls the constructor only after
   * every lookup has returned a view, so none of these fields is null on a built instance.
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
  public final RelativeLayout rlContent2;

  @NonNull
  public final RelativeLayout rlRootAiv;

  @NonNull
  public final TextView tvContent;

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
   * Only bind calls this private constructor, and it copies references without checking them. That
   * is why the non-null annotations depend on bind's lookups.
   */
  private ItemDoubleNotePicLandscapeDoubleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBakNote, @NonNull ConstraintLayout clPauseAfter,
      @NonNull FrameLayout flContent, @NonNull FrameLayout flContent2,
      @NonNull FrameLayout flContentCourseNote, @NonNull ImageView ivDot,
      @NonNull ImageView ivDot2, @NonNull ImageView ivDotAnchorImg, @NonNull ImageView ivLine,
      @NonNull ImageView ivLine2, @NonNull ImageView ivLineBak, @NonNull ImageView ivLineTop,
      @NonNull ImageView ivLineTop2, @NonNull ImageView ivLineTop2Bak, @NonNull ImageView ivPlay,
      @NonNull ImageView ivPlay2, @NonNull LinearLayout llTop, @NonNull LinearLayout llTop2,
      @NonNull PointTagView pointTag, @NonNull PointTagView pointTag2,
      @NonNull RelativeLayout rlContent2, @NonNull RelativeLayout rlRootAiv,
      @NonNull TextView tvContent, @NonNull TextView tvCourseNoteTag, @NonNull TextView tvTime,
      @NonNull TextView tvTime2, @NonNull View vBottomAnchor, @NonNull View vBottomAnchor2,
      @NonNull View vIvDotBak, @NonNull View vIvDotBak02) {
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
    this.rlContent2 = rlContent2;
    this.rlRootAiv = rlRootAiv;
    this.tvContent = tvContent;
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
    // Returns the same view that was passed to bind; when the instance came from inflate, this is
    // the inflated layout's top view.
    return rootView;
  }

  @NonNull
  public static ItemDoubleNotePicLandscapeDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not resolved against a
    // parent. Callers that need them should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNotePicLandscapeDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the inflater can build layout params for the root, but attach
    // is always false here. Attaching is done only by the explicit addView below.
    View root = inflater.inflate(R.layout.item_double_note_pic_landscape_double, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing ID throws while the root is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNotePicLandscapeDoubleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // The labeled block gives every miss a single exit. id always holds the ID of the latest
    // lookup, so after a break it names the view that was not found. Checks run in declaration
    // order: if both iv_dot_2 and tv_time were absent, the message would name iv_dot_2, and
    // tv_time would never be looked up.
    missingId: {
      id = R.id.cl_bak_note;
      // findChildViewById searches the root's descendants but not the root itself. A view of the
      // wrong class at a matching ID passes the null check and instead fails with a
      // ClassCastException at a typed assignment like this one, not with the missing-view message.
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

      id = R.id.rl_root_aiv;
      RelativeLayout rlRootAiv = ViewBindings.findChildViewById(rootView, id);
      if (rlRootAiv == null) {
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

      // The cast throws ClassCastException if the root is not a ConstraintLayout. Many arguments
      // share a type, for example ten ImageViews, so swapping two of them here would still compile
      // but would wire the wrong view to a field.
      return new ItemDoubleNotePicLandscapeDoubleBinding((ConstraintLayout) rootView, clBakNote,
          clPauseAfter, flContent, flContent2, flContentCourseNote, ivDot, ivDot2, ivDotAnchorImg,
          ivLine, ivLine2, ivLineBak, ivLineTop, ivLineTop2, ivLineTop2Bak, ivPlay, ivPlay2, llTop,
          llTop2, pointTag, pointTag2, rlContent2, rlRootAiv, tvContent, tvCourseNoteTag, tvTime,
          tvTime2, vBottomAnchor, vBottomAnchor2, vIvDotBak, vIvDotBak02);
    }
    // getResourceName turns the numeric ID into its full package:id/name form, so the message
    // names the view in readable terms.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers never receive a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
