/*
 * Gives typed access to the left image, left text and right image of the temp-set item layout. The
 * layout's children go straight into a parent the caller supplies, with no root view of their own.
 * inflate adds those children to the parent and then binds that same parent, so the binding's root
 * is the container. bind can also be called on any view that already holds the three ids.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MyTempSetItemLayoutBinding implements ViewBinding {
  /**
   * The container the three children sit in, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final TextView leftTxt;

  @NonNull
  public final ImageView rightImage;

  private MyTempSetItemLayoutBinding(@NonNull View rootView, @NonNull ImageView leftImage,
      @NonNull TextView leftTxt, @NonNull ImageView rightImage) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.leftTxt = leftTxt;
    this.rightImage = rightImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyTempSetItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout has no root of its own to return, so its children can only exist inside a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.my_temp_set_item_layout, parent);
    // Binding the parent works because the inflate call just above attached the children to it.
    return bind(parent);
  }

  @NonNull
  public static MyTempSetItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id set to the first view not found,
    // which names it in the exception below.
    missingId: {
      id = R.id.left_image;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.left_txt;
      TextView leftTxt = ViewBindings.findChildViewById(rootView, id);
      if (leftTxt == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      return new MyTempSetItemLayoutBinding(rootView, leftImage, leftTxt, rightImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
