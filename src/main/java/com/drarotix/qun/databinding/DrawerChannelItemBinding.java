/*
 * Binds the drawer_channel_item layout, rooted at a RelativeLayout, to three ImageViews, a nested
 * RelativeLayout and a TextView. Both inflate overloads lead to bind, and bind is also the entry
 * point for an item view inflated by other means. bind requires all five children and reports the
 * first missing one by resource name, so every field of a built instance refers to a view inside
 * the given root.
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

public final class DrawerChannelItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivChannelIcon;

  @NonNull
  public final ImageView ivChannelIcon2;

  @NonNull
  public final ImageView ivChannelRight;

  /**
   * Itself a child found by id inside the root, and distinct from rootView even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout rlChannelIcon;

  @NonNull
  public final TextView tvChannelname;

  private DrawerChannelItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivChannelIcon, @NonNull ImageView ivChannelIcon2,
      @NonNull ImageView ivChannelRight, @NonNull RelativeLayout rlChannelIcon,
      @NonNull TextView tvChannelname) {
    this.rootView = rootView;
    this.ivChannelIcon = ivChannelIcon;
    this.ivChannelIcon2 = ivChannelIcon2;
    this.ivChannelRight = ivChannelRight;
    this.rlChannelIcon = rlChannelIcon;
    this.tvChannelname = tvChannelname;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params; use the three-argument form when the
    // item's size should follow a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_channel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerChannelItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    // Lookup order is iv_channel_icon, iv_channel_icon2, iv_channel_right, rl_channel_icon,
    // tv_channelname. The break fires on the first null, so once one view is missing the later
    // ones are never searched.
    missingId: {
      id = R.id.iv_channel_icon;
      ImageView ivChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelIcon == null) {
        break missingId;
      }

      id = R.id.iv_channel_icon2;
      ImageView ivChannelIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_channel_right;
      ImageView ivChannelRight = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelRight == null) {
        break missingId;
      }

      id = R.id.rl_channel_icon;
      RelativeLayout rlChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlChannelIcon == null) {
        break missingId;
      }

      id = R.id.tv_channelname;
      TextView tvChannelname = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelname == null) {
        break missingId;
      }

      return new DrawerChannelItemBinding((RelativeLayout) rootView, ivChannelIcon, ivChannelIcon2,
          ivChannelRight, rlChannelIcon, tvChannelname);
    }
    // id is always assigned before any break, so it names the view whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
