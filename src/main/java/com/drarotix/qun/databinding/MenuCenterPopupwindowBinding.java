/*
 * Binds menu_center_popupwindow, whose LinearLayout root holds three ImageViews and two TextViews
 * that bind looks up and stores in final fields. Both inflate overloads pass the new tree to bind,
 * so every path checks all five views. Each path either returns a complete binding or throws,
 * naming the first view that is absent.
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

public final class MenuCenterPopupwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeliver1L;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final TextView tvMenu1;

  @NonNull
  public final TextView tvMenu2;

  private MenuCenterPopupwindowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDeliver1L, @NonNull ImageView ivDown, @NonNull ImageView ivUp,
      @NonNull TextView tvMenu1, @NonNull TextView tvMenu2) {
    this.rootView = rootView;
    this.ivDeliver1L = ivDeliver1L;
    this.ivDown = ivDown;
    this.ivUp = ivUp;
    this.tvMenu1 = tvMenu1;
    this.tvMenu2 = tvMenu2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuCenterPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuCenterPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, and the optional attachment below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.menu_center_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuCenterPopupwindowBinding bind(@NonNull View rootView) {
    // Breaks out of the labelled block with the ID of the first missing view.
    int id;
    // The order is fixed as ivDeliver1L, ivDown, ivUp, tvMenu1, tvMenu2. If iv_up and tv_menu1 are
    // both missing, the error names only iv_up, because the later lookups are skipped.
    missingId: {
      id = R.id.iv_deliver1_l;
      ImageView ivDeliver1L = ViewBindings.findChildViewById(rootView, id);
      if (ivDeliver1L == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.tv_menu1;
      TextView tvMenu1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu1 == null) {
        break missingId;
      }

      id = R.id.tv_menu2;
      TextView tvMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu2 == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a missing child is reported
      // before any ClassCastException from a root that is not a LinearLayout.
      return new MenuCenterPopupwindowBinding((LinearLayout) rootView, ivDeliver1L, ivDown, ivUp,
          tvMenu1, tvMenu2);
    }
    // Uses the ID of the failed lookup, resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
