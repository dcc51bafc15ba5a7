/*
 * Binds the modify_user_phone layout, rooted in a ScrollView, to typed fields for its buttons,
 * three XnwEditText inputs, labels and containers. inflate builds the tree and hands its root to
 * bind. bind resolves twelve children by id in a fixed order and either passes them to the private
 * constructor or throws naming the first id not found. The root is kept only in a private field
 * and exposed through getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ModifyUserPhoneBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootScrollView;

  @NonNull
  public final Button btnCode;

  @NonNull
  public final Button btnModifyQuncard;

  @NonNull
  public final XnwEditText etCode;

  @NonNull
  public final XnwEditText etPassword;

  @NonNull
  public final XnwEditText etQunCard;

  @NonNull
  public final ImageView ivRightGou1;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final RelativeLayout relativeRegister;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores the references; bind has found every argument, so no field is null after
   * construction.
   */
  private ModifyUserPhoneBinding(@NonNull ScrollView rootScrollView, @NonNull Button btnCode,
      @NonNull Button btnModifyQuncard, @NonNull XnwEditText etCode,
      @NonNull XnwEditText etPassword, @NonNull XnwEditText etQunCard,
      @NonNull ImageView ivRightGou1, @NonNull LinearLayout llCode, @NonNull LinearLayout llPhone,
      @NonNull RelativeLayout relativeRegister, @NonNull TextView tvCode, @NonNull TextView tvPhone,
      @NonNull TextView tvTitle) {
    this.rootScrollView = rootScrollView;
    this.btnCode = btnCode;
    this.btnModifyQuncard = btnModifyQuncard;
    this.etCode = etCode;
    this.etPassword = etPassword;
    this.etQunCard = etQunCard;
    this.ivRightGou1 = ivRightGou1;
    this.llCode = llCode;
    this.llPhone = llPhone;
    this.relativeRegister = relativeRegister;
    this.tvCode = tvCode;
    this.tvPhone = tvPhone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static ModifyUserPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModifyUserPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; addView is called on it when
    // attachToParent is true, so it must then be non-null.
    View root = inflater.inflate(R.layout.modify_user_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModifyUserPhoneBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // Lookups run in the order of the fields and the block exits at the first null. If et_password
    // and tv_title were both absent, the exception would name et_password.
    missingId: {
      id = R.id.btn_code;
      Button btnCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCode == null) {
        break missingId;
      }

      id = R.id.btn_modify_quncard;
      Button btnModifyQuncard = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyQuncard == null) {
        break missingId;
      }

      id = R.id.et_code;
      // The three XnwEditText fields are assigned from the generic lookup, so a view with one of
      // these ids that is not an XnwEditText fails with ClassCastException instead of the
      // missing-view message.
      XnwEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_password;
      XnwEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_qun_card;
      XnwEditText etQunCard = ViewBindings.findChildViewById(rootView, id);
      if (etQunCard == null) {
        break missingId;
      }

      id = R.id.iv_right_gou1;
      ImageView ivRightGou1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRightGou1 == null) {
        break missingId;
      }

      id = R.id.ll_code;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.relative_register;
      RelativeLayout relativeRegister = ViewBindings.findChildViewById(rootView, id);
      if (relativeRegister == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ScrollView cast comes last, after every lookup has succeeded.
      return new ModifyUserPhoneBinding((ScrollView) rootView, btnCode, btnModifyQuncard, etCode,
          etPassword, etQunCard, ivRightGou1, llCode, llPhone, relativeRegister, tvCode, tvPhone,
          tvTitle);
    }
    // Reached only by break. getResourceName expands the int id into its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
