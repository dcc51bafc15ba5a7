/*
 * Binds the item_double_note_video_landscape layout to typed fields. inflate builds the view tree
 * from the layout resource and hands its root to bind. bind looks up eighteen child views by ID
 * and passes them, with the root cast to ConstraintLayout, to the private constructor. A binding
 * is built only after every lookup has succeeded, and its fields then stay fixed for the life of
 * the instance. If any ID is not found, bind throws instead of returning, and the message names
 * the first absent ID in its lookup order.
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
import com.drarotix.qun.view.CircleProgressView;

/**
 * Does nothing beyond giving access to views. Callers read views from the public final fields and
 * the whole item from getRoot, and can create instances only through the static inflate and bind
 * methods.
 */
public final class ItemDoubleNoteVideoLandscapeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncImageView icon;

  @NonNull
  public final CircleProgressView progressView;

  /**
   * Found by ID among the root's descendants rather than being the root itself, so this is a
   * separate ConstraintLayout from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout videoStatusLayout;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ImageView dotImage;

  @NonNull
  public final ImageView lineImage;

  @NonNull
  public final ImageView lineTopImage;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final ImageView videoPlayImage;

  @NonNull
  public final PointPauseView pointPauseView;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final PointTagView pointTagView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView statusIngText;

  @NonNull
  public final TextView statusResultText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final View bottomAnchor;

  /**
   * Arguments are positional and several share a type, such as the five ImageViews. Swapping two
   * of them in a call still compiles but wires each field to the wrong view, so bind's call must
   * match this order exactly.
   */
  private ItemDoubleNoteVideoLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView icon, @NonNull CircleProgressView progressView,
      @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout videoStatusLayout,
      @NonNull FrameLayout contentLayout, @NonNull ImageView dotImage,
      @NonNull ImageView lineImage, @NonNull ImageView lineTopImage, @NonNull ImageView playImage,
      @NonNull ImageView videoPlayImage, @NonNull PointPauseView pointPauseView,
      @NonNull LinearLayout topLayout, @NonNull PointTagView pointTagView,
      @NonNull TextView contentText, @NonNull TextView statusIngText,
      @NonNull TextView statusResultText, @NonNull TextView timeText, @NonNull View bottomAnchor) {
    this.rootView = rootView;
    this.icon = icon;
    this.progressView = progressView;
    this.rootLayout = rootLayout;
    this.videoStatusLayout = videoStatusLayout;
    this.contentLayout = contentLayout;
    this.dotImage = dotImage;
    this.lineImage = lineImage;
    this.lineTopImage = lineTopImage;
    this.playImage = playImage;
    this.videoPlayImage = videoPlayImage;
    this.pointPauseView = pointPauseView;
    this.topLayout = topLayout;
    this.pointTagView = pointTagView;
    this.contentText = contentText;
    this.statusIngText = statusIngText;
    this.statusResultText = statusResultText;
    this.timeText = timeText;
    this.bottomAnchor = bottomAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleNoteVideoLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params for, so the root
    // element's layout attributes are ignored. Use the three-argument form when the view will go
    // into a known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNoteVideoLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that match that container.
    // Attaching is done below instead, because inflating with attach set to true would return the
    // parent, not the item root that bind needs.
    View root = inflater.inflate(R.layout.item_double_note_video_landscape, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since the root is added directly
    // with addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNoteVideoLandscapeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below. id is declared
    // outside the block so the throw can still read the last ID tried, which is the one that was
    // missing.
    missingId: {
      id = R.id.aiv_icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.c_p_v;
      CircleProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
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

      id = R.id.iv_dot;
      ImageView dotImage = ViewBindings.findChildViewById(rootView, id);
      if (dotImage == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView lineImage = ViewBindings.findChildViewById(rootView, id);
      if (lineImage == null) {
        break missingId;
      }

      id = R.id.iv_line_top;
      ImageView lineTopImage = ViewBindings.findChildViewById(rootView, id);
      if (lineTopImage == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.iv_video_play;
      ImageView videoPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayImage == null) {
        break missingId;
      }

      id = R.id.ll_point_view;
      PointPauseView pointPauseView = ViewBindings.findChildViewById(rootView, id);
      if (pointPauseView == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.point_tag;
      PointTagView pointTagView = ViewBindings.findChildViewById(rootView, id);
      if (pointTagView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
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

      id = R.id.v_bottom_anchor;
      View bottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnchor == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null views. The cast expects the
      // layout's root element to be a ConstraintLayout and fails with ClassCastException
      // otherwise.
      return new ItemDoubleNoteVideoLandscapeBinding((ConstraintLayout) rootView, icon,
          progressView, rootLayout, videoStatusLayout, contentLayout, dotImage, lineImage,
          lineTopImage, playImage, videoPlayImage, pointPauseView, topLayout, pointTagView,
          contentText, statusIngText, statusResultText, timeText, bottomAnchor);
    }
    // Turns the numeric ID back into its full resource name. For example, if aiv_icon is found but
    // c_p_v is not, the message ends with the package name followed by :id/c_p_v.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
