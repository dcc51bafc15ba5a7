/*
 * Binds my_qun_page, a RelativeLayout root whose thirteen public members are eleven plain views
 * plus two nested bindings: SearchWorkBinding for search_view and LayoutMyQunSearchBinding for
 * search_layout. bind looks up each id in order. For an included layout, it fetches the container
 * view and hands it to that binding's own bind, so a failure inside the include is raised there
 * instead of through this class's missing-id exit. Many fields share a type, so the order of
 * constructor arguments is all that keeps them apart.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.DrawerScrollView;
import com.drarotix.qun.view.pulldown.DropDownListView;

public final class MyQunPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerScrollView hsContent;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout llMainContent;

  @NonNull
  public final ListView lvChannels;

  @NonNull
  public final DropDownListView lvQunlist;

  /**
   * A nested binding rather than a raw View, so the inner views of search_view are reached through
   * its own fields.
   */
  @NonNull
  public final SearchWorkBinding searchView;

  @NonNull
  public final DrawerScrollView drawerScrollView;

  @NonNull
  public final DropDownListView qunList;

  @NonNull
  public final LayoutMyQunSearchBinding searchLayout;

  @NonNull
  public final LinearLayout slideLayout;

  @NonNull
  public final ListView teamList;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Arguments must come in this exact order. Several share a type (two DrawerScrollViews, two
   * DropDownListViews, two ListViews, four LinearLayouts), so a swap would compile yet bind the
   * wrong view.
   */
  private MyQunPageBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull DrawerScrollView hsContent, @NonNull LinearLayout layout,
      @NonNull LinearLayout llMainContent, @NonNull ListView lvChannels,
      @NonNull DropDownListView lvQunlist, @NonNull SearchWorkBinding searchView, @NonNull DrawerScrollView drawerScrollView, @NonNull DropDownListView qunList, @NonNull LayoutMyQunSearchBinding searchLayout, @NonNull LinearLayout slideLayout, @NonNull ListView teamList, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.hsContent = hsContent;
    this.layout = layout;
    this.llMainContent = llMainContent;
    this.lvChannels = lvChannels;
    this.lvQunlist = lvQunlist;
    this.searchView = searchView;
    this.drawerScrollView = drawerScrollView;
    this.qunList = qunList;
    this.searchLayout = searchLayout;
    this.slideLayout = slideLayout;
    this.teamList = teamList;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyQunPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyQunPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView below rather than the inflater, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.my_qun_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyQunPageBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Each lookup assigns id first, so the message after the block names whichever view was
      // missing.
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.hs_content;
      DrawerScrollView hsContent = ViewBindings.findChildViewById(rootView, id);
      if (hsContent == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.ll_main_content;
      LinearLayout llMainContent = ViewBindings.findChildViewById(rootView, id);
      if (llMainContent == null) {
        break missingId;
      }

      id = R.id.lv_channels;
      ListView lvChannels = ViewBindings.findChildViewById(rootView, id);
      if (lvChannels == null) {
        break missingId;
      }

      id = R.id.lv_qunlist;
      DropDownListView lvQunlist = ViewBindings.findChildViewById(rootView, id);
      if (lvQunlist == null) {
        break missingId;
      }

      id = R.id.search_view;
      // Fetched as a plain View because only the included layout's root is needed here; its
      // children are resolved by the nested binding.
      View searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }
      // Any exception thrown by SearchWorkBinding.bind propagates straight out of this method,
      // bypassing the missing-id exit, and drawer_scroll_view is then never looked up.
      SearchWorkBinding binding_searchView = SearchWorkBinding.bind(searchView);
      id = R.id.drawer_scroll_view;
      DrawerScrollView drawerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (drawerScrollView == null) {
        break missingId;
      }

      id = R.id.qun_list;
      DropDownListView qunList = ViewBindings.findChildViewById(rootView, id);
      if (qunList == null) {
        break missingId;
      }

      id = R.id.search_layout;
      View searchLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (searchLayoutView == null) {
        break missingId;
      }
      // Same pattern as search_view: LayoutMyQunSearchBinding binds the root of the include, and
      // its result is stored instead of the raw view.
      LayoutMyQunSearchBinding binding_searchLayout = LayoutMyQunSearchBinding.bind(searchLayoutView);

      id = R.id.slide_layout;
      LinearLayout slideLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideLayout == null) {
        break missingId;
      }

      id = R.id.team_list;
      ListView teamList = ViewBindings.findChildViewById(rootView, id);
      if (teamList == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }


      // The two nested bindings are passed here, not their root views; every other argument is a
      // view checked non-null above.
      return new MyQunPageBinding((RelativeLayout) rootView, contentFrame, hsContent, layout,
          llMainContent, lvChannels, lvQunlist, binding_searchView, drawerScrollView, qunList, binding_searchLayout, slideLayout, teamList, topLayout);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
