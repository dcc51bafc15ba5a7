/*
 * Wraps the item_mix_member layout, a LinearLayout root, in a typed holder exposing eleven
 * children: a MultiImageView, two AsyncImageViews, two plain ImageViews, three text views and
 * three container layouts. Both inflate overloads inflate the layout and hand the root to bind.
 * bind looks up all eleven ids in a fixed order and either builds the holder or throws naming the
 * first one it could not find.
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
import com.drarotix.qun.view.MultiImageView;

public final class ItemMixMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MultiImageView, so findChildViewById is inferred to return that type. A view of a
   * different class at cb_qun_select throws ClassCastException at the assignment in bind.
   */
  @NonNull
  public final MultiImageView cbQunSelect;

  @NonNull
  public final FrameLayout frameIcon;

  @NonNull
  public final ImageView ivIdentify;

  @NonNull
  public final AsyncImageView ivMemberIcon;

  @NonNull
  public final AsyncImageView ivQunIcon;

  /**
   * Bound to the id iv_qunmsg, which is spelled differently from the field name.
   */
  @NonNull
  public final ImageView ivQunMsg;

  @NonNull
  public final LinearLayout llItemQunInfo;

  @NonNull
  public final RelativeLayout rlQunmsgBg;

  @NonNull
  public final TextView tvQunFirst;

  @NonNull
  public final TextView tvQunName;

  @NonNull
  public final TextView tvQunNumber;

  private ItemMixMemberBinding(@NonNull LinearLayout rootView,
      @NonNull MultiImageView cbQunSelect, @NonNull FrameLayout frameIcon,
      @NonNull ImageView ivIdentify, @NonNull AsyncImageView ivMemberIcon,
      @NonNull AsyncImageView ivQunIcon, @NonNull ImageView ivQunMsg,
      @NonNull LinearLayout llItemQunInfo, @NonNull RelativeLayout rlQunmsgBg,
      @NonNull TextView tvQunFirst, @NonNull TextView tvQunName, @NonNull TextView tvQunNumber) {
    this.rootView = rootView;
    this.cbQunSelect = cbQunSelect;
    this.frameIcon = frameIcon;
    this.ivIdentify = ivIdentify;
    this.ivMemberIcon = ivMemberIcon;
    this.ivQunIcon = ivQunIcon;
    this.ivQunMsg = ivQunMsg;
    this.llItemQunInfo = llItemQunInfo;
    this.rlQunmsgBg = rlQunmsgBg;
    this.tvQunFirst = tvQunFirst;
    this.tvQunName = tvQunName;
    this.tvQunNumber = tvQunNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMixMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMixMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. addView below does the attaching when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mix_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMixMemberBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // Lookups run cb_qun_select, frame_icon, iv_identify, iv_member_icon, iv_qun_icon, iv_qunmsg,
    // ll_item_qun_info, rl_qunmsg_bg, tv_qun_first, tv_qun_name, tv_qun_number. The first null
    // ends the block, so a layout missing several of these reports only the earliest.
    missingId: {
      id = R.id.cb_qun_select;
      MultiImageView cbQunSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbQunSelect == null) {
        break missingId;
      }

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
      AsyncImageView ivMemberIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberIcon == null) {
        break missingId;
      }

      id = R.id.iv_qun_icon;
      AsyncImageView ivQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQunIcon == null) {
        break missingId;
      }

      id = R.id.iv_qunmsg;
      ImageView ivQunMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivQunMsg == null) {
        break missingId;
      }

      id = R.id.ll_item_qun_info;
      LinearLayout llItemQunInfo = ViewBindings.findChildViewById(rootView, id);
      if (llItemQunInfo == null) {
        break missingId;
      }

      id = R.id.rl_qunmsg_bg;
      RelativeLayout rlQunmsgBg = ViewBindings.findChildViewById(rootView, id);
      if (rlQunmsgBg == null) {
        break missingId;
      }

      id = R.id.tv_qun_first;
      TextView tvQunFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvQunFirst == null) {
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

      // Reached only with all eleven views found. The root cast to LinearLayout throws
      // ClassCastException if the root is another type.
      return new ItemMixMemberBinding((LinearLayout) rootView, cbQunSelect, frameIcon, ivIdentify,
          ivMemberIcon, ivQunIcon, ivQunMsg, llItemQunInfo, rlQunmsgBg, tvQunFirst, tvQunName,
          tvQunNumber);
    }
    // getResourceName resolves the recorded id to its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
