/*
 * Holds direct references to the views of the multi_chat_item_select_4 layout: a RelativeLayout
 * root with nick, content and time text, an unread-count view, and a qunIcon LinearLayout with
 * four AsyncImageView slots. Callers either call inflate, which inflates the layout and passes the
 * new root to bind, or call bind on a view they already have. bind looks up every child by ID and
 * either builds an instance with all references filled or throws, so a returned binding never
 * holds a null view. Every field is final and is set once, in the private constructor.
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
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.UnreadLayout;

public final class MultiChatItemSelect4Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView friendTime;

  @NonNull
  public final TextView qunContent;

  @NonNull
  public final LinearLayout qunIcon;

  @NonNull
  public final AsyncImageView qunIcon1;

  @NonNull
  public final AsyncImageView qunIcon2;

  @NonNull
  public final AsyncImageView qunIcon3;

  @NonNull
  public final AsyncImageView qunIcon4;

  @NonNull
  public final TextView qunNick;

  @NonNull
  public final UnreadLayout unreadCount;

  /**
   * Private, so instances come only from bind after all nine lookups have succeeded; friendTime
   * comes before qunContent here, which is not the order bind looks them up in.
   */
  private MultiChatItemSelect4Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView friendTime, @NonNull TextView qunContent, @NonNull LinearLayout qunIcon,
      @NonNull AsyncImageView qunIcon1, @NonNull AsyncImageView qunIcon2,
      @NonNull AsyncImageView qunIcon3, @NonNull AsyncImageView qunIcon4,
      @NonNull TextView qunNick, @NonNull UnreadLayout unreadCount) {
    this.rootView = rootView;
    this.friendTime = friendTime;
    this.qunContent = qunContent;
    this.qunIcon = qunIcon;
    this.qunIcon1 = qunIcon1;
    this.qunIcon2 = qunIcon2;
    this.qunIcon3 = qunIcon3;
    this.qunIcon4 = qunIcon4;
    this.qunNick = qunNick;
    this.unreadCount = unreadCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiChatItemSelect4Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout is inflated detached, with no layout params resolved against
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiChatItemSelect4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and the view is added by hand, so root is always the inflated layout
    // and never the parent; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.multi_chat_item_select_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiChatItemSelect4Binding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before the lookup, so a break leaves id naming the view that
    // was missing; the lookups run in a fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.qun_content;
      TextView qunContent = ViewBindings.findChildViewById(rootView, id);
      if (qunContent == null) {
        break missingId;
      }

      id = R.id.qun_icon;
      LinearLayout qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
        break missingId;
      }

      id = R.id.qun_icon_1;
      AsyncImageView qunIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon1 == null) {
        break missingId;
      }

      id = R.id.qun_icon_2;
      AsyncImageView qunIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon2 == null) {
        break missingId;
      }

      id = R.id.qun_icon_3;
      AsyncImageView qunIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon3 == null) {
        break missingId;
      }

      id = R.id.qun_icon_4;
      AsyncImageView qunIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon4 == null) {
        break missingId;
      }

      id = R.id.qun_nick;
      TextView qunNick = ViewBindings.findChildViewById(rootView, id);
      if (qunNick == null) {
        break missingId;
      }

      id = R.id.tv_friend_time;
      TextView friendTime = ViewBindings.findChildViewById(rootView, id);
      if (friendTime == null) {
        break missingId;
      }

      id = R.id.tv_unread_count;
      UnreadLayout unreadCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view, so no constructor argument is null.
      return new MultiChatItemSelect4Binding((RelativeLayout) rootView, friendTime, qunContent,
          qunIcon, qunIcon1, qunIcon2, qunIcon3, qunIcon4, qunNick, unreadCount);
    }
    // For example, if qun_icon_3 is absent, id still holds R.id.qun_icon_3 and the message ends
    // with a resource name ending in id/qun_icon_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
