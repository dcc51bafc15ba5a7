/*
 * Wraps the qun_home_page_item01 layout, whose root is a PicTopLayout, and exposes only that root
 * because no child views are looked up.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.homepage.PicTopLayout;

public final class QunHomePageItem01Binding implements ViewBinding {
  @NonNull
  private final PicTopLayout rootView;

  private QunHomePageItem01Binding(@NonNull PicTopLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PicTopLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunHomePageItem01Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunHomePageItem01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // suited to parent without attaching the view; attaching is left to the flag below, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.qun_home_page_item01, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunHomePageItem01Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a PicTopLayout; since no children are checked,
    // any PicTopLayout is accepted.
    return new QunHomePageItem01Binding((PicTopLayout) rootView);
  }
}
