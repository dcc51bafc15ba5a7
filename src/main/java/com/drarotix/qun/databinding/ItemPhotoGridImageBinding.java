/*
 * Binds the photo grid image item, a RelativeLayout root holding two ImageViews: the photo and a
 * selection marker. The inflate overloads inflate the layout, attach the root to parent only when
 * asked, and bind it. bind finds both children by id and throws, naming the first one that is
 * missing.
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

public final class ItemPhotoGridImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Bound from the id isselected; despite its name it is an ImageView, not a boolean.
   */
  @NonNull
  public final ImageView isSelected;

  private ItemPhotoGridImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView isSelected) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.isSelected = isSelected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoGridImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoGridImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_grid_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoGridImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Runs only after image was found, so a failure here names isselected in the message.
      id = R.id.isselected;
      ImageView isSelected = ViewBindings.findChildViewById(rootView, id);
      if (isSelected == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new ItemPhotoGridImageBinding((RelativeLayout) rootView, imageView, isSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
