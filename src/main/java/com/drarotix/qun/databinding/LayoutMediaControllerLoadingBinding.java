/*
 * Binds the loading overlay: a RelativeLayout root with one required image view, iv_loading. The
 * media controller binding calls bind on its ll_loading child; standalone callers inflate the
 * layout and then bind its root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutMediaControllerLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  /**
   * The root itself, not a separate child; rootView and containerLayout always refer to the same
   * view.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  private LayoutMediaControllerLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLoading, @NonNull RelativeLayout containerLayout) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaControllerLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the result for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMediaControllerLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand if asked, so the binding's root is the
    // RelativeLayout itself. A true flag needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_media_controller_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMediaControllerLoadingBinding bind(@NonNull View rootView) {
    // With only one required child, no labeled block is needed: the single lookup throws directly
    // when it fails.
    int id = R.id.iv_loading;
    ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
    if (ivLoading == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast twice, for rootView and containerLayout, so a root that is not a
    // RelativeLayout throws ClassCastException even when iv_loading exists.
    return new LayoutMediaControllerLoadingBinding((RelativeLayout) rootView, ivLoading, (RelativeLayout) rootView);
  }
}
