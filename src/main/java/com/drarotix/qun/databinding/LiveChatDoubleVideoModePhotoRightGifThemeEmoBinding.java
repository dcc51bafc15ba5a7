/*
 * Wraps the inflated live_chat_double_video_mode_photo_right_gif_theme_emo layout, whose root is a
 * LinearLayout with nine required child views, and exposes each child as a public final field.
 * Both inflate overloads end in bind, which looks up the children by id in a fixed order and
 * builds the object through the private constructor. A binding is therefore created only when
 * every child was found. A missing child stops binding with a NullPointerException naming that
 * child's resource.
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
 * The class is final and every reference is set once in the constructor, so a binding stays tied
 * to the single view tree passed to bind.
 */
public final class LiveChatDoubleVideoModePhotoRightGifThemeEmoBinding implements ViewBinding {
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
   * Private, so bind is the only way to create an instance. It stores the references as given
   * without checking them and relies on bind to have rejected nulls.
   */
  private LiveChatDoubleVideoModePhotoRightGifThemeEmoBinding(@NonNull LinearLayout rootView,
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

  /**
   * Returns the LinearLayout that was passed to bind, typed more narrowly than the View required
   * by the ViewBinding contract.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoRightGifThemeEmoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoRightGifThemeEmoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot always false lets the inflater build layout params for the
    // root without attaching it. Attachment happens next if requested, so bind receives the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.live_chat_double_video_mode_photo_right_gif_theme_emo, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoRightGifThemeEmoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a failed check leaves id naming the view that was
      // not found. Assigning it after the lookup would report the wrong view.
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

      // The cast throws ClassCastException if bind was given a root that is not a LinearLayout.
      return new LiveChatDoubleVideoModePhotoRightGifThemeEmoBinding((LinearLayout) rootView,
          flContentBg, gtvContent, ivSendFail, ivSendingPic, msgShowPicture, msgShowPicture2,
          msgUploadProgress, rlPhotoContainer, tvMsgProgress);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
