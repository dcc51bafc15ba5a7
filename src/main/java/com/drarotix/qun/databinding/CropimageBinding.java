/*
 * Binds the cropimage layout's two buttons, its CropImageView and a RelativeLayout to final
 * fields. inflate builds the tree and hands it to bind. bind resolves the four children by id in
 * order and throws for the first one it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.crop.CropImageView;

public final class CropimageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final Button discard;

  /**
   * This is typed as the app's CropImageView, so the view carrying R.id.image must be of that
   * class or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CropImageView image;

  @NonNull
  public final RelativeLayout rlFake;

  @NonNull
  public final Button save;

  /**
   * Only bind calls this constructor, after every lookup has succeeded.
   */
  private CropimageBinding(@NonNull RelativeLayout rootLayout, @NonNull Button discard,
      @NonNull CropImageView image, @NonNull RelativeLayout rlFake, @NonNull Button save) {
    this.rootLayout = rootLayout;
    this.discard = discard;
    this.image = image;
    this.rlFake = rlFake;
    this.save = save;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CropimageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the new view detached while still using parent to build its layout params;
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.cropimage, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropimageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Setting id before each lookup leaves it naming the failed view if the block is exited
      // early.
      id = R.id.discard;
      Button discard = ViewBindings.findChildViewById(rootView, id);
      if (discard == null) {
        break missingId;
      }

      id = R.id.image;
      // The generic lookup infers CropImageView from the variable's type, so a view of another
      // class under this id throws instead of returning null.
      CropImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.rl_fake;
      RelativeLayout rlFake = ViewBindings.findChildViewById(rootView, id);
      if (rlFake == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The root of the inflated layout has to be a RelativeLayout for this cast to succeed.
      return new CropimageBinding((RelativeLayout) rootView, discard, image, rlFake, save);
    }
    // For example, if discard and image are found but rl_fake is not, id still holds R.id.rl_fake
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
