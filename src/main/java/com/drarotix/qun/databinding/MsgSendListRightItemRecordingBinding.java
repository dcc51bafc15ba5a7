/*
 * Holds typed references to the views of the msg_send_list_right_item_recording layout, whose root
 * is a RelativeLayout. inflate creates the tree and passes its root to bind, which can also be
 * applied to an existing tree. bind looks up seven ids in order, one of them the included tip that
 * it wraps in its own binding. It throws a NullPointerException naming the first missing id, and
 * otherwise builds the binding through the private constructor.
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

public final class MsgSendListRightItemRecordingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flSelectContent;

  /**
   * Holds the binding of the included tip layout rather than a view.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivMsgVoice;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final TextView msgShowUsername;

  private MsgSendListRightItemRecordingBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flSelectContent, @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip,
      @NonNull ImageView ivMsgVoice, @NonNull ImageView ivSelectContent,
      @NonNull AsyncImageView msgShowFace, @NonNull TextView msgShowSendtime,
      @NonNull TextView msgShowUsername) {
    this.rootView = rootView;
    this.flSelectContent = flSelectContent;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivMsgVoice = ivMsgVoice;
    this.ivSelectContent = ivSelectContent;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes are not applied.
   */
  @NonNull
  public static MsgSendListRightItemRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for layout params, and attaching is done by addView, so bind
   * always receives this layout's root. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static MsgSendListRightItemRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_send_list_right_item_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemRecordingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any failed check breaks out with id still naming that view. Example: if msg_show_face is
    // absent, id equals R.id.msg_show_face, and msg_show_sendtime and msg_show_username are never
    // searched.
    missingId: {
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
      // Wraps the included root in its own binding immediately after its null check, before the
      // remaining lookups run.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_msg_voice;
      ImageView ivMsgVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgVoice == null) {
        break missingId;
      }

      id = R.id.iv_select_content;
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
        break missingId;
      }

      id = R.id.msg_show_face;
      AsyncImageView msgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (msgShowFace == null) {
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

      // Reached only when every lookup succeeded. The cast assumes the root is a RelativeLayout.
      return new MsgSendListRightItemRecordingBinding((RelativeLayout) rootView, flSelectContent,
          binding_inHistoryMsgTip, ivMsgVoice, ivSelectContent, msgShowFace, msgShowSendtime,
          msgShowUsername);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
