/*
 * Binds the attachment-body layout, a RelativeLayout root holding one
 * HorizontalScrollviewFilesView. inflate builds the tree from
 * R.layout.weibo_content_body_to_attach and hands it to bind. bind can also be called on a view
 * inflated by other code, and it either returns a binding with the files view set or throws.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.horizontal.HorizontalScrollviewFilesView;

public final class WeiboContentBodyToAttachBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalScrollviewFilesView filesView;

  private WeiboContentBodyToAttachBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollviewFilesView filesView) {
    this.rootView = rootView;
    this.filesView = filesView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboContentBodyToAttachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboContentBodyToAttachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is added to it separately, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.weibo_content_body_to_attach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboContentBodyToAttachBinding bind(@NonNull View rootView) {
    // Finds each required child in turn; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.hsfv_weiboitem_files;
      HorizontalScrollviewFilesView filesView = ViewBindings.findChildViewById(rootView, id);
      if (filesView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. Any other root type raises
      // ClassCastException here instead of the missing-view error.
      return new WeiboContentBodyToAttachBinding((RelativeLayout) rootView, filesView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
