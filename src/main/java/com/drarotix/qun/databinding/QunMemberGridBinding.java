/*
 * Binds the qun_member_grid layout: a RelativeLayout root, exposed both by getRoot and as rlRoot,
 * plus four required children including an AsyncImageView. bind checks iv_permission, member_icon,
 * rl_left and tv_nick in that order and builds the holder only when all four are found. inflate
 * reaches bind after inflating the layout detached and, if asked, adding it to parent.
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

public final class QunMemberGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPermission;

  @NonNull
  public final AsyncImageView memberIcon;

  @NonNull
  public final RelativeLayout rlLeft;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvNick;

  private QunMemberGridBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPermission,
      @NonNull AsyncImageView memberIcon, @NonNull RelativeLayout rlLeft,
      @NonNull RelativeLayout rlRoot, @NonNull TextView tvNick) {
    this.rootView = rootView;
    this.ivPermission = ivPermission;
    this.memberIcon = memberIcon;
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
  public static QunMemberGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunMemberGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qun_member_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunMemberGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_permission;
      ImageView ivPermission = ViewBindings.findChildViewById(rootView, id);
      if (ivPermission == null) {
        break missingId;
      }

      id = R.id.member_icon;
      // findChildViewById is generic, so the match is cast to AsyncImageView at this assignment. A
      // view of another class carrying member_icon raises ClassCastException instead of the
      // missing-view error.
      AsyncImageView memberIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberIcon == null) {
        break missingId;
      }

      id = R.id.rl_left;
      RelativeLayout rlLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlLeft == null) {
        break missingId;
      }

      // The root is used rather than searched for, because the lookup helper never tests the root
      // itself, so rlRoot and rootView are the same object. This cast runs before tv_nick is
      // checked, so a wrong root type is reported ahead of a missing tv_nick.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_nick;
      TextView tvNick = ViewBindings.findChildViewById(rootView, id);
      if (tvNick == null) {
        break missingId;
      }

      return new QunMemberGridBinding((RelativeLayout) rootView, ivPermission, memberIcon, rlLeft,
          rlRoot, tvNick);
    }
    // Example: if member_icon and tv_nick are both absent, the break at member_icon fires first,
    // so id holds R.id.member_icon and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
