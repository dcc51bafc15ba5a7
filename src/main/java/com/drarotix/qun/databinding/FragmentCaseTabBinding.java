/*
 * Binds the fragment_case_tab layout, a LinearLayout root holding a FrameLayout and a
 * SlidingTabLayoutForViewPage2 tab strip. inflate builds the tree and bind resolves both children
 * by id, throwing a NullPointerException that names the first one missing.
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

import com.nortefen.slidingforviewpage2.SlidingTabLayoutForViewPage2;
import com.drarotix.qun.R;

public final class FragmentCaseTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the id fragment_container; the binding only keeps a reference to it and adds
   * nothing inside it.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Class from the slidingforviewpage2 library; a view with id tabLayout of another class makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final SlidingTabLayoutForViewPage2 tabLayout;

  private FragmentCaseTabBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull SlidingTabLayoutForViewPage2 tabLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaseTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaseTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false and attaching is done by addView, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_case_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaseTabBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // fragment_container is looked up before tabLayout, so when both are missing the message names
    // fragment_container.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SlidingTabLayoutForViewPage2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, or the cast throws.
      return new FragmentCaseTabBinding((LinearLayout) rootView, fragmentContainer, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
