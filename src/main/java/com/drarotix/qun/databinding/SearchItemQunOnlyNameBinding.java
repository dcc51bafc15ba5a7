/*
 * Binds the search_item_qun_only_name layout, whose root is a RelativeLayout, to typed fields. The
 * inflate overloads build the tree and finish in bind. bind requires the same nine child ids as
 * the search_item_qun binding, so that layout must carry all of them even when some stay unused.
 * The first one absent, in lookup order, ends binding with a NullPointerException naming it.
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

public final class SearchItemQunOnlyNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView qunVerifiedIcon;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView qunContent;

  /**
   * The lookup in bind is typed to AsyncImageView, so a view of another type carrying qun_icon
   * fails with ClassCastException instead of the missing-view message.
   */
  @NonNull
  public final AsyncImageView qunIcon;

  @NonNull
  public final TextView qunNick;

  @NonNull
  public final RelativeLayout headLayout;

  /**
   * This holds the root view itself, cast in bind rather than found by id, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView friendTime;

  @NonNull
  public final TextView unreadCount;

  private SearchItemQunOnlyNameBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView qunVerifiedIcon, @NonNull ImageView rightArrow,
      @NonNull RelativeLayout contentLayout, @NonNull TextView qunContent,
      @NonNull AsyncImageView qunIcon, @NonNull TextView qunNick,
      @NonNull RelativeLayout headLayout, @NonNull RelativeLayout container,
      @NonNull TextView friendTime, @NonNull TextView unreadCount) {
    this.rootView = rootView;
    this.qunVerifiedIcon = qunVerifiedIcon;
    this.rightArrow = rightArrow;
    this.contentLayout = contentLayout;
    this.qunContent = qunContent;
    this.qunIcon = qunIcon;
    this.qunNick = qunNick;
    this.headLayout = headLayout;
    this.container = container;
    this.friendTime = friendTime;
    this.unreadCount = unreadCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemQunOnlyNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemQunOnlyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent lets the layout params resolve, while attach stays false so the returned view
    // is the row root to bind. Attaching happens by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.search_item_qun_only_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemQunOnlyNameBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so the error can name the missing view.
    int id;
    missingId: {
      // Lookup order decides which id the error names. With both iv_qun_v and qun_nick absent,
      // only iv_qun_v is reported, because the block exits at the first null.
      id = R.id.iv_qun_v;
      ImageView qunVerifiedIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunVerifiedIcon == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.llayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      // Casting the root here leaves id unchanged, and a non-RelativeLayout root surfaces as
      // ClassCastException only after the first seven children were found.
      RelativeLayout container = (RelativeLayout) rootView;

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

      return new SearchItemQunOnlyNameBinding((RelativeLayout) rootView, qunVerifiedIcon,
          rightArrow, contentLayout, qunContent, qunIcon, qunNick, headLayout, container,
          friendTime, unreadCount);
    }
    // Only a break leads here, so id is the id whose lookup returned null. getResourceName expands
    // it to its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
