/*
 * Binds activity_home_qun_main: a RelativeLayout root holding a LinearLayout, a RelativeLayout top
 * layout, a Button, a SlidingTabLayoutForViewPage2 tab strip and a ViewPager2 pager. inflate
 * builds the tree and bind collects the required views, using the root itself as rootLayout. The
 * instance is built only once every lookup succeeds, so all fields are set. This class does not
 * connect the tab strip to the pager.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.nortefen.slidingforviewpage2.SlidingTabLayoutForViewPage2;
import com.drarotix.qun.R;

public final class ActivityHomeQunMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llMainContent;

  /**
   * The same object as rootView and getRoot, not a separate child.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final SlidingTabLayoutForViewPage2 tabLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final Button topRight;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityHomeQunMainBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llMainContent, @NonNull RelativeLayout rootLayout,
      @NonNull SlidingTabLayoutForViewPage2 tabLayout, @NonNull RelativeLayout topLayout,
      @NonNull Button topRight, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.llMainContent = llMainContent;
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
    this.topLayout = topLayout;
    this.topRight = topRight;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeQunMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeQunMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but attaching later keeps root as the layout's top view,
    // whether or not it joins the parent.
    View root = inflater.inflate(R.layout.activity_home_qun_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeQunMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.ll_main_content;
      LinearLayout llMainContent = ViewBindings.findChildViewById(rootView, id);
      if (llMainContent == null) {
        break missingId;
      }

      // rootLayout is the root view itself, so it needs no lookup and no id check. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tabLayout;
      SlidingTabLayoutForViewPage2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_right;
      Button topRight = ViewBindings.findChildViewById(rootView, id);
      if (topRight == null) {
        break missingId;
      }

      // This is the last required view; if only the pager is missing, the message names viewPager.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same object here.
      return new ActivityHomeQunMainBinding((RelativeLayout) rootView, llMainContent, rootLayout,
          tabLayout, topLayout, topRight, viewPager);
    }
    // For example, the message names com.drarotix.qun:id/top_right when the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
