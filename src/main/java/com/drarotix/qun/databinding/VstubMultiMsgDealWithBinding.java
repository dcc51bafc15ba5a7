/*
 * Binds a selected-messages bar: a share-or-delete icon and three text views for the selection
 * count, a tip and a total count, all inside a RelativeLayout root. Callers inflate through an
 * inflate overload or bind an existing view. bind resolves each child once into final fields. The
 * root is stored both privately for getRoot and publicly as rlLooper, and both are the same
 * object.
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

public final class VstubMultiMsgDealWithBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMsgShareOrDel;

  @NonNull
  public final RelativeLayout rlLooper;

  /**
   * The selected count and the total count are separate text views, so updating one leaves the
   * other unchanged.
   */
  @NonNull
  public final TextView tvSelMsgCount;

  @NonNull
  public final TextView tvSelMsgTip;

  @NonNull
  public final TextView tvSelMsgTotalCount;

  private VstubMultiMsgDealWithBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMsgShareOrDel, @NonNull RelativeLayout rlLooper,
      @NonNull TextView tvSelMsgCount, @NonNull TextView tvSelMsgTip,
      @NonNull TextView tvSelMsgTotalCount) {
    this.rootView = rootView;
    this.ivMsgShareOrDel = ivMsgShareOrDel;
    this.rlLooper = rlLooper;
    this.tvSelMsgCount = tvSelMsgCount;
    this.tvSelMsgTip = tvSelMsgTip;
    this.tvSelMsgTotalCount = tvSelMsgTotalCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VstubMultiMsgDealWithBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VstubMultiMsgDealWithBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, and the explicit addView below does. That call
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.vstub_multi_msg_deal_with, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VstubMultiMsgDealWithBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The icon is found first, then the root is cast to rlLooper, then the three texts are found
    // in order. A break at any lookup leaves id on the view that was missing.
    missingId: {
      id = R.id.iv_msg_share_or_del;
      ImageView ivMsgShareOrDel = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgShareOrDel == null) {
        break missingId;
      }

      // rlLooper is taken from the root by cast rather than by lookup. A root of another type
      // throws ClassCastException here, before any text view is searched.
      RelativeLayout rlLooper = (RelativeLayout) rootView;

      id = R.id.tv_sel_msg_count;
      TextView tvSelMsgCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelMsgCount == null) {
        break missingId;
      }

      id = R.id.tv_sel_msg_tip;
      TextView tvSelMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSelMsgTip == null) {
        break missingId;
      }

      id = R.id.tv_sel_msg_total_count;
      TextView tvSelMsgTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelMsgTotalCount == null) {
        break missingId;
      }

      return new VstubMultiMsgDealWithBinding((RelativeLayout) rootView, ivMsgShareOrDel, rlLooper,
          tvSelMsgCount, tvSelMsgTip, tvSelMsgTotalCount);
    }
    // This NullPointerException names the missing resource. For example, a layout without
    // tv_sel_msg_tip reports that name even when tv_sel_msg_total_count is also absent, because
    // lookup stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
