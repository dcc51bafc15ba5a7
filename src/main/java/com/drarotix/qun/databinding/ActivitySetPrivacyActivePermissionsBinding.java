/*
 * Gives typed access to the activity_set_privacy_active_permissions layout: a ScrollView, four
 * RelativeLayout rows with matching ImageViews, and two further rows. inflate creates the tree and
 * passes its root to bind. bind looks up all eleven views in a fixed order and calls the private
 * constructor only when each one is found. Otherwise it throws with the resource name of the first
 * view it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivitySetPrivacyActivePermissionsBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is private and is returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four ImageView fields pair by name with four RelativeLayout fields below. The binding
   * keeps them as separate references and links nothing between them.
   */
  @NonNull
  public final ImageView ivActivityAllowVisibleToAll;

  @NonNull
  public final ImageView ivActivityAllowVisibleToFriends;

  @NonNull
  public final ImageView ivActivityAllowVisibleToMe;

  @NonNull
  public final ImageView ivActivityAllowVisibleToReguser;

  @NonNull
  public final RelativeLayout rlActivityAllowVisibleToAll;

  @NonNull
  public final RelativeLayout rlActivityAllowVisibleToFriends;

  @NonNull
  public final RelativeLayout rlActivityAllowVisibleToMe;

  @NonNull
  public final RelativeLayout rlActivityAllowVisibleToReguser;

  /**
   * rl_activity_not_watch_hi_active and rl_activity_not_watched_hi_active differ by only two
   * letters. Each is looked up on its own, so changing one id in the layout leaves the other
   * lookup unchanged.
   */
  @NonNull
  public final RelativeLayout rlActivityNotWatchHiActive;

  @NonNull
  public final RelativeLayout rlActivityNotWatchedHiActive;

  /**
   * The ScrollView must be found under the LinearLayout root like every other field, or bind
   * throws.
   */
  @NonNull
  public final ScrollView svBg;

  /**
   * The constructor is private, so bind alone builds instances. It takes eleven views after the
   * root, with four ImageViews and six RelativeLayouts in a row, so a reordering in bind's call
   * would compile and silently bind the wrong views.
   */
  private ActivitySetPrivacyActivePermissionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivActivityAllowVisibleToAll,
      @NonNull ImageView ivActivityAllowVisibleToFriends,
      @NonNull ImageView ivActivityAllowVisibleToMe,
      @NonNull ImageView ivActivityAllowVisibleToReguser,
      @NonNull RelativeLayout rlActivityAllowVisibleToAll,
      @NonNull RelativeLayout rlActivityAllowVisibleToFriends,
      @NonNull RelativeLayout rlActivityAllowVisibleToMe,
      @NonNull RelativeLayout rlActivityAllowVisibleToReguser,
      @NonNull RelativeLayout rlActivityNotWatchHiActive,
      @NonNull RelativeLayout rlActivityNotWatchedHiActive, @NonNull ScrollView svBg) {
    this.rootView = rootView;
    this.ivActivityAllowVisibleToAll = ivActivityAllowVisibleToAll;
    this.ivActivityAllowVisibleToFriends = ivActivityAllowVisibleToFriends;
    this.ivActivityAllowVisibleToMe = ivActivityAllowVisibleToMe;
    this.ivActivityAllowVisibleToReguser = ivActivityAllowVisibleToReguser;
    this.rlActivityAllowVisibleToAll = rlActivityAllowVisibleToAll;
    this.rlActivityAllowVisibleToFriends = rlActivityAllowVisibleToFriends;
    this.rlActivityAllowVisibleToMe = rlActivityAllowVisibleToMe;
    this.rlActivityAllowVisibleToReguser = rlActivityAllowVisibleToReguser;
    this.rlActivityNotWatchHiActive = rlActivityNotWatchHiActive;
    this.rlActivityNotWatchedHiActive = rlActivityNotWatchedHiActive;
    this.svBg = svBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPrivacyActivePermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and no attaching, then binds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPrivacyActivePermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives the root parent-based layout params;
    // the add follows only on request. attachToParent true therefore needs a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_set_privacy_active_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPrivacyActivePermissionsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // All four ImageViews are looked up before any RelativeLayout. If
    // iv_activity_allow_visible_to_me is missing, only the first two lookups have run, id holds
    // that view's id, and the last eight are skipped.
    missingId: {
      id = R.id.iv_activity_allow_visible_to_all;
      ImageView ivActivityAllowVisibleToAll = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityAllowVisibleToAll == null) {
        break missingId;
      }

      id = R.id.iv_activity_allow_visible_to_friends;
      ImageView ivActivityAllowVisibleToFriends = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityAllowVisibleToFriends == null) {
        break missingId;
      }

      id = R.id.iv_activity_allow_visible_to_me;
      ImageView ivActivityAllowVisibleToMe = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityAllowVisibleToMe == null) {
        break missingId;
      }

      id = R.id.iv_activity_allow_visible_to_reguser;
      ImageView ivActivityAllowVisibleToReguser = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityAllowVisibleToReguser == null) {
        break missingId;
      }

      id = R.id.rl_activity_allow_visible_to_all;
      RelativeLayout rlActivityAllowVisibleToAll = ViewBindings.findChildViewById(rootView, id);
      if (rlActivityAllowVisibleToAll == null) {
        break missingId;
      }

      id = R.id.rl_activity_allow_visible_to_friends;
      RelativeLayout rlActivityAllowVisibleToFriends = ViewBindings.findChildViewById(rootView, id);
      if (rlActivityAllowVisibleToFriends == null) {
        break missingId;
      }

      id = R.id.rl_activity_allow_visible_to_me;
      RelativeLayout rlActivityAllowVisibleToMe = ViewBindings.findChildViewById(rootView, id);
      if (rlActivityAllowVisibleToMe == null) {
        break missingId;
      }

      id = R.id.rl_activity_allow_visible_to_reguser;
      RelativeLayout rlActivityAllowVisibleToReguser = ViewBindings.findChildViewById(rootView, id);
      if (rlActivityAllowVisibleToReguser == null) {
        break missingId;
      }

      id = R.id.rl_activity_not_watch_hi_active;
      RelativeLayout rlActivityNotWatchHiActive = ViewBindings.findChildViewById(rootView, id);
      if (rlActivityNotWatchHiActive == null) {
        break missingId;
      }

      id = R.id.rl_activity_not_watched_hi_active;
      RelativeLayout rlActivityNotWatchedHiActive = ViewBindings.findChildViewById(rootView, id);
      if (rlActivityNotWatchedHiActive == null) {
        break missingId;
      }

      id = R.id.sv_bg;
      ScrollView svBg = ViewBindings.findChildViewById(rootView, id);
      if (svBg == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout; any other root type throws here after every
      // lookup has succeeded.
      return new ActivitySetPrivacyActivePermissionsBinding((LinearLayout) rootView,
          ivActivityAllowVisibleToAll, ivActivityAllowVisibleToFriends, ivActivityAllowVisibleToMe,
          ivActivityAllowVisibleToReguser, rlActivityAllowVisibleToAll,
          rlActivityAllowVisibleToFriends, rlActivityAllowVisibleToMe,
          rlActivityAllowVisibleToReguser, rlActivityNotWatchHiActive,
          rlActivityNotWatchedHiActive, svBg);
    }
    // Reached only through a break. The stored id is turned into its resource name so the message
    // says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
