/*
 * Binds the item_double_note_pic_status_fail layout, whose root must be a FrameLayout, and exposes
 * its single child ivDot. Both inflate overloads feed bind, which looks up iv_dot and either
 * returns the holder or throws an exception naming the absent id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemDoubleNotePicStatusFailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDot;

  private ItemDoubleNotePicStatusFailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivDot) {
    this.rootView = rootView;
    this.ivDot = ivDot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleNotePicStatusFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNotePicStatusFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and a given parent only shapes the layout params.
    // The addView below does the attaching when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_double_note_pic_status_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * iv_dot is the only required child, so a NullPointerException from here always names iv_dot.
   */
  @NonNull
  public static ItemDoubleNotePicStatusFailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_dot;
      ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after iv_dot is found, so a root of another type surfaces
      // as ClassCastException, not as a missing-view error.
      return new ItemDoubleNotePicStatusFailBinding((FrameLayout) rootView, ivDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
