/*
 * Binds menu_popupwindow_right_live, a RelativeLayout root holding a HorizontalScrollView, two
 * ImageViews and a LinearLayout container. bind looks up all four under the root and stores them
 * in final fields. Both inflate overloads pass their tree to bind. bind either returns a complete
 * binding or throws, naming the first view that is missing.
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

public final class MenuPopupwindowRightLiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalScrollView hsvMenus;

  @NonNull
  public final ImageView ivArrowUp;

  @NonNull
  public final ImageView ivRight;

  /**
   * Found by its own ID, so it is a child view and not the root.
   */
  @NonNull
  public final LinearLayout llContainer;

  private MenuPopupwindowRightLiveBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollView hsvMenus, @NonNull ImageView ivArrowUp,
      @NonNull ImageView ivRight, @NonNull LinearLayout llContainer) {
    this.rootView = rootView;
    this.hsvMenus = hsvMenus;
    this.ivArrowUp = ivArrowUp;
    this.ivRight = ivRight;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPopupwindowRightLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPopupwindowRightLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.menu_popupwindow_right_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPopupwindowRightLiveBinding bind(@NonNull View rootView) {
    // Breaks out of the labelled block with the ID of the first missing view.
    int id;
    // Lookups run as hsv_menus, iv_arrow_up, iv_right, ll_container. For example, if iv_right is
    // absent, id holds R.id.iv_right and ll_container is skipped.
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

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all four lookups succeed.
      return new MenuPopupwindowRightLiveBinding((RelativeLayout) rootView, hsvMenus, ivArrowUp,
          ivRight, llContainer);
    }
    // Puts the resource name of the failed ID into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
