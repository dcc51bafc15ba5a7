/*
 * Inflates or wraps the title layout and exposes its RelativeLayout root, the same root again as
 * container, and two TextViews. bind looks up tv_title and then tv_to_right and stops at the first
 * one missing, reporting its resource name in a NullPointerException. inflate only builds the view
 * tree and hands it to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class TitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToRight;

  private TitleBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull TextView tvTitle, @NonNull TextView tvToRight) {
    this.rootView = rootView;
    this.container = container;
    this.tvTitle = tvTitle;
    this.tvToRight = tvToRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.title, parent, false);
    if (attachToParent) {
      // Added only after inflation, so the view exists before bind runs; parent must be non-null
      // when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root itself rather than a child lookup, so it needs no id and cannot
      // fail; it and getRoot return the same object.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_right;
      TextView tvToRight = ViewBindings.findChildViewById(rootView, id);
      if (tvToRight == null) {
        break missingId;
      }

      return new TitleBinding((RelativeLayout) rootView, container, tvTitle, tvToRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
