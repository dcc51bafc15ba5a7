/*
 * Binds the notice_sent_item layout, a LinearLayout whose single required child weibo_content is
 * in turn bound with WeiboContentItemBinding. Callers inflate the layout, optionally add it to a
 * parent, and then bind; or they bind a tree they already hold.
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

import com.drarotix.qun.R;

public final class NoticeSentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WeiboContentItemBinding weiboContent;

  private NoticeSentItemBinding(@NonNull LinearLayout rootView,
      @NonNull WeiboContentItemBinding weiboContent) {
    this.rootView = rootView;
    this.weiboContent = weiboContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeSentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeSentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.notice_sent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeSentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View weiboContent;
      id = R.id.weibo_content;
      weiboContent = ViewBindings.findChildViewById(rootView, id);
      if (weiboContent == null) {
        break missingId;
      }
      // Any exception thrown by WeiboContentItemBinding.bind passes straight out of this method,
      // and no binding is returned.
      WeiboContentItemBinding binding_weiboContent = WeiboContentItemBinding.bind(weiboContent);

      return new NoticeSentItemBinding((LinearLayout) rootView, binding_weiboContent);
    }
    // This is reached only when no view with id weibo_content exists below rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
