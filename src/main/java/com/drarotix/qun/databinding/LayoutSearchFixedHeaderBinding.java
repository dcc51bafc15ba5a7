/*
 * Wraps the layout_search_fixed_header tree, a RelativeLayout root holding a TextView and a hint
 * ImageView, in a typed holder. inflate creates the tree and passes its root to bind. bind finds
 * the two children by id and fails with the missing id's resource name if either is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutSearchFixedHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView etSearch;

  @NonNull
  public final ImageView ivHint;

  /**
   * Refers to the same object as rootView, because bind casts the root itself rather than looking
   * this id up.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  private LayoutSearchFixedHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView etSearch, @NonNull ImageView ivHint,
      @NonNull RelativeLayout rootContainer) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivHint = ivHint;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchFixedHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchFixedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here. Attachment happens below, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_search_fixed_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchFixedHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a miss on iv_hint after et_search succeeds reports
    // iv_hint in the message.
    missingId: {
      id = R.id.et_search;
      TextView etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_hint;
      ImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      // No lookup is made for the container, so it cannot trigger the missing-view path. A root
      // that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      return new LayoutSearchFixedHeaderBinding((RelativeLayout) rootView, etSearch, ivHint,
          rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
