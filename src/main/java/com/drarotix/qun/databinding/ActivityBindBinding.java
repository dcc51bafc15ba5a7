/*
 * Binds the activity_bind layout to typed fields under a ConstraintLayout root: a login button, an
 * AsyncImageView avatar, a back ImageView, a nickname TextView and a VerifyCodeView. The inflate
 * overloads build the tree from the layout resource and pass the root to bind. bind fetches the
 * five ids in a fixed order and builds the binding only when every one is found; otherwise it
 * throws a NullPointerException that names the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login.view.VerifyCodeView;
import com.drarotix.qun.view.AsyncImageView;

public final class ActivityBindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  /**
   * Typed as AsyncImageView, so the layout must declare that class for iv_avatar.
   */
  @NonNull
  public final AsyncImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvNick;

  /**
   * Typed as VerifyCodeView, so the view under verify_code_view must be of that class.
   */
  @NonNull
  public final VerifyCodeView verifyCodeView;

  private ActivityBindBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull AsyncImageView ivAvatar, @NonNull ImageView ivBack, @NonNull TextView tvNick,
      @NonNull VerifyCodeView verifyCodeView) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.tvNick = tvNick;
    this.verifyCodeView = verifyCodeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, and adding to parent is done below only on request. With
    // attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.activity_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss. For example, if both btn_login and tv_nick are absent, the
    // message names only btn_login.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AsyncImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_nick;
      TextView tvNick = ViewBindings.findChildViewById(rootView, id);
      if (tvNick == null) {
        break missingId;
      }

      id = R.id.verify_code_view;
      VerifyCodeView verifyCodeView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all five lookups, so a root of another type
      // passes them and then fails with ClassCastException.
      return new ActivityBindBinding((ConstraintLayout) rootView, btnLogin, ivAvatar, ivBack, tvNick,
          verifyCodeView);
    }
    // Converts the last id tried into its resource name, so the message shows the view name rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
