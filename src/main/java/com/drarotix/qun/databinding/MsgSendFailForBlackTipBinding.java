/*
 * Binds the msg_send_fail_for_black_tip layout. Its RelativeLayout root is exposed twice, through
 * getRoot() and as rootLayout, and it has one required TextView beneath it. bind casts the root,
 * looks up the text view, and either builds the binding or throws naming the missing ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MsgSendFailForBlackTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * rootLayout is the same object as rootView. bind takes it from the root itself because the
   * child search never matches the root view.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvSendFailTip;

  private MsgSendFailForBlackTipBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull TextView tvSendFailTip) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.tvSendFailTip = tvSendFailTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendFailForBlackTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendFailForBlackTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.msg_send_fail_for_black_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendFailForBlackTipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the error below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before the tip text is searched for.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // This is the only lookup, so it is the only ID the error can name.
      id = R.id.tv_send_fail_tip;
      TextView tvSendFailTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSendFailTip == null) {
        break missingId;
      }

      return new MsgSendFailForBlackTipBinding((RelativeLayout) rootView, rootLayout, tvSendFailTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
