/*
 * Binds the right-hand course category item, whose FrameLayout root wraps a single LinearLayout
 * exposed as llInner. The no-parent inflate delegates to the three-argument one. That overload
 * inflates without attaching, optionally adds the root to parent, and then binds that root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemOrgCategoriseCourseRightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llInner;

  private ItemOrgCategoriseCourseRightBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llInner) {
    this.rootView = rootView;
    this.llInner = llInner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrgCategoriseCourseRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrgCategoriseCourseRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_org_categorise_course_right, parent, false);
    // Because attaching happens through addView after inflation, the parent must be non-null
    // whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrgCategoriseCourseRightBinding bind(@NonNull View rootView) {
    int id;
    // With only ll_inner to find, any failure here reports that id.
    missingId: {
      id = R.id.ll_inner;
      LinearLayout llInner = ViewBindings.findChildViewById(rootView, id);
      if (llInner == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ItemOrgCategoriseCourseRightBinding((FrameLayout) rootView, llInner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
