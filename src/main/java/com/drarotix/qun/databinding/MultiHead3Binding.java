/*
 * Binds the multi_head_3 layout: two RelativeLayout containers and three required AsyncImageView
 * slots. inflate hands the inflated root to bind, which checks the five ids in order, throws on
 * the first one missing, and otherwise builds an instance whose references are all non-null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MultiHead3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed RelativeLayout, so an ll_multi_icon declared as another view type fails with
   * ClassCastException in bind even though the id resolves.
   */
  @NonNull
  public final RelativeLayout llMultiIcon;

  /**
   * Here qun_icon is a RelativeLayout, while the four-to-seven icon bindings type it as
   * LinearLayout, so code shared across bindings can't treat qunIcon as one type.
   */
  @NonNull
  public final RelativeLayout qunIcon;

  @NonNull
  public final AsyncImageView qunIcon1;

  @NonNull
  public final AsyncImageView qunIcon2;

  @NonNull
  public final AsyncImageView qunIcon3;

  private MultiHead3Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout llMultiIcon, @NonNull RelativeLayout qunIcon,
      @NonNull AsyncImageView qunIcon1, @NonNull AsyncImageView qunIcon2,
      @NonNull AsyncImageView qunIcon3) {
    this.rootView = rootView;
    this.llMultiIcon = llMultiIcon;
    this.qunIcon = qunIcon;
    this.qunIcon1 = qunIcon1;
    this.qunIcon2 = qunIcon2;
    this.qunIcon3 = qunIcon3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiHead3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiHead3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multi_head_3, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiHead3Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The containers are checked first, so a layout lacking both ll_multi_icon and qun_icon_2
      // reports ll_multi_icon.
      id = R.id.ll_multi_icon;
      RelativeLayout llMultiIcon = ViewBindings.findChildViewById(rootView, id);
      if (llMultiIcon == null) {
        break missingId;
      }

      id = R.id.qun_icon;
      RelativeLayout qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
        break missingId;
      }

      id = R.id.qun_icon_1;
      AsyncImageView qunIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon1 == null) {
        break missingId;
      }

      id = R.id.qun_icon_2;
      AsyncImageView qunIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon2 == null) {
        break missingId;
      }

      id = R.id.qun_icon_3;
      AsyncImageView qunIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon3 == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; the five found views go to the constructor in
      // field order.
      return new MultiHead3Binding((RelativeLayout) rootView, llMultiIcon, qunIcon, qunIcon1,
          qunIcon2, qunIcon3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
