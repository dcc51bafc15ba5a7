/*
 * Binds a layout inflated directly into a caller-supplied parent, pairing an AsyncImageView named
 * image with a text view named text1. inflate requires a parent, attaches the layout's children to
 * it and binds the parent, so getRoot returns that same parent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class CircleImageRightTextButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final TextView text1;

  private CircleImageRightTextButtonBinding(@NonNull View rootView,
      @NonNull AsyncImageView image, @NonNull TextView text1) {
    this.rootView = rootView;
    this.image = image;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleImageRightTextButtonBinding bind(@NonNull View rootView) {
    // After a break, id names the first of image or text1 that was not found.
    int id;
    missingId: {
      id = R.id.image;
      AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The parent is kept as the root as it is, with no cast to a layout type.
      return new CircleImageRightTextButtonBinding((View) rootView, image, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CircleImageRightTextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the binding's root is the parent itself.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.circle_image_right_text_button, parent);
    return bind(parent);
  }
}
