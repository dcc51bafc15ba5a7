/*
 * Binds the verify code layout, whose views inflate places straight into a caller-supplied parent.
 * The parent itself then serves as the binding's root, which is why the root field is typed as a
 * plain View. After attaching, inflate calls bind on the parent. bind looks up fifteen required
 * views in declaration order: three XnwEditText inputs, two ConstraintLayout Group helpers, five
 * image views, two plain views and three text views. The first absent view aborts with an
 * exception naming its id; otherwise every field is set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class LayoutVerifyCodeBinding implements ViewBinding {
  /**
   * When built through inflate, this holds the parent passed in, not a view from this layout, so
   * getRoot returns that container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final XnwEditText etEmail;

  @NonNull
  public final XnwEditText etPhone;

  @NonNull
  public final XnwEditText etVerify;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so changing this
   * one view's visibility affects all of its members.
   */
  @NonNull
  public final Group groupEmail;

  @NonNull
  public final Group groupPhone;

  @NonNull
  public final ImageView ivChangeEmail;

  @NonNull
  public final ImageView ivChangePhone;

  @NonNull
  public final ImageView ivDeleteCode;

  @NonNull
  public final ImageView ivDeleteEmail;

  @NonNull
  public final ImageView ivDeletePhone;

  @NonNull
  public final View line01;

  @NonNull
  public final View lineV;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvSendCode;

  private LayoutVerifyCodeBinding(@NonNull View rootView, @NonNull XnwEditText etEmail,
      @NonNull XnwEditText etPhone, @NonNull XnwEditText etVerify, @NonNull Group groupEmail,
      @NonNull Group groupPhone, @NonNull ImageView ivChangeEmail,
      @NonNull ImageView ivChangePhone, @NonNull ImageView ivDeleteCode,
      @NonNull ImageView ivDeleteEmail, @NonNull ImageView ivDeletePhone, @NonNull View line01,
      @NonNull View lineV, @NonNull TextView tvCode, @NonNull TextView tvCountDown,
      @NonNull TextView tvSendCode) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etPhone = etPhone;
    this.etVerify = etVerify;
    this.groupEmail = groupEmail;
    this.groupPhone = groupPhone;
    this.ivChangeEmail = ivChangeEmail;
    this.ivChangePhone = ivChangePhone;
    this.ivDeleteCode = ivDeleteCode;
    this.ivDeleteEmail = ivDeleteEmail;
    this.ivDeletePhone = ivDeletePhone;
    this.line01 = line01;
    this.lineV = lineV;
    this.tvCode = tvCode;
    this.tvCountDown = tvCountDown;
    this.tvSendCode = tvSendCode;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so this explicit check turns a null parent into an immediate
    // NullPointerException labelled parent, instead of a failure deeper inside inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent and returns parent, which is
    // why bind receives parent rather than a new root.
    inflater.inflate(R.layout.layout_verify_code, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutVerifyCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_email;
      XnwEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_phone;
      XnwEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_verify;
      XnwEditText etVerify = ViewBindings.findChildViewById(rootView, id);
      if (etVerify == null) {
        break missingId;
      }

      id = R.id.group_email;
      // Groups are found by id like any other child; a layout without group_email fails here even
      // if the email fields exist.
      Group groupEmail = ViewBindings.findChildViewById(rootView, id);
      if (groupEmail == null) {
        break missingId;
      }

      id = R.id.group_phone;
      Group groupPhone = ViewBindings.findChildViewById(rootView, id);
      if (groupPhone == null) {
        break missingId;
      }

      id = R.id.iv_change_email;
      ImageView ivChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeEmail == null) {
        break missingId;
      }

      id = R.id.iv_change_phone;
      ImageView ivChangePhone = ViewBindings.findChildViewById(rootView, id);
      if (ivChangePhone == null) {
        break missingId;
      }

      id = R.id.iv_delete_code;
      ImageView ivDeleteCode = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteCode == null) {
        break missingId;
      }

      id = R.id.iv_delete_email;
      ImageView ivDeleteEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteEmail == null) {
        break missingId;
      }

      id = R.id.iv_delete_phone;
      ImageView ivDeletePhone = ViewBindings.findChildViewById(rootView, id);
      if (ivDeletePhone == null) {
        break missingId;
      }

      // line01 and lineV are bound as plain View, so only View methods are available on them
      // without a cast.
      id = R.id.line01;
      View line01 = ViewBindings.findChildViewById(rootView, id);
      if (line01 == null) {
        break missingId;
      }

      id = R.id.line_v;
      View lineV = ViewBindings.findChildViewById(rootView, id);
      if (lineV == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      // No cast is applied, so rootView may be any View; inflate always passes the parent
      // ViewGroup.
      return new LayoutVerifyCodeBinding(rootView, etEmail, etPhone, etVerify, groupEmail,
          groupPhone, ivChangeEmail, ivChangePhone, ivDeleteCode, ivDeleteEmail, ivDeletePhone,
          line01, lineV, tvCode, tvCountDown, tvSendCode);
    }
    // Example: if et_phone is missing after etEmail was found, id still equals R.id.et_phone, so
    // the message names et_phone and no later lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
