/*
 * Binds the item_group layout, a RelativeLayout root with one required text view at tv_group_name.
 * inflate creates the layout and passes the root to bind, which returns the binding or throws
 * naming tv_group_name when it is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvGroupName;

  private ItemGroupBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the new root instead of the parent; addView then attaches
    // it only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupBinding bind(@NonNull View rootView) {
    TextView tvGroupName = ViewBindings.findChildViewById(rootView, R.id.tv_group_name);
    if (tvGroupName == null) {
      throw new NullPointerException(
              "Missing required view with ID: ".concat(
              rootView.getResources().getResourceName( R.id.tv_group_name)));
    }

    // The cast runs after the child check, so a root that is not a RelativeLayout raises
    // ClassCastException only once tv_group_name has been found.
    return new ItemGroupBinding((RelativeLayout) rootView, tvGroupName);
  }
}
