/*
 * Wraps the live_chat_msg_time layout, a RelativeLayout root holding one TextView, so callers
 * reach that TextView through a field instead of repeated lookups. Both inflate overloads load the
 * layout and hand its root to bind, which finds the child by ID and builds the holder; bind also
 * works on a view that already contains this layout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LiveChatMsgTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView msgShowSendtime;

  private LiveChatMsgTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView msgShowSendtime) {
    this.rootView = rootView;
    this.msgShowSendtime = msgShowSendtime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatMsgTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatMsgTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root matching layout params;
    // attaching is done separately below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.live_chat_msg_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatMsgTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.msg_show_sendtime;
      TextView msgShowSendtime = ViewBindings.findChildViewById(rootView, id);
      if (msgShowSendtime == null) {
        break missingId;
      }

      // The cast assumes rootView is this layout's RelativeLayout root; binding any other view
      // type fails with ClassCastException.
      return new LiveChatMsgTimeBinding((RelativeLayout) rootView, msgShowSendtime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
