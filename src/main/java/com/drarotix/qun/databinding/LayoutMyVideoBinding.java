/*
 * Gives typed access to a video player layout whose root must be a FrameLayout. It holds a
 * VideoView, a seek bar, time and definition texts, close, full-screen and play images, a bottom
 * bar and a preparing overlay. The inflate overloads build the view tree, may add it to a parent,
 * and then pass it to bind. bind finds each of the nine children by id and returns a binding, or
 * throws an exception naming the first missing id. getRoot returns the FrameLayout type, so
 * callers need no cast.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutMyVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final ImageView fullScreenView;

  @NonNull
  public final ImageView playView;

  @NonNull
  public final FrameLayout prepareLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView definitionText;

  @NonNull
  public final VideoView videoView;

  private LayoutMyVideoBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bottomLayout,
      @NonNull ImageView closeView, @NonNull ImageView fullScreenView, @NonNull ImageView playView,
      @NonNull FrameLayout prepareLayout, @NonNull SeekBar seekBar, @NonNull TextView timeText,
      @NonNull TextView definitionText, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.closeView = closeView;
    this.fullScreenView = fullScreenView;
    this.playView = playView;
    this.prepareLayout = prepareLayout;
    this.seekBar = seekBar;
    this.timeText = timeText;
    this.definitionText = definitionText;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout params from a parent.
   */
  @NonNull
  public static LayoutMyVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly to add the
   * view.
   */
  @NonNull
  public static LayoutMyVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false still lets the parent supply layout params
    // for the root. The optional addView afterwards then performs the attaching.
    View root = inflater.inflate(R.layout.layout_my_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view can be passed here, but the cast below means the root must be a FrameLayout, or a
   * ClassCastException follows. The nine lookups run in field order, and the first null ends the
   * search.
   */
  @NonNull
  public static LayoutMyVideoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.close_view;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.full_screen_view;
      ImageView fullScreenView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenView == null) {
        break missingId;
      }

      id = R.id.play_view;
      ImageView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.prepare_layout;
      FrameLayout prepareLayout = ViewBindings.findChildViewById(rootView, id);
      if (prepareLayout == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_definition;
      TextView definitionText = ViewBindings.findChildViewById(rootView, id);
      if (definitionText == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast is reached only after every child has been found. A root of another type
      // therefore fails here rather than on a missing child.
      return new LayoutMyVideoBinding((FrameLayout) rootView, bottomLayout, closeView,
          fullScreenView, playView, prepareLayout, seekBar, timeText, definitionText, videoView);
    }
    // The message uses the resource name of whichever id was current when the block was left. For
    // example, a layout lacking only the seek bar reports the seek_bar id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
