/*
 * Binds fragment_edit_prepare_dialog, a FrameLayout root with one included grid layout and seven
 * direct views, to typed fields. bind looks up the eight ids in order and wraps the include in
 * LayoutGridHalfBinding as soon as it is found. This binding is built only after every lookup
 * succeeds; the first missing id raises a NullPointerException naming it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class FragmentEditPrepareDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final XnwEditText edtRemarkText;

  @NonNull
  public final BLLinearLayout layout;

  /**
   * This is the one nested binding here, made from the view with id layout_grid.
   */
  @NonNull
  public final LayoutGridHalfBinding layoutGrid;

  @NonNull
  public final AppCompatTextView tvAdvice;

  @NonNull
  public final ImageView tvCancel;

  @NonNull
  public final BLTextView tvConfirm;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvOften;

  /**
   * tvAdvice, tvName and tvOften share the type AppCompatTextView, so the compiler cannot catch a
   * swapped argument between them; bind passes them in this declared order.
   */
  private FragmentEditPrepareDialogBinding(@NonNull FrameLayout rootView,
      @NonNull XnwEditText edtRemarkText, @NonNull BLLinearLayout layout,
      @NonNull LayoutGridHalfBinding layoutGrid, @NonNull AppCompatTextView tvAdvice,
      @NonNull ImageView tvCancel, @NonNull BLTextView tvConfirm, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvOften) {
    this.rootView = rootView;
    this.edtRemarkText = edtRemarkText;
    this.layout = layout;
    this.layoutGrid = layoutGrid;
    this.tvAdvice = tvAdvice;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvName = tvName;
    this.tvOften = tvOften;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPrepareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This returns a detached root, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPrepareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_prepare_dialog, parent, false);
    if (attachToParent) {
      // This is reached only when attachToParent is true; a null parent then makes addView throw a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPrepareDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's id.
    int id;
    missingId: {
      id = R.id.edt_remark_text;
      XnwEditText edtRemarkText = ViewBindings.findChildViewById(rootView, id);
      if (edtRemarkText == null) {
        break missingId;
      }

      id = R.id.layout;
      BLLinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_grid;
      // The include is typed as a plain View because it is handed whole to
      // LayoutGridHalfBinding.bind on the next lines rather than stored.
      View layoutGrid = ViewBindings.findChildViewById(rootView, id);
      if (layoutGrid == null) {
        break missingId;
      }
      // This runs before tv_advice and the later ids are checked, so any exception from inside the
      // grid include surfaces first and bypasses the missingId message.
      LayoutGridHalfBinding binding_layoutGrid = LayoutGridHalfBinding.bind(layoutGrid);

      id = R.id.tv_advice;
      AppCompatTextView tvAdvice = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvice == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      ImageView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      BLTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_often;
      AppCompatTextView tvOften = ViewBindings.findChildViewById(rootView, id);
      if (tvOften == null) {
        break missingId;
      }

      return new FragmentEditPrepareDialogBinding((FrameLayout) rootView, edtRemarkText, layout,
          binding_layoutGrid, tvAdvice, tvCancel, tvConfirm, tvName, tvOften);
    }
    // Example: with edt_remark_text, layout, layout_grid and tv_advice found but tv_cancel absent,
    // id holds R.id.tv_cancel here, and tv_confirm, tv_name and tv_often are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
