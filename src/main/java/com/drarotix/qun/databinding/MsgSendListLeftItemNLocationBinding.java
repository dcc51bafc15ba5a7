/*
 * Wraps the view tree inflated from R.layout.msg_send_list_left_item_n_location, which has a
 * RelativeLayout root, and exposes eleven of its children as typed fields. One of them is wrapped
 * in its own MsgHistoryUnreadTipBinding. inflate builds the tree and passes it to bind. bind finds
 * each child below the root in a fixed order, binds the nested layout as soon as its view is
 * found, and builds the instance only after all eleven are present. The first absent child ends
 * the search and is reported by name in the thrown exception.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListLeftItemNLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flPhotoImageContainer;

  /**
   * Typed as the nested layout's binding, which is built by passing the view found under
   * in_history_msg_tip to MsgHistoryUnreadTipBinding.bind.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final ImageView ivTransparentCorner;

  /**
   * Declared as RelativeLayout, so the view with id ll_msg_content must be one; otherwise the
   * lookup in bind fails with ClassCastException.
   */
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
  public final TextView tvPoiAddress;

  private MsgSendListLeftItemNLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flPhotoImageContainer, @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip,
      @NonNull ImageView ivSelectContent, @NonNull ImageView ivTransparentCorner,
      @NonNull RelativeLayout llMsgContent, @NonNull AsyncImageView msgShowFace,
      @NonNull AsyncImageView msgShowPicture, @NonNull TextView msgShowSendtime,
      @NonNull TextView msgShowUsername, @NonNull RelativeLayout rlMsgShowFace,
      @NonNull TextView tvPoiAddress) {
    this.rootView = rootView;
    this.flPhotoImageContainer = flPhotoImageContainer;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.ivTransparentCorner = ivTransparentCorner;
    this.llMsgContent = llMsgContent;
    this.msgShowFace = msgShowFace;
    this.msgShowPicture = msgShowPicture;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
    this.rlMsgShowFace = rlMsgShowFace;
    this.tvPoiAddress = tvPoiAddress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemNLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the new root unattached and inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemNLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. If LayoutInflater attached the view, it would return the
    // parent, while bind needs the layout's own root, so the addView call below does the
    // attaching. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_n_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemNLocationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.fl_photo_image_container;
      FrameLayout flPhotoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPhotoImageContainer == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      // Found as a plain View because the field stores a binding. The null check runs before the
      // nested bind, so a missing include is reported under its own id.
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces before
      // later ids such as iv_select_content are checked.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_select_content;
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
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

      id = R.id.tv_poi_address;
      TextView tvPoiAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPoiAddress == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast requires the root to be a
      // RelativeLayout.
      return new MsgSendListLeftItemNLocationBinding((RelativeLayout) rootView, flPhotoImageContainer,
          binding_inHistoryMsgTip, ivSelectContent, ivTransparentCorner, llMsgContent, msgShowFace,
          msgShowPicture, msgShowSendtime, msgShowUsername, rlMsgShowFace, tvPoiAddress);
    }
    // id still holds the value of the failed lookup. With msg_show_username absent, for example,
    // id is R.id.msg_show_username and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
