/*
 * Holds seven required child views of the activity_my_classes layout, among them an XRecyclerView
 * and a SearchRecyclerView, under a RelativeLayout root. Callers obtain it from either inflate
 * method or from bind on an already inflated tree. bind checks the ids one by one and returns a
 * holder only when every one resolves; otherwise it throws with the first missing id's resource
 * name.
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
import com.drarotix.qun.activity.search.SearchRecyclerView;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ActivityMyClassesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final RelativeLayout layout;

  /**
   * Typed RelativeLayout, matching what bind asks findChildViewById to return for ll_main_content.
   */
  @NonNull
  public final RelativeLayout llMainContent;

  @NonNull
  public final XRecyclerView recyclerView;

  /**
   * If the layout puts another class under search_view, the assignment in bind fails with
   * ClassCastException rather than returning null.
   */
  @NonNull
  public final SearchRecyclerView searchView;

  @NonNull
  public final TextView topAdd;

  @NonNull
  public final TextView topTitle;

  private ActivityMyClassesBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyTxt,
      @NonNull RelativeLayout layout, @NonNull RelativeLayout llMainContent,
      @NonNull XRecyclerView recyclerView, @NonNull SearchRecyclerView searchView,
      @NonNull TextView topAdd, @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.emptyTxt = emptyTxt;
    this.layout = layout;
    this.llMainContent = llMainContent;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.topAdd = topAdd;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyClassesBinding inflate(@NonNull LayoutInflater inflater) {
    // Binds a detached root: no parent for LayoutParams and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_classes, parent, false);
    // parent must be non-null here; the root joins it before bind runs, so a bind failure leaves
    // it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyClassesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Seven lookups; each failure exits the block with id still set to that lookup, for example a
    // missing recycler_view skips search_view, top_add and top_title entirely.
    missingId: {
      id = R.id.empty_txt;
      TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.ll_main_content;
      RelativeLayout llMainContent = ViewBindings.findChildViewById(rootView, id);
      if (llMainContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchRecyclerView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.top_add;
      TextView topAdd = ViewBindings.findChildViewById(rootView, id);
      if (topAdd == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // Reached only once all seven views are non-null; the root cast needs a RelativeLayout.
      return new ActivityMyClassesBinding((RelativeLayout) rootView, emptyTxt, layout, llMainContent,
          recyclerView, searchView, topAdd, topTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
