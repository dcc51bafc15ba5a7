/*
 * Gives typed access to the three child views of the item_edit_prepare_image layout: an ImageView,
 * an AsyncImageView and an AppCompatTextView inside a ConstraintLayout root. inflate builds the
 * tree from that resource, and bind finds each child by id, in field order, and passes them to the
 * private constructor. getRoot returns the root, and any missing id makes bind throw instead of
 * returning a binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemEditPrepareImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPhotoDelete;

  @NonNull
  public final AsyncImageView ivPicture;

  /**
   * The id is the bare textView, so the field name equals it; the layout must declare
   * AppCompatTextView or a subclass there, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView textView;

  private ItemEditPrepareImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPhotoDelete, @NonNull AsyncImageView ivPicture,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.ivPhotoDelete = ivPhotoDelete;
    this.ivPicture = ivPicture;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditPrepareImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditPrepareImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_edit_prepare_image, parent, false);
    // With attachToParent true and a null parent, the call ends in NullPointerException at
    // addView; the inflater itself never attaches, because false is passed above.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditPrepareImageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_photo_delete;
      ImageView ivPhotoDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoDelete == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      AsyncImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout, or ClassCastException is thrown even
      // though all three children were found.
      return new ItemEditPrepareImageBinding((ConstraintLayout) rootView, ivPhotoDelete, ivPicture,
          textView);
    }
    // id still holds the lookup that failed, so the message names the first missing view, for
    // example iv_picture when only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
