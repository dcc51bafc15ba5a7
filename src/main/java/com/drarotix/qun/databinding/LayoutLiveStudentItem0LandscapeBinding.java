/*
 * Binds the landscape item0 student layout, a LinearLayout root that is also published as the
 * layout field, so getRoot and layout give the same view. The inflate overloads load the landscape
 * layout resource and delegate to bind, which checks the root for null and casts it.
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

public final class LayoutLiveStudentItem0LandscapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView; no child lookup is involved.
   */
  @NonNull
  public final LinearLayout layout;

  private LayoutLiveStudentItem0LandscapeBinding(@NonNull LinearLayout rootView,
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
  public static LayoutLiveStudentItem0LandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveStudentItem0LandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; the root is added to it only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_live_student_item0_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveStudentItem0LandscapeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Cast rather than searched for, because the id belongs to the root, and a view that is not a
    // LinearLayout throws ClassCastException.
    LinearLayout layout = (LinearLayout) rootView;

    return new LayoutLiveStudentItem0LandscapeBinding((LinearLayout) rootView, layout);
  }
}
