/*
 * Gives typed access to the views of the my4student_layout resource, whose root is a
 * NestedScrollView. Either inflate overload inflates the layout and passes the new tree to bind;
 * callers that already hold the inflated tree call bind directly. bind looks up all nineteen child
 * views by id and builds the instance only when every one is found. The instance holds nothing but
 * these final references, so reading a field always reflects the live state of that view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.main.character.widget.MyCircleLayout;
import com.drarotix.qun.activity.main.character.widget.MyServiceLayout;
import com.drarotix.qun.activity.main.character.widget.MySetLayout;
import com.drarotix.qun.activity.main.character.widget.MyTempSetItemView;

public final class My4studentLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the type to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MyTempSetItemView btnFeedback;

  @NonNull
  public final MyTempSetItemView btnLearnReport;

  @NonNull
  public final MyTempSetItemView btnMyHelp;

  @NonNull
  public final MyTempSetItemView btnRedeem;

  @NonNull
  public final ConstraintLayout clForm;

  @NonNull
  public final FrameLayout flHeader;

  /**
   * These three are ConstraintLayout Group views, so visibility set on one applies to the views it
   * references in the layout. The binding only holds them.
   */
  @NonNull
  public final Group groupLayouts;

  @NonNull
  public final Group groupTemp;

  @NonNull
  public final Group groupVip;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final BLLinearLayout llMemberValid;

  @NonNull
  public final MyCircleLayout mcLayout;

  @NonNull
  public final MyServiceLayout myServiceLayout;

  @NonNull
  public final MySetLayout mySetLayout;

  @NonNull
  public final AppCompatTextView tvMemberValid;

  @NonNull
  public final BLTextView tvRebuy;

  @NonNull
  public final AppCompatTextView tvVipName;

  @NonNull
  public final View vBg;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private My4studentLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull MyTempSetItemView btnFeedback, @NonNull MyTempSetItemView btnLearnReport,
      @NonNull MyTempSetItemView btnMyHelp, @NonNull MyTempSetItemView btnRedeem,
      @NonNull ConstraintLayout clForm, @NonNull FrameLayout flHeader,
      @NonNull Group groupLayouts, @NonNull Group groupTemp, @NonNull Group groupVip,
      @NonNull ImageView ivBack, @NonNull ImageView ivStar,
      @NonNull BLLinearLayout llMemberValid, @NonNull MyCircleLayout mcLayout,
      @NonNull MyServiceLayout myServiceLayout, @NonNull MySetLayout mySetLayout,
      @NonNull AppCompatTextView tvMemberValid, @NonNull BLTextView tvRebuy,
      @NonNull AppCompatTextView tvVipName, @NonNull View vBg) {
    this.rootView = rootView;
    this.btnFeedback = btnFeedback;
    this.btnLearnReport = btnLearnReport;
    this.btnMyHelp = btnMyHelp;
    this.btnRedeem = btnRedeem;
    this.clForm = clForm;
    this.flHeader = flHeader;
    this.groupLayouts = groupLayouts;
    this.groupTemp = groupTemp;
    this.groupVip = groupVip;
    this.ivBack = ivBack;
    this.ivStar = ivStar;
    this.llMemberValid = llMemberValid;
    this.mcLayout = mcLayout;
    this.myServiceLayout = myServiceLayout;
    this.mySetLayout = mySetLayout;
    this.tvMemberValid = tvMemberValid;
    this.tvRebuy = tvRebuy;
    this.tvVipName = tvVipName;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static My4studentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static My4studentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my4student_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static My4studentLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // id always holds the id of the lookup just attempted, so a break leaves it naming the failing
    // view. Completing normally returns from inside the block, so the code after it runs only on a
    // break.
    missingId: {
      id = R.id.btn_feedback;
      // The lookup searches the root's children and their descendants, not the root itself. The
      // result type comes from the variable, so a view with this id but another class fails here
      // with ClassCastException rather than returning null.
      MyTempSetItemView btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btn_learn_report;
      MyTempSetItemView btnLearnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnReport == null) {
        break missingId;
      }

      id = R.id.btn_my_help;
      MyTempSetItemView btnMyHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnMyHelp == null) {
        break missingId;
      }

      id = R.id.btn_redeem;
      MyTempSetItemView btnRedeem = ViewBindings.findChildViewById(rootView, id);
      if (btnRedeem == null) {
        break missingId;
      }

      id = R.id.cl_form;
      ConstraintLayout clForm = ViewBindings.findChildViewById(rootView, id);
      if (clForm == null) {
        break missingId;
      }

      id = R.id.fl_header;
      FrameLayout flHeader = ViewBindings.findChildViewById(rootView, id);
      if (flHeader == null) {
        break missingId;
      }

      id = R.id.group_layouts;
      Group groupLayouts = ViewBindings.findChildViewById(rootView, id);
      if (groupLayouts == null) {
        break missingId;
      }

      id = R.id.group_temp;
      Group groupTemp = ViewBindings.findChildViewById(rootView, id);
      if (groupTemp == null) {
        break missingId;
      }

      id = R.id.group_vip;
      Group groupVip = ViewBindings.findChildViewById(rootView, id);
      if (groupVip == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_star;
      ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.ll_member_valid;
      BLLinearLayout llMemberValid = ViewBindings.findChildViewById(rootView, id);
      if (llMemberValid == null) {
        break missingId;
      }

      id = R.id.mcLayout;
      MyCircleLayout mcLayout = ViewBindings.findChildViewById(rootView, id);
      if (mcLayout == null) {
        break missingId;
      }

      id = R.id.myServiceLayout;
      MyServiceLayout myServiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (myServiceLayout == null) {
        break missingId;
      }

      id = R.id.mySetLayout;
      MySetLayout mySetLayout = ViewBindings.findChildViewById(rootView, id);
      if (mySetLayout == null) {
        break missingId;
      }

      id = R.id.tv_member_valid;
      AppCompatTextView tvMemberValid = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberValid == null) {
        break missingId;
      }

      id = R.id.tv_rebuy;
      BLTextView tvRebuy = ViewBindings.findChildViewById(rootView, id);
      if (tvRebuy == null) {
        break missingId;
      }

      id = R.id.tv_vip_name;
      AppCompatTextView tvVipName = ViewBindings.findChildViewById(rootView, id);
      if (tvVipName == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new My4studentLayoutBinding((NestedScrollView) rootView, btnFeedback, btnLearnReport,
          btnMyHelp, btnRedeem, clForm, flHeader, groupLayouts, groupTemp, groupVip, ivBack, ivStar,
          llMemberValid, mcLayout, myServiceLayout, mySetLayout, tvMemberValid, tvRebuy, tvVipName,
          vBg);
    }
    // getResourceName gives the full package:type/entry form. If btn_redeem were missing, for
    // example, the message would end with the package name followed by ":id/btn_redeem".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so a caller catching another exception type
    // will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
