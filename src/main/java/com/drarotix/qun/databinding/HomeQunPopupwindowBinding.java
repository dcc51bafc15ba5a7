/*
 * Binds the home_qun_popupwindow layout: a LinearLayout root with two ImageViews and two TextViews
 * found by id. It matches the second popup binding, except there is no iv_deliver1_l or tv_menu2
 * lookup. Each inflate overload ends in bind, which either returns all four views or throws,
 * naming the first one missing.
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

public final class HomeQunPopupwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvArchive;

  private HomeQunPopupwindowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDown,
      @NonNull ImageView ivUp, @NonNull TextView text, @NonNull TextView tvArchive) {
    this.rootView = rootView;
    this.ivDown = ivDown;
    this.ivUp = ivUp;
    this.text = text;
    this.tvArchive = tvArchive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeQunPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeQunPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the parent still supplies layout params. A caller that asks for
    // attachment must give a non-null parent.
    View root = inflater.inflate(R.layout.home_qun_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeQunPopupwindowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. For example, if text is absent, the break leaves id at
    // R.id.text, and tv_archive is not searched.
    missingId: {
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

      // This cast needs the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new HomeQunPopupwindowBinding((LinearLayout) rootView, ivDown, ivUp, text, tvArchive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
