/*
 * Binds the work card layout, exposing its FrameLayout root, a RecyclerView and a "more" TextView.
 * Both inflate overloads funnel into bind. bind checks the two children in a fixed order and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutQunArchivesCardWorkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView moreText;

  private LayoutQunArchivesCardWorkBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView moreText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.moreText = moreText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQunArchivesCardWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false yields a detached root, whose layout params are left to
    // whoever adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQunArchivesCardWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so bind always receives the layout's own root. With attachToParent
    // true the parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.layout_qun_archives_card_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQunArchivesCardWorkBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only once the RecyclerView lookup succeeded. If both children are missing, the
      // error names recycler_view because it is checked first.
      id = R.id.tv_more;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      return new LayoutQunArchivesCardWorkBinding((FrameLayout) rootView, recyclerView, moreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
