/*
 * Ties the member_child_list_item2 layout to one object holding its LinearLayout root and fourteen
 * required children: an ImageView, a LinearLayout, two RelativeLayouts, eight TextViews and two
 * plain Views. inflate inflates the layout without attaching, optionally adds it to a parent, and
 * hands it to bind. bind resolves the children one after another in field order and stops at the
 * first absent id, throwing with that id's resource name; only when all fourteen are found does it
 * build the instance.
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

public final class MemberChildListItem2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNickNameInQun;

  @NonNull
  public final LinearLayout llBody;

  @NonNull
  public final RelativeLayout rlCardIdInQun;

  @NonNull
  public final RelativeLayout rlMobile;

  @NonNull
  public final TextView tvCardIdInQun;

  @NonNull
  public final TextView tvChildMobile;

  @NonNull
  public final TextView tvChildMobileChange;

  @NonNull
  public final TextView tvChildName;

  @NonNull
  public final TextView tvChildStudentCardId;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvModifyPhone;

  @NonNull
  public final TextView tvNickNameInQun;

  /**
   * Typed as plain View, so any kind of widget carrying this id satisfies the lookup with no
   * further cast.
   */
  @NonNull
  public final View vCardIdInQunLine;

  /**
   * Also a plain View, found the same way as vCardIdInQunLine.
   */
  @NonNull
  public final View vItemBaselineMobile;

  /**
   * Private, so bind is the only way to obtain an instance, and it passes only non-null views.
   */
  private MemberChildListItem2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivNickNameInQun, @NonNull LinearLayout llBody,
      @NonNull RelativeLayout rlCardIdInQun, @NonNull RelativeLayout rlMobile,
      @NonNull TextView tvCardIdInQun, @NonNull TextView tvChildMobile,
      @NonNull TextView tvChildMobileChange, @NonNull TextView tvChildName,
      @NonNull TextView tvChildStudentCardId, @NonNull TextView tvMobile,
      @NonNull TextView tvModifyPhone, @NonNull TextView tvNickNameInQun,
      @NonNull View vCardIdInQunLine, @NonNull View vItemBaselineMobile) {
    this.rootView = rootView;
    this.ivNickNameInQun = ivNickNameInQun;
    this.llBody = llBody;
    this.rlCardIdInQun = rlCardIdInQun;
    this.rlMobile = rlMobile;
    this.tvCardIdInQun = tvCardIdInQun;
    this.tvChildMobile = tvChildMobile;
    this.tvChildMobileChange = tvChildMobileChange;
    this.tvChildName = tvChildName;
    this.tvChildStudentCardId = tvChildStudentCardId;
    this.tvMobile = tvMobile;
    this.tvModifyPhone = tvModifyPhone;
    this.tvNickNameInQun = tvNickNameInQun;
    this.vCardIdInQunLine = vCardIdInQunLine;
    this.vItemBaselineMobile = vItemBaselineMobile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberChildListItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root is returned detached and without container-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberChildListItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, so the returned View is the inflated
    // root and not the parent.
    View root = inflater.inflate(R.layout.member_child_list_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberChildListItem2Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each lookup searches the views beneath rootView; a view with this id elsewhere in the
      // window does not count.
      ImageView ivNickNameInQun = ViewBindings.findChildViewById(rootView, R.id.iv_nick_name_in_qun);
      if (ivNickNameInQun == null) {
        id = R.id.iv_nick_name_in_qun;
        break missingId;
      }

      // llBody must be a LinearLayout below the root; the root itself, also a LinearLayout, is
      // held separately in rootView.
      LinearLayout llBody = ViewBindings.findChildViewById(rootView, R.id.ll_body);
      if (llBody == null) {
        id = R.id.ll_body;
        break missingId;
      }

      // A view with this id that is not a RelativeLayout throws ClassCastException on this
      // assignment instead of reaching the missing-view path.
      RelativeLayout rlCardIdInQun = ViewBindings.findChildViewById(rootView, R.id.rl_card_id_in_qun);
      if (rlCardIdInQun == null) {
        id = R.id.rl_card_id_in_qun;
        break missingId;
      }

      RelativeLayout rlMobile = ViewBindings.findChildViewById(rootView, R.id.rl_mobile);
      if (rlMobile == null) {
        id = R.id.rl_mobile;
        break missingId;
      }

      TextView tvCardIdInQun = ViewBindings.findChildViewById(rootView, R.id.tv_card_id_in_qun);
      if (tvCardIdInQun == null) {
        id = R.id.tv_card_id_in_qun;
        break missingId;
      }

      TextView tvChildMobile = ViewBindings.findChildViewById(rootView, R.id.tv_child_mobile);
      if (tvChildMobile == null) {
        id = R.id.tv_child_mobile;
        break missingId;
      }

      TextView tvChildMobileChange = ViewBindings.findChildViewById(rootView, R.id.tv_child_mobile_change);
      if (tvChildMobileChange == null) {
        id = R.id.tv_child_mobile_change;
        break missingId;
      }

      // For example, if every earlier child is present but tv_child_name is absent, the break
      // below skips the six lookups after it, and the message names tv_child_name only.
      TextView tvChildName = ViewBindings.findChildViewById(rootView, R.id.tv_child_name);
      if (tvChildName == null) {
        id = R.id.tv_child_name;
        break missingId;
      }

      TextView tvChildStudentCardId = ViewBindings.findChildViewById(rootView, R.id.tv_child_student_card_id);
      if (tvChildStudentCardId == null) {
        id = R.id.tv_child_student_card_id;
        break missingId;
      }

      TextView tvMobile = ViewBindings.findChildViewById(rootView, R.id.tv_mobile);
      if (tvMobile == null) {
        id = R.id.tv_mobile;
        break missingId;
      }

      TextView tvModifyPhone = ViewBindings.findChildViewById(rootView, R.id.tv_modify_phone);
      if (tvModifyPhone == null) {
        id = R.id.tv_modify_phone;
        break missingId;
      }

      TextView tvNickNameInQun = ViewBindings.findChildViewById(rootView, R.id.tv_nick_name_in_qun);
      if (tvNickNameInQun == null) {
        id = R.id.tv_nick_name_in_qun;
        break missingId;
      }

      // No cast beyond View happens, so only absence can fail this step.
      View vCardIdInQunLine = ViewBindings.findChildViewById(rootView, R.id.v_card_id_in_qun_line);
      if (vCardIdInQunLine == null) {
        id = R.id.v_card_id_in_qun_line;
        break missingId;
      }

      View vItemBaselineMobile = ViewBindings.findChildViewById(rootView, R.id.v_item_baseline_mobile);
      if (vItemBaselineMobile == null) {
        id = R.id.v_item_baseline_mobile;
        break missingId;
      }

      // The root cast to LinearLayout throws ClassCastException if the layout's root is another
      // type, and is reached only after all fourteen lookups succeed.
      return new MemberChildListItem2Binding((LinearLayout) rootView, ivNickNameInQun, llBody,
          rlCardIdInQun, rlMobile, tvCardIdInQun, tvChildMobile, tvChildMobileChange, tvChildName,
          tvChildStudentCardId, tvMobile, tvModifyPhone, tvNickNameInQun, vCardIdInQunLine,
          vItemBaselineMobile);
    }
    // getResourceName turns the stored int id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
