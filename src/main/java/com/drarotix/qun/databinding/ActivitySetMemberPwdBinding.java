/*
 * Binds the activity_set_member_pwd layout. inflate builds the tree and hands its root to bind,
 * which finds the text field and the view with id rl_1. bind wraps the rl_1 view in a nested
 * TitleCommonBinding and only then builds the binding. A missing view makes bind throw with that
 * view's id named in the message.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivitySetMemberPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XnwEditText etPwd;

  /**
   * Nested binding for the title part of this layout; its root is the view with id rl_1.
   */
  @NonNull
  public final TitleCommonBinding titleCommon;

  private ActivitySetMemberPwdBinding(@NonNull LinearLayout rootView,
      @NonNull XnwEditText etPwd, @NonNull TitleCommonBinding titleCommon) {
    this.rootView = rootView;
    this.etPwd = etPwd;
    this.titleCommon = titleCommon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetMemberPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetMemberPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. attachToParent true needs a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_set_member_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetMemberPwdBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_pwd;
      XnwEditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // rl1 acts as the root of the nested binding, so its views are looked up under rl1 and not
      // under this layout's root.
      TitleCommonBinding titleCommon = TitleCommonBinding.bind(rl1);

      return new ActivitySetMemberPwdBinding((LinearLayout) rootView, etPwd, titleCommon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
