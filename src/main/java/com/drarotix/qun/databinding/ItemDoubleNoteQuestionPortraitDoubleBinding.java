/*
 * Wraps one inflated item_double_note_question_portrait_double layout and exposes thirty-five of
 * the views under its root as final fields, plus the root itself. inflate builds the view tree
 * from the layout resource and hands the root to bind. bind looks up each required id in a fixed
 * order, stops at the first one that is absent and throws a NullPointerException naming it. When
 * every lookup succeeds, bind passes the views by position to the private constructor, so every
 * field of a returned binding comes from a successful lookup. The object holds no other state;
 * callers read the fields or call getRoot.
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

/**
 * Instances exist only through bind, because the constructor is private. Every public field is
 * final, so a binding always refers to the views found when it was built.
 */
public final class ItemDoubleNoteQuestionPortraitDoubleBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout. bind casts the view it was given to this type, and
   * getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bakNoteLayout;

  @NonNull
  public final ConstraintLayout pauseAfterLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout contentFrame2;

  @NonNull
  public final FrameLayout courseNoteContentFrame;

  @NonNull
  public final ImageView dot2Image;

  @NonNull
  public final ImageView dotAnchorImage;

  @NonNull
  public final ImageView dotImage;

  @NonNull
  public final ImageView line2Image;

  @NonNull
  public final ImageView lineBakImage;

  @NonNull
  public final ImageView lineImage;

  @NonNull
  public final ImageView lineTop2BakImage;

  @NonNull
  public final ImageView lineTop2Image;

  @NonNull
  public final ImageView lineTopImage;

  @NonNull
  public final ImageView numImage;

  @NonNull
  public final ImageView play2Image;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout contentRootLayout;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout topLayout2;

  @NonNull
  public final PointTagView pointTag;

  @NonNull
  public final PointTagView pointTag2;

  @NonNull
  public final RelativeLayout relativeContent2;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView contentTitleText;

  @NonNull
  public final TextView courseNoteTagText;

  @NonNull
  public final TextView numText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView time2Text;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final View bottomAnchor;

  @NonNull
  public final View bottomAnchor2;

  @NonNull
  public final View dotBak02View;

  @NonNull
  public final View dotBakView;

  /**
   * Only stores its arguments. The parameter order follows the field declarations, not bind's
   * lookup order. Many parameters share a type, so swapping two ImageView or TextView arguments
   * would still compile and would silently bind the wrong view.
   */
  private ItemDoubleNoteQuestionPortraitDoubleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bakNoteLayout, @NonNull ConstraintLayout pauseAfterLayout,
      @NonNull FrameLayout contentFrame, @NonNull FrameLayout contentFrame2,
      @NonNull FrameLayout courseNoteContentFrame, @NonNull ImageView dot2Image,
      @NonNull ImageView dotAnchorImage, @NonNull ImageView dotImage, @NonNull ImageView line2Image,
      @NonNull ImageView lineBakImage, @NonNull ImageView lineImage,
      @NonNull ImageView lineTop2BakImage, @NonNull ImageView lineTop2Image,
      @NonNull ImageView lineTopImage, @NonNull ImageView numImage, @NonNull ImageView play2Image,
      @NonNull ImageView playImage, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout contentRootLayout, @NonNull LinearLayout topLayout,
      @NonNull LinearLayout topLayout2, @NonNull PointTagView pointTag,
      @NonNull PointTagView pointTag2, @NonNull RelativeLayout relativeContent2,
      @NonNull TextView contentText, @NonNull TextView contentTitleText,
      @NonNull TextView courseNoteTagText, @NonNull TextView numText, @NonNull TextView rightText,
      @NonNull TextView time2Text, @NonNull TextView timeText, @NonNull View bottomAnchor,
      @NonNull View bottomAnchor2, @NonNull View dotBak02View, @NonNull View dotBakView) {
    this.rootView = rootView;
    this.bakNoteLayout = bakNoteLayout;
    this.pauseAfterLayout = pauseAfterLayout;
    this.contentFrame = contentFrame;
    this.contentFrame2 = contentFrame2;
    this.courseNoteContentFrame = courseNoteContentFrame;
    this.dot2Image = dot2Image;
    this.dotAnchorImage = dotAnchorImage;
    this.dotImage = dotImage;
    this.line2Image = line2Image;
    this.lineBakImage = lineBakImage;
    this.lineImage = lineImage;
    this.lineTop2BakImage = lineTop2BakImage;
    this.lineTop2Image = lineTop2Image;
    this.lineTopImage = lineTopImage;
    this.numImage = numImage;
    this.play2Image = play2Image;
    this.playImage = playImage;
    this.contentLayout = contentLayout;
    this.contentRootLayout = contentRootLayout;
    this.topLayout = topLayout;
    this.topLayout2 = topLayout2;
    this.pointTag = pointTag;
    this.pointTag2 = pointTag2;
    this.relativeContent2 = relativeContent2;
    this.contentText = contentText;
    this.contentTitleText = contentTitleText;
    this.courseNoteTagText = courseNoteTagText;
    this.numText = numText;
    this.rightText = rightText;
    this.time2Text = time2Text;
    this.timeText = timeText;
    this.bottomAnchor = bottomAnchor;
    this.bottomAnchor2 = bottomAnchor2;
    this.dotBak02View = dotBak02View;
    this.dotBakView = dotBakView;
  }

  /**
   * Returns the same root view that bind received; nothing is looked up again here.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root gets no layout params from a
   * container and is not attached anywhere.
   */
  @NonNull
  public static ItemDoubleNoteQuestionPortraitDoubleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step. The inflater itself never attaches the result,
   * whatever attachToParent says; parent only supplies the layout params for the new root.
   */
  @NonNull
  public static ItemDoubleNoteQuestionPortraitDoubleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_double_note_question_portrait_double, parent, false);
    // Attaching is done here rather than by the inflater. parent must be non-null whenever
    // attachToParent is true, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // If the inflated layout lacks any required id, bind throws. A root already added to parent
    // above stays there without a binding being returned.
    return bind(root);
  }

  /**
   * Works on any already inflated view whose tree holds the required ids, not only one made by
   * inflate. The root must be a ConstraintLayout for the final cast to succeed.
   */
  @NonNull
  public static ItemDoubleNoteQuestionPortraitDoubleBinding bind(@NonNull View rootView) {
    // Any missing child breaks out so its resource id can be reported.
    int id;
    // The labeled block lets each failed lookup jump straight to the error report below, with id
    // still holding the id that failed. Reaching the end of the block means every view was found.
    missingId: {
      // Lookups run in this fixed order. Ids after the first missing one are never checked, so a
      // layout lacking several ids reports only the earliest.
      id = R.id.cl_bak_note;
      ConstraintLayout bakNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (bakNoteLayout == null) {
        break missingId;
      }

      id = R.id.cl_pause_after;
      ConstraintLayout pauseAfterLayout = ViewBindings.findChildViewById(rootView, id);
      if (pauseAfterLayout == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.fl_content_2;
      FrameLayout contentFrame2 = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame2 == null) {
        break missingId;
      }

      id = R.id.fl_content_course_note;
      FrameLayout courseNoteContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (courseNoteContentFrame == null) {
        break missingId;
      }

      // dotImage is looked up before dot2Image, while the constructor takes dot2Image first. When
      // editing, match the two orders by name, not by position.
      id = R.id.iv_dot;
      ImageView dotImage = ViewBindings.findChildViewById(rootView, id);
      if (dotImage == null) {
        break missingId;
      }

      id = R.id.iv_dot_2;
      ImageView dot2Image = ViewBindings.findChildViewById(rootView, id);
      if (dot2Image == null) {
        break missingId;
      }

      id = R.id.iv_dot_anchor_img;
      ImageView dotAnchorImage = ViewBindings.findChildViewById(rootView, id);
      if (dotAnchorImage == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView lineImage = ViewBindings.findChildViewById(rootView, id);
      if (lineImage == null) {
        break missingId;
      }

      id = R.id.iv_line_2;
      ImageView line2Image = ViewBindings.findChildViewById(rootView, id);
      if (line2Image == null) {
        break missingId;
      }

      id = R.id.iv_line_bak;
      ImageView lineBakImage = ViewBindings.findChildViewById(rootView, id);
      if (lineBakImage == null) {
        break missingId;
      }

      id = R.id.iv_line_top;
      ImageView lineTopImage = ViewBindings.findChildViewById(rootView, id);
      if (lineTopImage == null) {
        break missingId;
      }

      id = R.id.iv_line_top_2;
      ImageView lineTop2Image = ViewBindings.findChildViewById(rootView, id);
      if (lineTop2Image == null) {
        break missingId;
      }

      id = R.id.iv_line_top_2_bak;
      ImageView lineTop2BakImage = ViewBindings.findChildViewById(rootView, id);
      if (lineTop2BakImage == null) {
        break missingId;
      }

      id = R.id.iv_num;
      ImageView numImage = ViewBindings.findChildViewById(rootView, id);
      if (numImage == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.iv_play_2;
      ImageView play2Image = ViewBindings.findChildViewById(rootView, id);
      if (play2Image == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ll_content_root;
      LinearLayout contentRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentRootLayout == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.ll_top_2;
      LinearLayout topLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (topLayout2 == null) {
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
      RelativeLayout relativeContent2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeContent2 == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView contentTitleText = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleText == null) {
        break missingId;
      }

      id = R.id.tv_course_note_tag;
      TextView courseNoteTagText = ViewBindings.findChildViewById(rootView, id);
      if (courseNoteTagText == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView numText = ViewBindings.findChildViewById(rootView, id);
      if (numText == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // Here too the lookup order (tv_time before tv_time_2) differs from the constructor's order
      // (time2Text before timeText).
      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_time_2;
      TextView time2Text = ViewBindings.findChildViewById(rootView, id);
      if (time2Text == null) {
        break missingId;
      }

      id = R.id.v_bottom_anchor;
      View bottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnchor == null) {
        break missingId;
      }

      id = R.id.v_bottom_anchor_2;
      View bottomAnchor2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnchor2 == null) {
        break missingId;
      }

      // v_iv_dot_bak is found before v_iv_dot_bak02, but dotBak02View comes before dotBakView in
      // the constructor call.
      id = R.id.v_iv_dot_bak;
      View dotBakView = ViewBindings.findChildViewById(rootView, id);
      if (dotBakView == null) {
        break missingId;
      }

      id = R.id.v_iv_dot_bak02;
      View dotBak02View = ViewBindings.findChildViewById(rootView, id);
      if (dotBak02View == null) {
        break missingId;
      }

      // Reached only when all thirty-five lookups returned non-null views. If rootView is some
      // other ViewGroup type, the cast throws ClassCastException instead of the missing-view
      // error.
      return new ItemDoubleNoteQuestionPortraitDoubleBinding((ConstraintLayout) rootView,
          bakNoteLayout, pauseAfterLayout, contentFrame, contentFrame2, courseNoteContentFrame,
          dot2Image, dotAnchorImage, dotImage, line2Image, lineBakImage, lineImage,
          lineTop2BakImage, lineTop2Image, lineTopImage, numImage, play2Image, playImage,
          contentLayout, contentRootLayout, topLayout, topLayout2, pointTag, pointTag2,
          relativeContent2, contentText, contentTitleText, courseNoteTagText, numText, rightText,
          time2Text, timeText, bottomAnchor, bottomAnchor2, dotBak02View, dotBakView);
    }
    // id is the last value assigned before the break, so the message names the first missing view
    // in lookup order. getResourceName gives the full package:type/entry form, such as
    // package:id/cl_bak_note when the very first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout that drops or renames a required id is caught at bind time, not
    // later as a null field in use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
