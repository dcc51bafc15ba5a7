/*
 * Binds the live_chat_right_item_p_gifimg layout, a LinearLayout root showing an image message. It
 * has the same children as the plain picture row plus a TextView under tv_poi_address: avatar,
 * username, two picture slots, containers, a foreground overlay, progress bar and text, sending
 * and failure icons, and an included unread-history tip. inflate loads the layout and delegates to
 * bind, which resolves each child by ID in alphabetical order and throws at the first absent one.
 * A successful bind stores every reference in a final field.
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

public final class LiveChatRightItemPGifimgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flIvContainer;

  /**
   * A nested binding for the included tip; the tip's children are reached through it rather than
   * through this class.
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

  @NonNull
  public final TextView tvPoiAddress;

  /**
   * Held as a plain View, so callers needing a subclass must cast.
   */
  @NonNull
  public final View vForeground;

  /**
   * Only bind calls this, after confirming every view exists.
   */
  private LiveChatRightItemPGifimgBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flIvContainer, @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip,
      @NonNull ImageView ivSendFail, @NonNull ImageView ivSendingPic,
      @NonNull AsyncImageView msgShowFace, @NonNull AsyncImageView msgShowPicture,
      @NonNull AsyncImageView msgShowPicture2, @NonNull TextView msgShowUsername,
      @NonNull ProgressBar msgUploadProgress, @NonNull RelativeLayout rlPhotoContainer,
      @NonNull RelativeLayout rlShowFace, @NonNull TextView tvMsgProgress,
      @NonNull TextView tvPoiAddress, @NonNull View vForeground) {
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
    this.tvPoiAddress = tvPoiAddress;
    this.vForeground = vForeground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatRightItemPGifimgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatRightItemPGifimgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root matching layout params without attaching it; attachment
    // happens below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.live_chat_right_item_p_gifimg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatRightItemPGifimgBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so that, after a break, it names the missing view for the
    // error message.
    int id;
    // Any missing view breaks from this labeled block to the throw; completing it means every
    // lookup succeeded.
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
      // The included tip is found as a plain View and then wrapped by its own bind.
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

      // This lookup sits between tv_msg_progress and v_foreground in the alphabetical order, so
      // when tv_poi_address is absent it is the ID reported unless an earlier one is also missing.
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

      // The cast requires rootView to be this layout's LinearLayout root; any other type raises
      // ClassCastException.
      return new LiveChatRightItemPGifimgBinding((LinearLayout) rootView, flIvContainer,
          binding_inHistoryMsgTip, ivSendFail, ivSendingPic, msgShowFace, msgShowPicture,
          msgShowPicture2, msgShowUsername, msgUploadProgress, rlPhotoContainer, rlShowFace,
          tvMsgProgress, tvPoiAddress, vForeground);
    }
    // Example: if all views through tv_msg_progress exist but tv_poi_address does not, id holds
    // R.id.tv_poi_address and the message ends in id/tv_poi_address; v_foreground is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here rather than returning null keeps the @NonNull contract and leaves no holder
    // with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
