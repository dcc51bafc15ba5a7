/*
 * Gives typed access to the item_select layout, a LinearLayout root with seven required children:
 * cb_friend_select, fienditem_catalog, friend_icon, friend_nick, img_right, iv_qun_zhu and
 * rl_member. bind searches for them in that order, and at the first one not found it throws
 * NullPointerException with that ID's resource name, so no partial binding is ever returned. Both
 * inflate overloads end in bind, after optionally adding the new view to a parent. Its fields and
 * lookups match ItemSelectArrowBinding and differ only in the layout inflated.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cbFriendSelect;

  @NonNull
  public final TextView fienditemCatalog;

  @NonNull
  public final AsyncImageView friendIcon;

  @NonNull
  public final TextView friendNick;

  @NonNull
  public final ImageView imgRight;

  @NonNull
  public final ImageView ivQunZhu;

  @NonNull
  public final RelativeLayout rlMember;

  private ItemSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView cbFriendSelect,
      @NonNull TextView fienditemCatalog, @NonNull AsyncImageView friendIcon,
      @NonNull TextView friendNick, @NonNull ImageView imgRight, @NonNull ImageView ivQunZhu,
      @NonNull RelativeLayout rlMember) {
    this.rootView = rootView;
    this.cbFriendSelect = cbFriendSelect;
    this.fienditemCatalog = fienditemCatalog;
    this.friendIcon = friendIcon;
    this.friendNick = friendNick;
    this.imgRight = imgRight;
    this.ivQunZhu = ivQunZhu;
    this.rlMember = rlMember;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every lookup share one error path. A break leaves id pointing at the
    // absent view, and the code after the block reports it.
    missingId: {
      id = R.id.cb_friend_select;
      ImageView cbFriendSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbFriendSelect == null) {
        break missingId;
      }

      id = R.id.fienditem_catalog;
      TextView fienditemCatalog = ViewBindings.findChildViewById(rootView, id);
      if (fienditemCatalog == null) {
        break missingId;
      }

      id = R.id.friend_icon;
      // The generic result is cast to AsyncImageView without a check, so a friend_icon of another
      // class throws ClassCastException here.
      AsyncImageView friendIcon = ViewBindings.findChildViewById(rootView, id);
      if (friendIcon == null) {
        break missingId;
      }

      id = R.id.friend_nick;
      TextView friendNick = ViewBindings.findChildViewById(rootView, id);
      if (friendNick == null) {
        break missingId;
      }

      id = R.id.img_right;
      ImageView imgRight = ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
        break missingId;
      }

      id = R.id.iv_qun_zhu;
      ImageView ivQunZhu = ViewBindings.findChildViewById(rootView, id);
      if (ivQunZhu == null) {
        break missingId;
      }

      id = R.id.rl_member;
      RelativeLayout rlMember = ViewBindings.findChildViewById(rootView, id);
      if (rlMember == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeed. The root is then cast to
      // LinearLayout, which throws ClassCastException for any other root type.
      return new ItemSelectBinding((LinearLayout) rootView, cbFriendSelect, fienditemCatalog,
          friendIcon, friendNick, imgRight, ivQunZhu, rlMember);
    }
    // The message carries the full resource name of the failed ID rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root and still lets parent provide layout
    // params. When attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.item_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
