/*
 * Binds the msg_name_card_dialog layout. inflate builds the tree, and bind then fetches two
 * buttons, two AsyncImageView icons and two text views beneath the LinearLayout root, failing on
 * the first one it cannot find. The private constructor only stores what bind found, so every
 * public field of a returned binding refers to a view that existed when bind ran.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgNameCardDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSend;

  /**
   * Typed as AsyncImageView. If the view with this ID has another class, the assignment in bind
   * fails with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final AsyncImageView ivQunIcon;

  @NonNull
  public final AsyncImageView ivUserIcon;

  @NonNull
  public final TextView tvDescriptionTip;

  @NonNull
  public final TextView tvUserName;

  private MsgNameCardDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSend, @NonNull AsyncImageView ivQunIcon,
      @NonNull AsyncImageView ivUserIcon, @NonNull TextView tvDescriptionTip,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSend = btnSend;
    this.ivQunIcon = ivQunIcon;
    this.ivUserIcon = ivUserIcon;
    this.tvDescriptionTip = tvDescriptionTip;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgNameCardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params and is not attached; the caller is
    // responsible for placing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgNameCardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.msg_name_card_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgNameCardDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the error below.
    int id;
    // Lookups run in field order. For a layout missing both btn_send and tv_user_name, the error
    // names btn_send and the later lookups never run.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.iv_qun_icon;
      AsyncImageView ivQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQunIcon == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      AsyncImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.tv_description_tip;
      TextView tvDescriptionTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionTip == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root is cast without a check, so a non-LinearLayout root fails here with
      // ClassCastException.
      return new MsgNameCardDialogBinding((LinearLayout) rootView, btnCancel, btnSend, ivQunIcon,
          ivUserIcon, tvDescriptionTip, tvUserName);
    }
    // id still holds the last ID tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
