/*
 * Binds the add-point conflict dialog layout: a FrameLayout root holding a BLLinearLayout
 * container and three buttons, btnCancel, btnSaveMy and btnSaveShare. Both inflate overloads
 * create the tree and pass it to bind, which resolves the four children by ID in field order. The
 * binding object exists only if all four are found; otherwise bind throws with the resource name
 * of the first missing ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.drarotix.qun.R;

public final class DialogFragmentAddPointConflictBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSaveMy;

  @NonNull
  public final Button btnSaveShare;

  /**
   * Typed as BLLinearLayout from the com.noober.background library, so the element under
   * R.id.layout must be that class.
   */
  @NonNull
  public final BLLinearLayout layout;

  private DialogFragmentAddPointConflictBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnSaveMy, @NonNull Button btnSaveShare,
      @NonNull BLLinearLayout layout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSaveMy = btnSaveMy;
    this.btnSaveShare = btnSaveShare;
    this.layout = layout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAddPointConflictBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAddPointConflictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_add_point_conflict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAddPointConflictBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save_my;
      Button btnSaveMy = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveMy == null) {
        break missingId;
      }

      id = R.id.btn_save_share;
      Button btnSaveShare = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveShare == null) {
        break missingId;
      }

      // The layout lookup runs last, so a failure here means all three buttons were found.
      id = R.id.layout;
      BLLinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      return new DialogFragmentAddPointConflictBinding((FrameLayout) rootView, btnCancel,
          btnSaveMy, btnSaveShare, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
