/*
 * Gives typed access to the image and the three numbered progress TextViews of
 * layout_reset_progress. Its inflate adds the layout's children directly into a required parent
 * and binds that parent, so the binding has no root view of its own. bind checks the four IDs in
 * order and throws on the first one absent.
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

public final class LayoutResetProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvProgress1;

  @NonNull
  public final TextView tvProgress2;

  @NonNull
  public final TextView tvProgress3;

  private LayoutResetProgressBinding(@NonNull View rootView, @NonNull ImageView imageView,
      @NonNull TextView tvProgress1, @NonNull TextView tvProgress2, @NonNull TextView tvProgress3) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tvProgress1 = tvProgress1;
    this.tvProgress2 = tvProgress2;
    this.tvProgress3 = tvProgress3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResetProgressBinding bind(@NonNull View rootView) {
    // Lookups run image_view, tv_progress1, tv_progress2, tv_progress3; the first null result
    // breaks out with id still set to that view, so if only tv_progress3 is missing the message
    // names tv_progress3.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tv_progress1;
      TextView tvProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress1 == null) {
        break missingId;
      }

      id = R.id.tv_progress2;
      TextView tvProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress2 == null) {
        break missingId;
      }

      id = R.id.tv_progress3;
      TextView tvProgress3 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress3 == null) {
        break missingId;
      }

      return new LayoutResetProgressBinding(rootView, imageView, tvProgress1, tvProgress2,
          tvProgress3);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the exception
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutResetProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check because @NonNull is only an annotation; without it a null parent would
    // surface later from inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so bind below searches parent and must find all
    // four views among its descendants.
    inflater.inflate(R.layout.layout_reset_progress, parent);
    return bind(parent);
  }
}
