/*
 * Maps the item_school_qun layout onto eight typed child fields plus its LinearLayout root. The
 * inflate overloads create the layout and pass the root to bind. bind resolves each child by id in
 * declaration order and builds the binding only when all eight are found. Otherwise it throws a
 * NullPointerException naming the first missing resource. Child fields mix container types
 * (FrameLayout, LinearLayout, RelativeLayout) with leaf views, including the project's
 * AsyncImageView.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ItemSchoolQunBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameIcon;

  @NonNull
  public final ImageView ivIdentify;

  @NonNull
  public final AsyncImageView ivMemberIcon;

  @NonNull
  public final ImageView ivQunmsg;

  /**
   * A LinearLayout nested inside the root, distinct from rootView itself.
   */
  @NonNull
  public final LinearLayout llItemQunInfo;

  @NonNull
  public final RelativeLayout rlQunmsgBg;

  @NonNull
  public final TextView tvQunName;

  @NonNull
  public final TextView tvQunNumber;

  private ItemSchoolQunBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameIcon,
      @NonNull ImageView ivIdentify, @NonNull AsyncImageView ivMemberIcon,
      @NonNull ImageView ivQunmsg, @NonNull LinearLayout llItemQunInfo,
      @NonNull RelativeLayout rlQunmsgBg, @NonNull TextView tvQunName,
      @NonNull TextView tvQunNumber) {
    this.rootView = rootView;
    this.frameIcon = frameIcon;
    this.ivIdentify = ivIdentify;
    this.ivMemberIcon = ivMemberIcon;
    this.ivQunmsg = ivQunmsg;
    this.llItemQunInfo = llItemQunInfo;
    this.rlQunmsgBg = rlQunmsgBg;
    this.tvQunName = tvQunName;
    this.tvQunNumber = tvQunNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller must attach the returned root.
   */
  @NonNull
  public static ItemSchoolQunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSchoolQunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is handled in the branch below, keeping
    // the result equal to the layout root.
    View root = inflater.inflate(R.layout.item_school_qun, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout with all eight ids below it; the root cast runs only after
   * every lookup passes.
   */
  @NonNull
  public static ItemSchoolQunBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // With eight lookups, id tracks whichever one ran last. For example, if the first five
    // children resolve but rl_qunmsg_bg is absent, id equals R.id.rl_qunmsg_bg at the throw, and
    // tv_qun_name and tv_qun_number are never searched.
    missingId: {
      id = R.id.frame_icon;
      FrameLayout frameIcon = ViewBindings.findChildViewById(rootView, id);
      if (frameIcon == null) {
        break missingId;
      }

      id = R.id.iv_identify;
      ImageView ivIdentify = ViewBindings.findChildViewById(rootView, id);
      if (ivIdentify == null) {
        break missingId;
      }

      id = R.id.iv_member_icon;
      // The result is typed as AsyncImageView; a different view under this id throws
      // ClassCastException on assignment rather than returning null.
      AsyncImageView ivMemberIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberIcon == null) {
        break missingId;
      }

      id = R.id.iv_qunmsg;
      ImageView ivQunmsg = ViewBindings.findChildViewById(rootView, id);
      if (ivQunmsg == null) {
        break missingId;
      }

      id = R.id.ll_item_qun_info;
      // This lookup searches below rootView, so it finds the nested LinearLayout and never matches
      // the root itself.
      LinearLayout llItemQunInfo = ViewBindings.findChildViewById(rootView, id);
      if (llItemQunInfo == null) {
        break missingId;
      }

      id = R.id.rl_qunmsg_bg;
      RelativeLayout rlQunmsgBg = ViewBindings.findChildViewById(rootView, id);
      if (rlQunmsgBg == null) {
        break missingId;
      }

      id = R.id.tv_qun_name;
      TextView tvQunName = ViewBindings.findChildViewById(rootView, id);
      if (tvQunName == null) {
        break missingId;
      }

      id = R.id.tv_qun_number;
      TextView tvQunNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvQunNumber == null) {
        break missingId;
      }

      return new ItemSchoolQunBinding((LinearLayout) rootView, frameIcon, ivIdentify, ivMemberIcon,
          ivQunmsg, llItemQunInfo, rlQunmsgBg, tvQunName, tvQunNumber);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
