/*
 * Gives typed access to three image views of the header_4_refresh layout. Either inflate overload
 * inflates the layout and passes the root to bind. bind searches the children in a fixed order and
 * builds the instance only when all three are present. Otherwise it throws a NullPointerException
 * naming the first id it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class Header4RefreshBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivProgress;

  @NonNull
  public final ImageView pbProgressBar;

  @NonNull
  public final ImageView qunHomeIcon;

  private Header4RefreshBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivProgress,
      @NonNull ImageView pbProgressBar, @NonNull ImageView qunHomeIcon) {
    this.rootView = rootView;
    this.ivProgress = ivProgress;
    this.pbProgressBar = pbProgressBar;
    this.qunHomeIcon = qunHomeIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Header4RefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Header4RefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and is added to the parent only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.header_4_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Header4RefreshBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the id whose lookup returned null. For example, if iv_progress is
    // found but pb_progressBar is missing, the message names pb_progressBar and qun_home_icon is
    // never searched.
    missingId: {
      id = R.id.iv_progress;
      ImageView ivProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.pb_progressBar;
      ImageView pbProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressBar == null) {
        break missingId;
      }

      id = R.id.qun_home_icon;
      ImageView qunHomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunHomeIcon == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new Header4RefreshBinding((RelativeLayout) rootView, ivProgress, pbProgressBar,
          qunHomeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
