/*
 * Binds the QUN card modification layout, whose root is itself the FrameLayout exposed as
 * container. bind does no child lookups. It rejects a null root and then casts, so rootView and
 * container end up as the same object. A root that is not a FrameLayout throws ClassCastException.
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

public final class ActivityModificationQunCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ActivityModificationQunCardBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModificationQunCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the container is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModificationQunCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_modification_qun_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModificationQunCardBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only case rejected before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container and the root are the same view, so adding children to container adds them directly
    // under the root.
    FrameLayout container = (FrameLayout) rootView;

    return new ActivityModificationQunCardBinding((FrameLayout) rootView, container);
  }
}
