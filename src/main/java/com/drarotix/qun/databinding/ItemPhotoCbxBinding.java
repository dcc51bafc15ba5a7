/*
 * Binds the photo checkbox item: a RelativeLayout root holding an image and a number TextView.
 * inflate creates the layout, optionally attaches it to parent, and passes the root to bind, which
 * finds both children by id before building the binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemPhotoCbxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvNumber;

  private ItemPhotoCbxBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoCbxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoCbxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_cbx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoCbxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches only within this root, so other layouts that also use the id image do
      // not interfere.
      id = R.id.image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Checked only after image was found, so a layout lacking both views reports image first.
      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      return new ItemPhotoCbxBinding((RelativeLayout) rootView, imageView, tvNumber);
    }
    // id names the resource that broke the block, converted to its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
