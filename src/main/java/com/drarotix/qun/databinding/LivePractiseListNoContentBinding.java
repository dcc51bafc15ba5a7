/*
 * Binds the views of the live_practise_list_no_content layout, whose root FrameLayout is also
 * exposed as the container field. Both inflate methods inflate without attaching, optionally add
 * the root to the parent themselves, and then call bind. bind requires the image and text child
 * views and fails on the first one it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LivePractiseListNoContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivNoPractiseContent;

  @NonNull
  public final TextView tvNoContent;

  private LivePractiseListNoContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView ivNoPractiseContent,
      @NonNull TextView tvNoContent) {
    this.rootView = rootView;
    this.container = container;
    this.ivNoPractiseContent = ivNoPractiseContent;
    this.tvNoContent = tvNoContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePractiseListNoContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not given layout params from any parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePractiseListNoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A parent, when given, only supplies layout params, and
    // attaching happens in the next step, which calls addView directly and so needs parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.live_practise_list_no_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePractiseListNoContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // container is taken from rootView itself rather than looked up, so container and getRoot
      // return the same object. A root that is not a FrameLayout throws ClassCastException here,
      // before any child lookup runs.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.iv_no_practise_content;
      ImageView ivNoPractiseContent = ViewBindings.findChildViewById(rootView, id);
      if (ivNoPractiseContent == null) {
        break missingId;
      }

      id = R.id.tv_no_content;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      return new LivePractiseListNoContentBinding((FrameLayout) rootView, container,
          ivNoPractiseContent, tvNoContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
