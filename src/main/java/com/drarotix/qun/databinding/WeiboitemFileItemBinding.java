/*
 * Wraps the inflated weiboitem_file_item layout in typed fields: a LinearLayout root with an
 * AsyncImageView and a TextView. Both inflate methods end in bind, which requires both children
 * and throws naming the first one missing.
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
import com.drarotix.qun.view.AsyncImageView;

public final class WeiboitemFileItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView fileIcon;

  @NonNull
  public final TextView fileName;

  private WeiboitemFileItemBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView fileIcon, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboitemFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboitemFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand after inflating unattached, so with attachToParent true a null
    // parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.weiboitem_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboitemFileItemBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so the shared exit below can report which view was
    // absent, for example R.id.tv_file_name when only the name view is missing.
    int id;
    missingId: {
      id = R.id.aiv_file_icon;
      AsyncImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new WeiboitemFileItemBinding((LinearLayout) rootView, fileIcon, fileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
