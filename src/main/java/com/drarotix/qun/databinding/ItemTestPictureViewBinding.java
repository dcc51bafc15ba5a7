/*
 * Holds the views of the item_test_picture_view layout: a FrameLayout root and one PhotoView
 * child. Both inflate overloads end in bind, which finds the PhotoView once and keeps the
 * reference. Callers then reach the view through a field instead of repeated id lookups.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.drarotix.qun.R;

public final class ItemTestPictureViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView photoView;

  private ItemTestPictureViewBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTestPictureViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTestPictureViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added by hand afterwards, so the parent still
    // supplies its layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_test_picture_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTestPictureViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // findChildViewById searches only below rootView, so a root that itself carries pv_view does
      // not count.
      PhotoView photoView = ViewBindings.findChildViewById(rootView, R.id.pv_view);
      if (photoView == null) {
        id = R.id.pv_view;
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ItemTestPictureViewBinding((FrameLayout) rootView, photoView);
    }
    // getResourceName turns the numeric id into a readable package:id/entry name, for example
    // ending in id/pv_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
