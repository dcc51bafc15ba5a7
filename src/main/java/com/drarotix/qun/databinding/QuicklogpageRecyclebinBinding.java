/*
 * Binds R.layout.quicklogpage_recyclebin: a RelativeLayout root with two TextViews, a
 * LinearLayout, an XRecyclerView, a nested RelativeLayout and a SearchRecyclerView. inflate
 * creates the tree and can attach it, then calls bind. bind resolves the six ids one after another
 * and constructs the binding only when all are found. On the first absent id it throws instead.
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

public final class QuicklogpageRecyclebinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final LinearLayout llMainContent;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final SearchRecyclerView searchView;

  @NonNull
  public final TextView tvTitleRecycle;

  private QuicklogpageRecyclebinBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyTxt, @NonNull LinearLayout llMainContent,
      @NonNull XRecyclerView recyclerView, @NonNull RelativeLayout rlTitle,
      @NonNull SearchRecyclerView searchView, @NonNull TextView tvTitleRecycle) {
    this.rootView = rootView;
    this.emptyTxt = emptyTxt;
    this.llMainContent = llMainContent;
    this.recyclerView = recyclerView;
    this.rlTitle = rlTitle;
    this.searchView = searchView;
    this.tvTitleRecycle = tvTitleRecycle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuicklogpageRecyclebinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuicklogpageRecyclebinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quicklogpage_recyclebin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so even an attached tree fails here if the layout lacks a
    // required id; by then the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static QuicklogpageRecyclebinBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Example: if empty_txt and ll_main_content are found but recycler_view is not, the break
    // leaves id as R.id.recycler_view. The search_view and tv_title_recycle lookups are skipped.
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

      id = R.id.recycler_view;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchRecyclerView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_title_recycle;
      TextView tvTitleRecycle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRecycle == null) {
        break missingId;
      }

      // The RelativeLayout cast applies only to rootView. The nested rl_title RelativeLayout was
      // already typed by its lookup.
      return new QuicklogpageRecyclebinBinding((RelativeLayout) rootView, emptyTxt, llMainContent,
          recyclerView, rlTitle, searchView, tvTitleRecycle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built by concat from the fixed prefix and the resource name, and the
    // NullPointerException is thrown without being caught here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
