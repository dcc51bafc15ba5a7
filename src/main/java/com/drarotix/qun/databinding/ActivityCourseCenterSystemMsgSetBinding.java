/*
 * Gives typed access to the activity_course_center_system_msg_set layout: a LinearLayout root and
 * eight required children, including an AsyncImageView. inflate creates the tree and passes its
 * root to bind. bind looks up each child by id, throws a NullPointerException naming the first
 * absent id, and otherwise returns a holder whose fields are set once and never change.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ActivityCourseCenterSystemMsgSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrowRight;

  /**
   * A custom view class. The lookup casts to it, so a plain ImageView placed under iv_icon would
   * throw ClassCastException in bind.
   */
  @NonNull
  public final AsyncImageView ivIcon;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final RelativeLayout rlOrgDetail;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvOrgAddress;

  @NonNull
  public final TextView tvOrgName;

  @NonNull
  public final TextView tvTitle;

  private ActivityCourseCenterSystemMsgSetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArrowRight, @NonNull AsyncImageView ivIcon, @NonNull ImageView ivTop,
      @NonNull RelativeLayout rlOrgDetail, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvOrgAddress, @NonNull TextView tvOrgName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrowRight = ivArrowRight;
    this.ivIcon = ivIcon;
    this.ivTop = ivTop;
    this.rlOrgDetail = rlOrgDetail;
    this.rlTitle = rlTitle;
    this.tvOrgAddress = tvOrgAddress;
    this.tvOrgName = tvOrgName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseCenterSystemMsgSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseCenterSystemMsgSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root for bind; parent then only
    // supplies layout params. A true attachToParent needs a non-null parent, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_course_center_system_msg_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseCenterSystemMsgSetBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // The ids used here, such as rl_title and tv_title, are shared R.id constants that other
    // layouts also use. Each search is limited to views beneath this rootView, so the same ids in
    // other layouts do not interfere.
    missingId: {
      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AsyncImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.rl_org_detail;
      RelativeLayout rlOrgDetail = ViewBindings.findChildViewById(rootView, id);
      if (rlOrgDetail == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_org_address;
      TextView tvOrgAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgAddress == null) {
        break missingId;
      }

      id = R.id.tv_org_name;
      TextView tvOrgName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every argument has passed its null check by this point. The root cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new ActivityCourseCenterSystemMsgSetBinding((LinearLayout) rootView, ivArrowRight,
          ivIcon, ivTop, rlOrgDetail, rlTitle, tvOrgAddress, tvOrgName, tvTitle);
    }
    // id still holds the value from the failed lookup, so the message names that view, for example
    // one ending in id/tv_org_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
