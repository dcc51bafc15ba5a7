/*
 * Binds the dialog_fragment_mark_plan layout, whose FrameLayout root has no children bound by ID
 * and is exposed both through getRoot and as rootFrame. Both inflate methods end in bind, which
 * rejects null and casts the root.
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

public final class DialogFragmentMarkPlanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootFrame;

  private DialogFragmentMarkPlanBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootFrame) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMarkPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMarkPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_mark_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMarkPlanBinding bind(@NonNull View rootView) {
    // Without this check a null would pass both casts and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootFrame and rootView end up as the same object; the cast throws ClassCastException for any
    // root that is not a FrameLayout.
    FrameLayout rootFrame = (FrameLayout) rootView;

    return new DialogFragmentMarkPlanBinding((FrameLayout) rootView, rootFrame);
  }
}
