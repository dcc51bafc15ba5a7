/*
 * Wraps the map_pop_navigate layout, whose root must be a LinearLayout, in an object that holds
 * that root and one required TextView. Either inflate builds the view tree and passes it to bind,
 * or bind is called directly on a tree inflated elsewhere; bind is the only place an instance is
 * created.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MapPopNavigateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPopNavigateAddress;

  private MapPopNavigateBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPopNavigateAddress) {
    this.rootView = rootView;
    this.tvPopNavigateAddress = tvPopNavigateAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPopNavigateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapPopNavigateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root rather than the parent,
    // while parent still supplies the root's layout params; attaching is done on the next lines
    // instead.
    View root = inflater.inflate(R.layout.map_pop_navigate, parent, false);
    if (attachToParent) {
      // If attachToParent is true but parent is null, this throws NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPopNavigateBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      TextView tvPopNavigateAddress = ViewBindings.findChildViewById(rootView, R.id.tv_pop_navigate_address);
      if (tvPopNavigateAddress == null) {
        id = R.id.tv_pop_navigate_address;
        break missingId;
      }

      return new MapPopNavigateBinding((LinearLayout) rootView, tvPopNavigateAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
