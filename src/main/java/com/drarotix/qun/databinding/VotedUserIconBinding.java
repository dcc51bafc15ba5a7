/*
 * Binds a layout whose root is itself the AsyncImageView, with no child views to resolve. bind
 * only checks for null and casts.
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

public final class VotedUserIconBinding implements ViewBinding {
  @NonNull
  private final AsyncImageView rootView;

  private VotedUserIconBinding(@NonNull AsyncImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AsyncImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static VotedUserIconBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is inflated with no parent, so it has no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VotedUserIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.voted_user_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VotedUserIconBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-ID path. The only checks are this null test and
    // the cast below, which throws ClassCastException if the view is not an AsyncImageView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new VotedUserIconBinding((AsyncImageView) rootView);
  }
}
