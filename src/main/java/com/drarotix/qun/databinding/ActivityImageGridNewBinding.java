/*
 * Binds the activity_image_grid_new layout to typed fields so callers reach its buttons, grid,
 * image and text views without their own findViewById calls. A caller either inflates the layout
 * through one of the inflate methods, both of which end in bind, or passes an already inflated
 * root to bind directly. bind looks up each required view in a fixed order and builds the binding
 * only when all are found; otherwise it throws, naming the first id it could not find. The
 * instance holds nothing but these view references, and none of them change after construction.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityImageGridNewBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, handed out by getRoot as the view to display or add to a
   * container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final ImageView noPhotoImage;

  @NonNull
  public final GridView photoGridView;

  @NonNull
  public final RelativeLayout photoItemLayout;

  @NonNull
  public final TextView photoItemName;

  /**
   * Bound to R.id.rl, not to an id that matches the field name.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView previewText;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private ActivityImageGridNewBinding(@NonNull RelativeLayout rootView, @NonNull Button deleteButton,
      @NonNull Button okButton, @NonNull Button sendButton, @NonNull ImageView noPhotoImage,
      @NonNull GridView photoGridView, @NonNull RelativeLayout photoItemLayout,
      @NonNull TextView photoItemName, @NonNull RelativeLayout contentLayout,
      @NonNull TextView countText, @NonNull TextView previewText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.okButton = okButton;
    this.sendButton = sendButton;
    this.noPhotoImage = noPhotoImage;
    this.photoGridView = photoGridView;
    this.photoItemLayout = photoItemLayout;
    this.photoItemName = photoItemName;
    this.contentLayout = contentLayout;
    this.countText = countText;
    this.previewText = previewText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageGridNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageGridNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, and bind gets the right view; attaching happens separately below. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_image_grid_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageGridNewBinding bind(@NonNull View rootView) {
    // Each step stores its id here before the lookup, so after a break this still holds the first
    // id not found. For example, if btn_photo_ok is absent, the message names btn_photo_ok, and
    // the ids after it are never checked.
    int id;
    missingId: {
      id = R.id.btn_photo_delete;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.btn_photo_ok;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.iv_no_photo;
      ImageView noPhotoImage = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoImage == null) {
        break missingId;
      }

      id = R.id.photoitem_gridview;
      GridView photoGridView = ViewBindings.findChildViewById(rootView, id);
      if (photoGridView == null) {
        break missingId;
      }

      id = R.id.photoitem_layout;
      RelativeLayout photoItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoItemLayout == null) {
        break missingId;
      }

      id = R.id.photoitem_name;
      TextView photoItemName = ViewBindings.findChildViewById(rootView, id);
      if (photoItemName == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a root that is not a
      // RelativeLayout throws ClassCastException instead of the missing-view error.
      return new ActivityImageGridNewBinding((RelativeLayout) rootView, deleteButton, okButton,
          sendButton, noPhotoImage, photoGridView, photoItemLayout, photoItemName, contentLayout,
          countText, previewText);
    }
    // Reached only through a break. getResourceName turns the stored numeric id into a readable
    // name of the form package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
