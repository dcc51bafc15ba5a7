/*
 * Inflates the qun_select_chat_item layout, rooted in a RelativeLayout, and keeps its six
 * children. These are image view iv_qun_v, text views qun_content, qun_nick and tv_friend_time, an
 * AsyncImageView qun_icon_1 and a FontSizeTextView tv_unread_count. Every creation path ends in
 * bind, which looks up the six ids in declaration order and either builds the binding or throws
 * naming the first id not found. Because the views are held in final fields, each is looked up
 * once, at bind time.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;

public final class QunSelectChatItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivQunV;

  @NonNull
  public final TextView qunContent;

  /**
   * Bound from qun_icon_1; the field name drops the underscore before the digit.
   */
  @NonNull
  public final AsyncImageView qunIcon1;

  @NonNull
  public final TextView qunNick;

  @NonNull
  public final TextView tvFriendTime;

  @NonNull
  public final FontSizeTextView tvUnreadCount;

  private QunSelectChatItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivQunV,
      @NonNull TextView qunContent, @NonNull AsyncImageView qunIcon1, @NonNull TextView qunNick,
      @NonNull TextView tvFriendTime, @NonNull FontSizeTextView tvUnreadCount) {
    this.rootView = rootView;
    this.ivQunV = ivQunV;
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
  public static QunSelectChatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunSelectChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qun_select_chat_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated row root, not parent, because the inflate call above never
    // attaches.
    return bind(root);
  }

  @NonNull
  public static QunSelectChatItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_qun_v;
      ImageView ivQunV = ViewBindings.findChildViewById(rootView, id);
      if (ivQunV == null) {
        break missingId;
      }

      id = R.id.qun_content;
      TextView qunContent = ViewBindings.findChildViewById(rootView, id);
      if (qunContent == null) {
        break missingId;
      }

      id = R.id.qun_icon_1;
      // The assignment casts the found view to AsyncImageView. A layout that uses a plain
      // ImageView under qun_icon_1 throws ClassCastException here instead of the missing-view
      // exception.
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
      FontSizeTextView tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      return new QunSelectChatItemBinding((RelativeLayout) rootView, ivQunV, qunContent, qunIcon1,
          qunNick, tvFriendTime, tvUnreadCount);
    }
    // Example: a layout without tv_unread_count gets through the first five lookups and breaks
    // with id equal to R.id.tv_unread_count. The thrown message then ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
