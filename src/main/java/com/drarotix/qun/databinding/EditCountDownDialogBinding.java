/*
 * Binds the edit_count_down_dialog layout: a FrameLayout root holding the BLButtons btn_cancel and
 * btn_ok, an XnwEditText edit_text and a BLLinearLayout with id root_view. inflate builds the
 * tree, and bind checks the four children in that order before building the holder.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLButton;
import com.noober.background.view.BLLinearLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class EditCountDownDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BLButton btnCancel;

  @NonNull
  public final BLButton btnOk;

  /**
   * Found by id edit_text; the view there must be an XnwEditText, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final XnwEditText editText;

  /**
   * Found by id root_view; being a BLLinearLayout, it is a different object from the FrameLayout
   * that getRoot returns.
   */
  @NonNull
  public final BLLinearLayout rootLayout;

  private EditCountDownDialogBinding(@NonNull FrameLayout rootView, @NonNull BLButton btnCancel,
      @NonNull BLButton btnOk, @NonNull XnwEditText editText, @NonNull BLLinearLayout rootLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.editText = editText;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCountDownDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it directly after
   * inflating unattached.
   */
  @NonNull
  public static EditCountDownDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_count_down_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCountDownDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id in `id` so a missing view can be reported by name.
    int id;
    // root_view is looked up last, so it is reported only when both buttons and edit_text are
    // present.
    missingId: {
      id = R.id.btn_cancel;
      BLButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      BLButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edit_text;
      XnwEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.root_view;
      BLLinearLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new EditCountDownDialogBinding((FrameLayout) rootView, btnCancel, btnOk, editText,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
