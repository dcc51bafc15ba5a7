/*
 * Binds the views of the live_chat_right_item_p_theme_emo layout, whose root is a LinearLayout,
 * into final public fields. Its ids, their lookup order and its field types match
 * LiveChatRightItemPGifimgThemeEmoBinding; only the inflated layout differs. inflate builds the
 * view tree and always ends in bind. bind fails on the first missing id and otherwise calls the
 * private constructor, so a returned instance never has a null field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class LiveChatRightItemPThemeEmoBinding implements ViewBinding {
  /**
   * The layout root; bind casts the given view to LinearLayout to fill it, and getRoot exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the in_history_msg_tip include as its own binding, so callers reach the include's views
   * through this object.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding historyMsgTip;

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
   * Reachable only from bind, after every lookup has succeeded; it copies references and does no
   * checks of its own.
   */
  private LiveChatRightItemPThemeEmoBinding(@NonNull LinearLayout rootView,
      @NonNull MsgHistoryUnreadTipBinding historyMsgTip, @NonNull ImageView ivSendFail,
      @NonNull ImageView ivSendingPic, @NonNull AsyncImageView msgShowFace,
      @NonNull AsyncImageView msgShowPicture, @NonNull AsyncImageView msgShowPicture2,
      @NonNull TextView msgShowUsername, @NonNull ProgressBar msgUploadProgress,
      @NonNull RelativeLayout rlPhotoContainer, @NonNull RelativeLayout rlShowFace,
      @NonNull TextView tvMsgProgress) {
    this.rootView = rootView;
    this.historyMsgTip = historyMsgTip;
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
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_ attributes are not turned into LayoutParams, and nothing
   * is attached.
   */
  @NonNull
  public static LiveChatRightItemPThemeEmoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false and then calling addView keeps the LayoutParams from parent
   * while still letting bind run on the layout's own root. This requires a non-null parent
   * whenever attachToParent is true.
   */
  @NonNull
  public static LiveChatRightItemPThemeEmoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_chat_right_item_p_theme_emo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatRightItemPThemeEmoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // The order of these lookups decides which id the error reports: if msg_show_picture and
    // tv_msg_progress are both missing, msg_show_picture is named.
    missingId: {
      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The include is bound right after it is found, before any later id is checked.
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

      // If the given root is not a LinearLayout, this cast throws ClassCastException even though
      // every child was found.
      return new LiveChatRightItemPThemeEmoBinding((LinearLayout) rootView, binding_inHistoryMsgTip,
          ivSendFail, ivSendingPic, msgShowFace, msgShowPicture, msgShowPicture2,
          msgShowUsername, msgUploadProgress, rlPhotoContainer, rlShowFace, tvMsgProgress);
    }
    // Only a break lands here, so id is the first missing one; its resource name makes the message
    // readable instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
