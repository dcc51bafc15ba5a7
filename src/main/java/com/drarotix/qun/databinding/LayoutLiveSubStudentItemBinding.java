/*
 * Binds the sub-student item layout, a LinearLayout root that is also exposed as the public layout
 * field, so no child views are looked up. Either inflate overload loads the layout and passes the
 * root to bind, which null-checks and casts it.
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

public final class LayoutLiveSubStudentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView; the root view of this layout carries the layout id.
   */
  @NonNull
  public final LinearLayout layout;

  private LayoutLiveSubStudentItemBinding(@NonNull LinearLayout rootView,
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
  public static LayoutLiveSubStudentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveSubStudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the item root; when attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_live_sub_student_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveSubStudentItemBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check, and it reports just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Taken by cast because the root itself is the layout view, and a root of another type throws
    // ClassCastException.
    LinearLayout layout = (LinearLayout) rootView;

    return new LayoutLiveSubStudentItemBinding((LinearLayout) rootView, layout);
  }
}
