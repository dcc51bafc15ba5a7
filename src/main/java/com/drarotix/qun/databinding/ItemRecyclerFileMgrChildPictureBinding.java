/*
 * Exposes the two child views of the item_recycler_file_mgr_child_picture layout, an
 * AsyncImageView and an ImageView, together with its FrameLayout root. inflate creates the layout
 * and passes it to bind, which finds both children by id or throws naming the first one missing.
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
import com.drarotix.qun.view.AsyncImageView;

public final class ItemRecyclerFileMgrChildPictureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView avPicture;

  @NonNull
  public final ImageView ivSelectContent;

  private ItemRecyclerFileMgrChildPictureBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncImageView avPicture, @NonNull ImageView ivSelectContent) {
    this.rootView = rootView;
    this.avPicture = avPicture;
    this.ivSelectContent = ivSelectContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerFileMgrChildPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerFileMgrChildPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root; the parent, if any, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.item_recycler_file_mgr_child_picture, parent, false);
    // Requires a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerFileMgrChildPictureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // With av_picture checked first, a layout missing both children reports R.id.av_picture; if
    // only iv_select_content is absent, id ends as R.id.iv_select_content.
    missingId: {
      id = R.id.av_picture;
      AsyncImageView avPicture = ViewBindings.findChildViewById(rootView, id);
      if (avPicture == null) {
        break missingId;
      }

      id = R.id.iv_select_content;
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; any other type throws ClassCastException here after both
      // lookups pass.
      return new ItemRecyclerFileMgrChildPictureBinding((FrameLayout) rootView, avPicture,
          ivSelectContent);
    }
    // Converts the failing id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
