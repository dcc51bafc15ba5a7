/*
 * Binds the weibo_item_privacy_permission layout, whose only view is a TextView root, so there are
 * no child lookups and no missing-id path.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class WeiboItemPrivacyPermissionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView privacyPermissionText;

  private WeiboItemPrivacyPermissionBinding(@NonNull TextView rootView,
      @NonNull TextView privacyPermissionText) {
    this.rootView = rootView;
    this.privacyPermissionText = privacyPermissionText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboItemPrivacyPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboItemPrivacyPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weibo_item_privacy_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboItemPrivacyPermissionBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, a null argument is the one input rejected, reported by
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view itself; if the layout's top view is not a TextView, this cast
    // throws ClassCastException.
    TextView privacyPermissionText = (TextView) rootView;

    // Both fields receive the same object, so privacyPermissionText and getRoot are
    // interchangeable.
    return new WeiboItemPrivacyPermissionBinding((TextView) rootView, privacyPermissionText);
  }
}
