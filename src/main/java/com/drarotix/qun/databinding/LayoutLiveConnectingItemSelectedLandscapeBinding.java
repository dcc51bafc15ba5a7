/*
 * Binds a layout whose LinearLayout root holds an inner column container and two text views, one
 * of them named for an empty state. inflate creates the tree and delegates to bind. bind resolves
 * the three children in a fixed order and fails fast on the first one that is missing. The
 * returned object exposes the children as public final fields and the root through getRoot.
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

public final class LayoutLiveConnectingItemSelectedLandscapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItemColumnRoot;

  @NonNull
  public final TextView tvNoContent;

  @NonNull
  public final TextView tvSelected;

  private LayoutLiveConnectingItemSelectedLandscapeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItemColumnRoot, @NonNull TextView tvNoContent,
      @NonNull TextView tvSelected) {
    this.rootView = rootView;
    this.llItemColumnRoot = llItemColumnRoot;
    this.tvNoContent = tvNoContent;
    this.tvSelected = tvSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveConnectingItemSelectedLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates the layout on its own with no parent, and the caller attaches the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveConnectingItemSelectedLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so that bind gets the inflated root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_live_connecting_item_selected_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveConnectingItemSelectedLandscapeBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and stop at the first null. For example, if only tv_selected
    // is absent, the first two checks pass, id is left at R.id.tv_selected, and the exception
    // names that view.
    missingId: {
      id = R.id.ll_item_column_root;
      // The root itself is never matched here, so ll_item_column_root must be a descendant of the
      // root and not the root's own id.
      LinearLayout llItemColumnRoot = ViewBindings.findChildViewById(rootView, id);
      if (llItemColumnRoot == null) {
        break missingId;
      }

      id = R.id.tv_no_content;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      id = R.id.tv_selected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws. The three children are already known
      // to be non-null at this point.
      return new LayoutLiveConnectingItemSelectedLandscapeBinding((LinearLayout) rootView,
          llItemColumnRoot, tvNoContent, tvSelected);
    }
    // Reached only through a break, with id set to the first view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
