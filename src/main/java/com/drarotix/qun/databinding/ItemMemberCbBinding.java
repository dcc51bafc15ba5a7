/*
 * Binds the item_member_cb layout, whose root is a LinearLayout. bind requires six views in order:
 * cb_friend_select, fienditem_catalog, friend_icon, friend_nick, img_right and iv_qun_zhu.
 * cb_friend_select must be a MultiImageView and friend_icon an AsyncImageView. Either inflate
 * overload feeds the new root to bind, and the result keeps only that root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

public final class ItemMemberCbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Receives all six checked views, but stores only rootView.
   */
  private ItemMemberCbBinding(@NonNull LinearLayout rootView, @NonNull MultiImageView cbFriendSelect,
      @NonNull TextView fienditemCatalog, @NonNull AsyncImageView friendIcon,
      @NonNull TextView friendNick, @NonNull ImageView imgRight, @NonNull ImageView ivQunZhu) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberCbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberCbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToRoot) {
    // Inflating with false returns the layout root, which is then attached by hand. attachToRoot
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_member_cb, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberCbBinding bind(@NonNull View root) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Views are looked up in constructor-argument order. For example, if friend_nick is missing,
    // the first three have been found, id holds R.id.friend_nick, and the last two are never
    // looked up.
    missingId: {
      id = R.id.cb_friend_select;
      // A view with this id of a type other than MultiImageView causes a ClassCastException here,
      // not the missing-view error.
      MultiImageView cbFriendSelect = root.findViewById(id);
      if (cbFriendSelect == null) {
        break missingId;
      }
      id = R.id.fienditem_catalog;
      TextView fienditemCatalog = root.findViewById(id);
      if (fienditemCatalog == null) {
        break missingId;
      }
      id = R.id.friend_icon;
      AsyncImageView friendIcon = root.findViewById(id);
      if (friendIcon == null) {
        break missingId;
      }
      id = R.id.friend_nick;
      TextView friendNick = root.findViewById(id);
      if (friendNick == null) {
        break missingId;
      }
      id = R.id.img_right;
      ImageView imgRight = root.findViewById(id);
      if (imgRight == null) {
        break missingId;
      }
      id = R.id.iv_qun_zhu;
      ImageView ivQunZhu = root.findViewById(id);
      if (ivQunZhu == null) {
        break missingId;
      }
      // The cast requires the root to be a LinearLayout.
      return new ItemMemberCbBinding((LinearLayout) root, cbFriendSelect, fienditemCatalog, friendIcon, friendNick, imgRight, ivQunZhu);
    }
    // getResourceName turns the saved id into its full resource name, in package:type/entry form,
    // for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
