/*
 * Binds phone_contact_item, a LinearLayout row with a select CheckBox, a catalog TextView, an
 * AsyncImageView icon, and TextViews for nick and phone number. Its five ids match those of
 * phone_contact_invite_item except that there is no invite button. inflate builds the row and
 * hands it to bind, which needs all five views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class PhoneContactItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  private PhoneContactItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox selectCheckBox, @NonNull TextView catalogText,
      @NonNull AsyncImageView friendIcon, @NonNull TextView nickText,
      @NonNull TextView phoneNumberText) {
    this.rootView = rootView;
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
  public static PhoneContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. A true attachToParent needs a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.phone_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneContactItemBinding bind(@NonNull View rootView) {
    // id follows the lookups in order: cb_friend_select, fienditem_catalog, friend_icon,
    // friend_nick, friend_phonenumber. If friend_icon is missing, the first two have been found,
    // the last two are skipped, and the message names friend_icon.
    int id;
    missingId: {
      id = R.id.cb_friend_select;
      CheckBox selectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectCheckBox == null) {
        break missingId;
      }

      // fienditem_catalog must match the layout's id exactly as written.
      id = R.id.fienditem_catalog;
      TextView catalogText = ViewBindings.findChildViewById(rootView, id);
      if (catalogText == null) {
        break missingId;
      }

      id = R.id.friend_icon;
      // The result is cast to AsyncImageView on assignment, so another view class under
      // friend_icon throws ClassCastException.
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

      // The root must be a LinearLayout for this cast to succeed.
      return new PhoneContactItemBinding((LinearLayout) rootView, selectCheckBox, catalogText,
          friendIcon, nickText, phoneNumberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
