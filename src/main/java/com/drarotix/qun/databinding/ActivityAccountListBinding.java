/*
 * Holds direct references to the views of the activity_account_list layout: a LinearLayout root
 * with a HeaderFooterRecyclerView and a text view. Either inflate overload ends in bind, which
 * finds the two children by id in order and builds the holder only when both are present. bind can
 * also be called on a tree already inflated from this layout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.HeaderFooterRecyclerView;

public final class ActivityAccountListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderFooterRecyclerView recyclerView;

  @NonNull
  public final TextView tvClear;

  private ActivityAccountListBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderFooterRecyclerView recyclerView, @NonNull TextView tvClear) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvClear = tvClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to provide layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; addView attaches it afterwards, throwing if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.recycler_view;
      // Typed as HeaderFooterRecyclerView; a plain list under recycler_view would fail with
      // ClassCastException instead of a missing-view error.
      HeaderFooterRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      // Both views exist; the cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityAccountListBinding((LinearLayout) rootView, recyclerView, tvClear);
    }
    // id holds recycler_view or tv_clear, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
