/*
 * Binds the video-body layout, whose root is a FixRatioLayout holding a fullscreen container, a
 * close button, two text labels, a preview image and a video image view. inflate builds
 * R.layout.weibo_content_body_to_video and passes the tree to bind. bind resolves six children by
 * id in a fixed order and throws on the first one missing. The root appears twice in the binding,
 * as getRoot and as fixRatioLayout, so both name the same view object. All fields are final, and
 * other code reads them directly.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.FixRatioLayout;

public final class WeiboContentBodyToVideoBinding implements ViewBinding {
  @NonNull
  private final FixRatioLayout rootView;

  @NonNull
  public final FrameLayout fullscreenLayout;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Not found by id: bind fills this with the root view itself, so it is always identical to
   * getRoot().
   */
  @NonNull
  public final FixRatioLayout fixRatioLayout;

  @NonNull
  public final TextView definitionText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final AsyncImageView videoImage;

  @NonNull
  public final ImageView weiboVideo;

  private WeiboContentBodyToVideoBinding(@NonNull FixRatioLayout rootView,
      @NonNull FrameLayout fullscreenLayout, @NonNull ImageButton closeButton,
      @NonNull FixRatioLayout fixRatioLayout, @NonNull TextView definitionText,
      @NonNull TextView progressText, @NonNull AsyncImageView videoImage,
      @NonNull ImageView weiboVideo) {
    this.rootView = rootView;
    this.fullscreenLayout = fullscreenLayout;
    this.closeButton = closeButton;
    this.fixRatioLayout = fixRatioLayout;
    this.definitionText = definitionText;
    this.progressText = progressText;
    this.videoImage = videoImage;
    this.weiboVideo = weiboVideo;
  }

  @Override
  @NonNull
  public FixRatioLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboContentBodyToVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboContentBodyToVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the FixRatioLayout root rather than the
    // parent, and that root is what bind casts.
    View root = inflater.inflate(R.layout.weibo_content_body_to_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboContentBodyToVideoBinding bind(@NonNull View rootView) {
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

      // The root is reused instead of searched for, because the id lookup only examines views
      // below the root. If the root has another type, this cast fails with ClassCastException
      // before any later lookup runs.
      FixRatioLayout fixRatioLayout = (FixRatioLayout) rootView;

      id = R.id.tv_definition;
      TextView definitionText = ViewBindings.findChildViewById(rootView, id);
      if (definitionText == null) {
        break missingId;
      }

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

      // If every earlier child exists but weibovideo is missing, id is R.id.weibovideo when
      // control leaves the block, and the message names it.
      id = R.id.weibovideo;
      ImageView weiboVideo = ViewBindings.findChildViewById(rootView, id);
      if (weiboVideo == null) {
        break missingId;
      }

      return new WeiboContentBodyToVideoBinding((FixRatioLayout) rootView, fullscreenLayout,
          closeButton, fixRatioLayout, definitionText, progressText, videoImage, weiboVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
