/*
 * Binds the photo_choose_dialog layout, a LinearLayout root holding three buttons, to typed
 * fields. Either inflate method builds the view tree and passes its root to bind, or a caller
 * hands an existing root straight to bind. Bind looks up each required child in turn and either
 * returns an instance holding all of them or throws, so a returned instance never lacks a view.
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

public final class PhotoChooseDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDialogTitle;

  @NonNull
  public final Button btnPopOk;

  private PhotoChooseDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnDialogTitle, @NonNull Button btnPopOk) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDialogTitle = btnDialogTitle;
    this.btnPopOk = btnPopOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoChooseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoChooseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here, and attaching is done separately
    // below. This means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.photo_choose_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoChooseDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_title;
      Button btnDialogTitle = ViewBindings.findChildViewById(rootView, id);
      // Example: if btn_dialog_title is absent, id still holds its value when this break runs, so
      // the exception names that id and btn_pop_ok is never looked up.
      if (btnDialogTitle == null) {
        break missingId;
      }

      id = R.id.btn_pop_ok;
      Button btnPopOk = ViewBindings.findChildViewById(rootView, id);
      if (btnPopOk == null) {
        break missingId;
      }

      return new PhotoChooseDialogBinding((LinearLayout) rootView, btnCancel, btnDialogTitle,
          btnPopOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
