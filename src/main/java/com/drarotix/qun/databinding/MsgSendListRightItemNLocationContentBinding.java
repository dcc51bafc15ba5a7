/*
 * Binds the nine children of the msg_send_list_right_item_n_location_content layout to typed final
 * fields under a FrameLayout root. This layout holds the picture, progress and address views
 * without the surrounding avatar, name, time, selection or history tip views. Both inflate methods
 * end in bind, which also accepts a root inflated elsewhere. bind builds an instance only if every
 * child is present; otherwise it throws and names the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListRightItemNLocationContentBinding implements ViewBinding {
  /**
   * Typed FrameLayout because bind casts the root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flPhotoImageContainer;

  @NonNull
  public final ImageView ivSendingPic;

  @NonNull
  public final ImageView ivTransparentCorner;

  @NonNull
  public final AsyncImageView msgShowPicture;

  @NonNull
  public final AsyncImageView msgShowPicture2;

  @NonNull
  public final ProgressBar msgUploadProgress;

  @NonNull
  public final RelativeLayout rlImgContainer;

  @NonNull
  public final TextView tvMsgProgress;

  @NonNull
  public final TextView tvPoiAddress;

  /**
   * Private, so instances are made only by bind, once all nine lookups have returned non-null
   * views.
   */
  private MsgSendListRightItemNLocationContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flPhotoImageContainer, @NonNull ImageView ivSendingPic,
      @NonNull ImageView ivTransparentCorner, @NonNull AsyncImageView msgShowPicture,
      @NonNull AsyncImageView msgShowPicture2, @NonNull ProgressBar msgUploadProgress,
      @NonNull RelativeLayout rlImgContainer, @NonNull TextView tvMsgProgress,
      @NonNull TextView tvPoiAddress) {
    this.rootView = rootView;
    this.flPhotoImageContainer = flPhotoImageContainer;
    this.ivSendingPic = ivSendingPic;
    this.ivTransparentCorner = ivTransparentCorner;
    this.msgShowPicture = msgShowPicture;
    this.msgShowPicture2 = msgShowPicture2;
    this.msgUploadProgress = msgUploadProgress;
    this.rlImgContainer = rlImgContainer;
    this.tvMsgProgress = tvMsgProgress;
    this.tvPoiAddress = tvPoiAddress;
  }

  /**
   * Returns the root as a FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemNLocationContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemNLocationContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated root; with true, it would return parent, which
    // bind could not cast to this layout's root.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_n_location_content, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemNLocationContentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // id is set before every search, so when a break exits this block, id holds the child that was
    // not found.
    missingId: {
      id = R.id.fl_photo_image_container;
      FrameLayout flPhotoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPhotoImageContainer == null) {
        break missingId;
      }

      id = R.id.iv_sending_pic;
      ImageView ivSendingPic = ViewBindings.findChildViewById(rootView, id);
      if (ivSendingPic == null) {
        break missingId;
      }

      id = R.id.iv_transparent_corner;
      ImageView ivTransparentCorner = ViewBindings.findChildViewById(rootView, id);
      if (ivTransparentCorner == null) {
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

      id = R.id.rl_img_container;
      RelativeLayout rlImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlImgContainer == null) {
        break missingId;
      }

      id = R.id.tv_msg_progress;
      TextView tvMsgProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgProgress == null) {
        break missingId;
      }

      id = R.id.tv_poi_address;
      TextView tvPoiAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPoiAddress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout.
      return new MsgSendListRightItemNLocationContentBinding((FrameLayout) rootView,
          flPhotoImageContainer, ivSendingPic, ivTransparentCorner, msgShowPicture, msgShowPicture2,
          msgUploadProgress, rlImgContainer, tvMsgProgress, tvPoiAddress);
    }
    // For example, if fl_photo_image_container is found but iv_sending_pic is not, id is
    // R.id.iv_sending_pic, and its full resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
