/*
 * Binds the circle image text button layout, which is inflated directly into its parent. inflate
 * attaches the layout's views to the given parent, and bind then finds the image and text1 views
 * under that parent. The result keeps the parent as its root, and construction fails with a
 * NullPointerException naming the first view id that cannot be found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class CircleImageTextButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text1;

  private CircleImageTextButtonBinding(@NonNull View rootView, @NonNull ImageView image,
      @NonNull TextView text1) {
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
  public static CircleImageTextButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // image is looked up first, so when both views are absent the error names R.id.image.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new CircleImageTextButtonBinding((View) rootView, image, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CircleImageTextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Called only for its side effect; the returned view is not needed because bind reads from
    // parent.
    inflater.inflate(R.layout.circle_image_text_button, parent);
    return bind(parent);
  }
}
