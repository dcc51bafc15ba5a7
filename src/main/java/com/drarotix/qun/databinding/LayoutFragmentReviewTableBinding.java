package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class LayoutFragmentReviewTableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final XRecyclerView noteRecyclerView;

  private LayoutFragmentReviewTableBinding(@NonNull FrameLayout rootView, @NonNull XRecyclerView noteRecyclerView) {
    this.rootView = rootView;
    this.noteRecyclerView = noteRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentReviewTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentReviewTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fragment_review_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentReviewTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.note_recycler_view;
      XRecyclerView noteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (noteRecyclerView == null) {
        break missingId;
      }

      return new LayoutFragmentReviewTableBinding((FrameLayout) rootView, noteRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
