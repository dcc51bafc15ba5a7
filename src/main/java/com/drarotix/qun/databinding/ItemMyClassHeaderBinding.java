/*
 * Wraps the item_my_class_header layout, whose root is a LinearLayout with no bound children, so
 * the binding carries only getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class ItemMyClassHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  private ItemMyClassHeaderBinding(LinearLayout rootView) {
    this.rootView=rootView;
  }
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static ItemMyClassHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  @NonNull
  public static ItemMyClassHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_my_class_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  @NonNull
  public static ItemMyClassHeaderBinding bind(@NonNull View rootView) {
    // With no child to look up, only two checks remain. This explicit null test throws a
    // NullPointerException whose message is just rootView, and the cast below throws
    // ClassCastException for a root that is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemMyClassHeaderBinding((LinearLayout) rootView);
  }
}
