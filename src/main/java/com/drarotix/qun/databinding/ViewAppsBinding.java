/*
 * Binds the view_apps layout, whose content is inflated straight into a caller-supplied parent
 * rather than under a root of its own. inflate therefore requires a parent, adds the layout's
 * views to it, and binds the parent itself, so getRoot returns that parent. bind then requires a
 * FrameLayout fl_root_container and an included v_line beneath it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ViewAppsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flRootContainer;

  @NonNull
  public final IcSpitviewHorizontalBinding vLine;

  private ViewAppsBinding(@NonNull View rootView, @NonNull FrameLayout flRootContainer,
      @NonNull IcSpitviewHorizontalBinding vLine) {
    this.rootView = rootView;
    this.flRootContainer = flRootContainer;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent becomes the binding root and there is no parent-less overload, so a null is
    // rejected at once with the parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated content to parent because parent is
    // non-null.
    inflater.inflate(R.layout.view_apps, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAppsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_root_container;
      FrameLayout flRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRootContainer == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding, whose bind may throw for that layout's
      // missing children.
      IcSpitviewHorizontalBinding binding_vLine = IcSpitviewHorizontalBinding.bind(vLine);

      // No cast is applied, so any view type is accepted as the root.
      return new ViewAppsBinding(rootView, flRootContainer, binding_vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
