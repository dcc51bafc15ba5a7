/*
 * Binds phone_contact_invite_item: a LinearLayout row with an invite Button, a select CheckBox, a
 * catalog TextView, an AsyncImageView icon, and TextViews for nick and phone number. It shares
 * five ids with phone_contact_item and adds btn_invite, which is looked up first. bind succeeds
 * only when all six views are found.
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

public final class PhoneContactInviteItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button inviteButton;

  @NonNull
  public final CheckBox selectCheckBox;

  @NonNull
  public final TextView catalogText;

  @NonNull
  public final AsyncImageView friendIcon;

  @NonNull
  public final TextView nickText;

  @NonNull
  public final TextView phoneNumberText;

  private PhoneContactInviteItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button inviteButton, @NonNull CheckBox selectCheckBox,
      @NonNull TextView catalogText, @NonNull AsyncImageView friendIcon,
      @NonNull TextView nickText, @NonNull TextView phoneNumberText) {
    this.rootView = rootView;
    this.inviteButton = inviteButton;
    this.selectCheckBox = selectCheckBox;
    this.catalogText = catalogText;
    this.friendIcon = friendIcon;
    this.nickText = nickText;
    this.phoneNumberText = phoneNumberText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneContactInviteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneContactInviteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.phone_contact_invite_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneContactInviteItemBinding bind(@NonNull View rootView) {
    // id keeps the id of the lookup in progress. For example, if friend_nick is missing after four
    // successful lookups, the break leaves id at R.id.friend_nick and friend_phonenumber is never
    // searched for.
    int id;
    missingId: {
      id = R.id.btn_invite;
      // Each lookup casts its result to the field's type on assignment. A view of the wrong class
      // under one of these ids throws ClassCastException.
      Button inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.cb_friend_select;
      CheckBox selectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectCheckBox == null) {
        break missingId;
      }

      // The id is spelled fienditem_catalog. The layout and this lookup must use exactly that
      // name, or the lookup returns null and bind throws.
      id = R.id.fienditem_catalog;
      TextView catalogText = ViewBindings.findChildViewById(rootView, id);
      if (catalogText == null) {
        break missingId;
      }

      id = R.id.friend_icon;
      AsyncImageView friendIcon = ViewBindings.findChildViewById(rootView, id);
      if (friendIcon == null) {
        break missingId;
      }

      id = R.id.friend_nick;
      TextView nickText = ViewBindings.findChildViewById(rootView, id);
      if (nickText == null) {
        break missingId;
      }

      id = R.id.friend_phonenumber;
      TextView phoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new PhoneContactInviteItemBinding((LinearLayout) rootView, inviteButton, selectCheckBox,
          catalogText, friendIcon, nickText, phoneNumberText);
    }
    // The message carries the full resource name of the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
