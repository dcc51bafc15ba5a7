package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityForbiddenListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView topTitle;

  @NonNull
  public final LinearLayout llForbiddenList;

  @NonNull
  public final LinearLayout llLookList;

  @NonNull
  public final LinearLayout qunMemberDescLayout;

  @NonNull
  public final RecyclerView recyclerGrid;

  @NonNull
  public final FrameLayout pullRefreshList;

  @NonNull
  public final TextView tvNone;

  private ActivityForbiddenListBinding(@NonNull LinearLayout rootView, @NonNull TextView topTitle, @NonNull LinearLayout llForbiddenList, @NonNull LinearLayout llLookList, @NonNull LinearLayout qunMemberDescLayout, @NonNull RecyclerView recyclerGrid, @NonNull FrameLayout pullRefreshList, @NonNull TextView tvNone) {
    this.rootView = rootView;
    this.topTitle = topTitle;
    this.llForbiddenList = llForbiddenList;
    this.llLookList = llLookList;
    this.qunMemberDescLayout = qunMemberDescLayout;
    this.recyclerGrid = recyclerGrid;
    this.pullRefreshList = pullRefreshList;
    this.tvNone = tvNone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForbiddenListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForbiddenListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forbidden_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForbiddenListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.ll_forbidden_list;
      LinearLayout llForbiddenList = ViewBindings.findChildViewById(rootView, id);
      if (llForbiddenList == null) {
        break missingId;
      }

      id = R.id.ll_look_list;
      LinearLayout llLookList = ViewBindings.findChildViewById(rootView, id);
      if (llLookList == null) {
        break missingId;
      }

      id = R.id.qun_member_desc_layout;
      LinearLayout qunMemberDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (qunMemberDescLayout == null) {
        break missingId;
      }

      id = R.id.recycler_grid;
      RecyclerView recyclerGrid = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGrid == null) {
        break missingId;
      }

      id = R.id.pull_refresh_list;
      FrameLayout pullRefreshList = ViewBindings.findChildViewById(rootView, id);
      if (pullRefreshList == null) {
        break missingId;
      }

      id = R.id.tv_none;
      TextView tvNone = ViewBindings.findChildViewById(rootView, id);
      if (tvNone == null) {
        break missingId;
      }

      return new ActivityForbiddenListBinding((LinearLayout) rootView, topTitle, llForbiddenList, llLookList, qunMemberDescLayout, recyclerGrid, pullRefreshList, tvNone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
