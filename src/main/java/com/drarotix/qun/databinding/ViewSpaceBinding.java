/*
 * Wraps the view_space layout, a LinearLayout with no child views the code looks up, so the
 * binding holds only its root. inflate creates the layout detached, optionally adds it to a
 * parent, and binds it.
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

public final class ViewSpaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewSpaceBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to compute layout parameters; attachment is handled by the addView
    // call below.
    View root = inflater.inflate(R.layout.view_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpaceBinding bind(@NonNull View rootView) {
    // The annotation does not block null at run time; this gives a named exception in place of a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a LinearLayout throws ClassCastException here.
    return new ViewSpaceBinding((LinearLayout) rootView);
  }
}
