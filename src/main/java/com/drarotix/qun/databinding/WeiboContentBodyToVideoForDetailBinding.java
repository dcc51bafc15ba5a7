/*
 * Binds the detail-screen video layout: a RelativeLayout root with a fullscreen container, a close
 * button, a progress label, a preview image and a video image view. Both inflate overloads finish
 * in bind, which checks five children in a fixed order and builds the binding only when all are
 * present. Unlike WeiboContentBodyToVideoBinding there is no definition label, and contentLayout
 * is the root itself rather than a looked-up child. A missing child raises NullPointerException
 * carrying the resource name of the first absent id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class WeiboContentBodyToVideoForDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fullscreenLayout;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Holds the same object as rootView, since bind assigns the cast root here. Changes made through
   * either reference affect one view.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final AsyncImageView videoImage;

  @NonNull
  public final ImageView weiboVideo;

  private WeiboContentBodyToVideoForDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fullscreenLayout, @NonNull ImageButton closeButton,
      @NonNull RelativeLayout contentLayout, @NonNull TextView progressText,
      @NonNull AsyncImageView videoImage, @NonNull ImageView weiboVideo) {
    this.rootView = rootView;
    this.fullscreenLayout = fullscreenLayout;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.progressText = progressText;
    this.videoImage = videoImage;
    this.weiboVideo = weiboVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboContentBodyToVideoForDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboContentBodyToVideoForDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not the parent, comes back because attachToRoot is false. attachToParent
    // then adds the root to the parent and requires a non-null parent.
    View root = inflater.inflate(R.layout.weibo_content_body_to_video_for_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboContentBodyToVideoForDetailBinding bind(@NonNull View rootView) {
    // Finds each required child in turn; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.fl_fullscreen;
      FrameLayout fullscreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenLayout == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Taken from the root directly. This cast and the one in the return both require the layout
      // root to be a RelativeLayout.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.tv_progress;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.videoimage;
      AsyncImageView videoImage = ViewBindings.findChildViewById(rootView, id);
      if (videoImage == null) {
        break missingId;
      }

      id = R.id.weibovideo;
      ImageView weiboVideo = ViewBindings.findChildViewById(rootView, id);
      if (weiboVideo == null) {
        break missingId;
      }

      return new WeiboContentBodyToVideoForDetailBinding((RelativeLayout) rootView, fullscreenLayout,
          closeButton, contentLayout, progressText, videoImage, weiboVideo);
    }
    // id is the last one assigned before the break. For example, it is R.id.tv_progress when the
    // fullscreen layout and close button exist but the progress label does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
