/*
 * Binds the dialog_fragment_center_dimout layout: a FrameLayout root, exposed both by getRoot and
 * as rootFrame, with one FrameLayout child, flCenter. bind looks up fl_center, then reuses the
 * root for rootFrame, and reports a missing ID only when fl_center is absent.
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

import com.drarotix.qun.R;

public final class DialogFragmentCenterDimoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flCenter;

  /**
   * Holds the same FrameLayout as rootView, so changes made through either reference affect the
   * same view.
   */
  @NonNull
  public final FrameLayout rootFrame;

  private DialogFragmentCenterDimoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCenter, @NonNull FrameLayout rootFrame) {
    this.rootView = rootView;
    this.flCenter = flCenter;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCenterDimoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCenterDimoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_center_dimout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCenterDimoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.fl_center;
      FrameLayout flCenter = ViewBindings.findChildViewById(rootView, id);
      if (flCenter == null) {
        break missingId;
      }

      // Set after the fl_center check, so a missing child throws before the root cast is reached;
      // for a root ViewGroup of another type, the ClassCastException comes from here.
      FrameLayout rootFrame = (FrameLayout) rootView;

      return new DialogFragmentCenterDimoutBinding((FrameLayout) rootView, flCenter, rootFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
