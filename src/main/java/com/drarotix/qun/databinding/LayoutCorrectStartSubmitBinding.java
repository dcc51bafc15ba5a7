/*
 * Binds the view tree of R.layout.layout_correct_start_submit to typed fields: the FrameLayout
 * root, also exposed as container, plus an ImageView, a LinearLayout and two TextViews. inflate
 * leads to bind, which resolves the four children by id in order. It either returns an instance
 * holding them or throws naming the first one not found.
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

public final class LayoutCorrectStartSubmitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled by bind with the root itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivVerticalLine;

  @NonNull
  public final LinearLayout llRightSubmit;

  @NonNull
  public final TextView tvHasSubmit;

  @NonNull
  public final TextView tvUnSubmit;

  private LayoutCorrectStartSubmitBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView ivVerticalLine,
      @NonNull LinearLayout llRightSubmit, @NonNull TextView tvHasSubmit,
      @NonNull TextView tvUnSubmit) {
    this.rootView = rootView;
    this.container = container;
    this.ivVerticalLine = ivVerticalLine;
    this.llRightSubmit = llRightSubmit;
    this.tvHasSubmit = tvHasSubmit;
    this.tvUnSubmit = tvUnSubmit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCorrectStartSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCorrectStartSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root while attaching is deferred; the addView below
    // attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_correct_start_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCorrectStartSubmitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The cast comes first, so a root of another type throws ClassCastException before any child
      // lookup.
      FrameLayout container = (FrameLayout) rootView;

      // Each lookup records its id before breaking, so the throw names the first child absent;
      // with iv_vertical_line and ll_right_submit found but tv_has_submit absent, the message ends
      // in its id/tv_has_submit name.
      ImageView ivVerticalLine = ViewBindings.findChildViewById(rootView, R.id.iv_vertical_line);
      if (ivVerticalLine == null) {
        id = R.id.iv_vertical_line;
        break missingId;
      }

      LinearLayout llRightSubmit = ViewBindings.findChildViewById(rootView, R.id.ll_right_submit);
      if (llRightSubmit == null) {
        id = R.id.ll_right_submit;
        break missingId;
      }

      TextView tvHasSubmit = ViewBindings.findChildViewById(rootView, R.id.tv_has_submit);
      if (tvHasSubmit == null) {
        id = R.id.tv_has_submit;
        break missingId;
      }

      TextView tvUnSubmit = ViewBindings.findChildViewById(rootView, R.id.tv_un_submit);
      if (tvUnSubmit == null) {
        id = R.id.tv_un_submit;
        break missingId;
      }

      return new LayoutCorrectStartSubmitBinding((FrameLayout) rootView, container, ivVerticalLine,
          llRightSubmit, tvHasSubmit, tvUnSubmit);
    }
    // Only reached via a break; getResourceName maps the stored int id to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
