/*
 * Binds the photoitempage layout to typed fields: a RelativeLayout root holding a delete button, a
 * placeholder image, a GridView, a nested RelativeLayout and a name label. Both inflate methods
 * end in bind, which checks the five children one by one. It returns an instance only when every
 * one of them exists, and otherwise throws a NullPointerException naming the first id it could not
 * find.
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

public final class PhotoitempageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnPhotoDelete;

  @NonNull
  public final ImageView ivNoPhoto;

  @NonNull
  public final GridView photoitemGridview;

  /**
   * A nested RelativeLayout inside the root, separate from the view getRoot returns.
   */
  @NonNull
  public final RelativeLayout photoitemLayout;

  @NonNull
  public final TextView photoitemName;

  private PhotoitempageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnPhotoDelete,
      @NonNull ImageView ivNoPhoto, @NonNull GridView photoitemGridview,
      @NonNull RelativeLayout photoitemLayout, @NonNull TextView photoitemName) {
    this.rootView = rootView;
    this.btnPhotoDelete = btnPhotoDelete;
    this.ivNoPhoto = ivNoPhoto;
    this.photoitemGridview = photoitemGridview;
    this.photoitemLayout = photoitemLayout;
    this.photoitemName = photoitemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoitempageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoitempageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens below, and only when asked,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.photoitempage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoitempageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // The five children are looked up in the order the fields are declared, and the first one
    // absent ends the search. A layout lacking both iv_no_photo and photoitem_name reports only
    // iv_no_photo.
    missingId: {
      id = R.id.btn_photo_delete;
      Button btnPhotoDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnPhotoDelete == null) {
        break missingId;
      }

      id = R.id.iv_no_photo;
      ImageView ivNoPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivNoPhoto == null) {
        break missingId;
      }

      id = R.id.photoitem_gridview;
      GridView photoitemGridview = ViewBindings.findChildViewById(rootView, id);
      if (photoitemGridview == null) {
        break missingId;
      }

      id = R.id.photoitem_layout;
      RelativeLayout photoitemLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoitemLayout == null) {
        break missingId;
      }

      id = R.id.photoitem_name;
      TextView photoitemName = ViewBindings.findChildViewById(rootView, id);
      if (photoitemName == null) {
        break missingId;
      }

      return new PhotoitempageBinding((RelativeLayout) rootView, btnPhotoDelete, ivNoPhoto,
          photoitemGridview, photoitemLayout, photoitemName);
    }
    // id holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
