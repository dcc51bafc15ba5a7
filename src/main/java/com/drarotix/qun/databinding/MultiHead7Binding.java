/*
 * Binds the multi_head_7 layout, holding a LinearLayout named qunIcon and seven required
 * AsyncImageView slots beneath a RelativeLayout root. It follows the pattern of the four-to-six
 * icon bindings with one more slot: inflate leads to bind, bind checks the eight ids in order, and
 * the first missing one aborts with a NullPointerException that names it. Only bind reaches the
 * private constructor, so no instance has a null field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MultiHead7Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * LinearLayout here; the three-icon binding types the same id as RelativeLayout, so the layouts
   * must differ in that view's class.
   */
  @NonNull
  public final LinearLayout qunIcon;

  @NonNull
  public final AsyncImageView qunIcon1;

  @NonNull
  public final AsyncImageView qunIcon2;

  @NonNull
  public final AsyncImageView qunIcon3;

  @NonNull
  public final AsyncImageView qunIcon4;

  @NonNull
  public final AsyncImageView qunIcon5;

  @NonNull
  public final AsyncImageView qunIcon6;

  /**
   * Seventh slot; qun_icon_7 is looked up last, so it is reported missing only when every other id
   * was found.
   */
  @NonNull
  public final AsyncImageView qunIcon7;

  private MultiHead7Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout qunIcon,
      @NonNull AsyncImageView qunIcon1, @NonNull AsyncImageView qunIcon2,
      @NonNull AsyncImageView qunIcon3, @NonNull AsyncImageView qunIcon4,
      @NonNull AsyncImageView qunIcon5, @NonNull AsyncImageView qunIcon6,
      @NonNull AsyncImageView qunIcon7) {
    this.rootView = rootView;
    this.qunIcon = qunIcon;
    this.qunIcon1 = qunIcon1;
    this.qunIcon2 = qunIcon2;
    this.qunIcon3 = qunIcon3;
    this.qunIcon4 = qunIcon4;
    this.qunIcon5 = qunIcon5;
    this.qunIcon6 = qunIcon6;
    this.qunIcon7 = qunIcon7;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiHead7Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so root layout_ attributes are not applied and the row comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiHead7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multi_head_7, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached, so lookups never reach
    // parent's other children.
    return bind(root);
  }

  @NonNull
  public static MultiHead7Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Example: a layout missing qun_icon_2 and qun_icon_5 passes two lookups, breaks with id set
      // to R.id.qun_icon_2, and never checks qun_icon_5.
      id = R.id.qun_icon;
      LinearLayout qunIcon = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.qun_icon_4;
      AsyncImageView qunIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon4 == null) {
        break missingId;
      }

      id = R.id.qun_icon_5;
      AsyncImageView qunIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon5 == null) {
        break missingId;
      }

      id = R.id.qun_icon_6;
      AsyncImageView qunIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon6 == null) {
        break missingId;
      }

      id = R.id.qun_icon_7;
      AsyncImageView qunIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon7 == null) {
        break missingId;
      }

      return new MultiHead7Binding((RelativeLayout) rootView, qunIcon, qunIcon1, qunIcon2, qunIcon3,
          qunIcon4, qunIcon5, qunIcon6, qunIcon7);
    }
    // getResourceName converts the saved int id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
