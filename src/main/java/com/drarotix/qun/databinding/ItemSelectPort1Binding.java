/*
 * Gives typed access to the item_select_port_1 layout, a LinearLayout root with iv_location,
 * tv_left and tv_refresh. bind finds them in that order and throws NullPointerException naming the
 * first absent ID. The inflate overloads inflate the layout, optionally attach it and call bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemSelectPort1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRefresh;

  private ItemSelectPort1Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivLocation,
      @NonNull TextView tvLeft, @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.ivLocation = ivLocation;
    this.tvLeft = tvLeft;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectPort1Binding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still holding that view's ID. The later
    // lookups are skipped and the message below names that ID.
    missingId: {
      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, and a root that is not a
      // LinearLayout throws ClassCastException.
      return new ItemSelectPort1Binding((LinearLayout) rootView, ivLocation, tvLeft, tvRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemSelectPort1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectPort1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false returns the layout root instead of parent. When attachToParent is true,
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_select_port_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
