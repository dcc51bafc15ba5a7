/*
 * Binds the qun_member_item layout: a RelativeLayout root with seven required children, among them
 * a CheckBox, two ImageViews, two TextViews, an AsyncImageView and a nested RelativeLayout. bind
 * looks them up in the order cb, iv_qun_member, iv_qun_zhu, qun_content, qun_icon, qun_nick,
 * rl_left. The constructor stores them in final public fields next to the private root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class QunMemberItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final ImageView ivQunMember;

  @NonNull
  public final ImageView ivQunZhu;

  @NonNull
  public final TextView qunContent;

  @NonNull
  public final AsyncImageView qunIcon;

  @NonNull
  public final TextView qunNick;

  @NonNull
  public final RelativeLayout rlLeft;

  private QunMemberItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cb,
      @NonNull ImageView ivQunMember, @NonNull ImageView ivQunZhu, @NonNull TextView qunContent,
      @NonNull AsyncImageView qunIcon, @NonNull TextView qunNick,
      @NonNull RelativeLayout rlLeft) {
    this.rootView = rootView;
    this.cb = cb;
    this.ivQunMember = ivQunMember;
    this.ivQunZhu = ivQunZhu;
    this.qunContent = qunContent;
    this.qunIcon = qunIcon;
    this.qunNick = qunNick;
    this.rlLeft = rlLeft;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the returned root sits in no hierarchy until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply the root's layout params while
    // inflate still returns the item root. A true attachToParent then needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.qun_member_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunMemberItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step assigns id before its lookup, so whenever a break is taken, id already holds the
      // id that was not found.
      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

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

      id = R.id.qun_content;
      TextView qunContent = ViewBindings.findChildViewById(rootView, id);
      if (qunContent == null) {
        break missingId;
      }

      id = R.id.qun_icon;
      // The generic helper casts to AsyncImageView at this assignment, so a view of another class
      // under qun_icon throws ClassCastException rather than being reported missing.
      AsyncImageView qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
        break missingId;
      }

      id = R.id.qun_nick;
      TextView qunNick = ViewBindings.findChildViewById(rootView, id);
      if (qunNick == null) {
        break missingId;
      }

      id = R.id.rl_left;
      RelativeLayout rlLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlLeft == null) {
        break missingId;
      }

      return new QunMemberItemBinding((RelativeLayout) rootView, cb, ivQunMember, ivQunZhu,
          qunContent, qunIcon, qunNick, rlLeft);
    }
    // When several children are absent, only the first in lookup order is reported. For example,
    // with qun_content and qun_nick both gone, id stops at qun_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
