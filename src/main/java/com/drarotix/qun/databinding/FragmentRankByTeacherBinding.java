/*
 * Binds the fragment_rank_by_teacher layout to a FrameLayout root, a TextView and an
 * XRecyclerView. Both inflate overloads delegate to bind, which looks up tv_no_content and then
 * xRecyclerView, and builds the binding only if both are found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class FragmentRankByTeacherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvNoContent;

  @NonNull
  public final XRecyclerView xRecyclerView;

  /**
   * Private; reached only from bind, with both children already found.
   */
  private FragmentRankByTeacherBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvNoContent, @NonNull XRecyclerView xRecyclerView) {
    this.rootView = rootView;
    this.tvNoContent = tvNoContent;
    this.xRecyclerView = xRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankByTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankByTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. The manual addView below requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rank_by_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankByTeacherBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // tv_no_content is checked first, so if both views are absent the exception names it rather
      // than xRecyclerView.
      id = R.id.tv_no_content;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      id = R.id.xRecyclerView;
      XRecyclerView xRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (xRecyclerView == null) {
        break missingId;
      }

      // The FrameLayout cast comes after both lookups; a root of another type throws
      // ClassCastException here.
      return new FragmentRankByTeacherBinding((FrameLayout) rootView, tvNoContent, xRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
