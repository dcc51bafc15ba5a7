/*
 * Wraps the landscape student request layout, a LinearLayout root whose children are not looked up
 * by id, so the binding holds only that root. Both inflate overloads load the layout and pass the
 * root to bind, which null-checks it and casts it.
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

public final class LayoutLiveRequestStudentItemLandscapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutLiveRequestStudentItemLandscapeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveRequestStudentItemLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveRequestStudentItemLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root; a true
    // attachToParent then calls addView on parent, which must not be null.
    View root = inflater.inflate(R.layout.layout_live_request_student_item_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveRequestStudentItemLandscapeBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation before the cast, and its
    // message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutLiveRequestStudentItemLandscapeBinding((LinearLayout) rootView);
  }
}
