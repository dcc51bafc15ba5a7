/*
 * Binds the item_find_sub_page0 layout, a RelativeLayout root with one required text view,
 * tv_find_sub_time_stamp, exposed as tvTimeStamp. inflate creates the layout and passes its root
 * to bind, which returns the binding or throws naming that id.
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

public final class ItemFindSubPage0Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTimeStamp;

  private ItemFindSubPage0Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvTimeStamp) {
    this.rootView = rootView;
    this.tvTimeStamp = tvTimeStamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFindSubPage0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFindSubPage0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root rather than the parent; addView then
    // attaches it only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_find_sub_page0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFindSubPage0Binding bind(@NonNull View rootView) {
    TextView tvTimeStamp = ViewBindings.findChildViewById(rootView, R.id.tv_find_sub_time_stamp);
    if (tvTimeStamp == null) {
      throw new NullPointerException(
              "Missing required view with ID: ".concat(
              rootView.getResources().getResourceName( R.id.tv_find_sub_time_stamp)));
    }

    // The root must be a RelativeLayout; any other root type throws ClassCastException here, after
    // the child check passes.
    return new ItemFindSubPage0Binding((RelativeLayout) rootView, tvTimeStamp);
  }
}
