/*
 * Binds the qun_member_show_item layout: a RelativeLayout root, exposed both as the private root
 * and as the public rlRoot, plus six required children including an AsyncImageView and two
 * ImageViews. bind resolves iv_permission, iv_right, member_icon, qun_content, rl_left and tv_nick
 * in that order and returns a holder only when every one is present. inflate inflates the layout
 * detached, optionally attaches it, then calls bind.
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

public final class QunMemberShowItemBinding implements ViewBinding {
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
   * The same object as the private root returned by getRoot, offered as a public field.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvNick;

  private QunMemberShowItemBinding(@NonNull RelativeLayout rootView,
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
  public static QunMemberShowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunMemberShowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so inflate returns the item
    // root. Attaching happens in the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.qun_member_show_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunMemberShowItemBinding bind(@NonNull View rootView) {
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
      // The generic lookup casts to AsyncImageView on assignment, so a member_icon view of another
      // class throws ClassCastException instead of reaching the missing-view path.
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

      // Taken from the root, since the helper only searches the root's descendants. This cast
      // comes before the tv_nick check, so a non-RelativeLayout root throws ClassCastException
      // even if tv_nick is also absent.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_nick;
      TextView tvNick = ViewBindings.findChildViewById(rootView, id);
      if (tvNick == null) {
        break missingId;
      }

      return new QunMemberShowItemBinding((RelativeLayout) rootView, ivPermission, ivRight,
          memberIcon, qunContent, rlLeft, rlRoot, tvNick);
    }
    // With iv_right missing, id was last set to R.id.iv_right before the break, so the message
    // ends in id/iv_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
