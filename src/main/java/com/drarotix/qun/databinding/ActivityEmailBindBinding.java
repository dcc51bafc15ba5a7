/*
 * Wraps the email bind layout so that its single EmailBindView child, found under R.id.view_main,
 * is reachable as mainView alongside the LinearLayout root.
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
import com.drarotix.qun.activity.settings.modify.email.bind.EmailBindView;

public final class ActivityEmailBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmailBindView mainView;

  private ActivityEmailBindBinding(@NonNull LinearLayout rootView,
      @NonNull EmailBindView mainView) {
    this.rootView = rootView;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only supplies layout params; the root is added to it below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_email_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailBindBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup is needed, so the labeled block breaks only when R.id.view_main is not found
    // beneath the root.
    missingId: {
      id = R.id.view_main;
      EmailBindView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after mainView is found.
      return new ActivityEmailBindBinding((LinearLayout) rootView, mainView);
    }
    // Only one ID is ever tried, so a failure here always names view_main.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
