/*
 * Binds the phone contact list item, exposing an invite button, a selection checkbox, three text
 * views and an AsyncImageView avatar under a LinearLayout root. Either inflate overload inflates
 * the item layout and passes its root to bind, and bind can also be called on a view inflated
 * elsewhere. bind resolves all six children before constructing the binding, so the public fields
 * are never null on a returned instance.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemPhoneContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnInvite;

  @NonNull
  public final CheckBox cbFriendSelect;

  @NonNull
  public final TextView fienditemCatalog;

  @NonNull
  public final AsyncImageView friendIcon;

  @NonNull
  public final TextView friendNick;

  @NonNull
  public final TextView friendPhonenumber;

  /**
   * Private, so instances come only from bind after every child has been found.
   */
  private ItemPhoneContactBinding(@NonNull LinearLayout rootView, @NonNull Button btnInvite,
      @NonNull CheckBox cbFriendSelect, @NonNull TextView fienditemCatalog,
      @NonNull AsyncImageView friendIcon, @NonNull TextView friendNick,
      @NonNull TextView friendPhonenumber) {
    this.rootView = rootView;
    this.btnInvite = btnInvite;
    this.cbFriendSelect = cbFriendSelect;
    this.fienditemCatalog = fienditemCatalog;
    this.friendIcon = friendIcon;
    this.friendNick = friendNick;
    this.friendPhonenumber = friendPhonenumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhoneContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhoneContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; addView below attaches it, and bind then works
    // on this root rather than on parent.
    View root = inflater.inflate(R.layout.item_phone_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhoneContactBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the shared throw, keeping the
    // failing id in id.
    missingId: {
      id = R.id.btn_invite;
      Button btnInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.cb_friend_select;
      CheckBox cbFriendSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbFriendSelect == null) {
        break missingId;
      }

      // The id is spelled fienditem_catalog and the field mirrors that spelling; the layout must
      // keep this exact id or bind throws here.
      id = R.id.fienditem_catalog;
      TextView fienditemCatalog = ViewBindings.findChildViewById(rootView, id);
      if (fienditemCatalog == null) {
        break missingId;
      }

      id = R.id.friend_icon;
      AsyncImageView friendIcon = ViewBindings.findChildViewById(rootView, id);
      if (friendIcon == null) {
        break missingId;
      }

      id = R.id.friend_nick;
      TextView friendNick = ViewBindings.findChildViewById(rootView, id);
      if (friendNick == null) {
        break missingId;
      }

      id = R.id.friend_phonenumber;
      TextView friendPhonenumber = ViewBindings.findChildViewById(rootView, id);
      if (friendPhonenumber == null) {
        break missingId;
      }

      // The cast requires the inflated layout's root to be a LinearLayout.
      return new ItemPhoneContactBinding((LinearLayout) rootView, btnInvite, cbFriendSelect,
          fienditemCatalog, friendIcon, friendNick, friendPhonenumber);
    }
    // getResourceName resolves the last id tried, for example friend_nick when the avatar was
    // found but the nickname view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
