/*
 * Binds the image_in_waterfall_item layout, a FrameLayout holding one ImageView and one TextView,
 * to typed fields. Callers either inflate through one of the overloads or bind an already inflated
 * view. Both paths end in bind, which yields a complete binding or throws.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ImageInWaterfallItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView rowIcon;

  @NonNull
  public final TextView numberText;

  /**
   * Stores the views found by bind; the constructor is private, so instances come only from bind.
   */
  private ImageInWaterfallItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView rowIcon,
      @NonNull TextView numberText) {
    this.rootView = rootView;
    this.rowIcon = rowIcon;
    this.numberText = numberText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageInWaterfallItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageInWaterfallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when a parent is given, the root still gets that parent's
    // layout params.
    View root = inflater.inflate(R.layout.image_in_waterfall_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageInWaterfallItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // With two lookups, the message names row_icon if the image is absent, otherwise tv_number.
    missingId: {
      id = R.id.row_icon;
      ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ImageInWaterfallItemBinding((FrameLayout) rootView, rowIcon, numberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
