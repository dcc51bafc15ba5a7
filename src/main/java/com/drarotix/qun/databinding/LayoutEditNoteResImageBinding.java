/*
 * Binds the delete icon and the asynchronously loaded image of the layout_edit_note_res_image
 * layout under a FrameLayout root. inflate builds the tree, bind finds both ids, and only then
 * does the private constructor store them. The delete id btn_delete is shared with the other
 * resource bindings and is resolved within this root only.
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

public final class LayoutEditNoteResImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under btn_delete; the search stays inside rootView, so the same id in sibling item
   * layouts is not reached.
   */
  @NonNull
  public final ImageView delete;

  @NonNull
  public final AsyncImageView image;

  private LayoutEditNoteResImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView delete,
      @NonNull AsyncImageView image) {
    this.rootView = rootView;
    this.delete = delete;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditNoteResImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditNoteResImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached with parent only for layout params; addView attaches afterwards and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_edit_note_res_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditNoteResImageBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // If btn_delete exists but v_image does not, id remains v_image and the exception reports that
    // resource name.
    missingId: {
      id = R.id.btn_delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.v_image;
      // Assignment casts to AsyncImageView, so a view of another class under v_image fails with
      // ClassCastException.
      AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Unlike the constraint-based resource bindings, this one requires a FrameLayout root.
      return new LayoutEditNoteResImageBinding((FrameLayout) rootView, delete, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
