/*
 * Inflates fragment_live_course_list, whose top view must be a LinearLayout, and wraps it in a
 * binding object. bind still insists that recycler_view and tv_none exist before it builds one.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

/**
 * Binding for R.layout.fragment_live_course_list; the constructor keeps only the root, so this
 * class exposes no views besides getRoot.
 */
public final class FragmentLiveCourseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentLiveCourseListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvNone) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params here. It is added to separately when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_live_course_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveCourseListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_none;
      TextView tvNone = rootView.findViewById(id);
      if (tvNone == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here even though both children
      // were found.
      return new FragmentLiveCourseListBinding((LinearLayout) rootView, recyclerView, tvNone);
    }
    // Reached only after a break. id is the first of recycler_view or tv_none that was missing,
    // checked in that order, so when both are absent the message names recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
