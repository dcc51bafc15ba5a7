/*
 * Gives typed access to the views of the msg_dialog_pressrecord_normal_live_landscape layout under
 * a RelativeLayout root. Both inflate overloads load the layout and pass the root to bind, which
 * can also be called directly on a view inflated elsewhere. bind looks up a FrameLayout, a
 * LinearLayout and a TextView in that order. It builds the binding only if all three exist and
 * otherwise throws, naming the first id it failed to find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MsgDialogPressrecordNormalLiveLandscapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flPopContent;

  @NonNull
  public final LinearLayout llContentDialog;

  @NonNull
  public final TextView tvPressrecordSeconds2;

  private MsgDialogPressrecordNormalLiveLandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flPopContent, @NonNull LinearLayout llContentDialog,
      @NonNull TextView tvPressrecordSeconds2) {
    this.rootView = rootView;
    this.flPopContent = flPopContent;
    this.llContentDialog = llContentDialog;
    this.tvPressrecordSeconds2 = tvPressrecordSeconds2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgDialogPressrecordNormalLiveLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and false: the view comes back detached and the caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgDialogPressrecordNormalLiveLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so adding to the parent happens only through the explicit
    // addView below when the flag is set.
    View root = inflater.inflate(R.layout.msg_dialog_pressrecord_normal_live_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgDialogPressrecordNormalLiveLandscapeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure reports which one is missing.
    int id;
    // The three lookups run in field order, and the first null breaks straight to the throw, so
    // later ids are not checked.
    missingId: {
      id = R.id.fl_pop_content;
      // The typed result relies on the view under fl_pop_content being a FrameLayout; another type
      // fails with ClassCastException on this assignment.
      FrameLayout flPopContent = ViewBindings.findChildViewById(rootView, id);
      if (flPopContent == null) {
        break missingId;
      }

      id = R.id.ll_content_dialog;
      LinearLayout llContentDialog = ViewBindings.findChildViewById(rootView, id);
      if (llContentDialog == null) {
        break missingId;
      }

      id = R.id.tv_pressrecord_seconds2;
      TextView tvPressrecordSeconds2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPressrecordSeconds2 == null) {
        break missingId;
      }

      return new MsgDialogPressrecordNormalLiveLandscapeBinding((RelativeLayout) rootView,
          flPopContent, llContentDialog, tvPressrecordSeconds2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id into package:type/name text, such as
    // com.drarotix.qun:id/fl_pop_content, which becomes the end of the exception message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
