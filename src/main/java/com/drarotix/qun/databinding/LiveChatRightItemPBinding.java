/*
 * Binds the live_chat_right_item_p layout, a LinearLayout root showing a picture message: avatar,
 * username, two picture slots inside image and photo containers, a foreground overlay, upload
 * progress as bar and text, a sending indicator, a send-failure icon and an included
 * unread-history tip. inflate loads the layout and delegates to bind, which looks up every
 * required child by ID in alphabetical order and throws at the first absent one. On success all
 * references are stored in final fields, and the class holds no other state.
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
import com.drarotix.qun.view.AsyncImageView;

public final class LiveChatRightItemPBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flIvContainer;

  /**
   * The included tip is kept as its own binding, so its children are read through this field.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final ImageView ivSendingPic;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final AsyncImageView msgShowPicture;

  @NonNull
  public final AsyncImageView msgShowPicture2;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final ProgressBar msgUploadProgress;

  @NonNull
  public final RelativeLayout rlPhotoContainer;

  @NonNull
  public final RelativeLayout rlShowFace;

  @NonNull
  public final TextView tvMsgProgress;

  /**
   * Typed as a plain View, so code needing a specific subclass must cast it.
   */
  @NonNull
  public final View vForeground;

  /**
   * Private, so a holder exists only after bind has found every view.
   */
  private LiveChatRightItemPBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flIvContainer, @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip,
      @NonNull ImageView ivSendFail, @NonNull ImageView ivSendingPic,
      @NonNull AsyncImageView msgShowFace, @NonNull AsyncImageView msgShowPicture,
      @NonNull AsyncImageView msgShowPicture2, @NonNull TextView msgShowUsername,
      @NonNull ProgressBar msgUploadProgress, @NonNull RelativeLayout rlPhotoContainer,
      @NonNull RelativeLayout rlShowFace, @NonNull TextView tvMsgProgress, @NonNull View vForeground) {
    this.rootView = rootView;
    this.flIvContainer = flIvContainer;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSendFail = ivSendFail;
    this.ivSendingPic = ivSendingPic;
    this.msgShowFace = msgShowFace;
    this.msgShowPicture = msgShowPicture;
    this.msgShowPicture2 = msgShowPicture2;
    this.msgShowUsername = msgShowUsername;
    this.msgUploadProgress = msgUploadProgress;
    this.rlPhotoContainer = rlPhotoContainer;
    this.rlShowFace = rlShowFace;
    this.tvMsgProgress = tvMsgProgress;
    this.vForeground = vForeground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatRightItemPBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatRightItemPBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params; attaching happens below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.live_chat_right_item_p, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatRightItemPBinding bind(@NonNull View rootView) {
    // The ID being searched for is kept outside the block so it survives the break and identifies
    // the missing view.
    int id;
    // Each failed lookup breaks out here; only a full run of successful lookups reaches the
    // return.
    missingId: {
      id = R.id.fl_iv_container;
      FrameLayout flIvContainer = ViewBindings.findChildViewById(rootView, id);
      if (flIvContainer == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The include is wrapped by the tip's own bind right after it is found, before the remaining
      // lookups run.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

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

      id = R.id.rl_photo_container;
      RelativeLayout rlPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotoContainer == null) {
        break missingId;
      }

      id = R.id.rl_show_face;
      RelativeLayout rlShowFace = ViewBindings.findChildViewById(rootView, id);
      if (rlShowFace == null) {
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

      // This cast requires rootView to be the layout's LinearLayout root, otherwise
      // ClassCastException is thrown.
      return new LiveChatRightItemPBinding((LinearLayout) rootView, flIvContainer,
          binding_inHistoryMsgTip, ivSendFail, ivSendingPic, msgShowFace, msgShowPicture,
          msgShowPicture2, msgShowUsername, msgUploadProgress, rlPhotoContainer, rlShowFace,
          tvMsgProgress, vForeground);
    }
    // Example: if msg_show_picture is found but msg_show_picture2 is not, id holds
    // R.id.msg_show_picture2 and the message ends in id/msg_show_picture2; the views after it in
    // the order are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a holder with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
