/*
 * Binds the ic_spitview_horizontal layout, whose root is a single View with no children to look
 * up. Both getRoot and the public view field return that root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class IcSpitviewHorizontalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * This holds the same object as rootView, not a child of it.
   */
  @NonNull
  public final View view;

  private IcSpitviewHorizontalBinding(@NonNull View rootView, @NonNull View view) {
    this.rootView = rootView;
    this.view = view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IcSpitviewHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IcSpitviewHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ic_spitview_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IcSpitviewHorizontalBinding bind(@NonNull View rootView) {
    // The null check is the only validation, since there is no id to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is passed twice, once as the root and once as the view field.
    return new IcSpitviewHorizontalBinding(rootView, rootView);
  }
}
