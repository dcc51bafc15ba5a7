/*
 * Binds layout multi_chat_item_2: a RelativeLayout root holding three TextViews, one
 * AsyncImageView and an UnreadLayout. Each inflate overload inflates the layout, adds it to the
 * parent only on request, and defers to bind. bind looks up the five children in a fixed order and
 * either builds the binding or throws an exception naming the first id that was not found. Once
 * built, the public fields stay fixed to those views.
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
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.UnreadLayout;

/**
 * Binding class for layout {@code multi_chat_item_2.xml}.
 */
public final class MultiChatItem2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView qunContent;

  @NonNull
  public final AsyncImageView qunIcon1;

  @NonNull
  public final TextView qunNick;

  @NonNull
  public final TextView tvFriendTime;

  @NonNull
  public final UnreadLayout tvUnreadCount;

  private MultiChatItem2Binding(@NonNull RelativeLayout rootView, @NonNull TextView qunContent,
      @NonNull AsyncImageView qunIcon1, @NonNull TextView qunNick, @NonNull TextView tvFriendTime,
      @NonNull UnreadLayout tvUnreadCount) {
    this.rootView = rootView;
    this.qunContent = qunContent;
    this.qunIcon1 = qunIcon1;
    this.qunNick = qunNick;
    this.tvFriendTime = tvFriendTime;
    this.tvUnreadCount = tvUnreadCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiChatItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiChatItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, because attachToRoot is false. The
    // explicit addView below attaches the root, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.multi_chat_item_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiChatItem2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run qun_content, qun_icon_1, qun_nick, tv_friend_time, then tv_unread_count. The
    // first null breaks straight to the throw, so if qun_nick and tv_friend_time are both absent,
    // only qun_nick is reported.
    missingId: {
      id = R.id.qun_content;
      TextView qunContent = ViewBindings.findChildViewById(rootView, id);
      if (qunContent == null) {
        break missingId;
      }

      id = R.id.qun_icon_1;
      AsyncImageView qunIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon1 == null) {
        break missingId;
      }

      id = R.id.qun_nick;
      TextView qunNick = ViewBindings.findChildViewById(rootView, id);
      if (qunNick == null) {
        break missingId;
      }

      id = R.id.tv_friend_time;
      TextView tvFriendTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendTime == null) {
        break missingId;
      }

      id = R.id.tv_unread_count;
      UnreadLayout tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast assumes the layout root is a
      // RelativeLayout and throws ClassCastException otherwise.
      return new MultiChatItem2Binding((RelativeLayout) rootView, qunContent, qunIcon1, qunNick,
          tvFriendTime, tvUnreadCount);
    }
    // Runs only after a break, when id still holds the value whose lookup failed. getResourceName
    // turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
