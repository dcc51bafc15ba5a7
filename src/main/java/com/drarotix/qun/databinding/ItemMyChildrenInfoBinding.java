/*
 * Wraps the item_my_children_info layout, a LinearLayout root, in a typed holder with two image
 * views, two inner LinearLayouts and three text views. inflate inflates the layout and calls bind,
 * which resolves seven ids in a fixed order and throws naming the first missing one. Some field
 * names differ from their ids, so search the layout by id, not by field name.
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

public final class ItemMyChildrenInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to the id iv, not to an id named icon.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final LinearLayout llMobile;

  /**
   * Typed LinearLayout and bound to rl_reset_pwd. A view of another class at that id throws
   * ClassCastException during bind.
   */
  @NonNull
  public final LinearLayout rlResetPwd;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUserName;

  private ItemMyChildrenInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView ivMenu, @NonNull LinearLayout llMobile,
      @NonNull LinearLayout rlResetPwd, @NonNull TextView tvMobile,
      @NonNull TextView tvName, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivMenu = ivMenu;
    this.llMobile = llMobile;
    this.rlResetPwd = rlResetPwd;
    this.tvMobile = tvMobile;
    this.tvName = tvName;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyChildrenInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyChildrenInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_my_children_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyChildrenInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // Order is iv, iv_menu, ll_mobile, rl_reset_pwd, tv_mobile, tv_name, tv_user_name. For
    // example, if iv_menu and tv_name are both missing, the message names iv_menu and the
    // remaining lookups are skipped.
    missingId: {
      id = R.id.iv;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ll_mobile;
      LinearLayout llMobile = ViewBindings.findChildViewById(rootView, id);
      if (llMobile == null) {
        break missingId;
      }

      id = R.id.rl_reset_pwd;
      LinearLayout rlResetPwd = ViewBindings.findChildViewById(rootView, id);
      if (rlResetPwd == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // All seven views were found. The LinearLayout cast throws ClassCastException for a root of
      // another type.
      return new ItemMyChildrenInfoBinding((LinearLayout) rootView, icon, ivMenu, llMobile,
          rlResetPwd, tvMobile, tvName, tvUserName);
    }
    // getResourceName turns the failing id into its package-qualified entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
