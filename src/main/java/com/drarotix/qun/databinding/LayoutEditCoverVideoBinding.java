/*
 * Binds the five views of the layout_edit_cover_video layout: a duration text field and its
 * container, a delete icon, an asynchronously loaded picture and an add-image label, all under a
 * LinearLayout root. Either inflate overload produces the tree and hands it to bind. bind resolves
 * each id in turn, and the private constructor runs only once all five are present. The binding
 * then exposes them as public final fields, so the references never change after binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.XnwEditText;

public final class LayoutEditCoverVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names reorder the id words (edt_cover_duration becomes coverDuration,
   * layout_cover_duration becomes coverDurationLayout), so search by id when changing the XML.
   */
  @NonNull
  public final XnwEditText coverDuration;

  @NonNull
  public final ImageView coverDelete;

  @NonNull
  public final AsyncImageView coverPicture;

  @NonNull
  public final LinearLayout coverDurationLayout;

  @NonNull
  public final AppCompatTextView coverAddImage;

  private LayoutEditCoverVideoBinding(@NonNull LinearLayout rootView,
      @NonNull XnwEditText coverDuration, @NonNull ImageView coverDelete,
      @NonNull AsyncImageView coverPicture, @NonNull LinearLayout coverDurationLayout,
      @NonNull AppCompatTextView coverAddImage) {
    this.rootView = rootView;
    this.coverDuration = coverDuration;
    this.coverDelete = coverDelete;
    this.coverPicture = coverPicture;
    this.coverDurationLayout = coverDurationLayout;
    this.coverAddImage = coverAddImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with a null parent and false.
   */
  @NonNull
  public static LayoutEditCoverVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditCoverVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view; parent only lends layout params, and
    // addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_edit_cover_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditCoverVideoBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // If every lookup succeeds except tv_cover_add_image, the four views already found are
    // discarded and the exception names tv_cover_add_image, the last id assigned.
    missingId: {
      id = R.id.edt_cover_duration;
      XnwEditText coverDuration = ViewBindings.findChildViewById(rootView, id);
      if (coverDuration == null) {
        break missingId;
      }

      id = R.id.iv_cover_delete;
      ImageView coverDelete = ViewBindings.findChildViewById(rootView, id);
      if (coverDelete == null) {
        break missingId;
      }

      id = R.id.iv_cover_picture;
      // The generic lookup is cast to the declared type on assignment, so a view under
      // iv_cover_picture that is not an AsyncImageView fails with ClassCastException rather than
      // returning null.
      AsyncImageView coverPicture = ViewBindings.findChildViewById(rootView, id);
      if (coverPicture == null) {
        break missingId;
      }

      id = R.id.layout_cover_duration;
      LinearLayout coverDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverDurationLayout == null) {
        break missingId;
      }

      id = R.id.tv_cover_add_image;
      AppCompatTextView coverAddImage = ViewBindings.findChildViewById(rootView, id);
      if (coverAddImage == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, matching the getRoot return type.
      return new LayoutEditCoverVideoBinding((LinearLayout) rootView, coverDuration, coverDelete,
          coverPicture, coverDurationLayout, coverAddImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
