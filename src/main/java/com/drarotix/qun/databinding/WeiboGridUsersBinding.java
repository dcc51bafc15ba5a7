/*
 * Binds the weibo_grid_users layout: a LinearLayout root with a TextView btn_more_member and a
 * GridView grid_member. inflate inflates the layout and calls bind, which requires both children
 * and throws a NullPointerException naming the first absent id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class WeiboGridUsersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnMoreMember;

  @NonNull
  public final GridView gridMember;

  private WeiboGridUsersBinding(@NonNull LinearLayout rootView, @NonNull TextView btnMoreMember,
      @NonNull GridView gridMember) {
    this.rootView = rootView;
    this.btnMoreMember = btnMoreMember;
    this.gridMember = gridMember;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboGridUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboGridUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false only shapes LayoutParams; attaching is done by addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.weibo_grid_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboGridUsersBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    // If btn_more_member is missing, the error names it even when grid_member is missing too,
    // because the lookups run in this order.
    missingId: {
      id = R.id.btn_more_member;
      TextView btnMoreMember = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreMember == null) {
        break missingId;
      }

      id = R.id.grid_member;
      GridView gridMember = ViewBindings.findChildViewById(rootView, id);
      if (gridMember == null) {
        break missingId;
      }

      // btnMoreMember is typed as a TextView, so any TextView subclass declared under that id, a
      // Button included, is accepted.
      return new WeiboGridUsersBinding((LinearLayout) rootView, btnMoreMember, gridMember);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
