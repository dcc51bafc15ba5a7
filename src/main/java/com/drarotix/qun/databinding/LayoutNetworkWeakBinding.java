/*
 * Binds a layout whose root view is itself a NetworkPromptBar, so no child lookup is needed. The
 * inflate overloads create that single view, optionally add it to a parent, and then hand it to
 * bind. bind casts the root and stores the same object twice, as the root and as promptBar.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.networkbar.NetworkPromptBar;

public final class LayoutNetworkWeakBinding implements ViewBinding {
  @NonNull
  private final NetworkPromptBar rootView;

  @NonNull
  public final NetworkPromptBar promptBar;

  private LayoutNetworkWeakBinding(@NonNull NetworkPromptBar rootView,
      @NonNull NetworkPromptBar promptBar) {
    this.rootView = rootView;
    this.promptBar = promptBar;
  }

  @Override
  @NonNull
  public NetworkPromptBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNetworkWeakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because it is used to add the view.
   */
  @NonNull
  public static LayoutNetworkWeakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_network_weak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNetworkWeakBinding bind(@NonNull View rootView) {
    // @NonNull does not enforce anything at run time, so a null root is rejected here with a named
    // message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a NetworkPromptBar. promptBar and
    // rootView end up as the same instance.
    NetworkPromptBar promptBar = (NetworkPromptBar) rootView;
    return new LayoutNetworkWeakBinding((NetworkPromptBar) rootView, promptBar);
  }
}
