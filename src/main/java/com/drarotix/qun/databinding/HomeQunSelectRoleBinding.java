/*
 * Binds the home_qun_select_role layout, whose root is a ScrollView, and exposes only that root.
 * There are no child lookups, so binding cannot fail for a missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class HomeQunSelectRoleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private HomeQunSelectRoleBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeQunSelectRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeQunSelectRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to supply layout params. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.home_qun_select_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeQunSelectRoleBinding bind(@NonNull View rootView) {
    // With nothing to look up, the only check bind makes is this null test, which throws a
    // NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ScrollView, or this cast throws.
    return new HomeQunSelectRoleBinding((ScrollView) rootView);
  }
}
