/*
 * Gives typed access to the views of the screen shown after a group is created. Each inflate path
 * produces the root view and then calls bind. bind resolves each of the 14 required children in
 * order and fails on the first absent one. On success, bind hands the views to a constructor that
 * only stores them. The header area under id rl_1 is exposed as a nested TitleCommonBinding, and
 * the root must be a RelativeLayout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityQunCreatedSuccessBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnQunEnter;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final ImageView ivPwdSet;

  @NonNull
  public final ImageView ivQunHead;

  @NonNull
  public final ImageView ivQunRequirement;

  /**
   * A nested binding built from the child with id rl_1; the field name follows the included
   * layout, not that id.
   */
  @NonNull
  public final TitleCommonBinding titleCommon;

  @NonNull
  public final RelativeLayout rlInviteQunMembers;

  @NonNull
  public final RelativeLayout rlQunPwdSet;

  @NonNull
  public final RelativeLayout rlQunRequirement;

  @NonNull
  public final RelativeLayout rlQunRequirementInner;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvQunRequirementRight;

  @NonNull
  public final TextView tvQunRequirementTip;

  @NonNull
  public final View vQunRequirement;

  /**
   * Only bind calls this, after null-checking every view; each parameter is stored unchanged.
   */
  private ActivityQunCreatedSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnQunEnter, @NonNull ImageView ivArrowRight, @NonNull ImageView ivPwdSet,
      @NonNull ImageView ivQunHead, @NonNull ImageView ivQunRequirement,
      @NonNull TitleCommonBinding titleCommon, @NonNull RelativeLayout rlInviteQunMembers,
      @NonNull RelativeLayout rlQunPwdSet, @NonNull RelativeLayout rlQunRequirement,
      @NonNull RelativeLayout rlQunRequirementInner, @NonNull TextView tvDescription,
      @NonNull TextView tvQunRequirementRight, @NonNull TextView tvQunRequirementTip,
      @NonNull View vQunRequirement) {
    this.rootView = rootView;
    this.btnQunEnter = btnQunEnter;
    this.ivArrowRight = ivArrowRight;
    this.ivPwdSet = ivPwdSet;
    this.ivQunHead = ivQunHead;
    this.ivQunRequirement = ivQunRequirement;
    this.titleCommon = titleCommon;
    this.rlInviteQunMembers = rlInviteQunMembers;
    this.rlQunPwdSet = rlQunPwdSet;
    this.rlQunRequirement = rlQunRequirement;
    this.rlQunRequirementInner = rlQunRequirementInner;
    this.tvDescription = tvDescription;
    this.tvQunRequirementRight = tvQunRequirementRight;
    this.tvQunRequirementTip = tvQunRequirementTip;
    this.vQunRequirement = vQunRequirement;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container layout params apply and the result is detached.
   */
  @NonNull
  public static ActivityQunCreatedSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or addView throws. Inflation never
   * attaches by itself, so parent only shapes the layout params until addView runs.
   */
  @NonNull
  public static ActivityQunCreatedSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qun_created_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException that names the first absent id, or with ClassCastException
   * when the root is not a RelativeLayout.
   */
  @NonNull
  public static ActivityQunCreatedSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each null check breaks to the error code after this block; the success path returns inside
    // it, so that code runs only on a break.
    missingId: {
      // Updated before every lookup, so a break leaves id at the view that failed.
      id = R.id.btn_qun_enter;
      Button btnQunEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnQunEnter == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.iv_pwd_set;
      ImageView ivPwdSet = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdSet == null) {
        break missingId;
      }

      id = R.id.iv_qun_head;
      ImageView ivQunHead = ViewBindings.findChildViewById(rootView, id);
      if (ivQunHead == null) {
        break missingId;
      }

      id = R.id.iv_qun_requirement;
      ImageView ivQunRequirement = ViewBindings.findChildViewById(rootView, id);
      if (ivQunRequirement == null) {
        break missingId;
      }

      // This child is kept only as a View because it is handed straight to TitleCommonBinding.bind
      // below.
      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // Runs only once rl_1 exists; any error raised inside the nested bind comes from that
      // binding, not from the check here.
      TitleCommonBinding titleCommon = TitleCommonBinding.bind(rl1);

      id = R.id.rl_invite_qun_members;
      RelativeLayout rlInviteQunMembers = ViewBindings.findChildViewById(rootView, id);
      if (rlInviteQunMembers == null) {
        break missingId;
      }

      id = R.id.rl_qun_pwd_set;
      RelativeLayout rlQunPwdSet = ViewBindings.findChildViewById(rootView, id);
      if (rlQunPwdSet == null) {
        break missingId;
      }

      id = R.id.rl_qun_requirement;
      RelativeLayout rlQunRequirement = ViewBindings.findChildViewById(rootView, id);
      if (rlQunRequirement == null) {
        break missingId;
      }

      id = R.id.rl_qun_requirement_inner;
      RelativeLayout rlQunRequirementInner = ViewBindings.findChildViewById(rootView, id);
      if (rlQunRequirementInner == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_qun_requirement_right;
      TextView tvQunRequirementRight = ViewBindings.findChildViewById(rootView, id);
      if (tvQunRequirementRight == null) {
        break missingId;
      }

      id = R.id.tv_qun_requirement_tip;
      TextView tvQunRequirementTip = ViewBindings.findChildViewById(rootView, id);
      if (tvQunRequirementTip == null) {
        break missingId;
      }

      id = R.id.v_qun_requirement;
      View vQunRequirement = ViewBindings.findChildViewById(rootView, id);
      if (vQunRequirement == null) {
        break missingId;
      }

      // The argument list follows the constructor order; with four RelativeLayouts and four
      // ImageViews among the arguments, a misordering would still compile.
      return new ActivityQunCreatedSuccessBinding((RelativeLayout) rootView, btnQunEnter,
          ivArrowRight, ivPwdSet, ivQunHead, ivQunRequirement, titleCommon, rlInviteQunMembers,
          rlQunPwdSet, rlQunRequirement, rlQunRequirementInner, tvDescription, tvQunRequirementRight,
          tvQunRequirementTip, vQunRequirement);
    }
    // Converts the int id held at the break into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
