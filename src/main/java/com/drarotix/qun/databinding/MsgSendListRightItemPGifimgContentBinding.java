/*
 * Gives typed access to the views of the msg_send_list_right_item_p_gifimg_content layout, whose
 * root is a FrameLayout. inflate builds the view tree and passes its root to bind, and bind may
 * also be called on its own for an existing tree. bind checks eleven ids in a fixed order and
 * throws a NullPointerException naming the first one not found. Otherwise it hands every reference
 * to the private constructor.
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

public final class MsgSendListRightItemPGifimgContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from the id fl_photo_image_container. The field name drops the fl prefix that the id
   * carries, so search the layout by the id, not by this name.
   */
  @NonNull
  public final FrameLayout photoImageContainer;

  @NonNull
  public final ImageView ivSendFail;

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
  public final RelativeLayout rlPhotoImageContainer;

  @NonNull
  public final TextView tvMsgProgress;

  @NonNull
  public final TextView tvPoiAddress;

  @NonNull
  public final View vForeground;

  /**
   * Stores the already checked references and is reached only from bind.
   */
  private MsgSendListRightItemPGifimgContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout photoImageContainer, @NonNull ImageView ivSendFail,
      @NonNull ImageView ivSendingPic, @NonNull ImageView ivTransparentCorner,
      @NonNull AsyncImageView msgShowPicture, @NonNull AsyncImageView msgShowPicture2,
      @NonNull ProgressBar msgUploadProgress, @NonNull RelativeLayout rlPhotoImageContainer,
      @NonNull TextView tvMsgProgress, @NonNull TextView tvPoiAddress,
      @NonNull View vForeground) {
    this.rootView = rootView;
    this.photoImageContainer = photoImageContainer;
    this.ivSendFail = ivSendFail;
    this.ivSendingPic = ivSendingPic;
    this.ivTransparentCorner = ivTransparentCorner;
    this.msgShowPicture = msgShowPicture;
    this.msgShowPicture2 = msgShowPicture2;
    this.msgUploadProgress = msgUploadProgress;
    this.rlPhotoImageContainer = rlPhotoImageContainer;
    this.tvMsgProgress = tvMsgProgress;
    this.tvPoiAddress = tvPoiAddress;
    this.vForeground = vForeground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root's XML layout_
   * attributes are not applied.
   */
  @NonNull
  public static MsgSendListRightItemPGifimgContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false and adding the root afterwards means bind always receives
   * this layout's root. A true attachToParent requires a non-null parent.
   */
  @NonNull
  public static MsgSendListRightItemPGifimgContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_send_list_right_item_p_gifimg_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemPGifimgContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each break leaves id at the id that just failed. Example: if everything through
    // msg_show_picture is found but msg_show_picture2 is not, id is R.id.msg_show_picture2 on
    // exit, and the message names that entry.
    missingId: {
      id = R.id.fl_photo_image_container;
      FrameLayout photoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (photoImageContainer == null) {
        break missingId;
      }

      id = R.id.iv_send_fail;
      ImageView ivSendFail = ViewBindings.findChildViewById(rootView, id);
      if (ivSendFail == null) {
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

      id = R.id.rl_photo_image_container;
      RelativeLayout rlPhotoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotoImageContainer == null) {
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

      id = R.id.v_foreground;
      View vForeground = ViewBindings.findChildViewById(rootView, id);
      if (vForeground == null) {
        break missingId;
      }

      // The cast needs the passed root to be a FrameLayout, which holds when the root came from
      // this layout's inflate.
      return new MsgSendListRightItemPGifimgContentBinding((FrameLayout) rootView,
          photoImageContainer, ivSendFail, ivSendingPic, ivTransparentCorner, msgShowPicture,
          msgShowPicture2, msgUploadProgress, rlPhotoImageContainer, tvMsgProgress, tvPoiAddress,
          vForeground);
    }
    // Converts the failed id into its resource name for the message. Only reached by breaking out
    // of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
