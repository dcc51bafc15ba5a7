/*
 * Binds a bar layout whose RelativeLayout root holds a loading image, a linear container and three
 * text views. inflate builds the views and passes the root to bind. bind checks all five children
 * in declaration order and either returns a binding holding them or throws, naming the first
 * absent id. The fields are final, so one binding stays tied to the view tree it was built from.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutLiveHostCompereBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final LinearLayout llCompereMicRight;

  @NonNull
  public final TextView tvHand;

  @NonNull
  public final TextView tvHoldMic;

  @NonNull
  public final TextView tvTip;

  private LayoutLiveHostCompereBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLoading, @NonNull LinearLayout llCompereMicRight,
      @NonNull TextView tvHand, @NonNull TextView tvHoldMic, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.llCompereMicRight = llCompereMicRight;
    this.tvHand = tvHand;
    this.tvHoldMic = tvHoldMic;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveHostCompereBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent is involved, so the root is neither attached nor given
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveHostCompereBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach step is split out so that bind receives the inflated RelativeLayout itself. With
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_live_host_compere_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveHostCompereBarBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups share one id variable. Whichever lookup fails first leaves its id there for the
    // error message, so later views are never searched.
    missingId: {
      id = R.id.iv_loading;
      // Only descendants of the root are searched. A child id that is equal to the root's own id
      // would not be found.
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ll_compere_mic_right;
      LinearLayout llCompereMicRight = ViewBindings.findChildViewById(rootView, id);
      if (llCompereMicRight == null) {
        break missingId;
      }

      id = R.id.tv_hand;
      TextView tvHand = ViewBindings.findChildViewById(rootView, id);
      if (tvHand == null) {
        break missingId;
      }

      id = R.id.tv_hold_mic;
      TextView tvHoldMic = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldMic == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root passed to bind is a RelativeLayout.
      return new LayoutLiveHostCompereBarBinding((RelativeLayout) rootView, ivLoading,
          llCompereMicRight, tvHand, tvHoldMic, tvTip);
    }
    // For example, if tv_hand is missing, the first two checks pass, the third breaks with id
    // equal to R.id.tv_hand, and that name is what gets reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
