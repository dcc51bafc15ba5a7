/*
 * Binds the chat filter layout: a list, a search bar and a text view for the no-results state, all
 * under a LinearLayout root. Inflation routes through bind, which looks up the three children in a
 * fixed order and stops at the first one missing. Each returned binding therefore holds non-null
 * references to all four views, fixed for its lifetime.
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
import com.drarotix.qun.view.SearchBar;
import com.drarotix.qun.widget.recycle.XRecyclerView;

/**
 * A view binding class for the layout {@code activity_chat_filter.xml}.
 */
public final class ActivityChatFilterBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, while the three children are public final fields set once by the
   * constructor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XRecyclerView listView;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final TextView tvSearchNone;

  private ActivityChatFilterBinding(@NonNull LinearLayout rootView,
      @NonNull XRecyclerView listView, @NonNull SearchBar searchBar,
      @NonNull TextView tvSearchNone) {
    this.rootView = rootView;
    this.listView = listView;
    this.searchBar = searchBar;
    this.tvSearchNone = tvSearchNone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; when attachToParent is true the root is
    // added afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_chat_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run list_view, search_bar, tv_search_none; if both search_bar and tv_search_none are
    // absent, only search_bar is reported, since the block is left at the first miss.
    missingId: {
      XRecyclerView listView = ViewBindings.findChildViewById(rootView, R.id.list_view);
      if (listView == null) {
        id = R.id.list_view;
        break missingId;
      }
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, R.id.search_bar);
      if (searchBar == null) {
        id = R.id.search_bar;
        break missingId;
      }
      TextView tvSearchNone = ViewBindings.findChildViewById(rootView, R.id.tv_search_none);
      if (tvSearchNone == null) {
        id = R.id.tv_search_none;
        break missingId;
      }
      // The root is cast to LinearLayout, so a layout whose root is another type fails here even
      // when all children exist.
      return new ActivityChatFilterBinding((LinearLayout) rootView, listView, searchBar,
          tvSearchNone);
    }
    // Builds the error text from the full resource name of whichever id was recorded before
    // leaving the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
