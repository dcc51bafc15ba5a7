/*
 * Binds the photo_image_bucket layout, a RelativeLayout root with two ImageViews and a TextView,
 * to typed fields. Inflate creates the tree and delegates to bind. Bind looks up the three
 * children in a fixed order and stops at the first one that is absent, so callers get either all
 * three views or an exception.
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

public final class PhotoImageBucketBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Looked up under the id isselected, not an id matching the field name.
   */
  @NonNull
  public final ImageView selectedIndicator;

  @NonNull
  public final TextView name;

  private PhotoImageBucketBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull ImageView selectedIndicator, @NonNull TextView name) {
    this.rootView = rootView;
    this.image = image;
    this.selectedIndicator = selectedIndicator;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoImageBucketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoImageBucketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_image_bucket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoImageBucketBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Reached only after image was found. If isselected is absent, the exception reports
      // isselected and name is never looked up.
      id = R.id.isselected;
      ImageView selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new PhotoImageBucketBinding((RelativeLayout) rootView, image, selectedIndicator, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName returns the full package:type/entry form of the id that failed, and the
    // message appends it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
