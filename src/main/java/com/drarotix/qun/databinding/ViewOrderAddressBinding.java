/*
 * Binds R.layout.view_order_address, a ConstraintLayout root that holds one AddAddressLayout,
 * exposed as layoutAddress. inflate builds the tree and defers to bind, which returns the binding
 * or throws naming layout_address when that child is absent.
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
import com.drarotix.qun.activity.address.AddAddressLayout;

public final class ViewOrderAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AddAddressLayout layoutAddress;

  private ViewOrderAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddAddressLayout layoutAddress) {
    this.rootView = rootView;
    this.layoutAddress = layoutAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for LayoutParams. Attaching is done separately so the new root reaches
    // bind, and that step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_order_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderAddressBinding bind(@NonNull View rootView) {
    // Leaving the block means id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.layout_address;
      AddAddressLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      // Casting the root requires a ConstraintLayout; any other view type throws
      // ClassCastException.
      return new ViewOrderAddressBinding((ConstraintLayout) rootView, layoutAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
