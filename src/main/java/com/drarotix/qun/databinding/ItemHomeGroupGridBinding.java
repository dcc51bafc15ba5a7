/*
 * Binds the item_home_group_grid layout, whose root is a RelativeLayout. Both inflate overloads
 * produce the root view and pass it to bind. bind requires four views, aiv_group_icon, iv_v_blue,
 * rl_group_single_header and tv_item_group_name_son, and stops at the first one that is absent.
 * Only the root is kept on the returned object.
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

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemHomeGroupGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Takes the four checked views, but stores only rootView, which getRoot returns.
   */
  private ItemHomeGroupGridBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView aivGroupIcon, @NonNull ImageView ivVBlue,
      @NonNull RelativeLayout rlGroupSingleHeader, @NonNull TextView tvItemGroupNameSon) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeGroupGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeGroupGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // false makes the inflater return the layout root rather than the parent. A non-null parent
    // still supplies layout params, and attachToRoot true requires one for addView.
    View root = inflater.inflate(R.layout.item_home_group_grid, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeGroupGridBinding bind(@NonNull View root) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Lookups run in constructor-argument order. Each failure leaves id at the view just looked
    // up, so the thrown message names exactly that view.
    missingId: {
      id = R.id.aiv_group_icon;
      // A view with this id that is not an AsyncImageView causes a ClassCastException at this
      // assignment, not the missing-view error.
      AsyncImageView aivGroupIcon = root.findViewById(id);
      if (aivGroupIcon == null) {
        break missingId;
      }
      id = R.id.iv_v_blue;
      ImageView ivVBlue = root.findViewById(id);
      if (ivVBlue == null) {
        break missingId;
      }
      id = R.id.rl_group_single_header;
      RelativeLayout rlGroupSingleHeader = root.findViewById(id);
      if (rlGroupSingleHeader == null) {
        break missingId;
      }
      id = R.id.tv_item_group_name_son;
      TextView tvItemGroupNameSon = root.findViewById(id);
      if (tvItemGroupNameSon == null) {
        break missingId;
      }
      // Reached only when all four views were found; the cast requires the root to be a
      // RelativeLayout.
      return new ItemHomeGroupGridBinding((RelativeLayout) root, aivGroupIcon, ivVBlue, rlGroupSingleHeader, tvItemGroupNameSon);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
