/*
 * Binds the live_chat_practise_item_exam layout, whose LinearLayout root contains an included
 * unread-history tip. inflate loads the layout and passes the root to bind, which locates the
 * include by ID, wraps it in its own MsgHistoryUnreadTipBinding and returns both in one holder.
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

public final class LiveChatPractiseItemExamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  private LiveChatPractiseItemExamBinding(@NonNull LinearLayout rootView,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip) {
    this.rootView = rootView;
    this.inHistoryMsgTip = inHistoryMsgTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatPractiseItemExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatPractiseItemExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but with false lets the root take the parent's layout params
    // without being attached twice; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.live_chat_practise_item_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatPractiseItemExamBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before the lookup so that, after the break, it still names the view that
      // was not found and the code below can report it.
      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The include is found as a plain View and then handed to the tip's own bind, which resolves
      // that layout's children.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      return new LiveChatPractiseItemExamBinding((LinearLayout) rootView, binding_inHistoryMsgTip);
    }
    // For a missing tip, getResourceName yields the full resource name ending in
    // id/in_history_msg_tip, which becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
