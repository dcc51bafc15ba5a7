/*
 * Binds the view_account layout, a RelativeLayout holding eighteen required views: a
 * FontSizeTextView login trigger, two XnwEditText inputs, five ImageViews, one LinearLayout and
 * nine TextViews. Both inflate overloads build the tree and pass its root to bind, which looks up
 * every id in declared order and builds the binding only when all are found. On the first missing
 * id, bind converts it to a resource name and throws NullPointerException, so a partial binding is
 * never returned. The fields are public and final, giving callers direct access to each view for
 * the life of the binding.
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

public final class ViewAccountBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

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
  public final ImageView ivAgree;

  @NonNull
  public final ImageView ivCodeClear;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvFindPwd;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvOverseaLogin;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvThirdLogin;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  private ViewAccountBinding(@NonNull RelativeLayout rootView, @NonNull FontSizeTextView btnLogin,
      @NonNull XnwEditText etAccount, @NonNull XnwEditText etCode, @NonNull ImageView iv,
      @NonNull ImageView ivAccountClear, @NonNull ImageView ivAgree,
      @NonNull ImageView ivCodeClear, @NonNull ImageView ivLine,
      @NonNull LinearLayout llAgreement, @NonNull TextView tvAgreement,
      @NonNull TextView tvFindPwd, @NonNull TextView tvGetCode, @NonNull TextView tvHint,
      @NonNull TextView tvOverseaLogin, @NonNull TextView tvRegister,
      @NonNull TextView tvThirdLogin, @NonNull TextView tvTitle1, @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etAccount = etAccount;
    this.etCode = etCode;
    this.iv = iv;
    this.ivAccountClear = ivAccountClear;
    this.ivAgree = ivAgree;
    this.ivCodeClear = ivCodeClear;
    this.ivLine = ivLine;
    this.llAgreement = llAgreement;
    this.tvAgreement = tvAgreement;
    this.tvFindPwd = tvFindPwd;
    this.tvGetCode = tvGetCode;
    this.tvHint = tvHint;
    this.tvOverseaLogin = tvOverseaLogin;
    this.tvRegister = tvRegister;
    this.tvThirdLogin = tvThirdLogin;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent: the root gets no layout params until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when parent is given, so parent only supplies layout params here
    // and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.view_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccountBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that a break leaves it holding exactly the id that
    // failed. For example, with btn_login and et_account present but et_code absent, the message
    // is "Missing required view with ID: " followed by a name ending in ":id/et_code".
    missingId: {
      id = R.id.btn_login;
      // findChildViewById searches the descendants of rootView. Assigning its result to a
      // FontSizeTextView throws ClassCastException if the view with this id has another class, and
      // the same holds for each typed lookup below.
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

      id = R.id.iv_agree;
      ImageView ivAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.id.iv_code_clear;
      ImageView ivCodeClear = ViewBindings.findChildViewById(rootView, id);
      if (ivCodeClear == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.ll_agreement;
      LinearLayout llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_find_pwd;
      TextView tvFindPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvFindPwd == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_oversea_login;
      TextView tvOverseaLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOverseaLogin == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_third_login;
      TextView tvThirdLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdLogin == null) {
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

      // Every one of the eighteen lookups has succeeded at this point. The cast requires the root
      // of the bound tree to be a RelativeLayout.
      return new ViewAccountBinding((RelativeLayout) rootView, btnLogin, etAccount, etCode, iv,
          ivAccountClear, ivAgree, ivCodeClear, ivLine, llAgreement, tvAgreement, tvFindPwd,
          tvGetCode, tvHint, tvOverseaLogin, tvRegister, tvThirdLogin, tvTitle1, tvTitle2);
    }
    // getResourceName turns the numeric id into a readable package:type/entry string for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
