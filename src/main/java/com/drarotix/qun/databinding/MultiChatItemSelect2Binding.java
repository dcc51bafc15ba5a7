/*
 * Binds the multi_chat_item_select_2 row layout to five typed child-view fields: two text views
 * for content and nick, a single AsyncImageView qunIcon1, a time text view and an UnreadLayout.
 * Both inflate overloads end in bind, which resolves all five ids in order and either returns the
 * binding or throws a NullPointerException naming the first id it could not find.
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
 * Unlike the multi-icon bindings, this one holds just one image view and no qun_icon container
 * field.
 */
public final class MultiChatItemSelect2Binding implements ViewBinding {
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

  /**
   * Called only from bind after all five lookups returned non-null.
   */
  private MultiChatItemSelect2Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView qunContent, @NonNull AsyncImageView qunIcon1, @NonNull TextView qunNick,
      @NonNull TextView tvFriendTime, @NonNull UnreadLayout tvUnreadCount) {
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
  public static MultiChatItemSelect2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiChatItemSelect2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the parent only lends layout params; with
    // attachToParent true, parent must be non-null or the addView call below throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.multi_chat_item_select_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiChatItemSelect2Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Order decides the reported id: with qun_icon_1 and tv_unread_count both absent, the
      // exception names qun_icon_1 because it is checked first.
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

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new MultiChatItemSelect2Binding((RelativeLayout) rootView, qunContent, qunIcon1,
          qunNick, tvFriendTime, tvUnreadCount);
    }
    // id holds the value from the lookup that failed, turned into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
