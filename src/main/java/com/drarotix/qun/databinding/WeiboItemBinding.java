/*
 * Binds the weibo_item layout, a LinearLayout holding a ViewStub and an included weibo_content
 * layout. bind finds the stub and the included root by id, then wraps the included root in its own
 * WeiboContentItemBinding, so its inner views are reached through the weiboContent field rather
 * than directly. A missing id stops binding with a NullPointerException naming it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class WeiboItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as found, not inflated; once a ViewStub is inflated it removes itself from its parent, so
   * this reference then no longer sits in the tree.
   */
  @NonNull
  public final ViewStub stubUploadProgress;

  @NonNull
  public final WeiboContentItemBinding weiboContent;

  private WeiboItemBinding(@NonNull LinearLayout rootView, @NonNull ViewStub stubUploadProgress,
      @NonNull WeiboContentItemBinding weiboContent) {
    this.rootView = rootView;
    this.stubUploadProgress = stubUploadProgress;
    this.weiboContent = weiboContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weibo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.stub_upload_progress;
      ViewStub stubUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (stubUploadProgress == null) {
        break missingId;
      }

      id = R.id.weibo_content;
      // Found as a plain View because the included layout's root is handed on to
      // WeiboContentItemBinding.bind rather than stored.
      View weiboContent = ViewBindings.findChildViewById(rootView, id);
      if (weiboContent == null) {
        break missingId;
      }
      WeiboContentItemBinding binding_weiboContent = WeiboContentItemBinding.bind(weiboContent);

      return new WeiboItemBinding((LinearLayout) rootView, stubUploadProgress, binding_weiboContent
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
