/*
 * Binds the layout_slip_button tree: a FrameLayout root holding left, normal and right Buttons.
 * inflate creates the tree and hands its root to bind. bind finds the three Buttons in that order
 * and builds the holder only if each is present. Callers then reach the views through the final
 * fields and getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutSlipButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSlipButtonLeft;

  @NonNull
  public final Button btnSlipButtonNormal;

  @NonNull
  public final Button btnSlipButtonRight;

  private LayoutSlipButtonBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnSlipButtonLeft, @NonNull Button btnSlipButtonNormal,
      @NonNull Button btnSlipButtonRight) {
    this.rootView = rootView;
    this.btnSlipButtonLeft = btnSlipButtonLeft;
    this.btnSlipButtonNormal = btnSlipButtonNormal;
    this.btnSlipButtonRight = btnSlipButtonRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSlipButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSlipButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params. attachToParent true attaches by hand and requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.layout_slip_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSlipButtonBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the failure path knows which view was absent. With
    // the left button found and the normal one missing, the message names btn_slip_button_normal
    // and the right button is never looked up.
    missingId: {
      id = R.id.btn_slip_button_left;
      Button btnSlipButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnSlipButtonLeft == null) {
        break missingId;
      }

      id = R.id.btn_slip_button_normal;
      Button btnSlipButtonNormal = ViewBindings.findChildViewById(rootView, id);
      if (btnSlipButtonNormal == null) {
        break missingId;
      }

      id = R.id.btn_slip_button_right;
      Button btnSlipButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (btnSlipButtonRight == null) {
        break missingId;
      }

      // The FrameLayout cast is the only check on the root's type, and it throws
      // ClassCastException for any other class.
      return new LayoutSlipButtonBinding((FrameLayout) rootView, btnSlipButtonLeft,
          btnSlipButtonNormal, btnSlipButtonRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
