/*
 * Binds the activity_me_fav layout: two TextViews, a LinearLayout, an XRecyclerView and a
 * SearchRecyclerView below a RelativeLayout root. inflate builds the tree from
 * R.layout.activity_me_fav and passes its root to bind, which checks the views in order and
 * reports the first missing one by name. The finished object exposes each view as a non-null
 * field.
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

public final class ActivityMeFavBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final LinearLayout llMainContent;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final SearchRecyclerView searchView;

  @NonNull
  public final TextView tvAtmeTitle;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityMeFavBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyTxt,
      @NonNull LinearLayout llMainContent, @NonNull XRecyclerView recyclerView,
      @NonNull SearchRecyclerView searchView, @NonNull TextView tvAtmeTitle) {
    this.rootView = rootView;
    this.emptyTxt = emptyTxt;
    this.llMainContent = llMainContent;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.tvAtmeTitle = tvAtmeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeFavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeFavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root rather than the parent; the
    // parent, if any, only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_me_fav, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeFavBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view; with empty_txt
    // and search_view both absent, empty_txt is reported, since it comes first.
    missingId: {
      id = R.id.empty_txt;
      TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.ll_main_content;
      LinearLayout llMainContent = ViewBindings.findChildViewById(rootView, id);
      if (llMainContent == null) {
        break missingId;
      }

      // The same R.id.recycler_view constant is searched in other layouts too, but each lookup
      // runs only below this rootView, so it finds this layout's view.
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

      id = R.id.tv_atme_title;
      TextView tvAtmeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAtmeTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind was given a view that is not a
      // RelativeLayout.
      return new ActivityMeFavBinding((RelativeLayout) rootView, emptyTxt, llMainContent,
          recyclerView, searchView, tvAtmeTitle);
    }
    // Resolves the id to its full resource name, so the NullPointerException message names the
    // view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
