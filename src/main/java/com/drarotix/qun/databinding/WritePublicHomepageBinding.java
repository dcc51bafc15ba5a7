/*
 * Binds the write_public_homepage layout, whose one required child is the cb_public_homepage
 * CheckBox. inflate adds the layout into the given parent and binds that parent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class WritePublicHomepageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox checkBox;

  private WritePublicHomepageBinding(@NonNull View rootView, @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WritePublicHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout to parent, so the returned binding's root is parent itself.
    inflater.inflate(R.layout.write_public_homepage, parent);
    return bind(parent);
  }

  @NonNull
  public static WritePublicHomepageBinding bind(@NonNull View rootView) {
    int id;
    // If the CheckBox is absent, the code leaves the block and the exception names
    // cb_public_homepage.
    missingId: {
      id = R.id.cb_public_homepage;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      return new WritePublicHomepageBinding(rootView, checkBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
