/*
 * Binds the msg_send_list_center_item layout. bind finds an included view and wraps it in a
 * MsgHistoryUnreadTipBinding. It then finds a LinearLayout, a TextView, a GifTextView and a
 * RelativeLayout, and reuses the RelativeLayout root as rootLayout. The lookups run in field order
 * and stop at the first missing ID, so the returned binding holds every view only when all of them
 * exist.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;

public final class MsgSendListCenterItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a nested binding rather than a view; the included layout's children are reached through
   * its fields.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final LinearLayout llSystemMsg;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final GifTextView msgShowText;

  /**
   * Same object as the root view, not a separate child.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout rlTime;

  private MsgSendListCenterItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull LinearLayout llSystemMsg,
      @NonNull TextView msgShowSendtime, @NonNull GifTextView msgShowText,
      @NonNull RelativeLayout rootLayout, @NonNull RelativeLayout rlTime) {
    this.rootView = rootView;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.llSystemMsg = llSystemMsg;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowText = msgShowText;
    this.rootLayout = rootLayout;
    this.rlTime = rlTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListCenterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root is unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListCenterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.msg_send_list_center_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListCenterItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the error below.
    int id;
    // A failed lookup breaks out with id still holding the ID tried. If both ll_system_msg and
    // rl_time are absent, the error names ll_system_msg.
    missingId: {
      id = R.id.in_history_msg_tip;
      // The include is found as a plain View because its typed children are resolved by the nested
      // binding.
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The included view goes to MsgHistoryUnreadTipBinding.bind at once, before ll_system_msg
      // and the later views are checked.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.ll_system_msg;
      LinearLayout llSystemMsg = ViewBindings.findChildViewById(rootView, id);
      if (llSystemMsg == null) {
        break missingId;
      }

      id = R.id.msg_show_sendtime;
      TextView msgShowSendtime = ViewBindings.findChildViewById(rootView, id);
      if (msgShowSendtime == null) {
        break missingId;
      }

      id = R.id.msg_show_text;
      GifTextView msgShowText = ViewBindings.findChildViewById(rootView, id);
      if (msgShowText == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it cannot be missing and id is not changed
      // for it.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rl_time;
      RelativeLayout rlTime = ViewBindings.findChildViewById(rootView, id);
      if (rlTime == null) {
        break missingId;
      }

      // rootView is cast a second time here; the binding's root and rootLayout are the same
      // RelativeLayout.
      return new MsgSendListCenterItemBinding((RelativeLayout) rootView, binding_inHistoryMsgTip,
          llSystemMsg, msgShowSendtime, msgShowText, rootLayout, rlTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
