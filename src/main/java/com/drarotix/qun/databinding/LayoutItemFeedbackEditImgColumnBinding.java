/*
 * Holds the three required children of a LinearLayout-rooted layout, an AsyncImageView, an
 * ImageView and an AddButton, found by aiv_icon, iv_delete and view_add. bind searches for them in
 * that order and throws at the first absent one, so it never returns a partly filled binding.
 * Inflation goes through either overload and ends in bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.feedback.edit.view.AddButton;
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutItemFeedbackEditImgColumnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView aivIcon;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final AddButton viewAdd;

  private LayoutItemFeedbackEditImgColumnBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView aivIcon, @NonNull ImageView ivDelete, @NonNull AddButton viewAdd) {
    this.rootView = rootView;
    this.aivIcon = aivIcon;
    this.ivDelete = ivDelete;
    this.viewAdd = viewAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemFeedbackEditImgColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemFeedbackEditImgColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens through addView below when
    // attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_feedback_edit_img_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemFeedbackEditImgColumnBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      AsyncImageView aivIcon = ViewBindings.findChildViewById(rootView, R.id.aiv_icon);
      if (aivIcon == null) {
        id = R.id.aiv_icon;
        break missingId;
      }

      ImageView ivDelete = ViewBindings.findChildViewById(rootView, R.id.iv_delete);
      if (ivDelete == null) {
        id = R.id.iv_delete;
        break missingId;
      }

      // Reached only after aiv_icon and iv_delete were both found; if view_add is then missing,
      // the message names view_add alone.
      AddButton viewAdd = ViewBindings.findChildViewById(rootView, R.id.view_add);
      if (viewAdd == null) {
        id = R.id.view_add;
        break missingId;
      }

      // Casting requires the root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new LayoutItemFeedbackEditImgColumnBinding((LinearLayout) rootView, aivIcon, ivDelete,
          viewAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
