/*
 * Binds the group member management layout, a LinearLayout root with six RelativeLayout children,
 * into one object. inflate builds the tree and passes it to bind. bind looks up each child by id
 * in a fixed order and throws a NullPointerException naming the first one it can't find, so a
 * returned instance has all six fields set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class GroupMemberManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlGroupChangeMaster;

  @NonNull
  public final RelativeLayout rlGroupFastInvite;

  @NonNull
  public final RelativeLayout rlGroupKick;

  @NonNull
  public final RelativeLayout rlGroupMember;

  @NonNull
  public final RelativeLayout rlInviteContactFriends;

  @NonNull
  public final RelativeLayout rlInviteMyFriends;

  /**
   * All six view parameters are RelativeLayout, so only argument order ties each field to its id;
   * a reordering here or in the call compiles and binds the wrong views.
   */
  private GroupMemberManagerBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlGroupChangeMaster, @NonNull RelativeLayout rlGroupFastInvite,
      @NonNull RelativeLayout rlGroupKick, @NonNull RelativeLayout rlGroupMember,
      @NonNull RelativeLayout rlInviteContactFriends,
      @NonNull RelativeLayout rlInviteMyFriends) {
    this.rootView = rootView;
    this.rlGroupChangeMaster = rlGroupChangeMaster;
    this.rlGroupFastInvite = rlGroupFastInvite;
    this.rlGroupKick = rlGroupKick;
    this.rlGroupMember = rlGroupMember;
    this.rlInviteContactFriends = rlInviteContactFriends;
    this.rlInviteMyFriends = rlInviteMyFriends;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupMemberManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupMemberManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the addView below is the only attach; that branch needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.group_member_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupMemberManagerBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // A failed check breaks straight to the throw below, with id still holding the id being
    // searched.
    missingId: {
      id = R.id.rl_group_change_master;
      // The typed lookup means a view with this id that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view message.
      RelativeLayout rlGroupChangeMaster = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupChangeMaster == null) {
        break missingId;
      }

      id = R.id.rl_group_fast_invite;
      RelativeLayout rlGroupFastInvite = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupFastInvite == null) {
        break missingId;
      }

      id = R.id.rl_group_kick;
      RelativeLayout rlGroupKick = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupKick == null) {
        break missingId;
      }

      id = R.id.rl_group_member;
      RelativeLayout rlGroupMember = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupMember == null) {
        break missingId;
      }

      id = R.id.rl_invite_contact_friends;
      RelativeLayout rlInviteContactFriends = ViewBindings.findChildViewById(rootView, id);
      if (rlInviteContactFriends == null) {
        break missingId;
      }

      id = R.id.rl_invite_my_friends;
      RelativeLayout rlInviteMyFriends = ViewBindings.findChildViewById(rootView, id);
      if (rlInviteMyFriends == null) {
        break missingId;
      }

      // For example, if only rl_group_kick were absent, the first two lookups would pass and the
      // third would break out with id set to R.id.rl_group_kick; with all six present, the root is
      // cast and returned.
      return new GroupMemberManagerBinding((LinearLayout) rootView, rlGroupChangeMaster,
          rlGroupFastInvite, rlGroupKick, rlGroupMember, rlInviteContactFriends, rlInviteMyFriends);
    }
    // getResourceName turns the numeric id into package:type/entry text, such as
    // com.drarotix.qun:id/rl_group_kick.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
