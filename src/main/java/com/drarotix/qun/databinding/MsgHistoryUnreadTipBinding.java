/*
 * Gives typed access to the msg_history_unread_tip layout: a RelativeLayout root with a TextView,
 * tv_tip, and an ImageView, v_line1. The inflate overloads load the layout and pass the root to
 * bind. bind finds both children in that order and builds the binding only when both exist.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MsgHistoryUnreadTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTip;

  /**
   * The view under v_line1 is typed as an ImageView, so the layout must declare it as one or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final ImageView vLine1;

  private MsgHistoryUnreadTipBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvTip,
      @NonNull ImageView vLine1) {
    this.rootView = rootView;
    this.tvTip = tvTip;
    this.vLine1 = vLine1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgHistoryUnreadTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false keep the returned root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgHistoryUnreadTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, a parent passed in only supplies layout params, and the flag below
    // decides whether the view is added.
    View root = inflater.inflate(R.layout.msg_history_unread_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgHistoryUnreadTipBinding bind(@NonNull View rootView) {
    int id;
    // tv_tip is checked first, so if both ids are absent the message names tv_tip.
    missingId: {
      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.v_line1;
      ImageView vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new MsgHistoryUnreadTipBinding((RelativeLayout) rootView, tvTip, vLine1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
