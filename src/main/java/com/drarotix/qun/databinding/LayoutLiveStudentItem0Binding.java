/*
 * Binds the item0 student layout, whose top LinearLayout is exposed both through getRoot and as
 * the public layout field, so both refer to the same object. Either inflate overload loads the
 * layout and calls bind, which only null-checks and casts the root.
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

public final class LayoutLiveStudentItem0Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView, made public so callers can reach the root under the name layout.
   */
  @NonNull
  public final LinearLayout layout;

  private LayoutLiveStudentItem0Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveStudentItem0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveStudentItem0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the layout root is returned rather than parent; attaching through addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_live_student_item0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveStudentItem0Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout view is the root itself, so it is taken by a cast, and a root of another type
    // fails here with ClassCastException.
    LinearLayout layout = (LinearLayout) rootView;

    return new LayoutLiveStudentItem0Binding((LinearLayout) rootView, layout);
  }
}
