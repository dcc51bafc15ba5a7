/*
 * Binds the views of the qunfriendpage layout to typed, final fields so callers reach them without
 * their own id lookups. Either inflate method builds the view tree and hands its root to bind.
 * bind looks up each required child by id in a fixed order, wraps the include_bottom child in its
 * own BottomSelectorBinding, and passes everything to the private constructor. If any child is
 * absent, bind throws before a binding exists, so a returned binding never holds a null field. The
 * root itself must be a RelativeLayout, since bind casts it to that type.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.create.SideBar;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

public final class QunfriendpageBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind stores this same object here and in
   * rootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnChosefriend;

  @NonNull
  public final ListView channelListview;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Not a view but a nested binding, built by BottomSelectorBinding.bind from the view with id
   * include_bottom, so that layout's children are reached through this object.
   */
  @NonNull
  public final BottomSelectorBinding includeBottom;

  @NonNull
  public final ImageView ivAddressBooklightRight;

  @NonNull
  public final ImageView ivDrawerLeft;

  @NonNull
  public final PinnedHeaderListView lvQunfriend;

  @NonNull
  public final RelativeLayout rlAllFriends;

  @NonNull
  public final RelativeLayout rlGroupSearchFake;

  /**
   * The root view itself, taken by cast rather than by lookup; it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlToChooseQun;

  @NonNull
  public final SideBar sideBar;

  @NonNull
  public final TextView tvComeFriendCount;

  @NonNull
  public final TextView tvFriendFake;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvQunfriendTitle;

  @NonNull
  public final View vLightNewComerFake;

  @NonNull
  public final View vLine;

  /**
   * Private so that instances come only from bind, after every reference has been checked
   * non-null; it only stores them.
   */
  private QunfriendpageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnChosefriend,
      @NonNull ListView channelListview, @NonNull FrameLayout contentFrame,
      @NonNull DrawerLayout drawerLayout, @NonNull BottomSelectorBinding includeBottom,
      @NonNull ImageView ivAddressBooklightRight, @NonNull ImageView ivDrawerLeft,
      @NonNull PinnedHeaderListView lvQunfriend, @NonNull RelativeLayout rlAllFriends,
      @NonNull RelativeLayout rlGroupSearchFake, @NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rlToChooseQun,
      @NonNull SideBar sideBar, @NonNull TextView tvComeFriendCount, @NonNull TextView tvFriendFake,
      @NonNull TextView tvGroupName, @NonNull TextView tvQunfriendTitle,
      @NonNull View vLightNewComerFake, @NonNull View vLine) {
    this.rootView = rootView;
    this.btnChosefriend = btnChosefriend;
    this.channelListview = channelListview;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.includeBottom = includeBottom;
    this.ivAddressBooklightRight = ivAddressBooklightRight;
    this.ivDrawerLeft = ivDrawerLeft;
    this.lvQunfriend = lvQunfriend;
    this.rlAllFriends = rlAllFriends;
    this.rlGroupSearchFake = rlGroupSearchFake;
    this.rootLayout = rootLayout;
    this.rlTitle = rlTitle;
    this.rlToChooseQun = rlToChooseQun;
    this.sideBar = sideBar;
    this.tvComeFriendCount = tvComeFriendCount;
    this.tvFriendFake = tvFriendFake;
    this.tvGroupName = tvGroupName;
    this.tvQunfriendTitle = tvQunfriendTitle;
    this.vLightNewComerFake = vLightNewComerFake;
    this.vLine = vLine;
  }

  /**
   * Returns the root typed as RelativeLayout, narrowing the ViewBinding return type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller attaches it.
   */
  @NonNull
  public static QunfriendpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunfriendpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent without
    // attaching, and makes it return the layout root rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.qunfriendpage, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // If bind throws here, root has already been added to parent.
    return bind(root);
  }

  /**
   * Returns only after every lookup below succeeds; the first null leaves the labeled block by
   * break and skips the return. Example: if both rl_title and v_line are absent, the search stops
   * at rl_title, v_line is never searched, and only rl_title appears in the message.
   */
  @NonNull
  public static QunfriendpageBinding bind(@NonNull View rootView) {
    // A missing view leaves its id in id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.btn_chosefriend;
      // findChildViewById searches the root's descendants and skips the root itself; its result is
      // cast to the declared type at this assignment, so a view of another class under this id
      // throws ClassCastException rather than the missing-view exception.
      Button btnChosefriend = ViewBindings.findChildViewById(rootView, id);
      if (btnChosefriend == null) {
        break missingId;
      }

      id = R.id.channel_listview;
      ListView channelListview = ViewBindings.findChildViewById(rootView, id);
      if (channelListview == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.include_bottom;
      View includeBottom = ViewBindings.findChildViewById(rootView, id);
      if (includeBottom == null) {
        break missingId;
      }
      // Built as soon as the include is found, before the remaining lookups, so anything that
      // fails inside BottomSelectorBinding.bind happens before the lookups below run.
      BottomSelectorBinding binding_includeBottom = BottomSelectorBinding.bind(includeBottom);

      id = R.id.iv_address_booklight_right;
      ImageView ivAddressBooklightRight = ViewBindings.findChildViewById(rootView, id);
      if (ivAddressBooklightRight == null) {
        break missingId;
      }

      id = R.id.iv_drawer_left;
      ImageView ivDrawerLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawerLeft == null) {
        break missingId;
      }

      id = R.id.lv_qunfriend;
      PinnedHeaderListView lvQunfriend = ViewBindings.findChildViewById(rootView, id);
      if (lvQunfriend == null) {
        break missingId;
      }

      id = R.id.rl_all_friends;
      RelativeLayout rlAllFriends = ViewBindings.findChildViewById(rootView, id);
      if (rlAllFriends == null) {
        break missingId;
      }

      id = R.id.rl_group_search_fake;
      RelativeLayout rlGroupSearchFake = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupSearchFake == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, and only after the ten
      // lookups above have succeeded.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_to_choose_qun;
      RelativeLayout rlToChooseQun = ViewBindings.findChildViewById(rootView, id);
      if (rlToChooseQun == null) {
        break missingId;
      }

      id = R.id.sideBar;
      SideBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_come_friend_count;
      TextView tvComeFriendCount = ViewBindings.findChildViewById(rootView, id);
      if (tvComeFriendCount == null) {
        break missingId;
      }

      id = R.id.tv_friend_fake;
      TextView tvFriendFake = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendFake == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_qunfriend_title;
      TextView tvQunfriendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQunfriendTitle == null) {
        break missingId;
      }

      id = R.id.v_light_new_comer_fake;
      View vLightNewComerFake = ViewBindings.findChildViewById(rootView, id);
      if (vLightNewComerFake == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The same root is passed twice, as rootView and as rootLayout, so both fields hold one
      // object.
      return new QunfriendpageBinding((RelativeLayout) rootView, btnChosefriend, channelListview,
          contentFrame, drawerLayout, binding_includeBottom, ivAddressBooklightRight, ivDrawerLeft,
          lvQunfriend, rlAllFriends, rlGroupSearchFake, rootLayout, rlTitle, rlToChooseQun, sideBar,
          tvComeFriendCount, tvFriendFake, tvGroupName, tvQunfriendTitle, vLightNewComerFake, vLine);
    }
    // Reached only through a break, so id holds the first id that was not found; getResourceName
    // turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and both inflate
    // methods, so callers need no null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
