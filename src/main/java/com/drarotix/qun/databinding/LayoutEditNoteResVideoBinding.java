/*
 * Binds a layout with a ConstraintLayout root that holds a delete ImageView and two
 * AsyncImageViews. inflate builds the tree and hands it to bind. bind checks the three ids in
 * order and either returns a fully populated binding or throws a NullPointerException that names
 * the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutEditNoteResVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  /**
   * vImage and vPlay share the type AsyncImageView and differ only by id, so the type gives no
   * protection if the two are swapped; their order in the constructor call decides which field
   * gets which view.
   */
  @NonNull
  public final AsyncImageView vImage;

  @NonNull
  public final AsyncImageView vPlay;

  private LayoutEditNoteResVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDelete, @NonNull AsyncImageView vImage, @NonNull AsyncImageView vPlay) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.vImage = vImage;
    this.vPlay = vPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditNoteResVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditNoteResVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_edit_note_res_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditNoteResVideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btn_delete, v_image, v_play; with the first two found and v_play absent, the
    // block is left on the last check and the message names v_play.
    missingId: {
      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.v_image;
      AsyncImageView vImage = ViewBindings.findChildViewById(rootView, id);
      if (vImage == null) {
        break missingId;
      }

      id = R.id.v_play;
      AsyncImageView vPlay = ViewBindings.findChildViewById(rootView, id);
      if (vPlay == null) {
        break missingId;
      }

      // Both AsyncImageViews are passed in the same order as the constructor parameters.
      return new LayoutEditNoteResVideoBinding((ConstraintLayout) rootView, btnDelete, vImage,
          vPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
