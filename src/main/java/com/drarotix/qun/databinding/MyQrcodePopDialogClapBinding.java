/*
 * Binds my_qrcode_pop_dialog_clap, a LinearLayout root holding two LinearLayouts found by
 * ll_my_qrcode_sao_yi_sao and ll_my_qrcode_save_pic. inflate creates the view tree and attaches it
 * to the parent only if asked. bind then resolves both ids before the object is built, so it never
 * exists with a missing view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MyQrcodePopDialogClapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMyQrcodeSaoYiSao;

  @NonNull
  public final LinearLayout llMyQrcodeSavePic;

  /**
   * Both children have the LinearLayout type, so parameter order alone decides which field gets
   * which view; bind passes them in id order.
   */
  private MyQrcodePopDialogClapBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMyQrcodeSaoYiSao, @NonNull LinearLayout llMyQrcodeSavePic) {
    this.rootView = rootView;
    this.llMyQrcodeSaoYiSao = llMyQrcodeSaoYiSao;
    this.llMyQrcodeSavePic = llMyQrcodeSavePic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyQrcodePopDialogClapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyQrcodePopDialogClapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater, so parent must be
    // non-null when it is true.
    View root = inflater.inflate(R.layout.my_qrcode_pop_dialog_clap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyQrcodePopDialogClapBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // If this first id is missing, the second is never searched and the message names the first.
      id = R.id.ll_my_qrcode_sao_yi_sao;
      LinearLayout llMyQrcodeSaoYiSao = ViewBindings.findChildViewById(rootView, id);
      if (llMyQrcodeSaoYiSao == null) {
        break missingId;
      }

      id = R.id.ll_my_qrcode_save_pic;
      LinearLayout llMyQrcodeSavePic = ViewBindings.findChildViewById(rootView, id);
      if (llMyQrcodeSavePic == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new MyQrcodePopDialogClapBinding((LinearLayout) rootView, llMyQrcodeSaoYiSao,
          llMyQrcodeSavePic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
