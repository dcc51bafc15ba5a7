/*
 * Wraps the item_search_qun layout: a RelativeLayout root holding a verified icon, an
 * AsyncImageView avatar, nick, content, time and unread-count texts, and two inner
 * RelativeLayouts. Both inflate overloads feed bind, which checks eight children by id in a fixed
 * order and throws on the first gap. layout is the root itself. llayout and headLayout are
 * separate children.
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

public final class ItemSearchQunBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView qunVerifiedIcon;

  /**
   * A child RelativeLayout found by id. It is distinct from layout, which is the root.
   */
  @NonNull
  public final RelativeLayout llayout;

  @NonNull
  public final TextView qunContent;

  @NonNull
  public final AsyncImageView qunIcon;

  @NonNull
  public final TextView qunNick;

  @NonNull
  public final RelativeLayout headLayout;

  /**
   * Same object as rootView, obtained by cast.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView friendTime;

  @NonNull
  public final TextView unreadCount;

  private ItemSearchQunBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView qunVerifiedIcon, @NonNull RelativeLayout llayout,
      @NonNull TextView qunContent, @NonNull AsyncImageView qunIcon, @NonNull TextView qunNick,
      @NonNull RelativeLayout headLayout, @NonNull RelativeLayout layout,
      @NonNull TextView friendTime, @NonNull TextView unreadCount) {
    this.rootView = rootView;
    this.qunVerifiedIcon = qunVerifiedIcon;
    this.llayout = llayout;
    this.qunContent = qunContent;
    this.qunIcon = qunIcon;
    this.qunNick = qunNick;
    this.headLayout = headLayout;
    this.layout = layout;
    this.friendTime = friendTime;
    this.unreadCount = unreadCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchQunBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchQunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the parent's layout params while the
    // caller chooses whether to attach. attachToParent true with a null parent cannot be added.
    View root = inflater.inflate(R.layout.item_search_qun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchQunBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order: iv_qun_v, llayout, qun_content, qun_icon, qun_nick, rl_head, tv_friend_time,
      // tv_unread_count. If qun_icon and tv_unread_count are both missing, only qun_icon is
      // reported, because the scan stops at the first break.
      id = R.id.iv_qun_v;
      ImageView qunVerifiedIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunVerifiedIcon == null) {
        break missingId;
      }

      id = R.id.llayout;
      RelativeLayout llayout = ViewBindings.findChildViewById(rootView, id);
      if (llayout == null) {
        break missingId;
      }

      id = R.id.qun_content;
      TextView qunContent = ViewBindings.findChildViewById(rootView, id);
      if (qunContent == null) {
        break missingId;
      }

      id = R.id.qun_icon;
      AsyncImageView qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
        break missingId;
      }

      id = R.id.qun_nick;
      TextView qunNick = ViewBindings.findChildViewById(rootView, id);
      if (qunNick == null) {
        break missingId;
      }

      id = R.id.rl_head;
      RelativeLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      // Runs after six lookups have passed. A root of another type throws ClassCastException here
      // instead of the missing-view error.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.tv_friend_time;
      TextView friendTime = ViewBindings.findChildViewById(rootView, id);
      if (friendTime == null) {
        break missingId;
      }

      id = R.id.tv_unread_count;
      TextView unreadCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      return new ItemSearchQunBinding((RelativeLayout) rootView, qunVerifiedIcon, llayout,
          qunContent, qunIcon, qunNick, headLayout, layout, friendTime, unreadCount);
    }
    // id still holds the failed lookup's id. getResourceName turns it into the qualified name in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
