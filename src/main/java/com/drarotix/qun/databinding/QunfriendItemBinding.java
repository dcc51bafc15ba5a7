/*
 * Binds the qunfriend_item layout, rooted at a LinearLayout, to six typed children, two of them
 * the app's own MultiImageView and AsyncImageView classes. inflate creates the hierarchy and hands
 * it to bind, which resolves each child once and either returns a complete binding or throws on
 * the first absent view. All fields are final and non-null.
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
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

public final class QunfriendItemBinding implements ViewBinding {
  /**
   * Layout root, exposed through getRoot and stored after bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MultiImageView friendSelectView;

  @NonNull
  public final TextView catalogText;

  @NonNull
  public final AsyncImageView friendIcon;

  @NonNull
  public final TextView friendNickText;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView qunZhuIcon;

  /**
   * Private; instances exist only through bind, after all six views are found.
   */
  private QunfriendItemBinding(@NonNull LinearLayout rootView,
      @NonNull MultiImageView friendSelectView, @NonNull TextView catalogText,
      @NonNull AsyncImageView friendIcon, @NonNull TextView friendNickText,
      @NonNull ImageView rightIcon, @NonNull ImageView qunZhuIcon) {
    this.rootView = rootView;
    this.friendSelectView = friendSelectView;
    this.catalogText = catalogText;
    this.friendIcon = friendIcon;
    this.friendNickText = friendNickText;
    this.rightIcon = rightIcon;
    this.qunZhuIcon = qunZhuIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunfriendItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root's layout_* attributes go unused and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunfriendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, contributes layout params only; attachToRoot false keeps the
    // inflated LinearLayout as the returned view.
    View root = inflater.inflate(R.layout.qunfriend_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunfriendItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // cb_friend_select must resolve to a MultiImageView; a view of another type raises
      // ClassCastException at this assignment, before the null check.
      id = R.id.cb_friend_select;
      MultiImageView friendSelectView = ViewBindings.findChildViewById(rootView, id);
      if (friendSelectView == null) {
        break missingId;
      }

      id = R.id.fienditem_catalog;
      TextView catalogText = ViewBindings.findChildViewById(rootView, id);
      if (catalogText == null) {
        break missingId;
      }

      id = R.id.friend_icon;
      // The same type rule applies to friend_icon, which must be an AsyncImageView or a subclass.
      AsyncImageView friendIcon = ViewBindings.findChildViewById(rootView, id);
      if (friendIcon == null) {
        break missingId;
      }

      id = R.id.friend_nick;
      TextView friendNickText = ViewBindings.findChildViewById(rootView, id);
      if (friendNickText == null) {
        break missingId;
      }

      id = R.id.img_right;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.iv_qun_zhu;
      ImageView qunZhuIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunZhuIcon == null) {
        break missingId;
      }

      // Reached once all six lookups succeed; the cast needs a LinearLayout root.
      return new QunfriendItemBinding((LinearLayout) rootView, friendSelectView, catalogText,
          friendIcon, friendNickText, rightIcon, qunZhuIcon);
    }
    // For example, if only img_right is absent, the first four lookups pass, id is R.id.img_right,
    // and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
