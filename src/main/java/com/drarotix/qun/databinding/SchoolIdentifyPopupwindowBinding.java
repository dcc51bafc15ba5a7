/*
 * Binds the school_identify_popupwindow layout. inflate builds the tree and passes its root to
 * bind, which finds three buttons by ID and keeps them, with the RelativeLayout root, in public
 * final fields. A binding is created only when all three buttons are present; otherwise bind
 * throws.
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

public final class SchoolIdentifyPopupwindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btnMsg1, btnMsg2 and btnMsgCancle come from R.id.btn_msg_1, btn_msg_2 and btn_msg_cancle,
   * which is also the order of lookup.
   */
  @NonNull
  public final Button btnMsg1;

  @NonNull
  public final Button btnMsg2;

  @NonNull
  public final Button btnMsgCancle;

  private SchoolIdentifyPopupwindowBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnMsg1, @NonNull Button btnMsg2, @NonNull Button btnMsgCancle) {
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

  @NonNull
  public static SchoolIdentifyPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches here, so the view returned by inflater.inflate is this layout's
   * root and not the parent. When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static SchoolIdentifyPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.school_identify_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolIdentifyPopupwindowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // A failed lookup breaks out with id left at the missing view's ID. A root that is not a
    // RelativeLayout fails the cast only after all three buttons are found.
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

      return new SchoolIdentifyPopupwindowBinding((RelativeLayout) rootView, btnMsg1, btnMsg2,
          btnMsgCancle);
    }
    // Resolves the ID to its resource name for the message, e.g. ending in id/btn_msg_2 when only
    // that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
