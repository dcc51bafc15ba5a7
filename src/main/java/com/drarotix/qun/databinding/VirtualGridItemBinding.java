/*
 * Connects the virtual_grid_item layout, whose root is a MaterialCardView, to an AsyncImageView
 * and a close ImageView. The card is stored both as the private root and as the public cardView
 * field. The inflate overloads inflate the layout detached, optionally attach it, and then bind.
 * bind requires both children and throws with the resource name of the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class VirtualGridItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AsyncImageView aivItem;

  @NonNull
  public final ImageView ivClose;

  /**
   * The same object as the root, so changes made through cardView apply to what getRoot returns.
   */
  @NonNull
  public final MaterialCardView cardView;

  private VirtualGridItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AsyncImageView aivItem, @NonNull ImageView ivClose,
      @NonNull MaterialCardView cardView) {
    this.rootView = rootView;
    this.aivItem = aivItem;
    this.ivClose = ivClose;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.virtual_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The two children are looked up first, so a missing child is reported by id before the root's
   * type is checked.
   */
  @NonNull
  public static VirtualGridItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.aiv_item;
      AsyncImageView aivItem = ViewBindings.findChildViewById(rootView, id);
      if (aivItem == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException only after both children
      // were found.
      MaterialCardView cardView = (MaterialCardView) rootView;

      // One card view fills two constructor parameters, which keeps the root and cardView
      // identical.
      return new VirtualGridItemBinding(cardView, aivItem, ivClose, cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
