/*
 * Wraps the weibo_no_rt_item layout, which exposes no child views, so the binding only holds its
 * LinearLayout root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class WeiboNoRtItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WeiboNoRtItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboNoRtItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboNoRtItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation through addView, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.weibo_no_rt_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboNoRtItemBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit null check is the only validation. A
    // non-LinearLayout root still fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WeiboNoRtItemBinding((LinearLayout) rootView);
  }
}
