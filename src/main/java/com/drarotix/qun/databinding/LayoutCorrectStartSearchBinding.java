/*
 * Binds the view tree of R.layout.layout_correct_start_search to typed fields: a FrameLayout root,
 * an XnwEditText, an ImageView, two LinearLayouts and a TextView. Both inflate overloads end in
 * bind, which finds the five children by id in a fixed order, takes layoutSearch from the root
 * itself, and throws naming the first child absent. The constructor is private, so any instance
 * has all fields non-null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class LayoutCorrectStartSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final XnwEditText etSearch;

  @NonNull
  public final FrameLayout layoutSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llSearchTip;

  @NonNull
  public final TextView tvCancel;

  /**
   * layoutSearch is passed the root, so it and rootView name the same FrameLayout.
   */
  private LayoutCorrectStartSearchBinding(@NonNull FrameLayout rootView,
      @NonNull XnwEditText etSearch, @NonNull FrameLayout layoutSearch,
      @NonNull ImageView ivClear, @NonNull LinearLayout llSearch, @NonNull LinearLayout llSearchTip,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.layoutSearch = layoutSearch;
    this.ivClear = ivClear;
    this.llSearch = llSearch;
    this.llSearchTip = llSearchTip;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCorrectStartSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCorrectStartSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent's layout params but not attached; the addView below does
    // that, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_correct_start_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCorrectStartSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // et_search is checked first; if it and later children are missing, only et_search is
      // reported.
      XnwEditText etSearch = ViewBindings.findChildViewById(rootView, R.id.et_search);
      if (etSearch == null) {
        id = R.id.et_search;
        break missingId;
      }

      // This cast sits between lookups, so with et_search present a root that is not a FrameLayout
      // fails here with ClassCastException before iv_clear is checked.
      FrameLayout layoutSearch = (FrameLayout) rootView;

      ImageView ivClear = ViewBindings.findChildViewById(rootView, R.id.iv_clear);
      if (ivClear == null) {
        id = R.id.iv_clear;
        break missingId;
      }

      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, R.id.ll_search);
      if (llSearch == null) {
        id = R.id.ll_search;
        break missingId;
      }

      LinearLayout llSearchTip = ViewBindings.findChildViewById(rootView, R.id.ll_search_tip);
      if (llSearchTip == null) {
        id = R.id.ll_search_tip;
        break missingId;
      }

      // tv_cancel is the last check; reaching the return means all five lookups succeeded.
      TextView tvCancel = ViewBindings.findChildViewById(rootView, R.id.tv_cancel);
      if (tvCancel == null) {
        id = R.id.tv_cancel;
        break missingId;
      }

      return new LayoutCorrectStartSearchBinding((FrameLayout) rootView, etSearch, layoutSearch,
          ivClear, llSearch, llSearchTip, tvCancel);
    }
    // id holds the int recorded before the break; getResourceName turns it into the
    // package:type/name string appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
