/*
 * Gives typed access to the views of the item_seat_form_detail layout, whose root is a
 * FrameLayout. The inflate overloads build the view tree and pass it to bind. bind looks up
 * fl_inner, iv_status and tv_name in that order and throws NullPointerException naming the first
 * ID it cannot find. An instance holds only final references to these views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemSeatFormDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flInner;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvName;

  private ItemSeatFormDetailBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flInner,
      @NonNull FrameLayout root, @NonNull ImageView ivStatus, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.flInner = flInner;
    this.root = root;
    this.ivStatus = ivStatus;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeatFormDetailBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the ID that failed, and the
    // code after the block turns that ID into a resource name for the message.
    missingId: {
      id = R.id.fl_inner;
      FrameLayout flInner = ViewBindings.findChildViewById(rootView, id);
      if (flInner == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so root and rootView are the same object. A root
      // that is not a FrameLayout throws ClassCastException here, after fl_inner has already been
      // found.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemSeatFormDetailBinding((FrameLayout) rootView, flInner, root, ivStatus,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemSeatFormDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeatFormDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout root rather than parent, while
    // parent can still supply layout params. If attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_seat_form_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
