/*
 * Binds the message_popupwindow layout, a RelativeLayout root with two message buttons and a
 * cancel button, to typed fields. inflate builds the tree, and bind resolves the three buttons by
 * id or fails with an exception naming the first one not found.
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

public final class MessagePopupwindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final Button btnMsg1;

  @NonNull
  public final Button btnMsg2;

  @NonNull
  public final Button btnMsgCancel;

  private MessagePopupwindowBinding(@NonNull RelativeLayout rootLayout,
      @NonNull Button btnMsg1, @NonNull Button btnMsg2, @NonNull Button btnMsgCancel) {
    this.rootLayout = rootLayout;
    this.btnMsg1 = btnMsg1;
    this.btnMsg2 = btnMsg2;
    this.btnMsgCancel = btnMsgCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MessagePopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagePopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done separately and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.message_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagePopupwindowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // The order of lookups decides which id is reported when several are missing: btn_msg_1 first,
    // then btn_msg_2, then btn_msg_cancle.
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
      Button btnMsgCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnMsgCancel == null) {
        break missingId;
      }

      return new MessagePopupwindowBinding((RelativeLayout) rootView, btnMsg1, btnMsg2, btnMsgCancel);
    }
    // id still holds the id whose lookup returned null, since it was set just before that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
