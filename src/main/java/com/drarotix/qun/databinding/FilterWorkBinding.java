/*
 * Binds the filter_work layout, a LinearLayout holding a FilterBar, a search-content area, a
 * result ListView and a search-key TextView. inflate produces the tree and passes it to bind,
 * which fills the fields. The root is exposed both through getRoot and as contentLayout. bind
 * stops at the first id it cannot find and throws, so a returned binding has every field set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FilterBar;

public final class FilterWorkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FilterBar filterBar;

  /**
   * Refers to the same object as the root; bind assigns it from rootView rather than from a
   * lookup.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout llSearchContent;

  @NonNull
  public final ListView lvSearchResult;

  @NonNull
  public final TextView tvSearchKey;

  private FilterWorkBinding(@NonNull LinearLayout rootView, @NonNull FilterBar filterBar,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout llSearchContent,
      @NonNull ListView lvSearchResult, @NonNull TextView tvSearchKey) {
    this.rootView = rootView;
    this.filterBar = filterBar;
    this.contentLayout = contentLayout;
    this.llSearchContent = llSearchContent;
    this.lvSearchResult = lvSearchResult;
    this.tvSearchKey = tvSearchKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only. If attachToParent is true the root is added
    // by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.filter_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterWorkBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.filterBar;
      FilterBar filterBar = ViewBindings.findChildViewById(rootView, R.id.filterBar);
      if (filterBar == null) {
        break missingId;
      }

      // contentLayout is the root view itself, so it needs no lookup and cannot be missing. This
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // Example: with filterBar found but ll_search_content absent, id becomes
      // R.id.ll_search_content, the break skips the later lookups, and the exception names that
      // id.
      id = R.id.ll_search_content;
      LinearLayout llSearchContent = ViewBindings.findChildViewById(rootView, R.id.ll_search_content);
      if (llSearchContent == null) {
        break missingId;
      }

      id = R.id.lv_search_result;
      ListView lvSearchResult = ViewBindings.findChildViewById(rootView, R.id.lv_search_result);
      if (lvSearchResult == null) {
        break missingId;
      }

      id = R.id.tv_search_key;
      TextView tvSearchKey = ViewBindings.findChildViewById(rootView, R.id.tv_search_key);
      if (tvSearchKey == null) {
        break missingId;
      }

      return new FilterWorkBinding((LinearLayout) rootView, filterBar, contentLayout, llSearchContent, lvSearchResult, tvSearchKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
