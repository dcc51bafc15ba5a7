/*
 * Binds the write_label_select layout, which has a delete ImageView and a permission TextView. The
 * layout is inflated straight into a caller's container, and that container becomes the binding's
 * root.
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

public final class WriteLabelSelectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView deleteView;

  @NonNull
  public final TextView permissionView;

  private WriteLabelSelectBinding(@NonNull View rootView, @NonNull ImageView deleteView,
      @NonNull TextView permissionView) {
    this.rootView = rootView;
    this.deleteView = deleteView;
    this.permissionView = permissionView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WriteLabelSelectBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at run time, so the check gives a clear
    // exception before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the layout to parent. parent itself
    // is then bound, so getRoot returns the container, not a new view.
    inflater.inflate(R.layout.write_label_select, parent);
    return bind(parent);
  }

  @NonNull
  public static WriteLabelSelectBinding bind(@NonNull View rootView) {
    int id;
    // If iv_rizhi_label_delete is missing, the search stops there and that id is reported.
    // tv_privacy_permission is checked only after it.
    missingId: {
      id = R.id.iv_rizhi_label_delete;
      ImageView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.tv_privacy_permission;
      TextView permissionView = ViewBindings.findChildViewById(rootView, id);
      if (permissionView == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any container type works.
      return new WriteLabelSelectBinding(rootView, deleteView, permissionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
