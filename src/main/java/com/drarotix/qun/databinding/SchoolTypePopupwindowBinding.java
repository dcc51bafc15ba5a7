/*
 * Binds the school_type_popupwindow layout to a RelativeLayout root and three buttons found by ID.
 * inflate builds the tree, and bind checks the children and stores them in public final fields.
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

/**
 * R.id.btn_msg_1, btn_msg_2 and btn_msg_cancle are project-wide IDs that
 * SchoolIdentifyPopupwindowBinding also looks up. Lookups here search only under the rootView
 * given to bind, so each binding picks up its own layout's buttons.
 */
public final class SchoolTypePopupwindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnMsg1;

  @NonNull
  public final Button btnMsg2;

  @NonNull
  public final Button btnMsgCancle;

  private SchoolTypePopupwindowBinding(@NonNull RelativeLayout rootView, @NonNull Button btnMsg1,
      @NonNull Button btnMsg2, @NonNull Button btnMsgCancle) {
    this.rootView = rootView;
    this.btnMsg1 = btnMsg1;
    this.btnMsg2 = btnMsg2;
    this.btnMsgCancle = btnMsgCancle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the new root detached and without parent layout parameters.
   */
  @NonNull
  public static SchoolTypePopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolTypePopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's root. addView then attaches it
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.school_type_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolTypePopupwindowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.btn_msg_1;
      Button btnMsg1 = ViewBindings.findChildViewById(rootView, id);
      if (btnMsg1 == null) {
        break missingId;
      }

      id = R.id.btn_msg_2;
      Button btnMsg2 = ViewBindings.findChildViewById(rootView, id);
      if (btnMsg2 == null) {
        break missingId;
      }

      id = R.id.btn_msg_cancle;
      Button btnMsgCancle = ViewBindings.findChildViewById(rootView, id);
      if (btnMsgCancle == null) {
        break missingId;
      }

      return new SchoolTypePopupwindowBinding((RelativeLayout) rootView, btnMsg1, btnMsg2,
          btnMsgCancle);
    }
    // Reached only through break, with id naming the first button not found; no binding is
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
