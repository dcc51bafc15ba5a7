/*
 * Binds the title-body layout, whose RelativeLayout root contains one TextView. inflate builds the
 * layout from R.layout.weibo_content_body_to_title and delegates to bind. bind finds
 * tv_weibo_title below the root and returns a binding only when it exists; otherwise it throws
 * with that id's resource name.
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

import com.drarotix.qun.R;

public final class WeiboContentBodyToTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView weiboTitle;

  private WeiboContentBodyToTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView weiboTitle) {
    this.rootView = rootView;
    this.weiboTitle = weiboTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboContentBodyToTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboContentBodyToTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot true to the inflater would make it return the parent instead of the
    // layout root, which bind could not cast. Attaching separately avoids that.
    View root = inflater.inflate(R.layout.weibo_content_body_to_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboContentBodyToTitleBinding bind(@NonNull View rootView) {
    // Finds each required child in turn; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.tv_weibo_title;
      // The search covers the root's descendants at any depth, so tv_weibo_title may sit inside
      // nested groups of the layout.
      TextView weiboTitle = ViewBindings.findChildViewById(rootView, id);
      if (weiboTitle == null) {
        break missingId;
      }

      return new WeiboContentBodyToTitleBinding((RelativeLayout) rootView, weiboTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
