/*
 * Binds the live_chat_double_video_mode_photo_right_theme_emo layout: a LinearLayout root and nine
 * required children, each held in a public final field. Inflation and direct binding both go
 * through bind, which resolves the children one at a time in a fixed order and calls the private
 * constructor only after all of them are found. If any child is absent, no binding is built and a
 * NullPointerException carrying that child's resource name is thrown instead.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.view.AsyncImageView;

/**
 * Final and immutable after construction. Each field refers to a view inside the tree that was
 * bound.
 */
public final class LiveChatDoubleVideoModePhotoRightThemeEmoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContentBg;

  @NonNull
  public final GifTextView gtvContent;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final AsyncImageView ivSendingPic;

  @NonNull
  public final AsyncImageView msgShowPicture;

  @NonNull
  public final AsyncImageView msgShowPicture2;

  @NonNull
  public final ProgressBar msgUploadProgress;

  @NonNull
  public final RelativeLayout rlPhotoContainer;

  @NonNull
  public final TextView tvMsgProgress;

  /**
   * Reachable only from bind. It copies the references without validation, so bind is responsible
   * for ensuring none are null.
   */
  private LiveChatDoubleVideoModePhotoRightThemeEmoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContentBg, @NonNull GifTextView gtvContent,
      @NonNull ImageView ivSendFail, @NonNull AsyncImageView ivSendingPic,
      @NonNull AsyncImageView msgShowPicture, @NonNull AsyncImageView msgShowPicture2,
      @NonNull ProgressBar msgUploadProgress, @NonNull RelativeLayout rlPhotoContainer,
      @NonNull TextView tvMsgProgress) {
    this.rootView = rootView;
    this.flContentBg = flContentBg;
    this.gtvContent = gtvContent;
    this.ivSendFail = ivSendFail;
    this.ivSendingPic = ivSendingPic;
    this.msgShowPicture = msgShowPicture;
    this.msgShowPicture2 = msgShowPicture2;
    this.msgUploadProgress = msgUploadProgress;
    this.rlPhotoContainer = rlPhotoContainer;
    this.tvMsgProgress = tvMsgProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoRightThemeEmoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with a null parent, so no parent-derived layout params are
    // applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoRightThemeEmoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and attachToRoot stays false so the returned
    // view is the layout root itself. Attaching inside inflate would return the parent instead.
    View root = inflater.inflate(R.layout.live_chat_double_video_mode_photo_right_theme_emo, parent, false);
    // attachToParent set to true with a null parent leads to a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoRightThemeEmoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is updated before each lookup so that, after a break, it identifies the first child
      // missing in this order.
      id = R.id.fl_content_bg;
      FrameLayout flContentBg = ViewBindings.findChildViewById(rootView, id);
      if (flContentBg == null) {
        break missingId;
      }

      id = R.id.gtv_content;
      GifTextView gtvContent = ViewBindings.findChildViewById(rootView, id);
      if (gtvContent == null) {
        break missingId;
      }

      id = R.id.iv_send_fail;
      ImageView ivSendFail = ViewBindings.findChildViewById(rootView, id);
      if (ivSendFail == null) {
        break missingId;
      }

      id = R.id.iv_sending_pic;
      AsyncImageView ivSendingPic = ViewBindings.findChildViewById(rootView, id);
      if (ivSendingPic == null) {
        break missingId;
      }

      id = R.id.msg_show_picture;
      AsyncImageView msgShowPicture = ViewBindings.findChildViewById(rootView, id);
      if (msgShowPicture == null) {
        break missingId;
      }

      id = R.id.msg_show_picture2;
      AsyncImageView msgShowPicture2 = ViewBindings.findChildViewById(rootView, id);
      if (msgShowPicture2 == null) {
        break missingId;
      }

      id = R.id.msg_upload_progress;
      ProgressBar msgUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (msgUploadProgress == null) {
        break missingId;
      }

      id = R.id.rl_photo_container;
      RelativeLayout rlPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotoContainer == null) {
        break missingId;
      }

      id = R.id.tv_msg_progress;
      TextView tvMsgProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgProgress == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if bind was called on a
      // view of another type.
      return new LiveChatDoubleVideoModePhotoRightThemeEmoBinding((LinearLayout) rootView,
          flContentBg, gtvContent, ivSendFail, ivSendingPic, msgShowPicture, msgShowPicture2,
          msgUploadProgress, rlPhotoContainer, tvMsgProgress);
    }
    // Only a break reaches this line. The id is converted to its readable resource name before
    // being put in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
