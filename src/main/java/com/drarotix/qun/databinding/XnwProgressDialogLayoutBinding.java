/*
 * Binds the xnw_progress_dialog_layout, a LinearLayout holding an image, a Space and a text view.
 * The inflate overloads create the view and hand it to bind. bind looks up the three children in a
 * fixed order and returns them as final fields, or throws naming the first one that is missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class XnwProgressDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Space spaceView;

  @NonNull
  public final TextView textView;

  private XnwProgressDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull Space spaceView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.spaceView = spaceView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XnwProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XnwProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params but is not attached here. The view is added only when
    // attachToParent asks for it, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.xnw_progress_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XnwProgressDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order imageView1, space_view, textView1. If space_view and
    // textView1 are both missing, id holds R.id.space_view when the block is left, so only that
    // one is named.
    missingId: {
      id = R.id.imageView1;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.space_view;
      Space spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the layout's root is another type.
      return new XnwProgressDialogLayoutBinding((LinearLayout) rootView, imageView, spaceView,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
