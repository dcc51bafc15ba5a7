/*
 * Binds the notify_operation_dialog layout: a LinearLayout holding three required Buttons for
 * cancel, delete and resend SMS. inflate and bind work as in the other bindings, and bind succeeds
 * only when all three buttons are found. Callers reach the buttons through the public final
 * fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class NotifyOperationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button resendSmsButton;

  private NotifyOperationDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button deleteButton,
      @NonNull Button resendSmsButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.resendSmsButton = resendSmsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyOperationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyOperationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is passed as false, the inflater only borrows parent's layout parameters.
    // When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.notify_operation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyOperationDialogBinding bind(@NonNull View rootView) {
    // id tracks the button currently being looked up. If btn_notify_delete is missing, the break
    // leaves id at R.id.btn_notify_delete and btn_notify_resend_sms is not tried.
    int id;
    missingId: {
      id = R.id.btn_notify_cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_notify_delete;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.btn_notify_resend_sms;
      Button resendSmsButton = ViewBindings.findChildViewById(rootView, id);
      if (resendSmsButton == null) {
        break missingId;
      }

      // All three buttons must exist. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new NotifyOperationDialogBinding((LinearLayout) rootView, cancelButton, deleteButton,
          resendSmsButton);
    }
    // Only the first missing button appears in the message, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
