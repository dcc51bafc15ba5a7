/*
 * Binds the user-registration layout under a RelativeLayout root: account and password fields, a
 * password-visibility checkbox and its containers, a next-step button, a notice text and an
 * included title section. bind checks nine IDs in order. The included section at rl_1 is found as
 * a plain View and turned into its own TitleCommonBinding before the last lookup, tv_notice. Any
 * miss throws with that ID's resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityUserRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityUserRegisterBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNextStep,
      @NonNull CheckBox cbPwdVisible, @NonNull XnwEditText etMobileOrEmail,
      @NonNull XnwEditText etPwd, @NonNull LinearLayout llayoutPwd,
      @NonNull LinearLayout llayoutPwdVisible, @NonNull LinearLayout llayoutUser,
      @NonNull TitleCommonBinding rl1, @NonNull TextView tvNotice) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserRegisterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_next_step;
      Button btnNextStep = rootView.findViewById(id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.cb_pwd_visible;
      CheckBox cbPwdVisible = rootView.findViewById(id);
      if (cbPwdVisible == null) {
        break missingId;
      }

      id = R.id.et_mobile_or_email;
      XnwEditText etMobileOrEmail = rootView.findViewById(id);
      if (etMobileOrEmail == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      XnwEditText etPwd = rootView.findViewById(id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.llayout_pwd;
      LinearLayout llayoutPwd = rootView.findViewById(id);
      if (llayoutPwd == null) {
        break missingId;
      }

      id = R.id.llayout_pwd_visible;
      LinearLayout llayoutPwdVisible = rootView.findViewById(id);
      if (llayoutPwdVisible == null) {
        break missingId;
      }

      id = R.id.llayout_user;
      LinearLayout llayoutUser = rootView.findViewById(id);
      if (llayoutUser == null) {
        break missingId;
      }

      // rl_1 is the root of an included layout, so it is looked up as a plain View of any type.
      // The null check must come before TitleCommonBinding.bind so that a missing include is
      // reported here under rl_1.
      id = R.id.rl_1;
      View rl1 = rootView.findViewById(id);
      if (rl1 == null) {
        break missingId;
      }
      // This nested bind runs before tv_notice is checked, so anything it raises surfaces ahead of
      // a missing tv_notice.
      TitleCommonBinding binding_rl1 = TitleCommonBinding.bind(rl1);

      id = R.id.tv_notice;
      TextView tvNotice = rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      // The constructor receives the nested TitleCommonBinding, not the raw rl1 view.
      return new ActivityUserRegisterBinding((RelativeLayout) rootView, btnNextStep, cbPwdVisible,
          etMobileOrEmail, etPwd, llayoutPwd, llayoutPwdVisible, llayoutUser, binding_rl1, tvNotice);
    }
    // For example, with every view present except tv_notice, all eight earlier checks pass, id
    // ends as R.id.tv_notice, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityUserRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
