/*
 * Binds the live_chat_right_item_f layout, a RelativeLayout root showing a file message with
 * avatar, username, file name, upload progress bar, send-failure icon and an included
 * unread-history tip. inflate loads the layout and passes the root to bind, which looks up each
 * required child by ID in alphabetical order, throws at the first absent one, and otherwise
 * returns a holder of final references.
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

public final class LiveChatRightItemFBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding for the included tip, so the tip's own children are reached through it.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final LinearLayout llMsgShowFile;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final ProgressBar msgUploadProgress;

  @NonNull
  public final RelativeLayout rlShowFace;

  @NonNull
  public final TextView tvFileName;

  /**
   * Reachable only from bind, so each field is a view that was confirmed present.
   */
  private LiveChatRightItemFBinding(@NonNull RelativeLayout rootView,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSendFail,
      @NonNull LinearLayout llMsgShowFile, @NonNull AsyncImageView msgShowFace,
      @NonNull TextView msgShowUsername, @NonNull ProgressBar msgUploadProgress,
      @NonNull RelativeLayout rlShowFace, @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSendFail = ivSendFail;
    this.llMsgShowFile = llMsgShowFile;
    this.msgShowFace = msgShowFace;
    this.msgShowUsername = msgShowUsername;
    this.msgUploadProgress = msgUploadProgress;
    this.rlShowFace = rlShowFace;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatRightItemFBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatRightItemFBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here, but attachment waits for the check below;
    // attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.live_chat_right_item_f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatRightItemFBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched for, so a break leaves it naming the view that was
    // missing.
    int id;
    // A break from this labeled block skips the constructor and falls through to the throw.
    missingId: {
      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The tip is located as a plain View and then passed to its own bind to resolve its
      // children.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_send_fail;
      ImageView ivSendFail = ViewBindings.findChildViewById(rootView, id);
      if (ivSendFail == null) {
        break missingId;
      }

      id = R.id.ll_msg_show_file;
      LinearLayout llMsgShowFile = ViewBindings.findChildViewById(rootView, id);
      if (llMsgShowFile == null) {
        break missingId;
      }

      id = R.id.msg_show_face;
      AsyncImageView msgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (msgShowFace == null) {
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

      id = R.id.rl_show_face;
      RelativeLayout rlShowFace = ViewBindings.findChildViewById(rootView, id);
      if (rlShowFace == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // The root must be this layout's RelativeLayout; binding another view type throws
      // ClassCastException.
      return new LiveChatRightItemFBinding((RelativeLayout) rootView, binding_inHistoryMsgTip,
          ivSendFail, llMsgShowFile, msgShowFace, msgShowUsername, msgUploadProgress, rlShowFace,
          tvFileName);
    }
    // Example: with every view up to msg_username present but msg_upload_progress absent, id holds
    // R.id.msg_upload_progress and the message ends in id/msg_upload_progress; rl_show_face and
    // tv_file_name are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
