/*
 * Binds the live_chat_system_reward layout: a LinearLayout root holding a GifTextView, the
 * in_history_msg_tip include and a LinearLayout. inflate builds the tree and bind resolves its
 * ids. Unlike the other bindings here, gtv_content is looked up before the include. A missing
 * gtv_content is therefore reported even when the include is missing too.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;

public final class LiveChatSystemRewardBinding implements ViewBinding {
  /**
   * The layout root, cast to LinearLayout in bind and exposed by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GifTextView gtvContent;

  /**
   * The in_history_msg_tip include as its own binding, so its children are reached through it.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding historyMsgTip;

  @NonNull
  public final LinearLayout llSystemMsg;

  private LiveChatSystemRewardBinding(@NonNull LinearLayout rootView,
      @NonNull GifTextView gtvContent, @NonNull MsgHistoryUnreadTipBinding historyMsgTip,
      @NonNull LinearLayout llSystemMsg) {
    this.rootView = rootView;
    this.gtvContent = gtvContent;
    this.historyMsgTip = historyMsgTip;
    this.llSystemMsg = llSystemMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatSystemRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for LayoutParams, and attached to only when attachToParent is true; a null
   * parent with true throws at addView.
   */
  @NonNull
  public static LiveChatSystemRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_chat_system_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatSystemRewardBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // Order is gtv_content, in_history_msg_tip, then ll_system_msg, and the exception names the
    // first one missing in that order.
    missingId: {
      id = R.id.gtv_content;
      GifTextView gtvContent = ViewBindings.findChildViewById(rootView, id);
      if (gtvContent == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // Built as soon as the include is found, before ll_system_msg is checked.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.ll_system_msg;
      LinearLayout llSystemMsg = ViewBindings.findChildViewById(rootView, id);
      if (llSystemMsg == null) {
        break missingId;
      }

      // The argument order differs from the field order; the constructor maps each argument by
      // name.
      return new LiveChatSystemRewardBinding((LinearLayout) rootView, gtvContent,
          binding_inHistoryMsgTip, llSystemMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
