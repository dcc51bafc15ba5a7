/*
 * Binds the home_qun_popupwindow2 layout: a LinearLayout root holding three ImageViews and three
 * TextViews, each fetched by id. Inflation goes through one of the inflate overloads and ends in
 * bind, which looks up the six views in a fixed order. bind returns an instance only when all six
 * are present; otherwise it throws and names the id that failed.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class HomeQunPopupwindow2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeliver1L;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvArchive;

  @NonNull
  public final TextView tvMenu2;

  private HomeQunPopupwindow2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDeliver1L, @NonNull ImageView ivDown, @NonNull ImageView ivUp,
      @NonNull TextView text, @NonNull TextView tvArchive, @NonNull TextView tvMenu2) {
    this.rootView = rootView;
    this.ivDeliver1L = ivDeliver1L;
    this.ivDown = ivDown;
    this.ivUp = ivUp;
    this.text = text;
    this.tvArchive = tvArchive;
    this.tvMenu2 = tvMenu2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeQunPopupwindow2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeQunPopupwindow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the parent's layout params. A true
    // attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.home_qun_popupwindow2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeQunPopupwindow2Binding bind(@NonNull View rootView) {
    int id;
    // The first missing view decides the message. If iv_deliver1_l and iv_down are found but iv_up
    // is not, id still equals R.id.iv_up when the break jumps out, and the views after it are
    // never looked up.
    missingId: {
      id = R.id.iv_deliver1_l;
      ImageView ivDeliver1L = ViewBindings.findChildViewById(rootView, id);
      if (ivDeliver1L == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_archive;
      TextView tvArchive = ViewBindings.findChildViewById(rootView, id);
      if (tvArchive == null) {
        break missingId;
      }

      id = R.id.tv_menu2;
      TextView tvMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu2 == null) {
        break missingId;
      }

      return new HomeQunPopupwindow2Binding((LinearLayout) rootView, ivDeliver1L, ivDown, ivUp,
          text, tvArchive, tvMenu2);
    }
    // getResourceName turns the int id back into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
