/*
 * Binds the game list screen, exposing its list, search view, empty text, create icon and title as
 * typed fields. Inflation in either inflate method ends in bind. bind checks the seven required
 * children in order and throws on the first absent one. Otherwise it stores them through the
 * private constructor, with a RelativeLayout as root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.SearchRecyclerView;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ActivityQunGameListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final ImageView ivCreate;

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
   * Reached only from bind, which has already confirmed every view is non-null.
   */
  private ActivityQunGameListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyTxt, @NonNull ImageView ivCreate, @NonNull RelativeLayout layout,
      @NonNull RelativeLayout llMainContent, @NonNull XRecyclerView recyclerView,
      @NonNull SearchRecyclerView searchView, @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.emptyTxt = emptyTxt;
    this.ivCreate = ivCreate;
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
  public static ActivityQunGameListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; it supplies layout params, and addView
   * attaches the root after inflation.
   */
  @NonNull
  public static ActivityQunGameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qun_game_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException on the first absent child, and ClassCastException if rootView is
   * not a RelativeLayout.
   */
  @NonNull
  public static ActivityQunGameListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each failed check breaks out to the throw below; a full pass returns before reaching it.
    missingId: {
      id = R.id.empty_txt;
      TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.iv_create;
      ImageView ivCreate = ViewBindings.findChildViewById(rootView, id);
      if (ivCreate == null) {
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

      // layout and llMainContent are both RelativeLayouts, so their order here must follow the
      // constructor.
      return new ActivityQunGameListBinding((RelativeLayout) rootView, emptyTxt, ivCreate, layout,
          llMainContent, recyclerView, searchView, topTitle);
    }
    // Reports the failing id by its resource name instead of its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
