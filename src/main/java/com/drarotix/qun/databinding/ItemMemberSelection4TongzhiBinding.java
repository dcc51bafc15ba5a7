/*
 * Binds the item_member_selection_4_tongzhi layout, whose root is a RelativeLayout. bind looks up
 * cb_qun_select, iv_member_icon, iv_qunmsg, ll_item_qun_info, tv_qun_name and tv_qun_number in
 * that order and throws on the first one that is absent. It passes the root view twice to the
 * constructor: once as rootView and once as root. Only rootView is stored, and getRoot returns it.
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

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

public final class ItemMemberSelection4TongzhiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root argument receives the same object as rootView; only rootView is kept.
   */
  private ItemMemberSelection4TongzhiBinding(@NonNull RelativeLayout rootView,
      @NonNull MultiImageView cbQunSelect, @NonNull AsyncImageView ivMemberIcon,
      @NonNull ImageView ivQunmsg, @NonNull LinearLayout llItemQunInfo,
      @NonNull RelativeLayout root, @NonNull TextView tvQunName, @NonNull TextView tvQunNumber) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberSelection4TongzhiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberSelection4TongzhiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // false makes inflate return the layout root, which is attached by hand when requested.
    // attachToRoot true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_member_selection_4_tongzhi, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberSelection4TongzhiBinding bind(@NonNull View root) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // On each failure, id holds the view just looked up, so the message names the first missing
    // view in lookup order.
    missingId: {
      id = R.id.cb_qun_select;
      MultiImageView cbQunSelect = root.findViewById(id);
      if (cbQunSelect == null) {
        break missingId;
      }
      id = R.id.iv_member_icon;
      // A view with this id that is not an AsyncImageView causes a ClassCastException at this
      // assignment.
      AsyncImageView ivMemberIcon = root.findViewById(id);
      if (ivMemberIcon == null) {
        break missingId;
      }
      id = R.id.iv_qunmsg;
      ImageView ivQunmsg = root.findViewById(id);
      if (ivQunmsg == null) {
        break missingId;
      }
      id = R.id.ll_item_qun_info;
      LinearLayout llItemQunInfo = root.findViewById(id);
      if (llItemQunInfo == null) {
        break missingId;
      }
      // root_ is the root view itself, cast once and later passed as the root argument. If the
      // root is not a RelativeLayout, this throws after the first four views have been found,
      // before tv_qun_name is looked up.
      RelativeLayout root_ = (RelativeLayout) root;
      id = R.id.tv_qun_name;
      TextView tvQunName = root.findViewById(id);
      if (tvQunName == null) {
        break missingId;
      }
      id = R.id.tv_qun_number;
      TextView tvQunNumber = root.findViewById(id);
      if (tvQunNumber == null) {
        break missingId;
      }
      // Reached only when all six lookups have succeeded. root and root_ are the same object.
      return new ItemMemberSelection4TongzhiBinding((RelativeLayout) root, cbQunSelect, ivMemberIcon, ivQunmsg, llItemQunInfo, root_, tvQunName, tvQunNumber);
    }
    // For example, if tv_qun_number is missing, id still holds R.id.tv_qun_number, and its
    // resource name ends the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
