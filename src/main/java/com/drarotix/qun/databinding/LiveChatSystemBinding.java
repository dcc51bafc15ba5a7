/*
 * Binds the live_chat_system layout, a LinearLayout root holding the in_history_msg_tip include, a
 * LinearLayout and a GifTextView for the message text. inflate builds the tree and bind resolves
 * the three ids in order. bind throws on the first one missing, so a returned instance has all
 * fields set.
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

public final class LiveChatSystemBinding implements ViewBinding {
  /**
   * The layout root, obtained in bind by casting the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The include's own binding, so its child views are reached through it.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding historyMsgTip;

  @NonNull
  public final LinearLayout llSystemMsg;

  @NonNull
  public final GifTextView msgShowText;

  private LiveChatSystemBinding(@NonNull LinearLayout rootView,
      @NonNull MsgHistoryUnreadTipBinding historyMsgTip, @NonNull LinearLayout llSystemMsg,
      @NonNull GifTextView msgShowText) {
    this.rootView = rootView;
    this.historyMsgTip = historyMsgTip;
    this.llSystemMsg = llSystemMsg;
    this.msgShowText = msgShowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root itself only on request; attachToParent true
   * needs a non-null parent.
   */
  @NonNull
  public static LiveChatSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_chat_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatSystemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // The include is checked first, then ll_system_msg, then msg_show_text; if both of the last
    // two are missing, ll_system_msg is the one reported.
    missingId: {
      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.ll_system_msg;
      LinearLayout llSystemMsg = ViewBindings.findChildViewById(rootView, id);
      if (llSystemMsg == null) {
        break missingId;
      }

      id = R.id.msg_show_text;
      GifTextView msgShowText = ViewBindings.findChildViewById(rootView, id);
      if (msgShowText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new LiveChatSystemBinding((LinearLayout) rootView, binding_inHistoryMsgTip,
          llSystemMsg, msgShowText);
    }
    // id is the first id not found; getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
