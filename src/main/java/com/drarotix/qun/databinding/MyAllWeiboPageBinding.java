/*
 * Gives typed access to the my_all_weibo_page layout, whose root is a RelativeLayout. The inflate
 * overloads produce the tree and pass it to bind. bind looks up six children by id and builds the
 * instance only if every lookup succeeds; the first missing id ends the search and is reported in
 * the exception. The two list fields use project view classes, and the binding stores them as they
 * are found.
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

public final class MyAllWeiboPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTxt;

  /**
   * A child RelativeLayout with the id layout, found by lookup, and distinct from the root view.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final RelativeLayout llMainContent;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final SearchRecyclerView searchView;

  @NonNull
  public final TextView topTitle;

  /**
   * Private, so instances exist only after bind has confirmed that every view is present.
   */
  private MyAllWeiboPageBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyTxt,
      @NonNull RelativeLayout layout, @NonNull RelativeLayout llMainContent,
      @NonNull XRecyclerView recyclerView, @NonNull SearchRecyclerView searchView,
      @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.emptyTxt = emptyTxt;
    this.layout = layout;
    this.llMainContent = llMainContent;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAllWeiboPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAllWeiboPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_all_weibo_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAllWeiboPageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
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
      // The variable types make the lookups return the project view classes. A view with the right
      // id but another class throws ClassCastException rather than breaking out.
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchRecyclerView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new MyAllWeiboPageBinding((RelativeLayout) rootView, emptyTxt, layout, llMainContent,
          recyclerView, searchView, topTitle);
    }
    // Resolves the failing id to its full resource name, for example a name ending in
    // ":id/search_view" when the search view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
