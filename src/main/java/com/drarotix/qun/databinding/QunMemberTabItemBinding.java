/*
 * Binds the qun_member_tab_item layout, which has a RelativeLayout root and six required children
 * checked in a fixed order: iv_permission, iv_right, member_icon, qun_content, rl_left, tv_nick.
 * The root is stored both privately for getRoot and publicly as rlRoot. Either inflate overload
 * ends in bind, and bind either returns a complete holder or throws on the first missing id.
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

public final class QunMemberTabItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPermission;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final AsyncImageView memberIcon;

  @NonNull
  public final TextView qunContent;

  @NonNull
  public final RelativeLayout rlLeft;

  /**
   * Holds the very same view as the private root; getRoot and this field are interchangeable.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvNick;

  private QunMemberTabItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPermission, @NonNull ImageView ivRight,
      @NonNull AsyncImageView memberIcon, @NonNull TextView qunContent,
      @NonNull RelativeLayout rlLeft, @NonNull RelativeLayout rlRoot, @NonNull TextView tvNick) {
    this.rootView = rootView;
    this.ivPermission = ivPermission;
    this.ivRight = ivRight;
    this.memberIcon = memberIcon;
    this.qunContent = qunContent;
    this.rlLeft = rlLeft;
    this.rlRoot = rlRoot;
    this.tvNick = tvNick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunMemberTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes have no container to resolve against
    // and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunMemberTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, so the call returns the item root. The optional attach
    // below dereferences parent, which must then be non-null.
    View root = inflater.inflate(R.layout.qun_member_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunMemberTabItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_permission;
      ImageView ivPermission = ViewBindings.findChildViewById(rootView, id);
      if (ivPermission == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.member_icon;
      // A view under member_icon that is not an AsyncImageView fails with ClassCastException at
      // this assignment, because the helper's generic return is cast here.
      AsyncImageView memberIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberIcon == null) {
        break missingId;
      }

      id = R.id.qun_content;
      TextView qunContent = ViewBindings.findChildViewById(rootView, id);
      if (qunContent == null) {
        break missingId;
      }

      id = R.id.rl_left;
      RelativeLayout rlLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlLeft == null) {
        break missingId;
      }

      // findChildViewById skips the root itself, so the root is cast directly. The cast precedes
      // the tv_nick lookup, so a root of the wrong type is reported before a missing tv_nick.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_nick;
      TextView tvNick = ViewBindings.findChildViewById(rootView, id);
      if (tvNick == null) {
        break missingId;
      }

      return new QunMemberTabItemBinding((RelativeLayout) rootView, ivPermission, ivRight,
          memberIcon, qunContent, rlLeft, rlRoot, tvNick);
    }
    // If qun_content and rl_left are both absent, the break at qun_content comes first, leaving id
    // at R.id.qun_content, the only name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
