/*
 * Inflates the qun_relation_header layout and keeps its LinearLayout root with two image views and
 * two text views, ids iv_filter, iv_show, tv_filter and tv_prompt. The two inflate overloads
 * differ only in whether a parent is supplied, and both hand the inflated root to bind. bind
 * resolves the four ids in that order and throws a NullPointerException naming the first one
 * missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class QunRelationHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvPrompt;

  private QunRelationHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFilter,
      @NonNull ImageView ivShow, @NonNull TextView tvFilter, @NonNull TextView tvPrompt) {
    this.rootView = rootView;
    this.ivFilter = ivFilter;
    this.ivShow = ivShow;
    this.tvFilter = tvFilter;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunRelationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunRelationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only provides layout params, because attachToRoot is false.
    // Attaching happens on the next line, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.qun_relation_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunRelationHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_filter;
      // The lookup searches below rootView, and the result is cast to ImageView at this
      // assignment. An id present on a view of another type therefore throws ClassCastException
      // rather than reaching the missing-view path.
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.iv_show;
      ImageView ivShow = ViewBindings.findChildViewById(rootView, id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      return new QunRelationHeaderBinding((LinearLayout) rootView, ivFilter, ivShow, tvFilter,
          tvPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
