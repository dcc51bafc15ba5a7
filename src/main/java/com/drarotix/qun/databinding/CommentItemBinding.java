/*
 * Binds the comment item layout, a LinearLayout root holding the commenter's icon and nickname,
 * several text views and user layouts, a spacer view and an embedded weibo content section. bind
 * looks up each child by id in order and uses the root itself as the container field. It binds the
 * embedded section through WeiboContentItemBinding.bind and keeps that nested binding. Any missing
 * id stops binding with a NullPointerException that names it. The inflate overloads create the
 * layout, optionally attach it, and end in bind.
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

public final class CommentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView account;

  /**
   * Refers to the same LinearLayout as rootView, not to a separate child view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout userMsgLayout;

  @NonNull
  public final RelativeLayout userLayout;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView up;

  @NonNull
  public final TextView userQunSrc;

  @NonNull
  public final TextView userQunSrc1;

  @NonNull
  public final AsyncImageView userIcon;

  @NonNull
  public final TextView userNick;

  @NonNull
  public final View space;

  /**
   * Holds the nested binding built from the view with id weibo_content, not that view itself.
   */
  @NonNull
  public final WeiboContentItemBinding weiboContent;

  private CommentItemBinding(@NonNull LinearLayout rootView, @NonNull TextView account,
      @NonNull LinearLayout container, @NonNull RelativeLayout userMsgLayout,
      @NonNull RelativeLayout userLayout, @NonNull TextView more, @NonNull TextView up,
      @NonNull TextView userQunSrc, @NonNull TextView userQunSrc1,
      @NonNull AsyncImageView userIcon, @NonNull TextView userNick, @NonNull View space,
      @NonNull WeiboContentItemBinding weiboContent) {
    this.rootView = rootView;
    this.account = account;
    this.container = container;
    this.userMsgLayout = userMsgLayout;
    this.userLayout = userLayout;
    this.more = more;
    this.up = up;
    this.userQunSrc = userQunSrc;
    this.userQunSrc1 = userQunSrc1;
    this.userIcon = userIcon;
    this.userNick = userNick;
    this.space = space;
    this.weiboContent = weiboContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      // No lookup is needed because the root serves as the container. The cast throws
      // ClassCastException if the root is not a LinearLayout, and it runs before the remaining
      // lookups, so a wrong root type is reported before any missing id after account.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.ll_user_msg;
      RelativeLayout userMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (userMsgLayout == null) {
        break missingId;
      }

      id = R.id.rl_user;
      RelativeLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.tv_up;
      TextView up = ViewBindings.findChildViewById(rootView, id);
      if (up == null) {
        break missingId;
      }

      id = R.id.user_qun_src;
      TextView userQunSrc = ViewBindings.findChildViewById(rootView, id);
      if (userQunSrc == null) {
        break missingId;
      }

      id = R.id.user_qun_src_1;
      TextView userQunSrc1 = ViewBindings.findChildViewById(rootView, id);
      if (userQunSrc1 == null) {
        break missingId;
      }

      id = R.id.usericon;
      AsyncImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.usernick;
      TextView userNick = ViewBindings.findChildViewById(rootView, id);
      if (userNick == null) {
        break missingId;
      }

      id = R.id.v_space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // weibo_content is found as a plain View and only then passed to its own binding class.
      id = R.id.weibo_content;
      View weiboContent = ViewBindings.findChildViewById(rootView, id);
      if (weiboContent == null) {
        break missingId;
      }
      // The nested bind runs last, after all of this item's own views are found. Whatever it
      // throws propagates unchanged rather than through the missing-id message below.
      WeiboContentItemBinding binding_weiboContent = WeiboContentItemBinding.bind(weiboContent);

      return new CommentItemBinding((LinearLayout) rootView, account, container, userMsgLayout,
          userLayout, more, up, userQunSrc, userQunSrc1, userIcon, userNick, space,
          binding_weiboContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without attaching;
    // attaching is left to addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
