/*
 * Binds a small mode-toast layout: an icon image and a mode text inside a RelativeLayout root.
 * Both inflate overloads end in bind, which finds the two children and returns a binding whose
 * fields never change. The root appears both through getRoot and as llRoot, and both are the same
 * object.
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

public final class VstubModeToastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivModeInCallL;

  /**
   * Despite the ll prefix, this is the RelativeLayout root, not a LinearLayout child.
   */
  @NonNull
  public final RelativeLayout llRoot;

  @NonNull
  public final TextView tvMode;

  private VstubModeToastBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivModeInCallL, @NonNull RelativeLayout llRoot,
      @NonNull TextView tvMode) {
    this.rootView = rootView;
    this.ivModeInCallL = ivModeInCallL;
    this.llRoot = llRoot;
    this.tvMode = tvMode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VstubModeToastBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the root without a parent and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VstubModeToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.vstub_mode_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VstubModeToastBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The icon is looked up first, then the root is cast, then the mode text is looked up. A
    // missing icon is reported before a wrong root type is noticed.
    missingId: {
      id = R.id.iv_mode_in_call_l;
      ImageView ivModeInCallL = ViewBindings.findChildViewById(rootView, id);
      if (ivModeInCallL == null) {
        break missingId;
      }

      // No lookup is made for this field. A root that is not a RelativeLayout throws
      // ClassCastException here rather than the missing-view exception.
      RelativeLayout llRoot = (RelativeLayout) rootView;

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      return new VstubModeToastBinding((RelativeLayout) rootView, ivModeInCallL, llRoot, tvMode);
    }
    // This point is reached only after a break, with id holding the first child that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
