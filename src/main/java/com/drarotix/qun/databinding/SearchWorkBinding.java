/*
 * Binds the search_work layout, a LinearLayout holding a SearchBar, a key TextView, a result
 * ListView and a content LinearLayout. inflate builds the tree and hands the root to bind. bind
 * casts the root as container and then requires four children in a fixed order, throwing a
 * NullPointerException that names the first one absent.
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
import com.drarotix.qun.view.SearchBar;

public final class SearchWorkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout searchContent;

  @NonNull
  public final ListView resultList;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final TextView searchKey;

  private SearchWorkBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull LinearLayout searchContent, @NonNull ListView resultList,
      @NonNull SearchBar searchBar, @NonNull TextView searchKey) {
    this.rootView = rootView;
    this.container = container;
    this.searchContent = searchContent;
    this.resultList = resultList;
    this.searchBar = searchBar;
    this.searchKey = searchKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params, but attach stays false so inflate returns this layout's root
    // for bind. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.search_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchWorkBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so the error can name the missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when all four children exist.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.ll_search_content;
      LinearLayout searchContent = ViewBindings.findChildViewById(rootView, id);
      if (searchContent == null) {
        break missingId;
      }

      id = R.id.lv_search_result;
      ListView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.search_bar;
      // The lookup is typed to SearchBar, so a view of another type under search_bar fails with
      // ClassCastException instead of the missing-view error.
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tv_search_key;
      TextView searchKey = ViewBindings.findChildViewById(rootView, id);
      if (searchKey == null) {
        break missingId;
      }

      return new SearchWorkBinding((LinearLayout) rootView, container, searchContent, resultList,
          searchBar, searchKey);
    }
    // id holds the failed lookup. For example, a missing lv_search_result is reported while
    // search_bar and tv_search_key are never checked, with the name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
