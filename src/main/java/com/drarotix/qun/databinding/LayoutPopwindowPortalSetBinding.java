/*
 * Binds the layout_popwindow_portal_set tree, exposing its root ConstraintLayout and two child
 * views looked up by id. The inflate overloads create the tree and hand it to bind, which checks
 * v_func first and then v_style and throws if either is absent, so an instance always holds both.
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

public final class LayoutPopwindowPortalSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View vFunc;

  @NonNull
  public final View vStyle;

  private LayoutPopwindowPortalSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull View vFunc, @NonNull ConstraintLayout container, @NonNull View vStyle) {
    this.rootView = rootView;
    this.vFunc = vFunc;
    this.container = container;
    this.vStyle = vStyle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopwindowPortalSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopwindowPortalSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_popwindow_portal_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopwindowPortalSetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.v_func;
      View vFunc = ViewBindings.findChildViewById(rootView, id);
      if (vFunc == null) {
        break missingId;
      }

      // container is the root itself under a second name, so container and getRoot() return the
      // same object; the cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.v_style;
      View vStyle = ViewBindings.findChildViewById(rootView, id);
      // If v_func was found but v_style was not, id now holds R.id.v_style, so the message names
      // v_style.
      if (vStyle == null) {
        break missingId;
      }

      return new LayoutPopwindowPortalSetBinding((ConstraintLayout) rootView, vFunc, container,
          vStyle);
    }
    // Reached only through a break, with id holding the first id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
