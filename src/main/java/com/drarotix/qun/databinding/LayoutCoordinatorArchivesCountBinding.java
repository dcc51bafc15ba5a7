/*
 * Binds the view tree of R.layout.layout_coordinator_archives_count to typed fields: a
 * CoordinatorLayout root with an AppBarLayout, AppTitleBar, RecyclerView, CountTopView and two
 * TextViews. inflate delegates to bind, which looks up the six children by id in a fixed order and
 * throws on the first missing one. The constructor also fills three second names for the title bar
 * and the two text views, so each of those views is reachable through two fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.archives.CountTopView;
import com.drarotix.qun.widget.AppTitleBar;

public final class LayoutCoordinatorArchivesCountBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppTitleBar appTitleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CountTopView topView;

  @NonNull
  public final TextView tvContentNull;

  @NonNull
  public final TextView tvLabel;

  /** The appTitleBar view under the name its users read. */
  @NonNull
  public final AppTitleBar titleBar;

  /** The tvLabel view under the name its users read. */
  @NonNull
  public final TextView labelText;

  /** The tvContentNull view under the name its users read. */
  @NonNull
  public final TextView emptyContentText;

  /**
   * Private: instances come only from bind, so every field is non-null once one exists.
   */
  private LayoutCoordinatorArchivesCountBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppTitleBar appTitleBar,
      @NonNull RecyclerView recyclerView, @NonNull CountTopView topView,
      @NonNull TextView tvContentNull, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appTitleBar = appTitleBar;
    this.recyclerView = recyclerView;
    this.topView = topView;
    this.tvContentNull = tvContentNull;
    this.tvLabel = tvLabel;
    // The alias fields receive the same object references as the originals, not copies; setting
    // text through labelText changes what tvLabel shows.
    this.titleBar = this.appTitleBar;
    this.labelText = this.tvLabel;
    this.emptyContentText = this.tvContentNull;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoordinatorArchivesCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoordinatorArchivesCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; the addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_coordinator_archives_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoordinatorArchivesCountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are absent: app_bar_layout is
      // checked first and tv_label last.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.app_bar_layout);
      if (appBarLayout == null) {
        id = R.id.app_bar_layout;
        break missingId;
      }

      AppTitleBar appTitleBar = ViewBindings.findChildViewById(rootView, R.id.app_title_bar);
      if (appTitleBar == null) {
        id = R.id.app_title_bar;
        break missingId;
      }

      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        id = R.id.recycler_view;
        break missingId;
      }

      CountTopView topView = ViewBindings.findChildViewById(rootView, R.id.top_view);
      if (topView == null) {
        id = R.id.top_view;
        break missingId;
      }

      TextView tvContentNull = ViewBindings.findChildViewById(rootView, R.id.tv_content_null);
      if (tvContentNull == null) {
        id = R.id.tv_content_null;
        break missingId;
      }

      TextView tvLabel = ViewBindings.findChildViewById(rootView, R.id.tv_label);
      if (tvLabel == null) {
        id = R.id.tv_label;
        break missingId;
      }

      // The root is cast to CoordinatorLayout; each child argument here has already been checked
      // non-null.
      return new LayoutCoordinatorArchivesCountBinding((CoordinatorLayout) rootView, appBarLayout,
          appTitleBar, recyclerView, topView, tvContentNull, tvLabel);
    }
    // id holds the int of the failed lookup, and getResourceName expands it to package:type/name;
    // for example, a missing top_view is reported with its id/top_view resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
