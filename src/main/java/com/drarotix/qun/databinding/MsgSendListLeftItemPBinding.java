/*
 * Binds one inflated msg_send_list_left_item_p layout to typed references for its RelativeLayout
 * root and eleven children, so callers reach them through fields instead of repeated id lookups.
 * Both inflate overloads inflate the layout and hand its root to bind. bind looks up each required
 * child in a fixed order, then either builds the binding or throws with the name of the first id
 * it could not find. The in_history_msg_tip child is kept as a nested MsgHistoryUnreadTipBinding
 * rather than as a raw view. Fields are final and set only by the private constructor, which bind
 * calls only after every lookup has succeeded.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListLeftItemPBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final ImageView ivTransparentCorner;

  @NonNull
  public final RelativeLayout llMsgContent;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final AsyncImageView msgShowPicture;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final RelativeLayout rlMsgShowFace;

  @NonNull
  public final RelativeLayout rlPhotoImageContainer;

  /**
   * Private so instances come only from bind; it stores the references as given and checks none of
   * them.
   */
  private MsgSendListLeftItemPBinding(@NonNull RelativeLayout rootView,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSelectContent,
      @NonNull ImageView ivSendFail, @NonNull ImageView ivTransparentCorner,
      @NonNull RelativeLayout llMsgContent, @NonNull AsyncImageView msgShowFace,
      @NonNull AsyncImageView msgShowPicture, @NonNull TextView msgShowSendtime,
      @NonNull TextView msgShowUsername, @NonNull RelativeLayout rlMsgShowFace,
      @NonNull RelativeLayout rlPhotoImageContainer) {
    this.rootView = rootView;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.ivSendFail = ivSendFail;
    this.ivTransparentCorner = ivTransparentCorner;
    this.llMsgContent = llMsgContent;
    this.msgShowFace = msgShowFace;
    this.msgShowPicture = msgShowPicture;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
    this.rlMsgShowFace = rlMsgShowFace;
    this.rlPhotoImageContainer = rlPhotoImageContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemPBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemPBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but attach is kept false
    // so the call returns the layout root, not the parent, and bind needs the layout root.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_p, parent, false);
    // Attaching requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemPBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported below.
    int id;
    // Each step sets id before searching, so a break leaves id naming the missing view, and no
    // later view is looked up.
    missingId: {
      id = R.id.in_history_msg_tip;
      // The lookup searches the views below rootView, not rootView itself. The match stays a plain
      // View because only the nested binding is kept.
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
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

      id = R.id.iv_transparent_corner;
      ImageView ivTransparentCorner = ViewBindings.findChildViewById(rootView, id);
      if (ivTransparentCorner == null) {
        break missingId;
      }

      id = R.id.ll_msg_content;
      RelativeLayout llMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (llMsgContent == null) {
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

      id = R.id.rl_msg_show_face;
      RelativeLayout rlMsgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgShowFace == null) {
        break missingId;
      }

      id = R.id.rl_photo_image_container;
      RelativeLayout rlPhotoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotoImageContainer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new MsgSendListLeftItemPBinding((RelativeLayout) rootView, binding_inHistoryMsgTip,
          ivSelectContent, ivSendFail, ivTransparentCorner, llMsgContent, msgShowFace,
          msgShowPicture, msgShowSendtime, msgShowUsername, rlMsgShowFace, rlPhotoImageContainer);
    }
    // Example: if only iv_send_fail is absent, the first two lookups succeed and the third breaks
    // out with id set to R.id.iv_send_fail. The message then ends with its package:id/iv_send_fail
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
