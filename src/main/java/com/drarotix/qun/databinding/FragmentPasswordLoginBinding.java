/*
 * Binds the fragment_password_login layout, a ConstraintLayout holding an account-and-password
 * input view, an agreement view, a login button and a forgotten-password text. The inflate
 * overloads create the tree and finish in bind, which looks up the four ids in order. A missing
 * one ends in a NullPointerException naming it; otherwise all four views and the root go to the
 * private constructor. The binding holds views only, and no input is read or checked here.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login.view.AccountPasswordView;
import com.drarotix.qun.activity.login.view.AgreementView;

public final class FragmentPasswordLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from id account_password_view.
   */
  @NonNull
  public final AccountPasswordView accountPasswordView;

  @NonNull
  public final AgreementView agreementView;

  /**
   * Bound from id btn_login; the binding itself sets no click handling on it.
   */
  @NonNull
  public final Button loginButton;

  /**
   * Bound from id tv_forget_password.
   */
  @NonNull
  public final TextView forgetPasswordText;

  private FragmentPasswordLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccountPasswordView accountPasswordView, @NonNull AgreementView agreementView,
      @NonNull Button loginButton, @NonNull TextView forgetPasswordText) {
    this.rootView = rootView;
    this.accountPasswordView = accountPasswordView;
    this.agreementView = agreementView;
    this.loginButton = loginButton;
    this.forgetPasswordText = forgetPasswordText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done below, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_password_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // With agreement_view and btn_login both absent, the error names agreement_view, since it is
    // checked second.
    missingId: {
      id = R.id.account_password_view;
      AccountPasswordView accountPasswordView = ViewBindings.findChildViewById(rootView, id);
      if (accountPasswordView == null) {
        break missingId;
      }

      id = R.id.agreement_view;
      AgreementView agreementView = ViewBindings.findChildViewById(rootView, id);
      if (agreementView == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView forgetPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordText == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; another root type throws ClassCastException.
      return new FragmentPasswordLoginBinding((ConstraintLayout) rootView, accountPasswordView,
          agreementView, loginButton, forgetPasswordText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
