/*
 * Holds direct references to the views of the ac_feedback_tab layout: a LinearLayout root with a
 * title bar, a sliding tab strip and a ViewPager2. Both inflate overloads funnel into bind, which
 * finds the three children by id in order and refuses to build the holder if any is absent.
 * Nothing here connects the tab strip to the pager; the holder only exposes them.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.nortefen.slidingforviewpage2.SlidingTabLayoutForViewPage2;
import com.drarotix.qun.R;
import com.drarotix.qun.widget.AppTitleBar;

public final class AcFeedbackTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTitleBar appTitleBar;

  @NonNull
  public final SlidingTabLayoutForViewPage2 tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private AcFeedbackTabBinding(@NonNull LinearLayout rootView,
      @NonNull AppTitleBar appTitleBar, @NonNull SlidingTabLayoutForViewPage2 tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appTitleBar = appTitleBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcFeedbackTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcFeedbackTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching is done by the addView call,
    // which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.ac_feedback_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcFeedbackTabBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.app_title_bar;
      AppTitleBar appTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (appTitleBar == null) {
        break missingId;
      }

      // The tab strip is looked up under tl_1, not under an id matching the field name, so the
      // field and the layout id must be kept in step by hand.
      id = R.id.tl_1;
      SlidingTabLayoutForViewPage2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Likewise, the pager field is filled from vp_fragment.
      id = R.id.vp_fragment;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new AcFeedbackTabBinding((LinearLayout) rootView, appTitleBar, tabLayout, viewPager);
    }
    // id holds the first id that came back null, for example tl_1 when the title bar was found but
    // the tab strip was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
