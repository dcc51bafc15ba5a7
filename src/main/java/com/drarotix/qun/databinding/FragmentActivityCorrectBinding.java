/*
 * Binds the fragment_activity_correct layout: a LinearLayout root with a RelativeLayout rl_title,
 * a SlidingTabLayoutForViewPage2 sliding_tab_layout and a ViewPager2 view_pager. inflate builds
 * the tree, bind resolves the three views in order, and the holder exposes them as public fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.nortefen.slidingforviewpage2.SlidingTabLayoutForViewPage2;
import com.drarotix.qun.R;

public final class FragmentActivityCorrectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final SlidingTabLayoutForViewPage2 slidingTabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentActivityCorrectBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlTitle,
      @NonNull SlidingTabLayoutForViewPage2 slidingTabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.rlTitle = rlTitle;
    this.slidingTabLayout = slidingTabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityCorrectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, as the root is added by parent.addView after
   * being inflated unattached.
   */
  @NonNull
  public static FragmentActivityCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_activity_correct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityCorrectBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id in `id` so a missing view can be reported by name.
    int id;
    // The order is rl_title, then sliding_tab_layout, then view_pager; with rl_title present but
    // sliding_tab_layout absent, id is R.id.sliding_tab_layout at the break and view_pager is
    // never looked up.
    missingId: {
      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.sliding_tab_layout;
      // The view under sliding_tab_layout must be of that tab layout class, or the assignment
      // throws ClassCastException.
      SlidingTabLayoutForViewPage2 slidingTabLayout = rootView.findViewById(id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Requires a LinearLayout root; otherwise the cast throws ClassCastException.
      return new FragmentActivityCorrectBinding((LinearLayout) rootView, rlTitle, slidingTabLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
