/*
 * Binds the left_menu_frame layout, whose only content is its FrameLayout root, so there are no
 * child lookups that could fail.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class LeftMenuFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as the private rootView, so code can use either field to reach the
   * frame.
   */
  @NonNull
  public final FrameLayout frameLayout;

  private LeftMenuFrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeftMenuFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeftMenuFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.left_menu_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeftMenuFrameBinding bind(@NonNull View rootView) {
    // Rejects a null view with an exception that names the parameter, instead of letting the null
    // pass through the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the given view is not a FrameLayout.
    FrameLayout frameLayout = (FrameLayout) rootView;

    return new LeftMenuFrameBinding((FrameLayout) rootView, frameLayout);
  }
}
