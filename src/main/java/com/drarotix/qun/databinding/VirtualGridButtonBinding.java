/*
 * Connects the virtual_grid_button layout to its RelativeLayout root and an AppCompatTextView
 * child. The root is stored twice, once privately and once as gridButtonLayout. The inflate
 * overloads inflate the layout detached, optionally attach it, and bind. bind requires only the
 * tv_item child.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class VirtualGridButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the root, exposed publicly under this name.
   */
  @NonNull
  public final RelativeLayout gridButtonLayout;

  @NonNull
  public final AppCompatTextView itemText;

  private VirtualGridButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout gridButtonLayout, @NonNull AppCompatTextView itemText) {
    this.rootView = rootView;
    this.gridButtonLayout = gridButtonLayout;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualGridButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualGridButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.virtual_grid_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualGridButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken by cast rather than by id lookup, because the lookups only search
      // beneath the root. A root that is not a RelativeLayout throws ClassCastException here,
      // before tv_item is checked.
      RelativeLayout gridButtonLayout = (RelativeLayout) rootView;

      // The only id looked up, so it is the only name a missing-view error can report.
      id = R.id.tv_item;
      AppCompatTextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // Both the private root and gridButtonLayout receive the same cast view.
      return new VirtualGridButtonBinding((RelativeLayout) rootView, gridButtonLayout, itemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
