/*
 * Wraps a RelativeLayout root holding one TextView, exposing both as final fields. inflate builds
 * the tree and hands the root to bind, which resolves the text view by id; if it is absent, bind
 * throws a NullPointerException whose message carries that id's resource name instead of returning
 * a partial binding.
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

public final class VstubUnreadMsgTipBinding implements ViewBinding {
  /**
   * Same object as layout; getRoot hands it out to satisfy ViewBinding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvNotReadMsgTip;

  private VstubUnreadMsgTipBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layout, @NonNull TextView tvNotReadMsgTip) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvNotReadMsgTip = tvNotReadMsgTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VstubUnreadMsgTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VstubUnreadMsgTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the inflated root itself is returned and bound,
    // and it is added to parent afterwards only when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.vstub_unread_msg_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VstubUnreadMsgTipBinding bind(@NonNull View rootView) {
    // A root that is not a RelativeLayout throws ClassCastException here, before the child lookup.
    RelativeLayout layout = (RelativeLayout) rootView;

    int id;
    // The labelled block lets every failed lookup jump to one shared throw, with id still holding
    // the id that was not found.
    missingId: {
      id = R.id.tv_not_read_msg_tip;
      TextView tvNotReadMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNotReadMsgTip == null) {
        break missingId;
      }

      return new VstubUnreadMsgTipBinding((RelativeLayout) rootView, layout, tvNotReadMsgTip);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
