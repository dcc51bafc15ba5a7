/*
 * Binds the view_bind layout, a LinearLayout root holding eleven required views: a
 * FontSizeTextView login trigger, two XnwEditText inputs, three ImageViews, a RelativeLayout title
 * bar and four TextViews. inflate builds the tree and passes it to bind, which checks each id in
 * declared order and either returns a fully populated binding or throws NullPointerException
 * naming the first id it could not find. Several ids also appear in ViewAccountBinding, but each
 * binding searches only its own root, so the two hold separate view references.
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
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwEditText;

public final class ViewBindBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout, which the cast in bind enforces.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontSizeTextView btnLogin;

  @NonNull
  public final XnwEditText etAccount;

  @NonNull
  public final XnwEditText etCode;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivAccountClear;

  @NonNull
  public final ImageView ivCodeClear;

  /**
   * Like every field, this is found by searching from the root, and tvTitle is looked up
   * separately rather than from within rlTitle.
   */
  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  private ViewBindBinding(@NonNull LinearLayout rootView, @NonNull FontSizeTextView btnLogin,
      @NonNull XnwEditText etAccount, @NonNull XnwEditText etCode, @NonNull ImageView iv,
      @NonNull ImageView ivAccountClear, @NonNull ImageView ivCodeClear,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvGetCode, @NonNull TextView tvTitle,
      @NonNull TextView tvTitle1, @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etAccount = etAccount;
    this.etCode = etCode;
    this.iv = iv;
    this.ivAccountClear = ivAccountClear;
    this.ivCodeClear = ivCodeClear;
    this.rlTitle = rlTitle;
    this.tvGetCode = tvGetCode;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attaching happens through addView, and
    // only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBindBinding bind(@NonNull View rootView) {
    int id;
    // The order sets the reported id. If both iv_account_clear and tv_title were absent, the break
    // at iv_account_clear comes first, so only that name appears in the message.
    missingId: {
      id = R.id.btn_login;
      FontSizeTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_account;
      XnwEditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_code;
      XnwEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_account_clear;
      ImageView ivAccountClear = ViewBindings.findChildViewById(rootView, id);
      if (ivAccountClear == null) {
        break missingId;
      }

      id = R.id.iv_code_clear;
      ImageView ivCodeClear = ViewBindings.findChildViewById(rootView, id);
      if (ivCodeClear == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout, for example if bind is
      // given a view inflated from view_account, whose root is a RelativeLayout.
      return new ViewBindBinding((LinearLayout) rootView, btnLogin, etAccount, etCode, iv,
          ivAccountClear, ivCodeClear, rlTitle, tvGetCode, tvTitle, tvTitle1, tvTitle2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
