/*
 * Gives typed access to the seven child views of the item_select_arrow layout, whose root is a
 * LinearLayout. bind looks up cb_friend_select, fienditem_catalog, friend_icon, friend_nick,
 * img_right, iv_qun_zhu and rl_member in that order. The first one it cannot find ends the search
 * with a NullPointerException carrying that ID's resource name. The inflate overloads inflate the
 * layout, optionally add it to a parent and delegate to bind, so both paths apply the same checks.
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

public final class ItemSelectArrowBinding implements ViewBinding {
  /**
   * The layout root is exposed only through getRoot, which returns it typed as a LinearLayout.
   */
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

  private ItemSelectArrowBinding(@NonNull LinearLayout rootView, @NonNull ImageView cbFriendSelect,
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
  public static ItemSelectArrowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. When a lookup returns null and breaks out, id names
    // exactly the view that failed, and the later lookups are skipped.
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
      // The generic lookup is cast to AsyncImageView without a check, so a friend_icon view of
      // another class throws ClassCastException here rather than being reported as missing.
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

      // The root cast happens only after all seven children are found, so a root that is not a
      // LinearLayout throws ClassCastException at this point.
      return new ItemSelectArrowBinding((LinearLayout) rootView, cbFriendSelect, fienditemCatalog,
          friendIcon, friendNick, imgRight, ivQunZhu, rlMember);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemSelectArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false makes inflate return the layout root instead of parent. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_select_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
