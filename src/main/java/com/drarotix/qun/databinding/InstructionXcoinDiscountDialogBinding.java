/*
 * Binds the instruction_xcoin_discount_dialog layout to two typed fields: a BLLinearLayout found
 * under ll_table and the TextView tvOk. Both inflate overloads create the tree and pass it to
 * bind, which checks both ids before constructing the object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.drarotix.qun.R;

public final class InstructionXcoinDiscountDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as BLLinearLayout, so the view under ll_table must be that class or a subclass;
   * otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final BLLinearLayout tableLayout;

  @NonNull
  public final TextView okText;

  private InstructionXcoinDiscountDialogBinding(@NonNull LinearLayout rootView,
      @NonNull BLLinearLayout tableLayout, @NonNull TextView okText) {
    this.rootView = rootView;
    this.tableLayout = tableLayout;
    this.okText = okText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructionXcoinDiscountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstructionXcoinDiscountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false yields layout params for the root without adding
    // it.
    View root = inflater.inflate(R.layout.instruction_xcoin_discount_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructionXcoinDiscountDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // ll_table is checked before tvOk, so if both are missing the error names ll_table.
    missingId: {
      id = R.id.ll_table;
      BLLinearLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView okText = ViewBindings.findChildViewById(rootView, id);
      if (okText == null) {
        break missingId;
      }

      return new InstructionXcoinDiscountDialogBinding((LinearLayout) rootView, tableLayout,
          okText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
