/*
 * Binds the xcoin_discount_intro_item layout, a LinearLayout row with a left TextView and a right
 * TextView. Both inflate overloads build the view and then call bind, which looks up the two
 * children and fails with the missing id if either is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class XcoinDiscountIntroItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leftView;

  @NonNull
  public final TextView rightView;

  private XcoinDiscountIntroItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView leftView, @NonNull TextView rightView) {
    this.rootView = rootView;
    this.leftView = leftView;
    this.rightView = rightView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XcoinDiscountIntroItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the row has no layout params from
    // a list or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XcoinDiscountIntroItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The row is added separately when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.xcoin_discount_intro_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XcoinDiscountIntroItemBinding bind(@NonNull View rootView) {
    int id;
    // tv_left is checked before tv_right. If both are missing, only R.id.tv_left is reported.
    missingId: {
      id = R.id.tv_left;
      TextView leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws after both children were found.
      return new XcoinDiscountIntroItemBinding((LinearLayout) rootView, leftView, rightView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
