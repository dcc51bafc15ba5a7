/*
 * Binds activity_home_contacts, whose FrameLayout root holds an ImageView, a LinearLayout content
 * area, a RelativeLayout, a DropDownListView and a SideBar. inflate creates the tree and bind
 * resolves the five children by id. An instance exists only if all five are found, so callers can
 * use the fields without null checks. getRoot returns the FrameLayout itself.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.create.SideBar;
import com.drarotix.qun.view.pulldown.DropDownListView;

public final class ActivityHomeContactsBinding implements ViewBinding {
  /**
   * Not exposed as a field; callers reach it only through getRoot, typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClassify;

  @NonNull
  public final LinearLayout llMainContent;

  @NonNull
  public final RelativeLayout llayout;

  @NonNull
  public final DropDownListView lvQunfriend;

  @NonNull
  public final SideBar sideBar;

  private ActivityHomeContactsBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClassify,
      @NonNull LinearLayout llMainContent, @NonNull RelativeLayout llayout,
      @NonNull DropDownListView lvQunfriend, @NonNull SideBar sideBar) {
    this.rootView = rootView;
    this.ivClassify = ivClassify;
    this.llMainContent = llMainContent;
    this.llayout = llayout;
    this.lvQunfriend = lvQunfriend;
    this.sideBar = sideBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If a parent is given, it is used only to produce layout params for the root; attaching is
    // left to the branch below.
    View root = inflater.inflate(R.layout.activity_home_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeContactsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path. The success path
    // returns from inside the block, so falling out of it always means a view was missing.
    missingId: {
      id = R.id.iv_classify;
      ImageView ivClassify = ViewBindings.findChildViewById(rootView, id);
      if (ivClassify == null) {
        break missingId;
      }

      id = R.id.ll_main_content;
      LinearLayout llMainContent = ViewBindings.findChildViewById(rootView, id);
      if (llMainContent == null) {
        break missingId;
      }

      id = R.id.llayout;
      RelativeLayout llayout = ViewBindings.findChildViewById(rootView, id);
      if (llayout == null) {
        break missingId;
      }

      id = R.id.lv_qunfriend;
      DropDownListView lvQunfriend = ViewBindings.findChildViewById(rootView, id);
      if (lvQunfriend == null) {
        break missingId;
      }

      id = R.id.sideBar;
      SideBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout; otherwise this cast throws ClassCastException
      // instead of the missing-view error.
      return new ActivityHomeContactsBinding((FrameLayout) rootView, ivClassify, llMainContent,
          llayout, lvQunfriend, sideBar);
    }
    // Throws NullPointerException, not IllegalStateException, so callers that handle missing views
    // must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
