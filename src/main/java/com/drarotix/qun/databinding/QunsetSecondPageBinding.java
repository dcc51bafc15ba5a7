/*
 * Builds a view binding over the qunset_second_page layout. inflate creates the tree and passes
 * its root to bind. bind looks up every required view by ID in one fixed sequence and stops at the
 * first absent one, throwing with that view's resource name. No included sub-layout is bound here,
 * so every failure comes from these lookups or from the final cast of the root. Callers reach the
 * layout through getRoot, which returns the LinearLayout that bind cast.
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

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;

public final class QunsetSecondPageBinding implements ViewBinding {
  /**
   * Root of qunset_second_page. bind casts to this type, so the layout's top element must be a
   * LinearLayout or a subclass of it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Many parameters share a type, so only the argument order in bind pairs each view with its
   * parameter. Swapping two RelativeLayout arguments would still compile.
   */
  private QunsetSecondPageBinding(@NonNull LinearLayout rootView,
      @NonNull FontSizeTextView btnDismissQun, @NonNull FontSizeTextView btnQuitQun,
      @NonNull FontSizeTextView btnTransferQun, @NonNull ImageView ivApplyForArrow,
      @NonNull ImageView ivHideQunchatCard, @NonNull ImageView ivQunClassInfoArrow,
      @NonNull AsyncImageView ivQunIcon, @NonNull ImageView ivQunRequirement,
      @NonNull ImageView ivQunset1, @NonNull ImageView ivQunset3, @NonNull ImageView ivQunsetName,
      @NonNull LinearLayout llApplyFor, @NonNull LinearLayout llQunClassInfoRoot,
      @NonNull LinearLayout llQunsetId, @NonNull ImageView qunIconRight,
      @NonNull RelativeLayout rlApplyFor, @NonNull RelativeLayout rlHideQunchatCard,
      @NonNull RelativeLayout rlManageMember, @NonNull RelativeLayout rlQunClassInfo,
      @NonNull RelativeLayout rlQunDescription, @NonNull RelativeLayout rlQunIcon,
      @NonNull RelativeLayout rlQunInspector, @NonNull RelativeLayout rlQunMemberRemove,
      @NonNull RelativeLayout rlQunName, @NonNull RelativeLayout rlQunNotice,
      @NonNull RelativeLayout rlQunPassword, @NonNull RelativeLayout rlQunRequirement,
      @NonNull RelativeLayout rlQunRequirementInner,
      @NonNull RelativeLayout rlQunTransferClassMaster, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvApplyForLeft, @NonNull TextView tvApplyForRight,
      @NonNull TextView tvQunClassInfo, @NonNull TextView tvQunClassInfoSchool,
      @NonNull TextView tvQunIconTip, @NonNull TextView tvQunRequirementRight,
      @NonNull TextView tvQunRequirementTip, @NonNull TextView tvQunSchoolTime,
      @NonNull TextView tvQunsetDescription, @NonNull TextView tvQunsetId,
      @NonNull TextView tvQunsetName, @NonNull TextView tvQunsetNotice,
      @NonNull TextView tvQunsetTitle) {
    this.rootView = rootView;
  }

  /**
   * Returns the same object that bind cast and passed in, on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Either returns a binding for which all lookups succeeded or throws. It never returns null and
   * never skips an absent view.
   */
  @NonNull
  public static QunsetSecondPageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The view under btn_dismiss_qun must be a FontSizeTextView. A view of another class fails
      // the assignment with ClassCastException rather than being reported as missing. The same
      // holds for the next two buttons.
      FontSizeTextView btnDismissQun = rootView.findViewById(R.id.btn_dismiss_qun);
      if (btnDismissQun == null) {
        id = R.id.btn_dismiss_qun;
        break missingId;
      }

      FontSizeTextView btnQuitQun = rootView.findViewById(R.id.btn_quit_qun);
      if (btnQuitQun == null) {
        id = R.id.btn_quit_qun;
        break missingId;
      }

      FontSizeTextView btnTransferQun = rootView.findViewById(R.id.btn_transfer_qun);
      if (btnTransferQun == null) {
        id = R.id.btn_transfer_qun;
        break missingId;
      }

      // The sequence is alphabetical by field name, not by position in the layout. If
      // iv_apply_for_arrow and rl_title are both absent, only iv_apply_for_arrow is reported.
      // Renaming a field can change which ID a broken layout reports.
      ImageView ivApplyForArrow = rootView.findViewById(R.id.iv_apply_for_arrow);
      if (ivApplyForArrow == null) {
        id = R.id.iv_apply_for_arrow;
        break missingId;
      }

      ImageView ivHideQunchatCard = rootView.findViewById(R.id.iv_hide_qunchat_card);
      if (ivHideQunchatCard == null) {
        id = R.id.iv_hide_qunchat_card;
        break missingId;
      }

      ImageView ivQunClassInfoArrow = rootView.findViewById(R.id.iv_qun_class_info_arrow);
      if (ivQunClassInfoArrow == null) {
        id = R.id.iv_qun_class_info_arrow;
        break missingId;
      }

      // iv_qun_icon must be an AsyncImageView. It is a separate ID from rl_qun_icon and
      // qun_icon_right, and each of the three is required on its own.
      AsyncImageView ivQunIcon = rootView.findViewById(R.id.iv_qun_icon);
      if (ivQunIcon == null) {
        id = R.id.iv_qun_icon;
        break missingId;
      }

      ImageView ivQunRequirement = rootView.findViewById(R.id.iv_qun_requirement);
      if (ivQunRequirement == null) {
        id = R.id.iv_qun_requirement;
        break missingId;
      }

      // iv_qunset_1 and iv_qunset_3 are independent IDs. Each must be present for bind to succeed.
      ImageView ivQunset1 = rootView.findViewById(R.id.iv_qunset_1);
      if (ivQunset1 == null) {
        id = R.id.iv_qunset_1;
        break missingId;
      }

      ImageView ivQunset3 = rootView.findViewById(R.id.iv_qunset_3);
      if (ivQunset3 == null) {
        id = R.id.iv_qunset_3;
        break missingId;
      }

      // iv_qunset_name and tv_qunset_name are separate required IDs. Keeping one while removing
      // the other still makes bind throw.
      ImageView ivQunsetName = rootView.findViewById(R.id.iv_qunset_name);
      if (ivQunsetName == null) {
        id = R.id.iv_qunset_name;
        break missingId;
      }

      LinearLayout llApplyFor = rootView.findViewById(R.id.ll_apply_for);
      if (llApplyFor == null) {
        id = R.id.ll_apply_for;
        break missingId;
      }

      LinearLayout llQunClassInfoRoot = rootView.findViewById(R.id.ll_qun_class_info_root);
      if (llQunClassInfoRoot == null) {
        id = R.id.ll_qun_class_info_root;
        break missingId;
      }

      LinearLayout llQunsetId = rootView.findViewById(R.id.ll_qunset_id);
      if (llQunsetId == null) {
        id = R.id.ll_qunset_id;
        break missingId;
      }

      // The field name starts with qun, so in alphabetical order this check falls between the ll_
      // group and the rl_ group. If both ll_qunset_id and qun_icon_right are absent, ll_qunset_id
      // is reported.
      ImageView qunIconRight = rootView.findViewById(R.id.qun_icon_right);
      if (qunIconRight == null) {
        id = R.id.qun_icon_right;
        break missingId;
      }

      // Fifteen RelativeLayout lookups follow. A view under any of these IDs that is not a
      // RelativeLayout or a subclass fails with ClassCastException.
      RelativeLayout rlApplyFor = rootView.findViewById(R.id.rl_apply_for);
      if (rlApplyFor == null) {
        id = R.id.rl_apply_for;
        break missingId;
      }

      RelativeLayout rlHideQunchatCard = rootView.findViewById(R.id.rl_hide_qunchat_card);
      if (rlHideQunchatCard == null) {
        id = R.id.rl_hide_qunchat_card;
        break missingId;
      }

      RelativeLayout rlManageMember = rootView.findViewById(R.id.rl_manage_member);
      if (rlManageMember == null) {
        id = R.id.rl_manage_member;
        break missingId;
      }

      RelativeLayout rlQunClassInfo = rootView.findViewById(R.id.rl_qun_class_info);
      if (rlQunClassInfo == null) {
        id = R.id.rl_qun_class_info;
        break missingId;
      }

      RelativeLayout rlQunDescription = rootView.findViewById(R.id.rl_qun_description);
      if (rlQunDescription == null) {
        id = R.id.rl_qun_description;
        break missingId;
      }

      RelativeLayout rlQunIcon = rootView.findViewById(R.id.rl_qun_icon);
      if (rlQunIcon == null) {
        id = R.id.rl_qun_icon;
        break missingId;
      }

      RelativeLayout rlQunInspector = rootView.findViewById(R.id.rl_qun_inspector);
      if (rlQunInspector == null) {
        id = R.id.rl_qun_inspector;
        break missingId;
      }

      RelativeLayout rlQunMemberRemove = rootView.findViewById(R.id.rl_qun_member_remove);
      if (rlQunMemberRemove == null) {
        id = R.id.rl_qun_member_remove;
        break missingId;
      }

      RelativeLayout rlQunName = rootView.findViewById(R.id.rl_qun_name);
      if (rlQunName == null) {
        id = R.id.rl_qun_name;
        break missingId;
      }

      RelativeLayout rlQunNotice = rootView.findViewById(R.id.rl_qun_notice);
      if (rlQunNotice == null) {
        id = R.id.rl_qun_notice;
        break missingId;
      }

      RelativeLayout rlQunPassword = rootView.findViewById(R.id.rl_qun_password);
      if (rlQunPassword == null) {
        id = R.id.rl_qun_password;
        break missingId;
      }

      RelativeLayout rlQunRequirement = rootView.findViewById(R.id.rl_qun_requirement);
      if (rlQunRequirement == null) {
        id = R.id.rl_qun_requirement;
        break missingId;
      }

      // findViewById returns the first match found in the subtree. If an ID such as
      // rl_qun_requirement_inner occurred twice, only the first one found would be bound.
      RelativeLayout rlQunRequirementInner = rootView.findViewById(R.id.rl_qun_requirement_inner);
      if (rlQunRequirementInner == null) {
        id = R.id.rl_qun_requirement_inner;
        break missingId;
      }

      RelativeLayout rlQunTransferClassMaster = rootView.findViewById(R.id.rl_qun_transfer_class_master);
      if (rlQunTransferClassMaster == null) {
        id = R.id.rl_qun_transfer_class_master;
        break missingId;
      }

      RelativeLayout rlTitle = rootView.findViewById(R.id.rl_title);
      if (rlTitle == null) {
        id = R.id.rl_title;
        break missingId;
      }

      // Thirteen TextView lookups follow and close the sequence. A subclass such as an EditText
      // found under one of these IDs still passes the assignment.
      TextView tvApplyForLeft = rootView.findViewById(R.id.tv_apply_for_left);
      if (tvApplyForLeft == null) {
        id = R.id.tv_apply_for_left;
        break missingId;
      }

      TextView tvApplyForRight = rootView.findViewById(R.id.tv_apply_for_right);
      if (tvApplyForRight == null) {
        id = R.id.tv_apply_for_right;
        break missingId;
      }

      TextView tvQunClassInfo = rootView.findViewById(R.id.tv_qun_class_info);
      if (tvQunClassInfo == null) {
        id = R.id.tv_qun_class_info;
        break missingId;
      }

      TextView tvQunClassInfoSchool = rootView.findViewById(R.id.tv_qun_class_info_school);
      if (tvQunClassInfoSchool == null) {
        id = R.id.tv_qun_class_info_school;
        break missingId;
      }

      TextView tvQunIconTip = rootView.findViewById(R.id.tv_qun_icon_tip);
      if (tvQunIconTip == null) {
        id = R.id.tv_qun_icon_tip;
        break missingId;
      }

      TextView tvQunRequirementRight = rootView.findViewById(R.id.tv_qun_requirement_right);
      if (tvQunRequirementRight == null) {
        id = R.id.tv_qun_requirement_right;
        break missingId;
      }

      TextView tvQunRequirementTip = rootView.findViewById(R.id.tv_qun_requirement_tip);
      if (tvQunRequirementTip == null) {
        id = R.id.tv_qun_requirement_tip;
        break missingId;
      }

      TextView tvQunSchoolTime = rootView.findViewById(R.id.tv_qun_school_time);
      if (tvQunSchoolTime == null) {
        id = R.id.tv_qun_school_time;
        break missingId;
      }

      TextView tvQunsetDescription = rootView.findViewById(R.id.tv_qunset_description);
      if (tvQunsetDescription == null) {
        id = R.id.tv_qunset_description;
        break missingId;
      }

      TextView tvQunsetId = rootView.findViewById(R.id.tv_qunset_id);
      if (tvQunsetId == null) {
        id = R.id.tv_qunset_id;
        break missingId;
      }

      TextView tvQunsetName = rootView.findViewById(R.id.tv_qunset_name);
      if (tvQunsetName == null) {
        id = R.id.tv_qunset_name;
        break missingId;
      }

      TextView tvQunsetNotice = rootView.findViewById(R.id.tv_qunset_notice);
      if (tvQunsetNotice == null) {
        id = R.id.tv_qunset_notice;
        break missingId;
      }

      // tv_qunset_title is checked last. Its absence is reported only after all 42 earlier views
      // have been found.
      TextView tvQunsetTitle = rootView.findViewById(R.id.tv_qunset_title);
      if (tvQunsetTitle == null) {
        id = R.id.tv_qunset_title;
        break missingId;
      }

      // Reaching this point means all 43 lookups succeeded. The remaining risk is the cast of
      // rootView, which throws ClassCastException if the root is not a LinearLayout.
      return new QunsetSecondPageBinding((LinearLayout) rootView, btnDismissQun, btnQuitQun,
          btnTransferQun, ivApplyForArrow, ivHideQunchatCard, ivQunClassInfoArrow, ivQunIcon,
          ivQunRequirement, ivQunset1, ivQunset3, ivQunsetName, llApplyFor, llQunClassInfoRoot,
          llQunsetId, qunIconRight, rlApplyFor, rlHideQunchatCard, rlManageMember, rlQunClassInfo,
          rlQunDescription, rlQunIcon, rlQunInspector, rlQunMemberRemove, rlQunName, rlQunNotice,
          rlQunPassword, rlQunRequirement, rlQunRequirementInner, rlQunTransferClassMaster,
          rlTitle, tvApplyForLeft, tvApplyForRight, tvQunClassInfo, tvQunClassInfoSchool,
          tvQunIconTip, tvQunRequirementRight, tvQunRequirementTip, tvQunSchoolTime,
          tvQunsetDescription, tvQunsetId, tvQunsetName, tvQunsetNotice, tvQunsetTitle);
    }
    // Every break sets id before leaving the block, so it is assigned here. getResourceName gives
    // the package:type/name form, so the thrown message names the exact view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QunsetSecondPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes have nothing to generate LayoutParams
    // against. The caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunsetSecondPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView. The parent is given to the inflater
    // with attach false so the root's LayoutParams are built for that parent before the optional
    // addView.
    View root = inflater.inflate(R.layout.qunset_second_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
