/*
 * Binds the view tree of R.layout.layout_confirm_bar, a RelativeLayout root with two TextViews, to
 * typed fields. Callers inflate it through either overload or pass an existing root to bind; bind
 * checks the children in a fixed order and stops at the first one absent.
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

/**
 * 确认 视图
 */
public final class LayoutConfirmBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView countText;

  private LayoutConfirmBarBinding(@NonNull RelativeLayout rootView, @NonNull TextView confirmText,
      @NonNull TextView countText) {
    this.rootView = rootView;
    this.confirmText = confirmText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfirmBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConfirmBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets parent-derived layout params but is not attached here; the addView below
    // attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_confirm_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConfirmBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in order, so when both children are absent only tv_confirm is reported.
      TextView confirmText = ViewBindings.findChildViewById(rootView, R.id.tv_confirm);
      if (confirmText == null) {
        id = R.id.tv_confirm;
        break missingId;
      }

      TextView countText = ViewBindings.findChildViewById(rootView, R.id.tv_count);
      if (countText == null) {
        id = R.id.tv_count;
        break missingId;
      }

      return new LayoutConfirmBarBinding((RelativeLayout) rootView, confirmText, countText);
    }
    // getResourceName turns the recorded int id into its package:type/name form for the message;
    // for example, a missing tv_count gives "Missing required view with ID: " followed by its
    // id/tv_count resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
