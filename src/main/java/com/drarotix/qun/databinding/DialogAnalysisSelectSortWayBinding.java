/*
 * Binds the analysis sort-way dialog layout: a FrameLayout root with three text views, tv_sort_01
 * through tv_sort_03. bind looks them up in numeric order and throws on the first one missing. The
 * inflate overloads create R.layout.dialog_analysis_select_sort_way and pass it through the same
 * check.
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

import com.drarotix.qun.R;

public final class DialogAnalysisSelectSortWayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DialogAnalysisSelectSortWayBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvSort01, @NonNull TextView tvSort02, @NonNull TextView tvSort03) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnalysisSelectSortWayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup overwrites id before searching. If tv_sort_02 is missing, the break leaves id
      // at R.id.tv_sort_02 and tv_sort_03 is never looked up.
      id = R.id.tv_sort_01;
      TextView tvSort01 = rootView.findViewById(id);
      if (tvSort01 == null) {
        break missingId;
      }

      id = R.id.tv_sort_02;
      TextView tvSort02 = rootView.findViewById(id);
      if (tvSort02 == null) {
        break missingId;
      }

      id = R.id.tv_sort_03;
      TextView tvSort03 = rootView.findViewById(id);
      if (tvSort03 == null) {
        break missingId;
      }

      return new DialogAnalysisSelectSortWayBinding((FrameLayout) rootView, tvSort01, tvSort02,
          tvSort03);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogAnalysisSelectSortWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnalysisSelectSortWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_analysis_select_sort_way, parent, false);
    // Attaching is done by hand after inflating, so bind always receives the layout's own root
    // rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
