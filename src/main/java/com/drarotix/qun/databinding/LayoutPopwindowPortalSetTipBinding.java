/*
 * Binds the layout_popwindow_portal_set_tip tree, giving typed access to its root ConstraintLayout
 * and the single child v_ok. Construction goes only through bind, reached directly or from either
 * inflate overload, and it fails fast if v_ok is not a descendant of the root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutPopwindowPortalSetTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View vOk;

  private LayoutPopwindowPortalSetTipBinding(@NonNull ConstraintLayout rootView, @NonNull View vOk) {
    this.rootView = rootView;
    this.vOk = vOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopwindowPortalSetTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopwindowPortalSetTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-based layout parameters without
    // attaching it; addView below attaches only on request.
    View root = inflater.inflate(R.layout.layout_popwindow_portal_set_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopwindowPortalSetTipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.v_ok;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view carries the id.
      View vOk = ViewBindings.findChildViewById(rootView, id);
      if (vOk == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here rather than a missing-id error.
      return new LayoutPopwindowPortalSetTipBinding((ConstraintLayout) rootView, vOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
