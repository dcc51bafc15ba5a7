/*
 * Holds direct references to the views of the multi_chat_item_select_6 layout: a RelativeLayout
 * root, nick, content and time text, an unread-count view, and a qunIcon LinearLayout with six
 * numbered AsyncImageView slots. Both inflate overloads build the layout and hand the root to
 * bind; bind can also be called on a view inflated elsewhere. bind finds each child by ID and
 * either returns an instance with every reference set or throws on the first view it cannot find.
 * Once built, a binding's references never change, because every field is final.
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

public final class MultiChatItemSelect6Binding implements ViewBinding {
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
  public final AsyncImageView qunIcon5;

  @NonNull
  public final AsyncImageView qunIcon6;

  @NonNull
  public final TextView qunNick;

  @NonNull
  public final UnreadLayout unreadCount;

  /**
   * Private, so only bind creates instances, and only after all eleven lookups succeed; friendTime
   * comes before qunContent in this list, unlike the order in which bind looks them up.
   */
  private MultiChatItemSelect6Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView friendTime, @NonNull TextView qunContent, @NonNull LinearLayout qunIcon,
      @NonNull AsyncImageView qunIcon1, @NonNull AsyncImageView qunIcon2,
      @NonNull AsyncImageView qunIcon3, @NonNull AsyncImageView qunIcon4,
      @NonNull AsyncImageView qunIcon5, @NonNull AsyncImageView qunIcon6,
      @NonNull TextView qunNick, @NonNull UnreadLayout unreadCount) {
    this.rootView = rootView;
    this.friendTime = friendTime;
    this.qunContent = qunContent;
    this.qunIcon = qunIcon;
    this.qunIcon1 = qunIcon1;
    this.qunIcon2 = qunIcon2;
    this.qunIcon3 = qunIcon3;
    this.qunIcon4 = qunIcon4;
    this.qunIcon5 = qunIcon5;
    this.qunIcon6 = qunIcon6;
    this.qunNick = qunNick;
    this.unreadCount = unreadCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiChatItemSelect6Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated layout is detached and its root has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiChatItemSelect6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own view, not the parent;
    // attaching is a separate addView call, which throws if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.multi_chat_item_select_6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiChatItemSelect6Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup returns null the break carries that ID out to
    // the error message; lookups stop at the first missing view.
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

      id = R.id.qun_icon_5;
      AsyncImageView qunIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon5 == null) {
        break missingId;
      }

      // The last numbered slot in this layout.
      id = R.id.qun_icon_6;
      AsyncImageView qunIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon6 == null) {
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

      // Reached only when all eleven lookups returned a view.
      return new MultiChatItemSelect6Binding((RelativeLayout) rootView, friendTime, qunContent,
          qunIcon, qunIcon1, qunIcon2, qunIcon3, qunIcon4, qunIcon5, qunIcon6, qunNick, unreadCount);
    }
    // For example, if qun_nick is the first view not found, id is R.id.qun_nick and the message
    // ends with a resource name ending in id/qun_nick.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
