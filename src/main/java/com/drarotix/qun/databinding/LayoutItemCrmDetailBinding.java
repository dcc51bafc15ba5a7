/*
 * Wraps a layout whose LinearLayout root holds four required children: an AsyncImageView, an inner
 * LinearLayout and two TextViews. bind looks them up in a fixed order (iv_icon, ll_left,
 * tv_comment, tv_name) and stops at the first absent one, so a binding it returns always has all
 * four fields set. The inflate overloads only produce the root view and hand it to bind.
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
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutItemCrmDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView ivIcon;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvName;

  private LayoutItemCrmDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView ivIcon, @NonNull LinearLayout llLeft, @NonNull TextView tvComment,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llLeft = llLeft;
    this.tvComment = tvComment;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemCrmDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemCrmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false lets the parent shape the layout params while
    // attaching stays under this method's control; the addView below does it when attachToParent
    // is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_item_crm_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemCrmDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      AsyncImageView ivIcon = ViewBindings.findChildViewById(rootView, R.id.iv_icon);
      if (ivIcon == null) {
        id = R.id.iv_icon;
        break missingId;
      }

      // Lookup order decides which id is reported: if iv_icon is found and ll_left is absent, id
      // becomes ll_left, tv_comment and tv_name are never searched, and the message names ll_left.
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, R.id.ll_left);
      if (llLeft == null) {
        id = R.id.ll_left;
        break missingId;
      }

      TextView tvComment = ViewBindings.findChildViewById(rootView, R.id.tv_comment);
      if (tvComment == null) {
        id = R.id.tv_comment;
        break missingId;
      }

      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }

      return new LayoutItemCrmDetailBinding((LinearLayout) rootView, ivIcon, llLeft, tvComment,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
