/*
 * Binds the activity_binding_pwd_input layout to typed fields: a FontSizeTextView, an XnwEditText
 * and a nested TitleCommonBinding under a RelativeLayout root. inflate builds the tree and passes
 * its root to bind. bind looks up btn_next_step, et_pwd and rl_1 in that order. The rl_1 view is
 * wrapped by TitleCommonBinding.bind, and that nested binding is exposed as titleBinding.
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
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityBindingPwdInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontSizeTextView btnNextStep;

  @NonNull
  public final XnwEditText etPwd;

  /**
   * Built from the view with id rl_1, so callers reach that part of the layout through this nested
   * binding.
   */
  @NonNull
  public final TitleCommonBinding titleBinding;

  private ActivityBindingPwdInputBinding(@NonNull RelativeLayout rootView,
      @NonNull FontSizeTextView btnNextStep, @NonNull XnwEditText etPwd,
      @NonNull TitleCommonBinding titleBinding) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.etPwd = etPwd;
    this.titleBinding = titleBinding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingPwdInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingPwdInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_binding_pwd_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingPwdInputBinding bind(@NonNull View rootView) {
    int id;
    // If et_pwd and rl_1 are both absent, only et_pwd is reported, because the block exits at the
    // first miss.
    missingId: {
      id = R.id.btn_next_step;
      FontSizeTextView btnNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      XnwEditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.rl_1;
      // Kept as a plain View because it is only checked for presence before being wrapped.
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // Runs last, after the two direct lookups; an exception from the nested bind propagates out
      // of this method unchanged.
      TitleCommonBinding binding_rl1 = TitleCommonBinding.bind(rl1);

      // The root is cast to RelativeLayout only after every lookup succeeds, so a wrong root type
      // gives ClassCastException.
      return new ActivityBindingPwdInputBinding((RelativeLayout) rootView, btnNextStep, etPwd,
          binding_rl1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
