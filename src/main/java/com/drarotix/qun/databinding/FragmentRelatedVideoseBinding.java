/*
 * Binds the fragment_related_videose layout to a RelativeLayout root, an XRecyclerView and a
 * TextView. The inflate overloads create the tree and hand it to bind. bind checks recycler_view
 * before tv_none and throws NullPointerException naming the first one missing.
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
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class FragmentRelatedVideoseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TextView tvNone;

  /**
   * Private; instances exist only after bind has found both views.
   */
  private FragmentRelatedVideoseBinding(@NonNull RelativeLayout rootView,
      @NonNull XRecyclerView recyclerView, @NonNull TextView tvNone) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvNone = tvNone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRelatedVideoseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRelatedVideoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the returned binding wraps the inflated root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_related_videose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRelatedVideoseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recycler_view;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after recycler_view was found, so the exception names tv_none only when it is
      // the sole missing view.
      id = R.id.tv_none;
      TextView tvNone = ViewBindings.findChildViewById(rootView, id);
      if (tvNone == null) {
        break missingId;
      }

      // Cast to RelativeLayout; a root of another type throws ClassCastException.
      return new FragmentRelatedVideoseBinding((RelativeLayout) rootView, recyclerView, tvNone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
