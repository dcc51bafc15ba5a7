/*
 * Binds the activity_mark_set layout: an XnwEditText, a FontSizeTextView and an included title
 * layout wrapped in its own TitleCommonBinding. inflate builds the tree and passes the root to
 * bind, which finds each part below the RelativeLayout root and builds the object only when all
 * are present.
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

public final class ActivityMarkSetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XnwEditText etMark;

  /**
   * A nested binding object, built from the view with id rl_1, not from an id matching this
   * field's name.
   */
  @NonNull
  public final TitleCommonBinding titleLayout;

  @NonNull
  public final FontSizeTextView tvModifyAccount;

  private ActivityMarkSetBinding(@NonNull RelativeLayout rootView, @NonNull XnwEditText etMark,
      @NonNull TitleCommonBinding titleLayout, @NonNull FontSizeTextView tvModifyAccount) {
    this.rootView = rootView;
    this.etMark = etMark;
    this.titleLayout = titleLayout;
    this.tvModifyAccount = tvModifyAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarkSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarkSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned and attaching happens by hand below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mark_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarkSetBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.et_mark;
      XnwEditText etMark = ViewBindings.findChildViewById(rootView, id);
      if (etMark == null) {
        break missingId;
      }

      // The title is located by rl_1; if that view is missing, the message names rl_1, not
      // titleLayout.
      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // TitleCommonBinding.bind checks the title's own children and throws its own exception if
      // one is missing, before tv_modify_account is even searched for.
      TitleCommonBinding binding_titleLayout = TitleCommonBinding.bind(rl1);

      id = R.id.tv_modify_account;
      FontSizeTextView tvModifyAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyAccount == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the view passed to bind is not a
      // RelativeLayout.
      return new ActivityMarkSetBinding((RelativeLayout) rootView, etMark, binding_titleLayout,
          tvModifyAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
