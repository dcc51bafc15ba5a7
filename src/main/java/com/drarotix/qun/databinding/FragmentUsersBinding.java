/*
 * Wraps the fragment_users layout, a BLRelativeLayout root with two ImageViews, a RecyclerView and
 * a TextView, in typed fields. inflate builds the tree detached, optionally attaches it, and hands
 * it to bind. bind looks up the four children in a fixed order, building the binding when every
 * one is found and otherwise throwing a NullPointerException that names the first id missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLRelativeLayout;
import com.drarotix.qun.R;

public final class FragmentUsersBinding implements ViewBinding {
  @NonNull
  private final BLRelativeLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RecyclerView recyclerUsers;

  @NonNull
  public final TextView tvNoMember;

  private FragmentUsersBinding(@NonNull BLRelativeLayout rootView, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull RecyclerView recyclerUsers,
      @NonNull TextView tvNoMember) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.recyclerUsers = recyclerUsers;
    this.tvNoMember = tvNoMember;
  }

  @Override
  @NonNull
  public BLRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false yields the layout's root rather than the parent; the parent,
    // when non-null, only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_users, parent, false);
    // A true flag requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.iv_left;
      // findChildViewById searches beneath the root, so each id has to be on a descendant of the
      // BLRelativeLayout, not on the root.
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.recycler_users;
      RecyclerView recyclerUsers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerUsers == null) {
        break missingId;
      }

      id = R.id.tv_no_member;
      TextView tvNoMember = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMember == null) {
        // For example, with iv_left, iv_right and recycler_users present but tv_no_member absent,
        // id is R.id.tv_no_member when the block is left and the message names it.
        break missingId;
      }

      // The root must be a BLRelativeLayout; any other root type throws ClassCastException here.
      return new FragmentUsersBinding((BLRelativeLayout) rootView, ivLeft, ivRight, recyclerUsers,
          tvNoMember);
    }
    // Only reached via a break; getResourceName turns the numeric id into the readable resource
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
