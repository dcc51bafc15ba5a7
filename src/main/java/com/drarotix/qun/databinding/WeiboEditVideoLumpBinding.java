/*
 * Binds the views of the weibo_edit_video_lump layout, whose root is a RelativeLayout. inflate
 * inflates that layout and passes the root to bind. bind looks up nine required child views by id
 * in a fixed order and stops at the first one not found with a NullPointerException naming it. Six
 * of the nine views are also exposed under a second field name that refers to the same object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

/**
 * Constructed only through bind, so every field it holds has passed the null check there.
 */
public final class WeiboEditVideoLumpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbAllowDownloadVideo;

  @NonNull
  public final AsyncImageView ivRizhiVideoAblum;

  @NonNull
  public final ImageView ivTopWeiboVideoIcon;

  @NonNull
  public final ImageView ivVideoDelete;

  @NonNull
  public final RelativeLayout rlTopWeiboImg;

  @NonNull
  public final RelativeLayout rlVideoAlert;

  @NonNull
  public final TextView tvVideoSize;

  @NonNull
  public final TextView tvVideoText;

  @NonNull
  public final TextView tvVideoTime;

  /** The cbAllowDownloadVideo view under the name its users read. */
  @NonNull
  public final CheckBox allowDownloadVideoCheckBox;

  /** The ivRizhiVideoAblum view under the name its users read. */
  @NonNull
  public final AsyncImageView videoAlbumImage;

  /** The rlVideoAlert view under the name its users read. */
  @NonNull
  public final RelativeLayout videoAlertLayout;

  /** The ivVideoDelete view under the name its users read. */
  @NonNull
  public final ImageView videoDeleteImage;

  /** The ivTopWeiboVideoIcon view under the name its users read. */
  @NonNull
  public final ImageView videoIconImage;

  /** The tvVideoTime view under the name its users read. */
  @NonNull
  public final TextView videoTimeText;

  /**
   * Takes the root plus nine child views in the order bind found them; the argument order must
   * match bind's call, since several parameters share a type and a swap would still compile.
   */
  private WeiboEditVideoLumpBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbAllowDownloadVideo, @NonNull AsyncImageView ivRizhiVideoAblum,
      @NonNull ImageView ivTopWeiboVideoIcon, @NonNull ImageView ivVideoDelete,
      @NonNull RelativeLayout rlTopWeiboImg, @NonNull RelativeLayout rlVideoAlert,
      @NonNull TextView tvVideoSize, @NonNull TextView tvVideoText, @NonNull TextView tvVideoTime) {
    this.rootView = rootView;
    this.cbAllowDownloadVideo = cbAllowDownloadVideo;
    this.ivRizhiVideoAblum = ivRizhiVideoAblum;
    this.ivTopWeiboVideoIcon = ivTopWeiboVideoIcon;
    this.ivVideoDelete = ivVideoDelete;
    this.rlTopWeiboImg = rlTopWeiboImg;
    this.rlVideoAlert = rlVideoAlert;
    this.tvVideoSize = tvVideoSize;
    this.tvVideoText = tvVideoText;
    this.tvVideoTime = tvVideoTime;
    // Only six of the nine views get a second name; rlTopWeiboImg, tvVideoSize and tvVideoText are
    // reachable only through their original fields.
    this.videoIconImage = this.ivTopWeiboVideoIcon;
    this.videoTimeText = this.tvVideoTime;
    this.allowDownloadVideoCheckBox = this.cbAllowDownloadVideo;
    this.videoAlbumImage = this.ivRizhiVideoAblum;
    this.videoAlertLayout = this.rlVideoAlert;
    this.videoDeleteImage = this.ivVideoDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboEditVideoLumpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboEditVideoLumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only to shape LayoutParams; attaching happens in the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.weibo_edit_video_lump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboEditVideoLumpBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    // id is updated before every lookup, so after a break it holds the id of the first view not
    // found, which the lines after the block turn into the error message.
    missingId: {
      id = R.id.cb_allow_download_video;
      CheckBox cbAllowDownloadVideo = ViewBindings.findChildViewById(rootView, id);
      if (cbAllowDownloadVideo == null) {
        break missingId;
      }

      // The id keeps the spelling iv_rizhi_video_ablum; the layout must declare exactly this name.
      id = R.id.iv_rizhi_video_ablum;
      AsyncImageView ivRizhiVideoAblum = ViewBindings.findChildViewById(rootView, id);
      if (ivRizhiVideoAblum == null) {
        break missingId;
      }

      id = R.id.iv_top_weibo_video_icon;
      ImageView ivTopWeiboVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTopWeiboVideoIcon == null) {
        break missingId;
      }

      id = R.id.iv_video_delete;
      ImageView ivVideoDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoDelete == null) {
        break missingId;
      }

      id = R.id.rl_top_weibo_img;
      RelativeLayout rlTopWeiboImg = ViewBindings.findChildViewById(rootView, id);
      if (rlTopWeiboImg == null) {
        break missingId;
      }

      id = R.id.rl_video_alert;
      RelativeLayout rlVideoAlert = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoAlert == null) {
        break missingId;
      }

      id = R.id.tv_video_size;
      TextView tvVideoSize = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoSize == null) {
        break missingId;
      }

      id = R.id.tv_video_text;
      TextView tvVideoText = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoText == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so this succeeds only for a layout whose top view is a
      // RelativeLayout or a subclass; otherwise it throws ClassCastException.
      return new WeiboEditVideoLumpBinding((RelativeLayout) rootView, cbAllowDownloadVideo,
          ivRizhiVideoAblum, ivTopWeiboVideoIcon, ivVideoDelete, rlTopWeiboImg, rlVideoAlert,
          tvVideoSize, tvVideoText, tvVideoTime);
    }
    // A view absent from the layout is reported as a NullPointerException carrying the full
    // resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
