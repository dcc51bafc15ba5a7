/*
 * Binds twelve child views of the live_chat_double_video_mode_photo_right layout to typed final
 * fields. Compared with the left photo layout, it adds ivSendingPic and a second picture view,
 * msgShowPicture2. Both inflate overloads inflate the layout and pass its root to bind. bind
 * resolves each id in a fixed order and constructs the binding only after all twelve are found. As
 * a result, an instance never holds a null view, and its root is always a LinearLayout.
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

public final class LiveChatDoubleVideoModePhotoRightBinding implements ViewBinding {
  /**
   * Root of the layout, typed LinearLayout because bind casts to it; getRoot returns this
   * reference unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContentBg;

  @NonNull
  public final FrameLayout flIvContainer;

  @NonNull
  public final GifTextView gtvContent;

  @NonNull
  public final ImageView ivSendFail;

  /**
   * Bound to iv_sending_pic, one of three AsyncImageView fields here; bind requires it, just like
   * every other view in this layout.
   */
  @NonNull
  public final AsyncImageView ivSendingPic;

  @NonNull
  public final AsyncImageView msgShowPicture;

  /**
   * Bound to its own id, msg_show_picture2, so it is a separate view from msgShowPicture, and both
   * must be present for bind to succeed.
   */
  @NonNull
  public final AsyncImageView msgShowPicture2;

  @NonNull
  public final ProgressBar msgUploadProgress;

  @NonNull
  public final RelativeLayout rlPhotoContainer;

  @NonNull
  public final TextView tvMsgProgress;

  @NonNull
  public final View vForeground;

  /**
   * Private; bind is the only caller, so the non-null contract on all twelve fields depends on
   * bind's checks, and none are repeated here.
   */
  private LiveChatDoubleVideoModePhotoRightBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContentBg, @NonNull FrameLayout flIvContainer,
      @NonNull GifTextView gtvContent, @NonNull ImageView ivSendFail,
      @NonNull AsyncImageView ivSendingPic, @NonNull AsyncImageView msgShowPicture,
      @NonNull AsyncImageView msgShowPicture2, @NonNull ProgressBar msgUploadProgress,
      @NonNull RelativeLayout rlPhotoContainer, @NonNull TextView tvMsgProgress,
      @NonNull View vForeground) {
    this.rootView = rootView;
    this.flContentBg = flContentBg;
    this.flIvContainer = flIvContainer;
    this.gtvContent = gtvContent;
    this.ivSendFail = ivSendFail;
    this.ivSendingPic = ivSendingPic;
    this.msgShowPicture = msgShowPicture;
    this.msgShowPicture2 = msgShowPicture2;
    this.msgUploadProgress = msgUploadProgress;
    this.rlPhotoContainer = rlPhotoContainer;
    this.tvMsgProgress = tvMsgProgress;
    this.vForeground = vForeground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoRightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned without container layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive the root's layout params; attaching is done explicitly
    // below.
    View root = inflater.inflate(R.layout.live_chat_double_video_mode_photo_right, parent, false);
    // addView needs a non-null parent when this flag is true; the root joins the parent before
    // bind, so it stays there even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoRightBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    // A null result from any lookup breaks out of this labeled block to the throw after it; only a
    // complete set of twelve views returns an instance.
    missingId: {
      // id is updated before each lookup so that, after a break, it holds the first missing id in
      // this order.
      id = R.id.fl_content_bg;
      FrameLayout flContentBg = ViewBindings.findChildViewById(rootView, id);
      if (flContentBg == null) {
        break missingId;
      }

      id = R.id.fl_iv_container;
      FrameLayout flIvContainer = ViewBindings.findChildViewById(rootView, id);
      if (flIvContainer == null) {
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

      // The right-side layout adds this lookup and msg_show_picture2; if it fails here, id is
      // R.id.iv_sending_pic, the four views above it were found, and the seven after it are never
      // searched.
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

      id = R.id.v_foreground;
      View vForeground = ViewBindings.findChildViewById(rootView, id);
      if (vForeground == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other view type, even
      // when every child was found.
      return new LiveChatDoubleVideoModePhotoRightBinding((LinearLayout) rootView, flContentBg,
          flIvContainer, gtvContent, ivSendFail, ivSendingPic, msgShowPicture, msgShowPicture2,
          msgUploadProgress, rlPhotoContainer, tvMsgProgress, vForeground);
    }
    // getResourceName converts the failing int id into a readable resource name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps callers from ever seeing a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
