/*
 * Binds the item_percent layout, whose root is a LinearLayout. No child views are looked up, so
 * bind only checks for null and wraps the root, which getRoot returns.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class ItemPercentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemPercentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPercentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPercentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToRoot) {
    // false returns the layout root instead of the parent, and attaching is done by hand.
    // attachToRoot true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_percent, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPercentBinding bind(@NonNull View rootView) {
    // This null check is the only way bind rejects input, and the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a LinearLayout.
    return new ItemPercentBinding((LinearLayout) rootView);
  }
}
