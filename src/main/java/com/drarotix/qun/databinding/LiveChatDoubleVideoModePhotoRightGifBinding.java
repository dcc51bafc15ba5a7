/*
 * Binds thirteen child views of the live_chat_double_video_mode_photo_right_gif layout to typed
 * final fields. This is the largest of these bindings: it adds tvPoiAddress to the twelve views
 * that the right photo binding requires. Both inflate overloads inflate the layout and pass its
 * root to bind. bind checks each id in a fixed order and calls the private constructor only once
 * all thirteen are found. Every public field of an instance is therefore non-null, and the root
 * has passed the LinearLayout cast.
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

public final class LiveChatDoubleVideoModePhotoRightGifBinding implements ViewBinding {
  /**
   * LinearLayout root, as enforced by the cast in bind; getRoot returns it unchanged.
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
   * Bound to tv_poi_address, the one view this binding requires beyond the right photo binding; if
   * the layout lacks it, bind throws.
   */
  @NonNull
  public final TextView tvPoiAddress;

  @NonNull
  public final View vForeground;

  /**
   * Private, so only bind can create an instance; the thirteen references are stored as given,
   * because bind has already rejected any null.
   */
  private LiveChatDoubleVideoModePhotoRightGifBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContentBg, @NonNull FrameLayout flIvContainer,
      @NonNull GifTextView gtvContent, @NonNull ImageView ivSendFail,
      @NonNull AsyncImageView ivSendingPic, @NonNull AsyncImageView msgShowPicture,
      @NonNull AsyncImageView msgShowPicture2, @NonNull ProgressBar msgUploadProgress,
      @NonNull RelativeLayout rlPhotoContainer, @NonNull TextView tvMsgProgress,
      @NonNull TextView tvPoiAddress, @NonNull View vForeground) {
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
    this.tvPoiAddress = tvPoiAddress;
    this.vForeground = vForeground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoRightGifBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root has no container layout params and is not attached;
    // the caller must place it in a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoRightGifBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to produce layout params for the root; the inflater is told not to
    // attach, and attaching happens below.
    View root = inflater.inflate(R.layout.live_chat_double_video_mode_photo_right_gif, parent, false);
    // Calling with true and a null parent throws NullPointerException at addView; otherwise the
    // root is attached before bind, so it stays in the parent even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoRightGifBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    // Any null lookup breaks out of this labeled block and falls through to the throw; the success
    // path returns from inside it.
    missingId: {
      // Setting id before each lookup makes it name the first missing view: if only tv_poi_address
      // is absent, the eleven lookups before it succeed, the break leaves id as
      // R.id.tv_poi_address, and v_foreground is never searched.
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

      // This is the one lookup that the right photo binding does not do; a right layout without
      // this id cannot be bound through this class.
      id = R.id.tv_poi_address;
      TextView tvPoiAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPoiAddress == null) {
        break missingId;
      }

      id = R.id.v_foreground;
      View vForeground = ViewBindings.findChildViewById(rootView, id);
      if (vForeground == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout, even
      // after all thirteen lookups have succeeded.
      return new LiveChatDoubleVideoModePhotoRightGifBinding((LinearLayout) rootView, flContentBg,
          flIvContainer, gtvContent, ivSendFail, ivSendingPic, msgShowPicture, msgShowPicture2,
          msgUploadProgress, rlPhotoContainer, tvMsgProgress, tvPoiAddress, vForeground);
    }
    // Turns the int id held at the break into its resource name, so the message identifies which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here rather than returning null guarantees that no caller receives a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
