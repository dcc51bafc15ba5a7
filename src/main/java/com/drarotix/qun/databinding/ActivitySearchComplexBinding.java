/*
 * Binds the activity_search_complex layout: a LinearLayout root holding a fragment container and
 * the app's SearchBarWithBack. bind looks up fl_fragment and search_bar below the root and builds
 * the binding only if both exist. The root itself is stored twice, as root and as contentRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.SearchBarWithBack;

public final class ActivitySearchComplexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Same object as root, exposed publicly under its own name.
   */
  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final SearchBarWithBack searchBar;

  /**
   * The parameters come in the order fragmentContainer, contentRoot, which differs from the field
   * declaration order, so bind must pass its arguments in this order.
   */
  private ActivitySearchComplexBinding(@NonNull LinearLayout root,
      @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout contentRoot,
      @NonNull SearchBarWithBack searchBar) {
    this.root = root;
    this.fragmentContainer = fragmentContainer;
    this.contentRoot = contentRoot;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySearchComplexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchComplexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_complex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchComplexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_fragment;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is taken directly rather than looked up, since findChildViewById searches only
      // the root's descendants. This step cannot fail, so it has no null check.
      LinearLayout contentRoot = (LinearLayout) rootView;

      id = R.id.search_bar;
      SearchBarWithBack searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      return new ActivitySearchComplexBinding((LinearLayout) rootView, fragmentContainer,
          contentRoot, searchBar);
    }
    // id names whichever of fl_fragment or search_bar was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
