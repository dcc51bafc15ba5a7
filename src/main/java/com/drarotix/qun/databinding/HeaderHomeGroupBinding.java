/*
 * Gives typed access to the header_home_group layout. Its only required child is the view with id
 * ll_home_top_search, which is wrapped as a SearchBarNewBinding and exposed as searchBar. Both
 * inflate overloads pass the inflated root to bind. bind throws a NullPointerException naming that
 * id when the child is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class HeaderHomeGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SearchBarNewBinding searchBar;

  private HeaderHomeGroupBinding(@NonNull LinearLayout rootView,
      @NonNull SearchBarNewBinding searchBar) {
    this.rootView = rootView;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderHomeGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderHomeGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to the parent only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.header_home_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderHomeGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_home_top_search;
      View llHomeTopSearch = ViewBindings.findChildViewById(rootView, id);
      if (llHomeTopSearch == null) {
        break missingId;
      }
      // Since this is the only lookup, the error path can only name ll_home_top_search. The view
      // passed to SearchBarNewBinding.bind is never null here.
      SearchBarNewBinding binding_searchBar = SearchBarNewBinding.bind(llHomeTopSearch);

      // The cast requires the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new HeaderHomeGroupBinding((LinearLayout) rootView, binding_searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
