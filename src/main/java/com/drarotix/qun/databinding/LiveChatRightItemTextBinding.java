/*
 * Binds the live_chat_right_item_text layout, a LinearLayout root holding a text message with
 * face, name, progress and send-failure views. inflate creates the tree and passes its root to
 * bind. bind resolves seven ids in order, the in_history_msg_tip include first, and stops at the
 * first missing one. The text and name views are the app's own GifTextView and FontSizeTextView
 * types.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;

public final class LiveChatRightItemTextBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind supplies it by casting its argument to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding of the in_history_msg_tip include, built by MsgHistoryUnreadTipBinding.bind on the
   * found view.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding historyMsgTip;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final GifTextView msgShowText;

  @NonNull
  public final FontSizeTextView msgShowUsername;

  @NonNull
  public final ProgressBar msgUploadProgress;

  @NonNull
  public final RelativeLayout rlShowFace;

  /**
   * Only bind calls this, with values it has already checked for null.
   */
  private LiveChatRightItemTextBinding(@NonNull LinearLayout rootView,
      @NonNull MsgHistoryUnreadTipBinding historyMsgTip, @NonNull ImageView ivSendFail,
      @NonNull AsyncImageView msgShowFace, @NonNull GifTextView msgShowText,
      @NonNull FontSizeTextView msgShowUsername, @NonNull ProgressBar msgUploadProgress,
      @NonNull RelativeLayout rlShowFace) {
    this.rootView = rootView;
    this.historyMsgTip = historyMsgTip;
    this.ivSendFail = ivSendFail;
    this.msgShowFace = msgShowFace;
    this.msgShowText = msgShowText;
    this.msgShowUsername = msgShowUsername;
    this.msgUploadProgress = msgUploadProgress;
    this.rlShowFace = rlShowFace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no parent LayoutParams are applied and the caller attaches the
   * root.
   */
  @NonNull
  public static LiveChatRightItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies LayoutParams but is attached to by hand only when attachToParent is true;
   * passing true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static LiveChatRightItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_chat_right_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatRightItemTextBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // Lookups run in this order, so the error names the earliest missing id.
    missingId: {
      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_send_fail;
      ImageView ivSendFail = ViewBindings.findChildViewById(rootView, id);
      if (ivSendFail == null) {
        break missingId;
      }

      id = R.id.msg_show_face;
      AsyncImageView msgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (msgShowFace == null) {
        break missingId;
      }

      id = R.id.msg_show_text;
      // findChildViewById returns whatever view has the id; if it is not a GifTextView, the
      // assignment throws ClassCastException rather than reaching the missing-id error.
      GifTextView msgShowText = ViewBindings.findChildViewById(rootView, id);
      if (msgShowText == null) {
        break missingId;
      }

      id = R.id.msg_show_username;
      FontSizeTextView msgShowUsername = ViewBindings.findChildViewById(rootView, id);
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

      // Needs rootView to be a LinearLayout, or the cast throws ClassCastException.
      return new LiveChatRightItemTextBinding((LinearLayout) rootView, binding_inHistoryMsgTip,
          ivSendFail, msgShowFace, msgShowText, msgShowUsername, msgUploadProgress, rlShowFace);
    }
    // id holds the id whose lookup broke out of the block; its resource name goes into the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
