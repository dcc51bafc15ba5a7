/*
 * Binds the fragment_file_local layout, whose LinearLayout root holds an included search bar, a
 * tab strip, a confirm text view and a ViewPager2. inflate creates the tree and bind resolves the
 * four children by id, failing with the first missing id's name. Several fields use names that
 * differ from their resource ids, so the id mapping is visible only in bind.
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
import androidx.viewpager2.widget.ViewPager2;

import com.nortefen.slidingforviewpage2.SlidingTabLayoutForViewPage2;
import com.drarotix.qun.R;

public final class FragmentFileLocalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding for the layout included under R.id.ll_search_bar, not an id named after this field.
   */
  @NonNull
  public final SearchBarNewBinding searchBar;

  @NonNull
  public final SlidingTabLayoutForViewPage2 tabLayout;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentFileLocalBinding(@NonNull LinearLayout rootView,
      @NonNull SearchBarNewBinding searchBar, @NonNull SlidingTabLayoutForViewPage2 tabLayout,
      @NonNull TextView tvOk, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.tabLayout = tabLayout;
    this.tvOk = tvOk;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because the root is added to it after
   * inflation.
   */
  @NonNull
  public static FragmentFileLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_file_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileLocalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Found as a plain View and handed to SearchBarNewBinding.bind, which checks that layout's
      // own required children.
      id = R.id.ll_search_bar;
      View llSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBar == null) {
        break missingId;
      }
      SearchBarNewBinding binding_llSearchBar = SearchBarNewBinding.bind(llSearchBar);

      // The tab layout lives under R.id.tl_1, and the pager below under R.id.vp_fragment.
      id = R.id.tl_1;
      SlidingTabLayoutForViewPage2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.vp_fragment;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout, otherwise the cast throws.
      return new FragmentFileLocalBinding((LinearLayout) rootView, binding_llSearchBar, tabLayout,
          tvOk, viewPager);
    }
    // Names the id that broke the block, so a missing tl_1 gives a message ending in its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
