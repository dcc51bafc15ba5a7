/*
 * Wraps an inflated item_group_color layout and keeps direct references to its three required
 * child views. Callers either inflate the layout through one of the two inflate overloads, both of
 * which end in bind, or hand an already inflated view straight to bind. bind looks up every child
 * by id before it calls the private constructor, so each public field of a returned instance is
 * non-null. The instance only holds views and has no other state.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

/**
 * {@link ViewBinding} for {@code R.layout.item_group_color}.
 */
public final class ItemGroupColorBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts whatever view it receives to RelativeLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivChoosed;

  @NonNull
  public final FontSizeTextView tvColor;

  @NonNull
  public final FontSizeTextView tvGroup;

  private ItemGroupColorBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivChoosed,
      @NonNull FontSizeTextView tvColor, @NonNull FontSizeTextView tvGroup) {
    this.rootView = rootView;
    this.ivChoosed = ivChoosed;
    this.tvColor = tvColor;
    this.tvGroup = tvGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupColorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching: the parent only supplies layout params here, and the
    // addView below does the attaching, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_group_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupColorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_choosed;
      ImageView ivChoosed = ViewBindings.findChildViewById(rootView, id);
      if (ivChoosed == null) {
        break missingId;
      }

      id = R.id.tv_color;
      FontSizeTextView tvColor = ViewBindings.findChildViewById(rootView, id);
      // Example: if iv_choosed was found but tv_color is absent, id still holds R.id.tv_color at
      // this break, so the exception names tv_color.
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_group;
      FontSizeTextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      return new ItemGroupColorBinding((RelativeLayout) rootView, ivChoosed, tvColor, tvGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
