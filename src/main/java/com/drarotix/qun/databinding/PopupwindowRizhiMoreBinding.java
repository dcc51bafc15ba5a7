/*
 * Binds the popupwindow_rizhi_more layout, a RelativeLayout root with three buttons. bind looks
 * them up beneath the root in the order cancel, original, save, and throws with the resource name
 * of the first one not found. inflate creates the tree and hands it to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class PopupwindowRizhiMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view whose id is btn_cancle, so that spelling is what the layout must use.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOriginal;

  @NonNull
  public final Button btnSave;

  private PopupwindowRizhiMoreBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOriginal, @NonNull Button btnSave) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOriginal = btnOriginal;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowRizhiMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowRizhiMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's root only because attachToRoot is false. Attaching, if
    // requested, is done by the next lines.
    View root = inflater.inflate(R.layout.popupwindow_rizhi_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowRizhiMoreBinding bind(@NonNull View rootView) {
    int id;
    // Example: if btn_cancle and btn_original are found but btn_save is not, id holds btn_save's
    // id when the block is left.
    missingId: {
      id = R.id.btn_cancle;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_original;
      Button btnOriginal = ViewBindings.findChildViewById(rootView, id);
      if (btnOriginal == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new PopupwindowRizhiMoreBinding((RelativeLayout) rootView, btnCancel, btnOriginal,
          btnSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
