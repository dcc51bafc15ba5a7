/*
 * Inflates or wraps the layout_middle_part view tree and holds typed references to a
 * HomePageLayout and two MySetItemView children under a ConstraintLayout root. Both inflate
 * overloads funnel into bind, which resolves each child by id once and fails if any is absent. The
 * fields are final, so callers read them directly.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.viewlayout.HomePageLayout;
import com.drarotix.qun.widget.MySetItemView;

/**
 * Разметка средней части: {@code HomePageLayout} и два пункта {@code MySetItemView}.
 */
public final class LayoutMiddlePartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HomePageLayout homepageController;

  @NonNull
  public final MySetItemView viewArea;

  @NonNull
  public final MySetItemView viewMore;

  private LayoutMiddlePartBinding(@NonNull ConstraintLayout rootView,
      @NonNull HomePageLayout homepageController, @NonNull MySetItemView viewArea,
      @NonNull MySetItemView viewMore) {
    this.rootView = rootView;
    this.homepageController = homepageController;
    this.viewArea = viewArea;
    this.viewMore = viewMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiddlePartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiddlePartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's XML layout attributes become LayoutParams.
    // Attachment stays false here and is done by addView below, so a null parent just yields a
    // root without parent-derived params.
    View root = inflater.inflate(R.layout.layout_middle_part, parent, false);
    // True requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiddlePartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id on the
    // first missing view. For example, if viewArea is absent, homepageController is found, id
    // becomes R.id.viewArea, and the exception names that id.
    missingId: {
      id = R.id.homepageController;
      HomePageLayout homepageController = ViewBindings.findChildViewById(rootView, id);
      if (homepageController == null) {
        break missingId;
      }

      id = R.id.viewArea;
      MySetItemView viewArea = ViewBindings.findChildViewById(rootView, id);
      if (viewArea == null) {
        break missingId;
      }

      id = R.id.viewMore;
      MySetItemView viewMore = ViewBindings.findChildViewById(rootView, id);
      if (viewMore == null) {
        break missingId;
      }

      return new LayoutMiddlePartBinding((ConstraintLayout) rootView, homepageController, viewArea,
          viewMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
