/*
 * Binds the activity_at_list layout, whose root is a LinearLayout, to thirteen typed child fields.
 * These include a ListView, a SideBar, four RelativeLayout sections and five TextViews. Both
 * inflate overloads inflate the layout and hand its root to bind. bind resolves the children in a
 * fixed order, alphabetical by id name from btn_chosefriend to tv_select, and builds the binding
 * only if all are found. Otherwise the error names the first absent id in that order.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public final class ActivityAtListBinding implements ViewBinding {
  /**
   * Private and typed LinearLayout; getRoot exposes it with that narrowed type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChosefriend;

  @NonNull
  public final ImageView ivComer;

  /**
   * Typed RelativeLayout. The layout must declare ll_search as a RelativeLayout or subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout llSearch;

  @NonNull
  public final ListView lvQunfriend;

  @NonNull
  public final RelativeLayout rlFriendCome;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlToChooseQun;

  /**
   * A view of another class under id sideBar makes bind throw ClassCastException rather than the
   * missing-view NullPointerException.
   */
  @NonNull
  public final SideBar sideBar;

  @NonNull
  public final TextView tvAtAccount;

  @NonNull
  public final TextView tvComeFriendCount;

  @NonNull
  public final TextView tvFriendFake;

  @NonNull
  public final TextView tvQunfriendTitle;

  @NonNull
  public final TextView tvSelect;

  /**
   * Only bind calls this, after all thirteen lookups succeed; argument order must line up with
   * that call.
   */
  private ActivityAtListBinding(@NonNull LinearLayout rootView, @NonNull Button btnChosefriend,
      @NonNull ImageView ivComer, @NonNull RelativeLayout llSearch, @NonNull ListView lvQunfriend,
      @NonNull RelativeLayout rlFriendCome, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlToChooseQun, @NonNull SideBar sideBar,
      @NonNull TextView tvAtAccount, @NonNull TextView tvComeFriendCount,
      @NonNull TextView tvFriendFake, @NonNull TextView tvQunfriendTitle,
      @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.btnChosefriend = btnChosefriend;
    this.ivComer = ivComer;
    this.llSearch = llSearch;
    this.lvQunfriend = lvQunfriend;
    this.rlFriendCome = rlFriendCome;
    this.rlTitle = rlTitle;
    this.rlToChooseQun = rlToChooseQun;
    this.sideBar = sideBar;
    this.tvAtAccount = tvAtAccount;
    this.tvComeFriendCount = tvComeFriendCount;
    this.tvFriendFake = tvFriendFake;
    this.tvQunfriendTitle = tvQunfriendTitle;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAtListBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAtListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the addView below attaches. A null parent with
    // attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_at_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAtListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_chosefriend;
      Button btnChosefriend = ViewBindings.findChildViewById(rootView, id);
      if (btnChosefriend == null) {
        break missingId;
      }

      id = R.id.iv_comer;
      ImageView ivComer = ViewBindings.findChildViewById(rootView, id);
      if (ivComer == null) {
        break missingId;
      }

      id = R.id.ll_search;
      // findChildViewById is generic, so the RelativeLayout cast happens on this assignment, not
      // inside the lookup.
      RelativeLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.lv_qunfriend;
      ListView lvQunfriend = ViewBindings.findChildViewById(rootView, id);
      if (lvQunfriend == null) {
        break missingId;
      }

      id = R.id.rl_friend_come;
      RelativeLayout rlFriendCome = ViewBindings.findChildViewById(rootView, id);
      if (rlFriendCome == null) {
        break missingId;
      }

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
      // The same assignment-time cast applies to the SideBar type.
      SideBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_at_account;
      TextView tvAtAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAtAccount == null) {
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

      id = R.id.tv_qunfriend_title;
      TextView tvQunfriendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQunfriendTitle == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ActivityAtListBinding((LinearLayout) rootView, btnChosefriend, ivComer, llSearch,
          lvQunfriend, rlFriendCome, rlTitle, rlToChooseQun, sideBar, tvAtAccount, tvComeFriendCount,
          tvFriendFake, tvQunfriendTitle, tvSelect);
    }
    // Example: if the first twelve ids resolve and only tv_select is absent, id holds
    // R.id.tv_select, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
