/*
 * Inflates or wraps the title_common layout and exposes its RelativeLayout root plus seven
 * children: two ImageViews, a RelativeLayout, three TextViews and one FontSizeTextView. All
 * construction goes through bind, which resolves the children one at a time in a fixed order. It
 * either returns a fully populated binding or throws naming the first missing id. Callers normally
 * call inflate and then read the public fields; bind alone serves a view tree that was inflated
 * elsewhere.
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

public final class TitleCommonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout rlRight;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvNewComerClear;

  @NonNull
  public final FontSizeTextView tvRight;

  @NonNull
  public final TextView tvTitle;

  private TitleCommonBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivRight, @NonNull RelativeLayout rlRight, @NonNull TextView tvLeft,
      @NonNull TextView tvNewComerClear, @NonNull FontSizeTextView tvRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.rlRight = rlRight;
    this.tvLeft = tvLeft;
    this.tvNewComerClear = tvNewComerClear;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleCommonBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the shared error
    // path; id is set before each lookup, so if only tv_left is absent, id equals R.id.tv_left
    // when the break happens.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.rl_right;
      RelativeLayout rlRight = ViewBindings.findChildViewById(rootView, id);
      if (rlRight == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_new_comer_clear;
      TextView tvNewComerClear = ViewBindings.findChildViewById(rootView, id);
      if (tvNewComerClear == null) {
        break missingId;
      }

      id = R.id.tv_right;
      // The lookup result is typed by the receiving variable; if the view with this id is not a
      // FontSizeTextView, the assignment fails with ClassCastException rather than the
      // missing-view exception.
      FontSizeTextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new TitleCommonBinding((RelativeLayout) rootView, ivBack, ivRight, rlRight, tvLeft,
          tvNewComerClear, tvRight, tvTitle);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
