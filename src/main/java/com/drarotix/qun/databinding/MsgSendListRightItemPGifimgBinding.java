/*
 * Holds typed references to the views of the msg_send_list_right_item_p_gifimg layout, whose root
 * is a RelativeLayout. Callers either use inflate, which creates the view tree and hands its root
 * to bind, or call bind directly on a tree they already have. bind looks up each required id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. On success,
 * every looked-up view, plus a nested MsgHistoryUnreadTipBinding, goes to the private constructor
 * after its null check.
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

/**
 * Instances come only from bind, because the constructor is private. All fields are final, so a
 * binding refers to the same views for its whole life.
 */
public final class MsgSendListRightItemPGifimgBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flIvContainer;

  @NonNull
  public final FrameLayout flSelectContent;

  /**
   * Unlike the other fields, this is a binding object for the included tip layout, not a view, so
   * the tip's views are reached through it.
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

  @NonNull
  public final AsyncImageView msgShowPicture2;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final TextView msgShowUsername;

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
   * Only stores the references, with no validation, because bind has already null-checked each
   * one.
   */
  private MsgSendListRightItemPGifimgBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flIvContainer, @NonNull FrameLayout flSelectContent,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSelectContent,
      @NonNull ImageView ivSendFail, @NonNull ImageView ivSendingPic,
      @NonNull ImageView ivTransparentCorner, @NonNull AsyncImageView msgShowFace,
      @NonNull AsyncImageView msgShowPicture, @NonNull AsyncImageView msgShowPicture2,
      @NonNull TextView msgShowSendtime, @NonNull TextView msgShowUsername,
      @NonNull ProgressBar msgUploadProgress, @NonNull RelativeLayout rlPhotoImageContainer,
      @NonNull TextView tvMsgProgress, @NonNull TextView tvPoiAddress,
      @NonNull View vForeground) {
    this.rootView = rootView;
    this.flIvContainer = flIvContainer;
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
    this.rlPhotoImageContainer = rlPhotoImageContainer;
    this.tvMsgProgress = tvMsgProgress;
    this.tvPoiAddress = tvPoiAddress;
    this.vForeground = vForeground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from XML have no container to be
   * resolved against and are dropped; use the three-argument form when a parent is known.
   */
  @NonNull
  public static MsgSendListRightItemPGifimgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so it can build matching layout params, and attaching is
   * left false, which keeps the returned view the layout root rather than the parent. When
   * attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static MsgSendListRightItemPGifimgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_send_list_right_item_p_gifimg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemPGifimgBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block with id still set to the id just
    // tried. Example: if fl_iv_container is found but fl_select_content is not, the break at the
    // second check leaves id equal to R.id.fl_select_content, and the later ids are never looked
    // up.
    missingId: {
      id = R.id.fl_iv_container;
      FrameLayout flIvContainer = ViewBindings.findChildViewById(rootView, id);
      if (flIvContainer == null) {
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
      // The included root is wrapped in its own binding right after its null check, so the field
      // holds that binding rather than the raw view.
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

      // Reached only when every lookup succeeded. The cast assumes the passed root is a
      // RelativeLayout.
      return new MsgSendListRightItemPGifimgBinding((RelativeLayout) rootView, flIvContainer,
          flSelectContent, binding_inHistoryMsgTip, ivSelectContent, ivSendFail, ivSendingPic,
          ivTransparentCorner, msgShowFace, msgShowPicture, msgShowPicture2, msgShowSendtime,
          msgShowUsername, msgUploadProgress, rlPhotoImageContainer, tvMsgProgress, tvPoiAddress,
          vForeground);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable. This line is reached only through one of the breaks above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
