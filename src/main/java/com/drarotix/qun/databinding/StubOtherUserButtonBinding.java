/*
 * Wraps an inflated stub_other_user_button view in an object that holds typed references to its
 * avatar image, its name text and its root row. Both inflate methods end in bind, and bind can
 * also be handed a view that was inflated elsewhere. bind resolves the children by id once, so
 * later code reads fields instead of searching the view tree again.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class StubOtherUserButtonBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final AsyncImageView ivAvatar;

  /**
   * Not a child lookup: bind stores the root row here, so this field and getRoot are the same
   * object.
   */
  @NonNull
  public final BLLinearLayout llContent;

  @NonNull
  public final TextView tvName01;

  private StubOtherUserButtonBinding(@NonNull BLLinearLayout rootView,
      @NonNull AsyncImageView ivAvatar, @NonNull BLLinearLayout llContent,
      @NonNull TextView tvName01) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.llContent = llContent;
    this.tvName01 = tvName01;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubOtherUserButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubOtherUserButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters built for that container, but false
    // stops the inflater from attaching it. Attaching is done below, and it needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.stub_other_user_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubOtherUserButtonBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      AsyncImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The root itself serves as the content row, so a root that is not a BLLinearLayout throws
      // ClassCastException here, after iv_avatar was found.
      BLLinearLayout llContent = (BLLinearLayout) rootView;
      id = R.id.tv_name_01;
      TextView tvName01 = ViewBindings.findChildViewById(rootView, id);
      if (tvName01 == null) {
        break missingId;
      }

      return new StubOtherUserButtonBinding((BLLinearLayout) rootView, ivAvatar, llContent,
          tvName01);
    }
    // id still holds the last id tried, so the message names the first missing view; if both
    // children are absent, id is R.id.iv_avatar here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
