/*
 * Wraps layout_slip_button_live, a FrameLayout root whose one child is a TextView with id
 * btn_slip_button_normal. inflate builds the tree and passes its root to bind, which constructs
 * the holder once that child is found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutSlipButtonLiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a TextView, so callers get only TextView methods through this field.
   */
  @NonNull
  public final TextView btnSlipButtonNormal;

  private LayoutSlipButtonLiveBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnSlipButtonNormal) {
    this.rootView = rootView;
    this.btnSlipButtonNormal = btnSlipButtonNormal;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSlipButtonLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSlipButtonLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. The addView for attachToParent true needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.layout_slip_button_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSlipButtonLiveBinding bind(@NonNull View rootView) {
    int id;
    // On a miss, id still holds btn_slip_button_normal, and its resource name becomes the
    // exception message. A root of another class fails the FrameLayout cast below.
    missingId: {
      id = R.id.btn_slip_button_normal;
      TextView btnSlipButtonNormal = ViewBindings.findChildViewById(rootView, id);
      if (btnSlipButtonNormal == null) {
        break missingId;
      }

      return new LayoutSlipButtonLiveBinding((FrameLayout) rootView, btnSlipButtonNormal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
