/*
 * Binds the v_asyncimageview layout, whose root is itself an AsyncImageView with no required
 * children. inflate builds the view and passes it to bind, which only checks for null and casts,
 * so getRoot returns the typed AsyncImageView directly.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class VAsyncimageviewBinding implements ViewBinding {
  @NonNull
  private final AsyncImageView rootView;

  private VAsyncimageviewBinding(@NonNull AsyncImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AsyncImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static VAsyncimageviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VAsyncimageviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v_asyncimageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VAsyncimageviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if rootView is any other view type, such as a view inflated from a
    // different layout.
    return new VAsyncimageviewBinding((AsyncImageView) rootView);
  }
}
