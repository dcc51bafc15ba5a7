/*
 * Gives typed access to the msg_dialog_slideuprecord_normal layout: a RelativeLayout root holding
 * one ImageView, iv_voice_bg_cancle. Callers get a binding from an inflate overload or by passing
 * an inflated view to bind. bind checks for that ImageView before constructing the binding.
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

public final class MsgDialogSlideuprecordNormalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivVoiceBgCancle;

  private MsgDialogSlideuprecordNormalBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivVoiceBgCancle) {
    this.rootView = rootView;
    this.ivVoiceBgCancle = ivVoiceBgCancle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgDialogSlideuprecordNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, which leaves the returned root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgDialogSlideuprecordNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching keeps the parent's layout params and leaves the
    // add to the check that follows.
    View root = inflater.inflate(R.layout.msg_dialog_slideuprecord_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgDialogSlideuprecordNormalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_voice_bg_cancle;
      // Null here means no child under the root carries iv_voice_bg_cancle, which sends control to
      // the throw.
      ImageView ivVoiceBgCancle = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceBgCancle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new MsgDialogSlideuprecordNormalBinding((RelativeLayout) rootView, ivVoiceBgCancle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
