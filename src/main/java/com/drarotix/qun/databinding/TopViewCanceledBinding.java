/*
 * Inflates or wraps the top_view_canceled layout, whose ConstraintLayout root holds an ImageView
 * found by iv_right_icon and a TextView found by time_left. bind looks these up in that order and
 * builds the binding only if both exist. Otherwise it throws NullPointerException with the first
 * missing id's resource name. inflate only produces the view tree for bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class TopViewCanceledBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final TextView timeLeft;

  private TopViewCanceledBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRightIcon, @NonNull TextView timeLeft) {
    this.rootView = rootView;
    this.ivRightIcon = ivRightIcon;
    this.timeLeft = timeLeft;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopViewCanceledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopViewCanceledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params built for parent; if
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.top_view_canceled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopViewCanceledBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_right_icon;
      ImageView ivRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.time_left;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, as getRoot declares; any other root type throws
      // ClassCastException here.
      return new TopViewCanceledBinding((ConstraintLayout) rootView, ivRightIcon, timeLeft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
