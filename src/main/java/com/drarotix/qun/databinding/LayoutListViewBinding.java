/*
 * Binds a layout whose root is itself a ListView, exposing it through getRoot with no child
 * lookups.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class LayoutListViewBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  private LayoutListViewBinding(@NonNull ListView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListViewBinding bind(@NonNull View rootView) {
    // A null root fails here with the parameter name, since the annotation alone does not stop
    // null arriving.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root of any other type passes the check above and fails on this cast with
    // ClassCastException.
    return new LayoutListViewBinding((ListView) rootView);
  }
}
