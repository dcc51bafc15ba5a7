/*
 * Wraps the layout_account_item_footer_add layout, a ConstraintLayout root holding a second
 * ConstraintLayout and a TextView. Both inflate overloads build the tree and pass it to bind. bind
 * finds both children, throws a NullPointerException naming the first id it cannot find, and
 * otherwise builds the binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutAccountItemFooterAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id among the root's descendants, so it is a separate view from rootView even though
   * both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout layoutAccount;

  @NonNull
  public final TextView tvAdd;

  private LayoutAccountItemFooterAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutAccount, @NonNull TextView tvAdd) {
    this.rootView = rootView;
    this.layoutAccount = layoutAccount;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountItemFooterAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountItemFooterAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.layout_account_item_footer_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccountItemFooterAddBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.layout_account;
      ConstraintLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccount == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after both lookups succeed; a root of
      // another type throws ClassCastException.
      return new LayoutAccountItemFooterAddBinding((ConstraintLayout) rootView, layoutAccount,
          tvAdd);
    }
    // For a missing inner layout the message ends in com.drarotix.qun:id/layout_account.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
