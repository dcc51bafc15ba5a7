/*
 * Exposes the seat_form_tip_dialog layout, rooted at a FrameLayout, through an ImageView, a
 * LinearLayout and a TextView. inflate builds the tree and calls bind, and bind can also be used
 * on a tree inflated elsewhere. bind looks up the three children in order and throws on the first
 * that is missing, so a returned binding has all three set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class SeatFormTipDialogBinding implements ViewBinding {
  /**
   * getRoot returns this typed as FrameLayout, so callers need no cast of their own.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView changeToLandscapeIcon;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final TextView okText;

  private SeatFormTipDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView changeToLandscapeIcon, @NonNull LinearLayout leftLayout,
      @NonNull TextView okText) {
    this.rootView = rootView;
    this.changeToLandscapeIcon = changeToLandscapeIcon;
    this.leftLayout = leftLayout;
    this.okText = okText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeatFormTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is created detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeatFormTipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true, the root is added explicitly below
    // so that bind still receives the root and not the parent.
    View root = inflater.inflate(R.layout.seat_form_tip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeatFormTipDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first null lookup jumps past the return to the exception, skipping any remaining
    // lookups.
    missingId: {
      // iv_change_to_landscape is checked first, so if both it and tv_ok are missing, the error
      // names iv_change_to_landscape.
      id = R.id.iv_change_to_landscape;
      ImageView changeToLandscapeIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeToLandscapeIcon == null) {
        break missingId;
      }

      id = R.id.ll_left;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView okText = ViewBindings.findChildViewById(rootView, id);
      if (okText == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new SeatFormTipDialogBinding((FrameLayout) rootView, changeToLandscapeIcon, leftLayout,
          okText);
    }
    // The message carries the resource name of the last ID assigned, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
