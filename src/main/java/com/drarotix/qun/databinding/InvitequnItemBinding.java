/*
 * Binds the invitequn_item layout, a LinearLayout holding a CheckBox, an AsyncImageView, an
 * ImageView, two RelativeLayout containers and two TextViews. Every field is final and filled by
 * bind before the constructor runs. A binding can therefore be created once and its views reused
 * without further lookups. bind rejects a tree that is missing any of the seven ids.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class InvitequnItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox qunSelectBox;

  /**
   * Declared as AsyncImageView, so the view under iv_qun_icon must be of that class for bind's
   * assignment to succeed.
   */
  @NonNull
  public final AsyncImageView qunIcon;

  @NonNull
  public final ImageView qunMsgIcon;

  @NonNull
  public final RelativeLayout createQunLayout;

  @NonNull
  public final RelativeLayout qunMsgBgLayout;

  @NonNull
  public final TextView createQunText;

  @NonNull
  public final TextView qunNameText;

  /**
   * Parameter order mirrors the lookup order in bind, with the root first.
   */
  private InvitequnItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox qunSelectBox,
      @NonNull AsyncImageView qunIcon, @NonNull ImageView qunMsgIcon,
      @NonNull RelativeLayout createQunLayout, @NonNull RelativeLayout qunMsgBgLayout,
      @NonNull TextView createQunText, @NonNull TextView qunNameText) {
    this.rootView = rootView;
    this.qunSelectBox = qunSelectBox;
    this.qunIcon = qunIcon;
    this.qunMsgIcon = qunMsgIcon;
    this.createQunLayout = createQunLayout;
    this.qunMsgBgLayout = qunMsgBgLayout;
    this.createQunText = createQunText;
    this.qunNameText = qunNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitequnItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-derived layout params, since no parent is
    // given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvitequnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is hard-coded to false; the flag is applied by the addView below, so the result wraps
    // this item's root.
    View root = inflater.inflate(R.layout.invitequn_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvitequnItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Seven checks run from cb_qun_select to tv_qun_name; if only tv_create_qun and tv_qun_name
    // are absent, six lookups run and tv_create_qun is reported.
    missingId: {
      id = R.id.cb_qun_select;
      CheckBox qunSelectBox = ViewBindings.findChildViewById(rootView, id);
      if (qunSelectBox == null) {
        break missingId;
      }

      id = R.id.iv_qun_icon;
      AsyncImageView qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
        break missingId;
      }

      id = R.id.iv_qunmsg;
      ImageView qunMsgIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunMsgIcon == null) {
        break missingId;
      }

      id = R.id.rl_create_qun;
      RelativeLayout createQunLayout = ViewBindings.findChildViewById(rootView, id);
      if (createQunLayout == null) {
        break missingId;
      }

      id = R.id.rl_qunmsg_bg;
      RelativeLayout qunMsgBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (qunMsgBgLayout == null) {
        break missingId;
      }

      id = R.id.tv_create_qun;
      TextView createQunText = ViewBindings.findChildViewById(rootView, id);
      if (createQunText == null) {
        break missingId;
      }

      id = R.id.tv_qun_name;
      TextView qunNameText = ViewBindings.findChildViewById(rootView, id);
      if (qunNameText == null) {
        break missingId;
      }

      // The root cast to LinearLayout is the last check and throws ClassCastException for any
      // other root type.
      return new InvitequnItemBinding((LinearLayout) rootView, qunSelectBox, qunIcon, qunMsgIcon,
          createQunLayout, qunMsgBgLayout, createQunText, qunNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
