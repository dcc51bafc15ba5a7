/*
 * Binds the children of the msg_send_list_right_item_n_location layout to typed final fields, so
 * the location message row can be filled in without repeated lookups. Both inflate methods funnel
 * into bind, which also serves roots inflated elsewhere. bind requires all sixteen children,
 * including two separate picture views, a progress bar and its text, and the included history tip.
 * It builds the instance only when all of them are present; otherwise it throws with the first
 * missing id. The history tip is kept as a nested binding.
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

public final class MsgSendListRightItemNLocationBinding implements ViewBinding {
  /**
   * Typed RelativeLayout because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flPhotoImageContainer;

  @NonNull
  public final FrameLayout flSelectContent;

  /**
   * Holds the binding returned by MsgHistoryUnreadTipBinding.bind for the in_history_msg_tip view,
   * not the view itself.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final ImageView ivSendingPic;

  @NonNull
  public final ImageView ivTransparentCorner;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final AsyncImageView msgShowPicture;

  /**
   * A second required picture view with its own id, msg_show_picture2; bind fails if it is absent,
   * even when msg_show_picture is present.
   */
  @NonNull
  public final AsyncImageView msgShowPicture2;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final ProgressBar msgUploadProgress;

  @NonNull
  public final RelativeLayout rlImgContainer;

  @NonNull
  public final TextView tvMsgProgress;

  @NonNull
  public final TextView tvPoiAddress;

  /**
   * Private, so the only way to obtain an instance is bind, which passes views already checked
   * against null.
   */
  private MsgSendListRightItemNLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flPhotoImageContainer, @NonNull FrameLayout flSelectContent,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSelectContent,
      @NonNull ImageView ivSendFail, @NonNull ImageView ivSendingPic,
      @NonNull ImageView ivTransparentCorner, @NonNull AsyncImageView msgShowFace,
      @NonNull AsyncImageView msgShowPicture, @NonNull AsyncImageView msgShowPicture2,
      @NonNull TextView msgShowSendtime, @NonNull TextView msgShowUsername,
      @NonNull ProgressBar msgUploadProgress, @NonNull RelativeLayout rlImgContainer,
      @NonNull TextView tvMsgProgress, @NonNull TextView tvPoiAddress) {
    this.rootView = rootView;
    this.flPhotoImageContainer = flPhotoImageContainer;
    this.flSelectContent = flSelectContent;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.ivSendFail = ivSendFail;
    this.ivSendingPic = ivSendingPic;
    this.ivTransparentCorner = ivTransparentCorner;
    this.msgShowFace = msgShowFace;
    this.msgShowPicture = msgShowPicture;
    this.msgShowPicture2 = msgShowPicture2;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
    this.msgUploadProgress = msgUploadProgress;
    this.rlImgContainer = rlImgContainer;
    this.tvMsgProgress = tvMsgProgress;
    this.tvPoiAddress = tvPoiAddress;
  }

  /**
   * Returns the root as a RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemNLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemNLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the inflated root, while parent still
    // supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_n_location, parent, false);
    // When this is true, a null parent makes addView throw NullPointerException, so a parent must
    // be given in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemNLocationBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // Each lookup assigns id first, so a break leaves id naming the child that could not be found.
    missingId: {
      id = R.id.fl_photo_image_container;
      FrameLayout flPhotoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPhotoImageContainer == null) {
        break missingId;
      }

      id = R.id.fl_select_content;
      FrameLayout flSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (flSelectContent == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The nested binding is created right after its root is found, so its checks run before the
      // later lookups, such as iv_select_content.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_select_content;
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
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

      id = R.id.msg_show_face;
      AsyncImageView msgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (msgShowFace == null) {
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

      id = R.id.msg_show_sendtime;
      TextView msgShowSendtime = ViewBindings.findChildViewById(rootView, id);
      if (msgShowSendtime == null) {
        break missingId;
      }

      id = R.id.msg_show_username;
      TextView msgShowUsername = ViewBindings.findChildViewById(rootView, id);
      if (msgShowUsername == null) {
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

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even after every
      // child lookup has passed.
      return new MsgSendListRightItemNLocationBinding((RelativeLayout) rootView,
          flPhotoImageContainer, flSelectContent, binding_inHistoryMsgTip, ivSelectContent,
          ivSendFail, ivSendingPic, ivTransparentCorner, msgShowFace, msgShowPicture,
          msgShowPicture2, msgShowSendtime, msgShowUsername, msgUploadProgress, rlImgContainer,
          tvMsgProgress, tvPoiAddress);
    }
    // Reached only by a break. For example, if all views up to msg_show_picture are found but
    // msg_show_picture2 is not, id is R.id.msg_show_picture2, and the message ends with its full
    // package:id/msg_show_picture2 name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not as a dedicated exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
