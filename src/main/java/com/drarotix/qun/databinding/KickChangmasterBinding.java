/*
 * Wraps the kick_changmaster layout: a LinearLayout root holding a ListView, a title
 * RelativeLayout, a SideBar and two TextViews. bind looks up the five children in a fixed order
 * and throws a NullPointerException naming the first id it cannot find. Otherwise it casts the
 * root and calls the private constructor. Both inflate overloads build the tree and delegate to
 * bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.create.SideBar;

public final class KickChangmasterBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout, because bind casts it after all lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView friendListView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final SideBar sideBarRight;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvTitleTop;

  private KickChangmasterBinding(@NonNull LinearLayout rootView, @NonNull ListView friendListView,
      @NonNull RelativeLayout rlTitle, @NonNull SideBar sideBarRight, @NonNull TextView tvAction,
      @NonNull TextView tvTitleTop) {
    this.rootView = rootView;
    this.friendListView = friendListView;
    this.rlTitle = rlTitle;
    this.sideBarRight = sideBarRight;
    this.tvAction = tvAction;
    this.tvTitleTop = tvTitleTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KickChangmasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KickChangmasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.kick_changmaster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KickChangmasterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.lv_friend;
      ListView friendListView = ViewBindings.findChildViewById(rootView, id);
      if (friendListView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.sideBar_right;
      // The generic result is checked at this assignment, so a view of another class under
      // sideBar_right throws ClassCastException instead of the missing-view error.
      SideBar sideBarRight = ViewBindings.findChildViewById(rootView, id);
      if (sideBarRight == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_title_top;
      TextView tvTitleTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTop == null) {
        break missingId;
      }

      // Argument order must match the constructor: tvAction and tvTitleTop are both TextViews, so
      // swapping them would still compile.
      return new KickChangmasterBinding((LinearLayout) rootView, friendListView, rlTitle,
          sideBarRight, tvAction, tvTitleTop);
    }
    // For a missing list the message ends in com.drarotix.qun:id/lv_friend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
