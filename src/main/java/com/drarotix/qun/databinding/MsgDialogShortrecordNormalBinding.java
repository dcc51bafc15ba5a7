/*
 * Gives typed access to the msg_dialog_shortrecord_normal layout: a RelativeLayout root holding
 * one ImageView, iv_record_shorttime_bg. The inflate overloads load the layout and pass the root
 * to bind. bind builds the binding only when that ImageView is found under the root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MsgDialogShortrecordNormalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRecordShorttimeBg;

  private MsgDialogShortrecordNormalBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRecordShorttimeBg) {
    this.rootView = rootView;
    this.ivRecordShorttimeBg = ivRecordShorttimeBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgDialogShortrecordNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is not attached to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgDialogShortrecordNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_dialog_shortrecord_normal, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgDialogShortrecordNormalBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block has a single lookup, so the id held at the throw is always
    // iv_record_shorttime_bg.
    missingId: {
      id = R.id.iv_record_shorttime_bg;
      ImageView ivRecordShorttimeBg = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordShorttimeBg == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new MsgDialogShortrecordNormalBinding((RelativeLayout) rootView, ivRecordShorttimeBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
