/*
 * Wraps the msgatmepage layout, a RelativeLayout root with a main content LinearLayout, an
 * XRecyclerView list, a SearchRecyclerView and a title TextView, in public final fields. Both
 * inflate overloads end in bind, which finds the four children in a fixed order and throws a
 * NullPointerException naming the first missing ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.SearchRecyclerView;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class MsgatmepageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final SearchRecyclerView searchView;

  @NonNull
  public final TextView atmeTitle;

  /**
   * Private, so every instance is built by bind with all four views found.
   */
  private MsgatmepageBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout mainContent,
      @NonNull XRecyclerView recyclerView, @NonNull SearchRecyclerView searchView,
      @NonNull TextView atmeTitle) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.atmeTitle = atmeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgatmepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgatmepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets the inflater return the layout root; attachToParent true then needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.msgatmepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgatmepageBinding bind(@NonNull View rootView) {
    // Set before each search so that, after a break, it names the ID that failed.
    int id;
    missingId: {
      id = R.id.ll_main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // findChildViewById returns a generic type, so a view under this ID that is not an
      // XRecyclerView fails here with ClassCastException, not through the missing-ID path.
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchRecyclerView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_atme_title;
      TextView atmeTitle = ViewBindings.findChildViewById(rootView, id);
      if (atmeTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a root that is not a RelativeLayout makes
      // this cast throw.
      return new MsgatmepageBinding((RelativeLayout) rootView, mainContent, recyclerView,
          searchView, atmeTitle);
    }
    // The failed integer ID becomes its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
