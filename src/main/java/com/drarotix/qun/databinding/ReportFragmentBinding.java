/*
 * Binds the report_fragment layout, whose top view is itself a HeaderFooterRecyclerView. No child
 * lookup happens: bind checks the root for null and casts it, and the same object is stored as
 * both rootView and recyclerView.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.HeaderFooterRecyclerView;

public final class ReportFragmentBinding implements ViewBinding {
  @NonNull
  private final HeaderFooterRecyclerView rootView;

  @NonNull
  public final HeaderFooterRecyclerView recyclerView;

  private ReportFragmentBinding(@NonNull HeaderFooterRecyclerView rootView,
      @NonNull HeaderFooterRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public HeaderFooterRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.report_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportFragmentBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the message rootView, since the cast below would let null
    // through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException; getRoot() and recyclerView then return
    // the same instance.
    HeaderFooterRecyclerView recyclerView = (HeaderFooterRecyclerView) rootView;

    return new ReportFragmentBinding((HeaderFooterRecyclerView) rootView, recyclerView);
  }
}
