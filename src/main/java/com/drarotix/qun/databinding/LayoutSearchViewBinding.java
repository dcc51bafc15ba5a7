/*
 * Binds the layout_search_view views into a parent the caller already owns, exposing a search bar,
 * a recycler list and a no-content frame with its text. inflate adds the layout's content straight
 * into parent and then binds parent itself, so getRoot returns the caller's ViewGroup rather than
 * a new view. bind resolves four ids in a fixed order and stops at the first one that is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.SearchBar;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class LayoutSearchViewBinding implements ViewBinding {
  /**
   * Typed only as View because it is whatever container bind was given.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flNoContent;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final TextView tvNoContent;

  private LayoutSearchViewBinding(@NonNull View rootView, @NonNull FrameLayout flNoContent,
      @NonNull XRecyclerView recyclerView, @NonNull SearchBar searchBar,
      @NonNull TextView tvNoContent) {
    this.rootView = rootView;
    this.flNoContent = flNoContent;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.tvNoContent = tvNoContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Only this one inflate exists, and it rejects a null parent before the inflater runs, using
    // the argument name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, which is why bind then
    // searches parent for the ids.
    inflater.inflate(R.layout.layout_search_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutSearchViewBinding bind(@NonNull View rootView) {
    int id;
    // If, say, fl_no_content and recyclerView are found but search_bar is not, id holds search_bar
    // and the exception names it. tv_no_content is never tried.
    missingId: {
      id = R.id.fl_no_content;
      FrameLayout flNoContent = ViewBindings.findChildViewById(rootView, id);
      if (flNoContent == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tv_no_content;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      return new LayoutSearchViewBinding(rootView, flNoContent, recyclerView, searchBar,
          tvNoContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
