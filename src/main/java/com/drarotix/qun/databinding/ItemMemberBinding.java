/*
 * Wraps the item_member layout, a RelativeLayout root, in a typed holder with two image views, two
 * text views, an AsyncImageView and an inner RelativeLayout. inflate inflates the layout and calls
 * bind, which resolves six children by id in a fixed order. mainLayout is not looked up; it is the
 * root itself, so it and getRoot refer to the same view.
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

public final class ItemMemberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivQunMember;

  @NonNull
  public final ImageView ivQunZhu;

  /**
   * Same object as rootView, exposed under a public name rather than found by id.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Bound to the id qun_content, and tvQunNick likewise to qun_nick, so field names do not match
   * ids here.
   */
  @NonNull
  public final TextView tvQunContent;

  @NonNull
  public final AsyncImageView qunIcon;

  @NonNull
  public final TextView tvQunNick;

  @NonNull
  public final RelativeLayout rlLeft;

  private ItemMemberBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivQunMember,
      @NonNull ImageView ivQunZhu, @NonNull RelativeLayout mainLayout,
      @NonNull TextView tvQunContent, @NonNull AsyncImageView qunIcon,
      @NonNull TextView tvQunNick, @NonNull RelativeLayout rlLeft) {
    this.rootView = rootView;
    this.ivQunMember = ivQunMember;
    this.ivQunZhu = ivQunZhu;
    this.mainLayout = mainLayout;
    this.tvQunContent = tvQunContent;
    this.qunIcon = qunIcon;
    this.tvQunNick = tvQunNick;
    this.rlLeft = rlLeft;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the parent's layout params are used while inflating. Attaching is left to addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      id = R.id.iv_qun_member;
      ImageView ivQunMember = ViewBindings.findChildViewById(rootView, id);
      if (ivQunMember == null) {
        break missingId;
      }

      id = R.id.iv_qun_zhu;
      ImageView ivQunZhu = ViewBindings.findChildViewById(rootView, id);
      if (ivQunZhu == null) {
        break missingId;
      }

      // Taken from rootView by cast rather than by lookup, so it can never be null and no id is
      // recorded for it. A non-RelativeLayout root throws ClassCastException here, before the
      // later lookups run.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.qun_content;
      TextView tvQunContent = ViewBindings.findChildViewById(rootView, id);
      if (tvQunContent == null) {
        break missingId;
      }

      id = R.id.qun_icon;
      AsyncImageView qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
        break missingId;
      }

      id = R.id.qun_nick;
      TextView tvQunNick = ViewBindings.findChildViewById(rootView, id);
      if (tvQunNick == null) {
        break missingId;
      }

      id = R.id.rl_left;
      RelativeLayout rlLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlLeft == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; both casts give the same object as
      // mainLayout.
      return new ItemMemberBinding((RelativeLayout) rootView, ivQunMember, ivQunZhu, mainLayout,
          tvQunContent, qunIcon, tvQunNick, rlLeft);
    }
    // id holds whichever of the six looked-up ids failed first. getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
