/*
 * Binds menu_popupwindow_live, a RelativeLayout root holding a HorizontalScrollView, an arrow
 * ImageView and a LinearLayout container. bind finds each one under the root and stores it in a
 * final field. Unlike container in the other popup bindings, llContainer comes from its own lookup
 * and is not the root. Both inflate overloads route through bind, which throws if any of the three
 * views is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MenuPopupwindowLiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalScrollView hsvMenus;

  @NonNull
  public final ImageView ivArrowUp;

  /**
   * Found by its own ID under the root, so it is a separate view from rootView.
   */
  @NonNull
  public final LinearLayout llContainer;

  private MenuPopupwindowLiveBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollView hsvMenus, @NonNull ImageView ivArrowUp,
      @NonNull LinearLayout llContainer) {
    this.rootView = rootView;
    this.hsvMenus = hsvMenus;
    this.ivArrowUp = ivArrowUp;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPopupwindowLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPopupwindowLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachToParent true requires a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.menu_popupwindow_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPopupwindowLiveBinding bind(@NonNull View rootView) {
    // Breaks out of the labelled block with the ID of the first missing view.
    int id;
    // Lookups run as hsv_menus, iv_arrow_up, ll_container; if iv_arrow_up is missing, ll_container
    // is never searched and the error names iv_arrow_up.
    missingId: {
      id = R.id.hsv_menus;
      HorizontalScrollView hsvMenus = ViewBindings.findChildViewById(rootView, id);
      if (hsvMenus == null) {
        break missingId;
      }

      id = R.id.iv_arrow_up;
      ImageView ivArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUp == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all three lookups succeed.
      return new MenuPopupwindowLiveBinding((RelativeLayout) rootView, hsvMenus, ivArrowUp,
          llContainer);
    }
    // Uses the resource name of the failed ID in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
