/*
 * Binds the group friend list screen, exposing its pinned-header list, side bar, title row and a
 * nested bottom selector binding as typed fields. The two inflate methods inflate the layout and
 * defer to bind, which checks each of the 11 required children in turn. bind throws on the first
 * one it cannot find, or else passes all of them to a constructor that only stores them. The root
 * view must be a RelativeLayout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.create.SideBar;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

public final class ActivityQunFriendV4Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A binding for the included bottom selector, built in bind from the child with id bottom.
   */
  @NonNull
  public final BottomSelectorBinding bottom;

  @NonNull
  public final Button btnChosefriend;

  @NonNull
  public final ImageView ivAddressBooklightRight;

  @NonNull
  public final PinnedHeaderListView lvQunfriend;

  @NonNull
  public final RelativeLayout rlGroupSearchFake;

  @NonNull
  public final LinearLayout rlTitle;

  @NonNull
  public final SideBar sideBar;

  @NonNull
  public final TextView tvQunfriendTitle;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final View vLightNewComerFake;

  @NonNull
  public final View vWebShareDialogBg;

  /**
   * Private, so bind is the only way to construct one, and it supplies only non-null views.
   */
  private ActivityQunFriendV4Binding(@NonNull RelativeLayout rootView,
      @NonNull BottomSelectorBinding bottom, @NonNull Button btnChosefriend,
      @NonNull ImageView ivAddressBooklightRight, @NonNull PinnedHeaderListView lvQunfriend,
      @NonNull RelativeLayout rlGroupSearchFake, @NonNull LinearLayout rlTitle,
      @NonNull SideBar sideBar, @NonNull TextView tvQunfriendTitle, @NonNull TextView tvRefresh,
      @NonNull View vLightNewComerFake, @NonNull View vWebShareDialogBg) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.btnChosefriend = btnChosefriend;
    this.ivAddressBooklightRight = ivAddressBooklightRight;
    this.lvQunfriend = lvQunfriend;
    this.rlGroupSearchFake = rlGroupSearchFake;
    this.rlTitle = rlTitle;
    this.sideBar = sideBar;
    this.tvQunfriendTitle = tvQunfriendTitle;
    this.tvRefresh = tvRefresh;
    this.vLightNewComerFake = vLightNewComerFake;
    this.vWebShareDialogBg = vWebShareDialogBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and with no parent for layout params.
   */
  @NonNull
  public static ActivityQunFriendV4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true. The inflater never attaches here, and
   * addView does that afterwards.
   */
  @NonNull
  public static ActivityQunFriendV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qun_friend_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id not found, and ClassCastException if
   * rootView is not a RelativeLayout.
   */
  @NonNull
  public static ActivityQunFriendV4Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A break from any check below leaves the block with id set; a complete run returns from
    // within, so the throw is reached only on a break.
    missingId: {
      // The local named bottom is the raw view; bottom1 below is its binding, and bottom1 is what
      // the constructor receives.
      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }
      BottomSelectorBinding bottom1 = BottomSelectorBinding.bind(bottom);

      id = R.id.btn_chosefriend;
      Button btnChosefriend = ViewBindings.findChildViewById(rootView, id);
      if (btnChosefriend == null) {
        break missingId;
      }

      id = R.id.iv_address_booklight_right;
      ImageView ivAddressBooklightRight = ViewBindings.findChildViewById(rootView, id);
      if (ivAddressBooklightRight == null) {
        break missingId;
      }

      id = R.id.lv_qunfriend;
      PinnedHeaderListView lvQunfriend = ViewBindings.findChildViewById(rootView, id);
      if (lvQunfriend == null) {
        break missingId;
      }

      id = R.id.rl_group_search_fake;
      RelativeLayout rlGroupSearchFake = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupSearchFake == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view under this id that is not a LinearLayout fails
      // with ClassCastException at this assignment.
      id = R.id.rl_title;
      LinearLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.sideBar;
      SideBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_qunfriend_title;
      TextView tvQunfriendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQunfriendTitle == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.v_light_new_comer_fake;
      View vLightNewComerFake = ViewBindings.findChildViewById(rootView, id);
      if (vLightNewComerFake == null) {
        break missingId;
      }

      id = R.id.v_web_share_dialog_bg;
      View vWebShareDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (vWebShareDialogBg == null) {
        break missingId;
      }

      // Arguments follow the constructor order exactly; the two trailing Views and the two
      // TextViews could be swapped without a compile error.
      return new ActivityQunFriendV4Binding((RelativeLayout) rootView, bottom1, btnChosefriend,
          ivAddressBooklightRight, lvQunfriend, rlGroupSearchFake, rlTitle, sideBar, tvQunfriendTitle,
          tvRefresh, vLightNewComerFake, vWebShareDialogBg);
    }
    // Turns the id left by the break into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
