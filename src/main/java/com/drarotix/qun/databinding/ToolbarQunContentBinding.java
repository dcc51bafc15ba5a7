/*
 * Inflates or wraps the toolbar_qun_content layout and exposes its LinearLayout root, a TextView,
 * three ImageViews, a RelativeLayout and a plain View. The root is exposed twice, through getRoot
 * and as searchAction, which bind takes by cast rather than by lookup. bind resolves the other six
 * children in field order and throws NullPointerException naming the first one absent. Both
 * inflate overloads end in bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ToolbarQunContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView etSearch;

  @NonNull
  public final ImageView ivHint;

  @NonNull
  public final ImageView ivMode;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final LinearLayout searchAction;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final View vLine;

  private ToolbarQunContentBinding(@NonNull LinearLayout rootView, @NonNull TextView etSearch,
      @NonNull ImageView ivHint, @NonNull ImageView ivMode, @NonNull ImageView ivSort,
      @NonNull LinearLayout searchAction, @NonNull RelativeLayout searchBar, @NonNull View vLine) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivHint = ivHint;
    this.ivMode = ivMode;
    this.ivSort = ivSort;
    this.searchAction = searchAction;
    this.searchBar = searchBar;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarQunContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarQunContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_qun_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarQunContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // etSearch is typed only as TextView, so the layout may place any TextView subclass under
      // this id.
      id = R.id.et_search;
      TextView etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_hint;
      ImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.iv_mode;
      ImageView ivMode = ViewBindings.findChildViewById(rootView, id);
      if (ivMode == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      // searchAction is the root itself cast to LinearLayout; no lookup happens, id is left at
      // R.id.iv_sort, and this step cannot break out of the block.
      LinearLayout searchAction = (LinearLayout) rootView;

      id = R.id.search_bar;
      RelativeLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.v_line;
      // vLine is held as a plain View, so a view of any type under v_line satisfies the lookup.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root is cast a second time here; it is the same object as searchAction.
      return new ToolbarQunContentBinding((LinearLayout) rootView, etSearch, ivHint, ivMode, ivSort,
          searchAction, searchBar, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
