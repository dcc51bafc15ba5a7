/*
 * Gives typed access to the views of the big image display layout: two RelativeLayout containers,
 * a TextView under R.id.tv_page_of_pages and a ViewPager2. Both inflate overloads load
 * R.layout.activity_display_image_big_tongzhi_zuoye and pass its root to bind. bind resolves the
 * four IDs beneath the root in a fixed order and builds the binding only if all are present.
 * Otherwise it throws a NullPointerException naming the first ID that is missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;

public final class ActivityDisplayImageBigTongzhiZuoyeBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout in this layout, so getRoot declares that narrower return type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView pageCountText;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityDisplayImageBigTongzhiZuoyeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainLayout, @NonNull RelativeLayout topLayout,
      @NonNull TextView pageCountText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.topLayout = topLayout;
    this.pageCountText = pageCountText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisplayImageBigTongzhiZuoyeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisplayImageBigTongzhiZuoyeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_display_image_big_tongzhi_zuoye, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisplayImageBigTongzhiZuoyeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches the root's children, so the root itself can never be the view matched
      // for R.id.rl.
      id = R.id.rl;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_page_of_pages;
      TextView pageCountText = ViewBindings.findChildViewById(rootView, id);
      if (pageCountText == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four lookups succeed.
      return new ActivityDisplayImageBigTongzhiZuoyeBinding((RelativeLayout) rootView, mainLayout,
          topLayout, pageCountText, viewPager);
    }
    // id still holds the ID whose lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
