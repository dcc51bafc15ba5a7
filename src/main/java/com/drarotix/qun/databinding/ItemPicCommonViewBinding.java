/*
 * Inflates or wraps the item_pic_common_view layout, a FrameLayout root holding a SketchImageView
 * with id imageView. Every inflate path goes through bind, so an instance exists only when that
 * child was found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

import me.panpf.sketch.SketchImageView;

public final class ItemPicCommonViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SketchImageView imageView;

  private ItemPicCommonViewBinding(@NonNull FrameLayout rootView,
      @NonNull SketchImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPicCommonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPicCommonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pic_common_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPicCommonViewBinding bind(@NonNull View rootView) {
    // findChildViewById searches the views below rootView for the id. A null result becomes a
    // NullPointerException naming the missing resource, so a layout without imageView fails here
    // and not at first use of the field.
    SketchImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
    if (imageView == null) {
      throw new NullPointerException("Missing required view with ID: "
              .concat(rootView.getResources().getResourceName(R.id.imageView)));
    }

    // rootView must be the layout's FrameLayout root, or the cast throws.
    return new ItemPicCommonViewBinding((FrameLayout) rootView, imageView);
  }
}
