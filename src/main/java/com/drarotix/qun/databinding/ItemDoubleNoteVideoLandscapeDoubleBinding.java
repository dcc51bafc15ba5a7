/*
 * Binds the item_double_note_video_landscape_double layout to typed fields. inflate builds the
 * view tree and passes its root to bind, which looks up thirty-seven child views by ID in a fixed
 * order and hands them, with the root cast to ConstraintLayout, to the private constructor. The
 * lookups include seventeen of the eighteen IDs used by ItemDoubleNoteVideoLandscapeBinding;
 * ll_point_view is left out, so that binding's PointPauseView has no counterpart here. They also
 * add a second set of views with _2 suffixes, views with bak in their IDs, and a few extra
 * containers and texts. Construction is all-or-nothing: one missing ID makes bind throw, naming
 * the first absent ID.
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

/**
 * Holds view references only. The constructor is private, so the static inflate and bind methods
 * are the only ways to get an instance, and every public field is final and set to a found view.
 */
public final class ItemDoubleNoteVideoLandscapeDoubleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncImageView icon;

  @NonNull
  public final CircleProgressView progressView;

  @NonNull
  public final ConstraintLayout bakNoteLayout;

  @NonNull
  public final ConstraintLayout pauseAfterLayout;

  /**
   * Found by ID among the root's descendants, so this is a different ConstraintLayout from the one
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout videoStatusLayout;

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * Bound from fl_content_2. Here the 2 sits at the end of the field name, unlike dot2Image or
   * lineTop2Image, so match fields to the layout by the resource ID used in bind rather than by
   * name pattern.
   */
  @NonNull
  public final FrameLayout contentLayout2;

  @NonNull
  public final FrameLayout courseNoteContentLayout;

  @NonNull
  public final ImageView dotImage;

  @NonNull
  public final ImageView dot2Image;

  @NonNull
  public final ImageView dotAnchorImage;

  @NonNull
  public final ImageView lineImage;

  @NonNull
  public final ImageView line2Image;

  @NonNull
  public final ImageView lineBakImage;

  @NonNull
  public final ImageView lineTopImage;

  @NonNull
  public final ImageView lineTop2Image;

  @NonNull
  public final ImageView lineTop2BakImage;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final ImageView play2Image;

  @NonNull
  public final ImageView videoPlayImage;

  @NonNull
  public final LinearLayout contentRootLayout;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout top2Layout;

  @NonNull
  public final PointTagView pointTagView;

  @NonNull
  public final PointTagView pointTag2View;

  /**
   * Bound from rl_content_2, although its field name has no 2 in it. It is the only RelativeLayout
   * this binding holds.
   */
  @NonNull
  public final RelativeLayout contentRelativeLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView courseNoteTagText;

  @NonNull
  public final TextView statusIngText;

  @NonNull
  public final TextView statusResultText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView time2Text;

  @NonNull
  public final View bottomAnchor;

  @NonNull
  public final View bottomAnchor2;

  /**
   * Typed as plain View, as are the other three View fields, so calls specific to any widget class
   * need a cast.
   */
  @NonNull
  public final View ivDotBakView;

  @NonNull
  public final View ivDotBak02View;

  /**
   * Takes thirty-seven views after the root, in the order bind finds them, which groups them by
   * type. With twelve ImageView parameters, a reordered argument still compiles but assigns a
   * field to the wrong view. A new view must take the same position here, in the assignments below
   * and in bind's constructor call.
   */
  private ItemDoubleNoteVideoLandscapeDoubleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView icon, @NonNull CircleProgressView progressView,
      @NonNull ConstraintLayout bakNoteLayout, @NonNull ConstraintLayout pauseAfterLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout videoStatusLayout,
      @NonNull FrameLayout contentLayout, @NonNull FrameLayout contentLayout2,
      @NonNull FrameLayout courseNoteContentLayout, @NonNull ImageView dotImage,
      @NonNull ImageView dot2Image, @NonNull ImageView dotAnchorImage, @NonNull ImageView lineImage,
      @NonNull ImageView line2Image, @NonNull ImageView lineBakImage,
      @NonNull ImageView lineTopImage, @NonNull ImageView lineTop2Image,
      @NonNull ImageView lineTop2BakImage, @NonNull ImageView playImage,
      @NonNull ImageView play2Image, @NonNull ImageView videoPlayImage,
      @NonNull LinearLayout contentRootLayout, @NonNull LinearLayout topLayout,
      @NonNull LinearLayout top2Layout, @NonNull PointTagView pointTagView,
      @NonNull PointTagView pointTag2View, @NonNull RelativeLayout contentRelativeLayout,
      @NonNull TextView contentText, @NonNull TextView courseNoteTagText,
      @NonNull TextView statusIngText, @NonNull TextView statusResultText,
      @NonNull TextView timeText, @NonNull TextView time2Text, @NonNull View bottomAnchor,
      @NonNull View bottomAnchor2, @NonNull View ivDotBakView, @NonNull View ivDotBak02View) {
    this.rootView = rootView;
    this.icon = icon;
    this.progressView = progressView;
    this.bakNoteLayout = bakNoteLayout;
    this.pauseAfterLayout = pauseAfterLayout;
    this.rootLayout = rootLayout;
    this.videoStatusLayout = videoStatusLayout;
    this.contentLayout = contentLayout;
    this.contentLayout2 = contentLayout2;
    this.courseNoteContentLayout = courseNoteContentLayout;
    this.dotImage = dotImage;
    this.dot2Image = dot2Image;
    this.dotAnchorImage = dotAnchorImage;
    this.lineImage = lineImage;
    this.line2Image = line2Image;
    this.lineBakImage = lineBakImage;
    this.lineTopImage = lineTopImage;
    this.lineTop2Image = lineTop2Image;
    this.lineTop2BakImage = lineTop2BakImage;
    this.playImage = playImage;
    this.play2Image = play2Image;
    this.videoPlayImage = videoPlayImage;
    this.contentRootLayout = contentRootLayout;
    this.topLayout = topLayout;
    this.top2Layout = top2Layout;
    this.pointTagView = pointTagView;
    this.pointTag2View = pointTag2View;
    this.contentRelativeLayout = contentRelativeLayout;
    this.contentText = contentText;
    this.courseNoteTagText = courseNoteTagText;
    this.statusIngText = statusIngText;
    this.statusResultText = statusResultText;
    this.timeText = timeText;
    this.time2Text = time2Text;
    this.bottomAnchor = bottomAnchor;
    this.bottomAnchor2 = bottomAnchor2;
    this.ivDotBakView = ivDotBakView;
    this.ivDotBak02View = ivDotBak02View;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that was passed to bind, the same instance on every call.
    return rootView;
  }

  @NonNull
  public static ItemDoubleNoteVideoLandscapeDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout attributes cannot be resolved against a container
    // and are ignored. Pass the parent through the three-argument form when it is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNoteVideoLandscapeDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies matching layout params, but attaching is done separately so that bind
    // receives the inflated item root. Inflating with attach set to true would return the parent
    // instead.
    View root = inflater.inflate(R.layout.item_double_note_video_landscape_double, parent, false);
    // attachToParent may only be true with a non-null parent, because the root is added with
    // parent.addView directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here and attachToParent was true, the root has already been added to the
    // parent before the exception leaves inflate.
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNoteVideoLandscapeDoubleBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to the throw below. id lives outside the
    // block so the throw can read the ID that was being looked up at that moment.
    missingId: {
      // Lookups run in this order, so when several IDs are absent the exception names whichever
      // comes first here. For example, with both cl_bak_note and tv_time_2 absent, it names
      // cl_bak_note.
      id = R.id.aiv_icon;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with the right ID but a different class fails with ClassCastException rather than
      // taking the missing-ID path.
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.c_p_v;
      CircleProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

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

      id = R.id.cl_root;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.cl_video_status;
      ConstraintLayout videoStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoStatusLayout == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.fl_content_2;
      FrameLayout contentLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout2 == null) {
        break missingId;
      }

      id = R.id.fl_content_course_note;
      FrameLayout courseNoteContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (courseNoteContentLayout == null) {
        break missingId;
      }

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

      id = R.id.iv_video_play;
      ImageView videoPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayImage == null) {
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
      LinearLayout top2Layout = ViewBindings.findChildViewById(rootView, id);
      if (top2Layout == null) {
        break missingId;
      }

      id = R.id.point_tag;
      PointTagView pointTagView = ViewBindings.findChildViewById(rootView, id);
      if (pointTagView == null) {
        break missingId;
      }

      id = R.id.point_tag_2;
      PointTagView pointTag2View = ViewBindings.findChildViewById(rootView, id);
      if (pointTag2View == null) {
        break missingId;
      }

      id = R.id.rl_content_2;
      RelativeLayout contentRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentRelativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_course_note_tag;
      TextView courseNoteTagText = ViewBindings.findChildViewById(rootView, id);
      if (courseNoteTagText == null) {
        break missingId;
      }

      id = R.id.tv_status_ing;
      TextView statusIngText = ViewBindings.findChildViewById(rootView, id);
      if (statusIngText == null) {
        break missingId;
      }

      id = R.id.tv_status_result;
      TextView statusResultText = ViewBindings.findChildViewById(rootView, id);
      if (statusResultText == null) {
        break missingId;
      }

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

      // This lookup and the next are typed only as View, so a widget of any class with these IDs
      // is accepted.
      id = R.id.v_iv_dot_bak;
      View ivDotBakView = ViewBindings.findChildViewById(rootView, id);
      if (ivDotBakView == null) {
        break missingId;
      }

      id = R.id.v_iv_dot_bak02;
      View ivDotBak02View = ViewBindings.findChildViewById(rootView, id);
      if (ivDotBak02View == null) {
        break missingId;
      }

      // Reached only after all thirty-seven lookups returned non-null views. The root must itself
      // be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemDoubleNoteVideoLandscapeDoubleBinding((ConstraintLayout) rootView, icon,
          progressView, bakNoteLayout, pauseAfterLayout, rootLayout, videoStatusLayout,
          contentLayout, contentLayout2, courseNoteContentLayout, dotImage, dot2Image,
          dotAnchorImage, lineImage, line2Image, lineBakImage, lineTopImage, lineTop2Image,
          lineTop2BakImage, playImage, play2Image, videoPlayImage, contentRootLayout, topLayout,
          top2Layout, pointTagView, pointTag2View, contentRelativeLayout, contentText,
          courseNoteTagText, statusIngText, statusResultText, timeText, time2Text, bottomAnchor,
          bottomAnchor2, ivDotBakView, ivDotBak02View);
    }
    // getResourceName gives the full name of the missing ID. For example, if only v_iv_dot_bak02
    // is absent, the message ends with the package name followed by :id/v_iv_dot_bak02.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
