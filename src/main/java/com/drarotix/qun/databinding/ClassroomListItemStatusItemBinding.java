/*
 * Wraps the classroom list item status item layout, whose binding exposes only its LinearLayout
 * root and no child views. bind does no id lookups: it only rejects null and casts the view.
 * inflate creates the layout and optionally adds it to a parent before binding.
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

public final class ClassroomListItemStatusItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ClassroomListItemStatusItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomListItemStatusItemBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check and the cast below are the only checks. The cast
    // throws ClassCastException for a view that is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ClassroomListItemStatusItemBinding((LinearLayout) rootView);
  }

  @NonNull
  public static ClassroomListItemStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomListItemStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.classroom_list_item_status_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
