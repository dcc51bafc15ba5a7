/*
 * Inflates or wraps the item_pic layout and keeps typed references to its LinearLayout root and
 * its async_img child. Both inflate overloads end in bind, which looks the child up once and fails
 * at once when it is absent, so callers can use the fields without further lookups.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView asyncImg;

  private ItemPicBinding(@NonNull LinearLayout rootView, @NonNull AsyncImageView asyncImg) {
    this.rootView = rootView;
    this.asyncImg = asyncImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. Attaching happens in the next step, so attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPicBinding bind(@NonNull View rootView) {
    AsyncImageView asyncImg = ViewBindings.findChildViewById(rootView, R.id.async_img);
    if (asyncImg == null) {
      throw new NullPointerException("Missing required view with ID: "
              .concat(rootView.getResources().getResourceName(R.id.async_img)));
    }

    // The cast throws ClassCastException unless the layout's root element is a LinearLayout.
    return new ItemPicBinding((LinearLayout) rootView, asyncImg);
  }
}
