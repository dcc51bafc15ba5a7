/*
 * Binds the item_double_note_audio_landscape_double layout, rooted at a ConstraintLayout, to
 * thirty-three descendant views held in public final fields. inflate builds the tree, attaching it
 * to a parent only on request, and hands the root to bind. bind resolves every id one after
 * another and calls the private constructor only when all thirty-three were found. The same views
 * travel as one long positional argument list into that constructor, so the lookups, the argument
 * list, the parameter list and the field assignments must stay aligned. Many ids come in pairs
 * such as point_tag and point_tag_2, each bound to its own field.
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

public final class ItemDoubleNoteAudioLandscapeDoubleBinding implements ViewBinding {
  /** The outermost layout of this layout resource */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBakNote;

  @NonNull
  public final ConstraintLayout clPauseAfter;

  /**
   * Checked by bind like every other view, so this field is never null on a constructed binding.
   */
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flContent2;

  @NonNull
  public final FrameLayout flContentCourseNote;

  public final ImageView ivDot;

  @NonNull
  public final ImageView ivDot2;

  @NonNull
  public final ImageView ivDotAnchorImg;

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

  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlay2;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llContentRoot;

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

  public final TextView tvAudioDuration;

  public final TextView tvAudioTitle;

  public final TextView tvContent;

  @NonNull
  public final TextView tvCourseNoteTag;

  public final TextView tvTime;

  @NonNull
  public final TextView tvTime2;

  public final View vBottomAnchor;

  @NonNull
  public final View vBottomAnchor2;

  @NonNull
  public final View vIvDotBak;

  @NonNull
  public final View vIvDotBak02;

  /**
   * Takes the root plus thirty-three views by position. Eleven consecutive parameters are
   * ImageViews (ivDot through ivPlay2), so two swapped arguments would still compile, and each of
   * those fields would then point at the other's view.
   */
  private ItemDoubleNoteAudioLandscapeDoubleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBakNote, @NonNull ConstraintLayout clPauseAfter,
      FrameLayout flContent, @NonNull FrameLayout flContent2,
      @NonNull FrameLayout flContentCourseNote, ImageView ivDot, @NonNull ImageView ivDot2,
      @NonNull ImageView ivDotAnchorImg, ImageView ivLine, @NonNull ImageView ivLine2,
      @NonNull ImageView ivLineBak, @NonNull ImageView ivLineTop, @NonNull ImageView ivLineTop2,
      @NonNull ImageView ivLineTop2Bak, ImageView ivPlay, @NonNull ImageView ivPlay2,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llContentRoot,
      @NonNull LinearLayout llTop, @NonNull LinearLayout llTop2, @NonNull PointTagView pointTag,
      @NonNull PointTagView pointTag2, @NonNull RelativeLayout rlContent2, TextView tvAudioDuration,
      TextView tvAudioTitle, TextView tvContent, @NonNull TextView tvCourseNoteTag, TextView tvTime,
      @NonNull TextView tvTime2, View vBottomAnchor, @NonNull View vBottomAnchor2,
      @NonNull View vIvDotBak, @NonNull View vIvDotBak02) {
    // Assignments follow the parameter order one for one; nothing here checks or replaces the
    // references it receives.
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
    this.llContent = llContent;
    this.llContentRoot = llContentRoot;
    this.llTop = llTop;
    this.llTop2 = llTop2;
    this.pointTag = pointTag;
    this.pointTag2 = pointTag2;
    this.rlContent2 = rlContent2;
    this.tvAudioDuration = tvAudioDuration;
    this.tvAudioTitle = tvAudioTitle;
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
    // Returns the view bind was given, cast to ConstraintLayout, not any of the thirty-three
    // looked-up children.
    return rootView;
  }

  @NonNull
  public static ItemDoubleNoteAudioLandscapeDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given container layout params; the caller
    // must place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNoteAudioLandscapeDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the layout's own root comes back for bind. The parent still
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_double_note_audio_landscape_double, parent, false);
    if (attachToParent) {
      // Manual attach requires a non-null parent; attachToParent true with a null parent throws
      // NullPointerException from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNoteAudioLandscapeDoubleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in alphabetical order of id, with the same order used for the constructor
    // arguments. The order only decides which id is reported when several are absent, because the
    // first null breaks out at once.
    missingId: {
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

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      // fl_content_2 is distinct from fl_content, and both are required; a layout that provides
      // only one of a pair fails at the missing one.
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

      // Like every entry here, this one is mandatory; there is no optional view in this binding.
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

      // Three ids share the iv_line_top prefix (iv_line_top, iv_line_top_2, iv_line_top_2_bak),
      // and each is found and checked on its own.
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

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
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
      // The typed local casts the lookup result, so a view with this id that is not a PointTagView
      // throws ClassCastException instead of being reported as missing.
      PointTagView pointTag = ViewBindings.findChildViewById(rootView, id);
      if (pointTag == null) {
        break missingId;
      }

      id = R.id.point_tag_2;
      // Same cast rule as point_tag; both tags must exist and both must be PointTagView.
      PointTagView pointTag2 = ViewBindings.findChildViewById(rootView, id);
      if (pointTag2 == null) {
        break missingId;
      }

      id = R.id.rl_content_2;
      // Bound as a RelativeLayout; a view of another class under this id throws ClassCastException
      // at this assignment.
      RelativeLayout rlContent2 = ViewBindings.findChildViewById(rootView, id);
      if (rlContent2 == null) {
        break missingId;
      }

      id = R.id.tv_audio_duration;
      TextView tvAudioDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioDuration == null) {
        break missingId;
      }

      id = R.id.tv_audio_title;
      TextView tvAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTitle == null) {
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
      // Last lookup; getting past it means all thirty-three views were found.
      View vIvDotBak02 = ViewBindings.findChildViewById(rootView, id);
      if (vIvDotBak02 == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout. Arguments must match
      // the constructor's positional order exactly, especially across the runs of same-typed
      // ImageView, TextView and View parameters.
      return new ItemDoubleNoteAudioLandscapeDoubleBinding((ConstraintLayout) rootView, clBakNote,
          clPauseAfter, flContent, flContent2, flContentCourseNote, ivDot, ivDot2, ivDotAnchorImg,
          ivLine, ivLine2, ivLineBak, ivLineTop, ivLineTop2, ivLineTop2Bak, ivPlay, ivPlay2,
          llContent, llContentRoot, llTop, llTop2, pointTag, pointTag2, rlContent2, tvAudioDuration,
          tvAudioTitle, tvContent, tvCourseNoteTag, tvTime, tvTime2, vBottomAnchor, vBottomAnchor2,
          vIvDotBak, vIvDotBak02);
    }
    // Converts the failing id to its package:id/entry name. For example, if iv_play_2 alone is
    // absent, the message names id/iv_play_2. An id unknown to the resources would throw
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException whose message holds that resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
