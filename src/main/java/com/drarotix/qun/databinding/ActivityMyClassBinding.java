/*
 * Holds the five required child views of the activity_my_class layout under a RelativeLayout root.
 * An instance comes from inflate, which inflates and optionally attaches before calling bind, or
 * from bind on an existing tree. bind looks the ids up in a fixed order and stops at the first
 * absent one, so nothing is built unless all five exist.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySearchLayout;

public final class ActivityMyClassBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final ListView listView;

  @NonNull
  public final MySearchLayout searchView;

  @NonNull
  public final TextView titleTxt;

  /**
   * topLayout is a child found by id and is distinct from the root, although both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout topLayout;

  private ActivityMyClassBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyTxt,
      @NonNull ListView listView, @NonNull MySearchLayout searchView, @NonNull TextView titleTxt,
      @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.emptyTxt = emptyTxt;
    this.listView = listView;
    this.searchView = searchView;
    this.titleTxt = titleTxt;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyClassBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: no LayoutParams from the root's layout_* attributes and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for LayoutParams; attaching is done separately below,
    // so the root is added before binding.
    View root = inflater.inflate(R.layout.activity_my_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyClassBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookup order sets which id is reported: if search_view and title_txt are both absent, the
    // message names search_view.
    missingId: {
      id = R.id.empty_txt;
      TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.search_view;
      MySearchLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the cast assumes the layout's root
      // is a RelativeLayout.
      return new ActivityMyClassBinding((RelativeLayout) rootView, emptyTxt, listView, searchView,
          titleTxt, topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
