/*
 * Binds the weibo_item_header layout, whose root is a RelativeLayout. bind looks up ten required
 * child views by id in a fixed order and stops with a NullPointerException naming the first id not
 * found. It takes the root itself as rootLayout, so the root is reachable both through getRoot and
 * through that field, and both return the same object.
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

public final class WeiboItemHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final ImageView ivIdentifyTeacher;

  @NonNull
  public final ImageView ivWeiboFindRight;

  @NonNull
  public final RelativeLayout llUserMsg;

  @NonNull
  public final LinearLayout rlBrickRight;

  @NonNull
  public final RelativeLayout rlSendAddress;

  /**
   * Holds the root view itself, not a child, so it is never missing and always equals rootView.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView userQunSrc;

  @NonNull
  public final TextView userQunSrc1;

  @NonNull
  public final AsyncImageView usericon;

  @NonNull
  public final TextView usernick;

  /**
   * Parameters of the same type sit next to each other, such as userQunSrc and userQunSrc1; bind
   * must pass them in this order, since a swap would still compile.
   */
  private WeiboItemHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView account,
      @NonNull ImageView ivIdentifyTeacher, @NonNull ImageView ivWeiboFindRight,
      @NonNull RelativeLayout llUserMsg, @NonNull LinearLayout rlBrickRight,
      @NonNull RelativeLayout rlSendAddress, @NonNull RelativeLayout rootLayout,
      @NonNull TextView userQunSrc, @NonNull TextView userQunSrc1,
      @NonNull AsyncImageView usericon, @NonNull TextView usernick) {
    this.rootView = rootView;
    this.account = account;
    this.ivIdentifyTeacher = ivIdentifyTeacher;
    this.ivWeiboFindRight = ivWeiboFindRight;
    this.llUserMsg = llUserMsg;
    this.rlBrickRight = rlBrickRight;
    this.rlSendAddress = rlSendAddress;
    this.rootLayout = rootLayout;
    this.userQunSrc = userQunSrc;
    this.userQunSrc1 = userQunSrc1;
    this.usericon = usericon;
    this.usernick = usernick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weibo_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboItemHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.iv_identify_teacher;
      ImageView ivIdentifyTeacher = ViewBindings.findChildViewById(rootView, id);
      if (ivIdentifyTeacher == null) {
        break missingId;
      }

      id = R.id.iv_weibo_find_right;
      ImageView ivWeiboFindRight = ViewBindings.findChildViewById(rootView, id);
      if (ivWeiboFindRight == null) {
        break missingId;
      }

      // ll_user_msg is bound as a RelativeLayout and rl_brick_right below as a LinearLayout; the
      // assignment converts to the declared type, so the layout's widget classes must match these,
      // not the id prefixes.
      id = R.id.ll_user_msg;
      RelativeLayout llUserMsg = ViewBindings.findChildViewById(rootView, id);
      if (llUserMsg == null) {
        break missingId;
      }

      id = R.id.rl_brick_right;
      LinearLayout rlBrickRight = ViewBindings.findChildViewById(rootView, id);
      if (rlBrickRight == null) {
        break missingId;
      }

      id = R.id.rl_send_address;
      RelativeLayout rlSendAddress = ViewBindings.findChildViewById(rootView, id);
      if (rlSendAddress == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast directly. id still holds rl_send_address
      // here, which is harmless because nothing between this line and the next id assignment can
      // break.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.user_qun_src;
      TextView userQunSrc = ViewBindings.findChildViewById(rootView, id);
      if (userQunSrc == null) {
        break missingId;
      }

      id = R.id.user_qun_src_1;
      TextView userQunSrc1 = ViewBindings.findChildViewById(rootView, id);
      if (userQunSrc1 == null) {
        break missingId;
      }

      id = R.id.usericon;
      AsyncImageView usericon = ViewBindings.findChildViewById(rootView, id);
      if (usericon == null) {
        break missingId;
      }

      id = R.id.usernick;
      TextView usernick = ViewBindings.findChildViewById(rootView, id);
      if (usernick == null) {
        break missingId;
      }

      // rootView and rootLayout are passed the same object, both cast to RelativeLayout.
      return new WeiboItemHeaderBinding((RelativeLayout) rootView, account, ivIdentifyTeacher,
          ivWeiboFindRight, llUserMsg, rlBrickRight, rlSendAddress, rootLayout, userQunSrc,
          userQunSrc1, usericon, usernick);
    }
    // Only reached by a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
