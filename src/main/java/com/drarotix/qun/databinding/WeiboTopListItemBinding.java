/*
 * Wraps the inflated weibo_top_list_item layout: a LinearLayout root, a TextView, a plain View and
 * an included card whose views are bound by a nested WeiboCardSimpleBinding. bind looks up each
 * child in order and stops at the first one missing. For the included card it hands the found view
 * to WeiboCardSimpleBinding.bind before doing the remaining lookups.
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

import com.drarotix.qun.R;

public final class WeiboTopListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the rl_top_weibo_body child. It is unrelated to topWeiboBody, which is the
   * v_top_weibo_body view.
   */
  @NonNull
  public final WeiboCardSimpleBinding weiboBody;

  @NonNull
  public final TextView seeMore;

  @NonNull
  public final View topWeiboBody;

  private WeiboTopListItemBinding(@NonNull LinearLayout rootView,
      @NonNull WeiboCardSimpleBinding weiboBody, @NonNull TextView seeMore,
      @NonNull View topWeiboBody) {
    this.rootView = rootView;
    this.weiboBody = weiboBody;
    this.seeMore = seeMore;
    this.topWeiboBody = topWeiboBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboTopListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboTopListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weibo_top_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboTopListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_top_weibo_body;
      View rlTopWeiboBody = ViewBindings.findChildViewById(rootView, id);
      if (rlTopWeiboBody == null) {
        break missingId;
      }
      // The nested bind runs before tv_see_more is looked up, so whatever it throws comes ahead of
      // this method's own checks.
      WeiboCardSimpleBinding weiboBody = WeiboCardSimpleBinding.bind(rlTopWeiboBody);

      id = R.id.tv_see_more;
      TextView seeMore = ViewBindings.findChildViewById(rootView, id);
      if (seeMore == null) {
        break missingId;
      }

      id = R.id.v_top_weibo_body;
      View topWeiboBody = ViewBindings.findChildViewById(rootView, id);
      if (topWeiboBody == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new WeiboTopListItemBinding((LinearLayout) rootView, weiboBody, seeMore,
          topWeiboBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
