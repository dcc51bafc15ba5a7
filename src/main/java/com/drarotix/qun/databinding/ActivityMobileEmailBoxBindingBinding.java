/*
 * Wraps the mobile-or-email binding layout. That layout has a RelativeLayout root, a next-step
 * Button, an XnwEditText input and an included title bar. bind looks up each child in a fixed
 * order. The title bar is found as a plain View and then wrapped in its own TitleCommonBinding, so
 * rl1 exposes that nested binding rather than a raw view. Only when every lookup succeeds does the
 * private constructor receive them all.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityMobileEmailBoxBindingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNextStep;

  @NonNull
  public final XnwEditText etMobileOrEmail;

  @NonNull
  public final TitleCommonBinding rl1;

  private ActivityMobileEmailBoxBindingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnNextStep, @NonNull XnwEditText etMobileOrEmail,
      @NonNull TitleCommonBinding rl1) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.etMobileOrEmail = etMobileOrEmail;
    this.rl1 = rl1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileEmailBoxBindingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone with no parent; attaching is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileEmailBoxBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, only supplies layout params here; attachToParent adds the root afterwards
    // and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_mobile_email_box_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileEmailBoxBindingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_next_step;
      Button btnNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.et_mobile_or_email;
      XnwEditText etMobileOrEmail = ViewBindings.findChildViewById(rootView, id);
      if (etMobileOrEmail == null) {
        break missingId;
      }

      id = R.id.rl_1;
      // rl_1 is looked up as a plain View, because only its root is needed before its children are
      // resolved by the nested binding.
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // Binding of the title bar's own children is handed to TitleCommonBinding.bind, which runs
      // only after rl_1 itself has been found.
      TitleCommonBinding binding_rl1 = TitleCommonBinding.bind(rl1);

      return new ActivityMobileEmailBoxBindingBinding((RelativeLayout) rootView, btnNextStep,
          etMobileOrEmail, binding_rl1);
    }
    // id names the first absent view among btn_next_step, et_mobile_or_email and rl_1, in that
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
