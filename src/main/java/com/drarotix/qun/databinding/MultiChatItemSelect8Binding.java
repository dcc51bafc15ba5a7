/*
 * Holds direct references to the views of the multi_chat_item_select_8 layout: a RelativeLayout
 * root, nick, content and time text, an unread-count view, and a qunIcon LinearLayout with eight
 * AsyncImageView slots numbered 1 to 8. Both inflate overloads create the layout and route its
 * root through bind, which can also be called on a view that is already inflated. bind resolves
 * every child by ID in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first ID it did not find. Because every field is final and set
 * only in the private constructor, a returned binding's references never change and are never
 * null.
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

public final class MultiChatItemSelect8Binding implements ViewBinding {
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
  public final AsyncImageView qunIcon7;

  @NonNull
  public final AsyncImageView qunIcon8;

  @NonNull
  public final TextView qunNick;

  @NonNull
  public final UnreadLayout unreadCount;

  /**
   * Private, so only bind creates instances, after all thirteen lookups have succeeded; the
   * parameter list starts with friendTime before qunContent, which differs from bind's lookup
   * order, so new views must be slotted into each list separately.
   */
  private MultiChatItemSelect8Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView friendTime, @NonNull TextView qunContent, @NonNull LinearLayout qunIcon,
      @NonNull AsyncImageView qunIcon1, @NonNull AsyncImageView qunIcon2,
      @NonNull AsyncImageView qunIcon3, @NonNull AsyncImageView qunIcon4,
      @NonNull AsyncImageView qunIcon5, @NonNull AsyncImageView qunIcon6,
      @NonNull AsyncImageView qunIcon7, @NonNull AsyncImageView qunIcon8,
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
    this.qunIcon7 = qunIcon7;
    this.qunIcon8 = qunIcon8;
    this.qunNick = qunNick;
    this.unreadCount = unreadCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiChatItemSelect8Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is inflated detached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiChatItemSelect8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the layout's own top view; attaching happens
    // afterwards with addView, which throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.multi_chat_item_select_8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiChatItemSelect8Binding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a lookup returns null the break leaves the ID
    // of that missing view in id for the error message; views later in the order are not checked.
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

      id = R.id.qun_icon_6;
      AsyncImageView qunIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon6 == null) {
        break missingId;
      }

      id = R.id.qun_icon_7;
      AsyncImageView qunIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon7 == null) {
        break missingId;
      }

      // The eighth and last numbered slot in this layout.
      id = R.id.qun_icon_8;
      AsyncImageView qunIcon8 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon8 == null) {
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

      // Reached only when all thirteen lookups returned a view.
      return new MultiChatItemSelect8Binding((RelativeLayout) rootView, friendTime, qunContent,
          qunIcon, qunIcon1, qunIcon2, qunIcon3, qunIcon4, qunIcon5, qunIcon6, qunIcon7, qunIcon8,
          qunNick, unreadCount);
    }
    // For example, if tv_unread_count is the first view not found, id holds R.id.tv_unread_count
    // and the message ends with a resource name ending in id/tv_unread_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
