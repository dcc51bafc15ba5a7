/*
 * Binds the modify_account layout to typed fields, including a nested binding for an included
 * title section. inflate builds the tree and passes its root to bind. bind finds each child by id,
 * wraps the view found under rl_1 with TitleCommonBinding.bind, and builds the binding, or throws
 * naming the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwEditText;

public final class ModifyAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final Button btnContentClose;

  @NonNull
  public final XnwEditText etModifyAccount;

  /**
   * A nested binding rather than a view; its root is the view found under the rl_1 id.
   */
  @NonNull
  public final TitleCommonBinding titleLayout;

  @NonNull
  public final FontSizeTextView tvModifyAccount;

  private ModifyAccountBinding(@NonNull LinearLayout rootLayout, @NonNull Button btnContentClose,
      @NonNull XnwEditText etModifyAccount, @NonNull TitleCommonBinding titleLayout,
      @NonNull FontSizeTextView tvModifyAccount) {
    this.rootLayout = rootLayout;
    this.btnContentClose = btnContentClose;
    this.etModifyAccount = etModifyAccount;
    this.titleLayout = titleLayout;
    this.tvModifyAccount = tvModifyAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ModifyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModifyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is done separately, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.modify_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModifyAccountBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btn_content_close;
      Button btnContentClose = ViewBindings.findChildViewById(rootView, id);
      if (btnContentClose == null) {
        break missingId;
      }

      id = R.id.et_modify_account;
      XnwEditText etModifyAccount = ViewBindings.findChildViewById(rootView, id);
      if (etModifyAccount == null) {
        break missingId;
      }

      // The rl_1 view is checked for null before being handed on, so a missing title section is
      // reported by this method under rl_1.
      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // The nested binding is built before tv_modify_account is looked up, so whatever
      // TitleCommonBinding.bind does with rl1 happens first.
      TitleCommonBinding titleLayout = TitleCommonBinding.bind(rl1);

      id = R.id.tv_modify_account;
      FontSizeTextView tvModifyAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyAccount == null) {
        break missingId;
      }

      return new ModifyAccountBinding((LinearLayout) rootView, btnContentClose, etModifyAccount,
          titleLayout, tvModifyAccount);
    }
    // Only the lookups in this method lead here; TitleCommonBinding.bind is a separate call and
    // cannot break out of this labelled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
