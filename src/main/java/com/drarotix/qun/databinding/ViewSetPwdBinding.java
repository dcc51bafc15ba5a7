/*
 * Connects the view_set_pwd layout, whose root is a RelativeLayout, to typed fields for its save
 * button, two edit texts, two clear icons and two titles. Either inflate overload inflates the
 * layout detached, optionally adds it to a parent, and then calls bind. bind requires all seven
 * children and throws on the first one absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwEditText;

public final class ViewSetPwdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontSizeTextView btnSave;

  @NonNull
  public final XnwEditText etAccount;

  @NonNull
  public final XnwEditText etCode;

  @NonNull
  public final ImageView ivAccountClear;

  @NonNull
  public final ImageView ivCodeClear;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Called only from bind, after all seven views have been found.
   */
  private ViewSetPwdBinding(@NonNull RelativeLayout rootView, @NonNull FontSizeTextView btnSave,
      @NonNull XnwEditText etAccount, @NonNull XnwEditText etCode, @NonNull ImageView ivAccountClear,
      @NonNull ImageView ivCodeClear, @NonNull TextView tvTitle1, @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etAccount = etAccount;
    this.etCode = etCode;
    this.ivAccountClear = ivAccountClear;
    this.ivCodeClear = ivCodeClear;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attachment, so the caller must add getRoot to a
   * hierarchy itself.
   */
  @NonNull
  public static ViewSetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are computed for it. Attachment is
    // always false here, and the view is added separately below.
    View root = inflater.inflate(R.layout.view_set_pwd, parent, false);
    // Adds the root as the parent's last child when requested; binding happens after attachment
    // either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and id always names the view last tried, so a failure reports
   * the first view missing in that order.
   */
  @NonNull
  public static ViewSetPwdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_save;
      FontSizeTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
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

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException here, even though every child was found.
      return new ViewSetPwdBinding((RelativeLayout) rootView, btnSave, etAccount, etCode,
          ivAccountClear, ivCodeClear, tvTitle1, tvTitle2);
    }
    // For example, if et_code is absent, id still equals R.id.et_code, and its resource name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
