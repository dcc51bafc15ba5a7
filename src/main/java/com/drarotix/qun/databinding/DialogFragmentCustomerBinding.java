/*
 * Binds the dialog_fragment_customer layout: a FrameLayout root containing a BLButton, a cancel
 * ImageView, a BLLinearLayout, a RelativeLayout under layout_title, and two TextViews for tv_phone
 * and tv_text. Inflation always routes through bind, which resolves the six children by ID in the
 * order btn_call, iv_cancel, layout, layout_title, tv_phone, tv_text. The first failed lookup
 * stops the sequence, and bind throws with that ID's name, so a returned binding has every field
 * non-null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLButton;
import com.noober.background.view.BLLinearLayout;
import com.drarotix.qun.R;

public final class DialogFragmentCustomerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * BLButton and BLLinearLayout come from com.noober.background; the views in the layout must be
   * those classes for the lookups to assign.
   */
  @NonNull
  public final BLButton btnCall;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final BLLinearLayout layout;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvText;

  private DialogFragmentCustomerBinding(@NonNull FrameLayout rootView, @NonNull BLButton btnCall,
      @NonNull ImageView ivCancel, @NonNull BLLinearLayout layout,
      @NonNull RelativeLayout layoutTitle, @NonNull TextView tvPhone, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.ivCancel = ivCancel;
    this.layout = layout;
    this.layoutTitle = layoutTitle;
    this.tvPhone = tvPhone;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout's own root because attachToParent is handled below instead of by
    // the inflater; with attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_fragment_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCustomerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookup order decides which ID the error names: if both btn_call and tv_text are absent,
      // only btn_call is reported.
      id = R.id.btn_call;
      BLButton btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.layout;
      BLLinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_title;
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups succeed; a root that is not a FrameLayout
      // then fails with ClassCastException.
      return new DialogFragmentCustomerBinding((FrameLayout) rootView, btnCall, ivCancel, layout,
          layoutTitle, tvPhone, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
