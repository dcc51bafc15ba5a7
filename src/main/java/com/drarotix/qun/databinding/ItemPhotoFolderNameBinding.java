/*
 * Binds the photo folder name item: a LinearLayout root with an icon ImageView and a
 * FontSizeTextView for the name. inflate hands the inflated root to bind, which looks up both
 * views by id and throws a NullPointerException naming the first one it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class ItemPhotoFolderNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUserIcon;

  /**
   * Typed as FontSizeTextView, so bind succeeds only when the layout declares that class for
   * tv_name; any other class there fails the generic assignment with ClassCastException.
   */
  @NonNull
  public final FontSizeTextView tvName;

  private ItemPhotoFolderNameBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivUserIcon,
      @NonNull FontSizeTextView tvName) {
    this.rootView = rootView;
    this.ivUserIcon = ivUserIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoFolderNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoFolderNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The null-parent overload reaches here too; in that case inflation applies no parent layout
    // params and attachToParent is false.
    View root = inflater.inflate(R.layout.item_photo_folder_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoFolderNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_user_icon;
      ImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      FontSizeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemPhotoFolderNameBinding((LinearLayout) rootView, ivUserIcon, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
