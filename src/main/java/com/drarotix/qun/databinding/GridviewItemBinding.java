/*
 * Binds gridview_item, which has an AsyncImageView, an ImageView and an inner RelativeLayout under
 * a RelativeLayout root. inflate builds the tree and passes its root to bind. bind finds the three
 * ids in order and builds the binding only if all are present; otherwise it throws naming the
 * first missing one.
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
import com.drarotix.qun.view.AsyncImageView;

public final class GridviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AsyncImageView ivAddQuickPhoto;

  @NonNull
  public final ImageView ivPhotoDelete;

  @NonNull
  public final RelativeLayout rlImglayout;

  /**
   * Private; only bind calls it, with all three views already checked.
   */
  private GridviewItemBinding(@NonNull RelativeLayout root, @NonNull AsyncImageView ivAddQuickPhoto,
      @NonNull ImageView ivPhotoDelete, @NonNull RelativeLayout rlImglayout) {
    this.root = root;
    this.ivAddQuickPhoto = ivAddQuickPhoto;
    this.ivPhotoDelete = ivPhotoDelete;
    this.rlImglayout = rlImglayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static GridviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and the item root is returned for bind.
    View root = inflater.inflate(R.layout.gridview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridviewItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Order is iv_add_quick_photo, iv_photo_delete, then rl_imglayout. If the first is present and
    // the second missing, the message names iv_photo_delete and rl_imglayout is not looked up.
    missingId: {
      id = R.id.iv_add_quick_photo;
      AsyncImageView ivAddQuickPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivAddQuickPhoto == null) {
        break missingId;
      }

      id = R.id.iv_photo_delete;
      ImageView ivPhotoDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoDelete == null) {
        break missingId;
      }

      id = R.id.rl_imglayout;
      RelativeLayout rlImglayout = ViewBindings.findChildViewById(rootView, id);
      if (rlImglayout == null) {
        break missingId;
      }

      // Requires a RelativeLayout as the layout root, or the cast throws ClassCastException.
      return new GridviewItemBinding((RelativeLayout) rootView, ivAddQuickPhoto, ivPhotoDelete,
          rlImglayout);
    }
    // Converts the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
