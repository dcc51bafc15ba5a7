/*
 * Inflates or wraps the activity_add_all_friend layout and resolves ten required children into
 * public final fields: three ImageViews, five RelativeLayouts and two TextViews. Both inflate
 * overloads delegate to bind, which looks the ids up in field order and builds the object only
 * when all ten are found. Otherwise it throws a NullPointerException naming the first missing id.
 * The layout root must be a LinearLayout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityAddAllFriendBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot, typed LinearLayout because bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIconPhone;

  @NonNull
  public final ImageView ivIconXnw;

  @NonNull
  public final ImageView ivScanning;

  @NonNull
  public final RelativeLayout rlGroupSearchFake;

  @NonNull
  public final RelativeLayout rlInviteFriend;

  @NonNull
  public final RelativeLayout rlInvitePhone;

  @NonNull
  public final RelativeLayout rlScanning;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvMyUserName;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private constructor taking the ten views in field order; it is reachable only from bind, after
   * the null checks.
   */
  private ActivityAddAllFriendBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIconPhone, @NonNull ImageView ivIconXnw, @NonNull ImageView ivScanning,
      @NonNull RelativeLayout rlGroupSearchFake, @NonNull RelativeLayout rlInviteFriend,
      @NonNull RelativeLayout rlInvitePhone, @NonNull RelativeLayout rlScanning,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvMyUserName,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivIconPhone = ivIconPhone;
    this.ivIconXnw = ivIconXnw;
    this.ivScanning = ivScanning;
    this.rlGroupSearchFake = rlGroupSearchFake;
    this.rlInviteFriend = rlInviteFriend;
    this.rlInvitePhone = rlInvitePhone;
    this.rlScanning = rlScanning;
    this.rlTitle = rlTitle;
    this.tvMyUserName = tvMyUserName;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAllFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAllFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even with a parent, so the result is the layout root that bind needs. The
    // parent only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_add_all_friend, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAllFriendBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Each step sets id before searching, so a break leaves id pointing at the failed view. If
      // rl_scanning and tv_user_name are both absent, rl_scanning is reported because it is
      // checked first.
      id = R.id.iv_icon_phone;
      ImageView ivIconPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivIconPhone == null) {
        break missingId;
      }

      id = R.id.iv_icon_xnw;
      ImageView ivIconXnw = ViewBindings.findChildViewById(rootView, id);
      if (ivIconXnw == null) {
        break missingId;
      }

      id = R.id.iv_scanning;
      ImageView ivScanning = ViewBindings.findChildViewById(rootView, id);
      if (ivScanning == null) {
        break missingId;
      }

      id = R.id.rl_group_search_fake;
      RelativeLayout rlGroupSearchFake = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupSearchFake == null) {
        break missingId;
      }

      id = R.id.rl_invite_friend;
      RelativeLayout rlInviteFriend = ViewBindings.findChildViewById(rootView, id);
      if (rlInviteFriend == null) {
        break missingId;
      }

      id = R.id.rl_invite_phone;
      RelativeLayout rlInvitePhone = ViewBindings.findChildViewById(rootView, id);
      if (rlInvitePhone == null) {
        break missingId;
      }

      id = R.id.rl_scanning;
      RelativeLayout rlScanning = ViewBindings.findChildViewById(rootView, id);
      if (rlScanning == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_my_user_name;
      TextView tvMyUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvMyUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed; a non-LinearLayout root throws ClassCastException
      // here.
      return new ActivityAddAllFriendBinding((LinearLayout) rootView, ivIconPhone, ivIconXnw,
          ivScanning, rlGroupSearchFake, rlInviteFriend, rlInvitePhone, rlScanning, rlTitle,
          tvMyUserName, tvUserName);
    }
    // getResourceName gives a readable name such as com.drarotix.qun:id/rl_title for the failed
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
