/*
 * Gives typed access to a layout whose root is a RelativeLayout with one required TextView,
 * tv_categorise. Callers inflate through either overload or bind an existing view. Both routes end
 * in bind, which looks the view up once and keeps it in a final field for the binding's lifetime.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutItemCourseTopSectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCategorise;

  private LayoutItemCourseTopSectionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvCategorise) {
    this.rootView = rootView;
    this.tvCategorise = tvCategorise;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemCourseTopSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the root gets no parent-derived layout
    // params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemCourseTopSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_course_top_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemCourseTopSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      TextView tvCategorise = ViewBindings.findChildViewById(rootView, R.id.tv_categorise);
      if (tvCategorise == null) {
        id = R.id.tv_categorise;
        break missingId;
      }

      return new LayoutItemCourseTopSectionBinding((RelativeLayout) rootView, tvCategorise);
    }
    // Reached only through break, since the block otherwise returns; getResourceName turns the
    // numeric id into a readable name of the form package:id/tv_categorise for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
