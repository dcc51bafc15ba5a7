/*
 * Binds the views of the activity_class_attendance_records_page layout into one object with a
 * typed final field per view. The inflate overloads build the view tree and pass its root to bind.
 * bind looks up twenty ids in a fixed order and either returns a fully populated instance or
 * throws on the first id it cannot find, so callers never hold a partly filled binding. The footer
 * view is wrapped in its own FootBannerSeatFormBinding, and getRoot returns the FrameLayout root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySetItemView;

public final class ActivityClassAttendanceRecordsPageBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; bind casts the view it receives to FrameLayout,
   * so the layout's top element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MySetItemView evaluationLayout;

  /**
   * Not a view but a nested binding built from the view with id v_foot_bar; the footer's own
   * children are reached through it.
   */
  @NonNull
  public final FootBannerSeatFormBinding footBannerBinding;

  /**
   * Bound from iv_arrow. Field names here often differ from their ids, so check bind before
   * renaming either side.
   */
  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final RelativeLayout barLayout;

  @NonNull
  public final ListView attendanceList;

  @NonNull
  public final LinearLayout learnPeriodLayout;

  @NonNull
  public final TextView learnPeriodText;

  @NonNull
  public final TextView leftText;

  /**
   * Bound from vMasker as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final TextView noticeParentText;

  @NonNull
  public final LinearLayout qunNameLayout;

  @NonNull
  public final TextView qunNameText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView toSeatFormText;

  /**
   * Bound from v_sv_top.
   */
  @NonNull
  public final View svTopView;

  @NonNull
  public final ImageView upDownIcon;

  /**
   * Parameters are grouped by view type, not in field order, and several share a type (seven
   * TextViews, three LinearLayouts). A swapped argument in bind still compiles but binds the wrong
   * view. The constructor is private, so bind is the only way to get an instance.
   */
  private ActivityClassAttendanceRecordsPageBinding(@NonNull FrameLayout rootView,
      @NonNull MySetItemView evaluationLayout, @NonNull ImageView arrowIcon,
      @NonNull ImageView upDownIcon, @NonNull LinearLayout learnPeriodLayout,
      @NonNull LinearLayout qunNameLayout, @NonNull LinearLayout titleLayout,
      @NonNull ListView attendanceList, @NonNull RelativeLayout barLayout,
      @NonNull RelativeLayout titleBar, @NonNull TabLayout tabLayout,
      @NonNull TextView learnPeriodText, @NonNull TextView leftText,
      @NonNull TextView noticeParentText, @NonNull TextView qunNameText,
      @NonNull TextView rightText, @NonNull TextView titleText, @NonNull TextView toSeatFormText,
      @NonNull FootBannerSeatFormBinding footBannerBinding, @NonNull View maskView,
      @NonNull View svTopView) {
    this.rootView = rootView;
    this.evaluationLayout = evaluationLayout;
    this.arrowIcon = arrowIcon;
    this.upDownIcon = upDownIcon;
    this.learnPeriodLayout = learnPeriodLayout;
    this.qunNameLayout = qunNameLayout;
    this.titleLayout = titleLayout;
    this.attendanceList = attendanceList;
    this.barLayout = barLayout;
    this.titleBar = titleBar;
    this.tabLayout = tabLayout;
    this.learnPeriodText = learnPeriodText;
    this.leftText = leftText;
    this.noticeParentText = noticeParentText;
    this.qunNameText = qunNameText;
    this.rightText = rightText;
    this.titleText = titleText;
    this.toSeatFormText = toSeatFormText;
    this.footBannerBinding = footBannerBinding;
    this.maskView = maskView;
    this.svTopView = svTopView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassAttendanceRecordsPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassAttendanceRecordsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Passing
    // false keeps the inflater's return value the layout root itself, and attaching is done by the
    // addView below. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_class_attendance_records_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassAttendanceRecordsPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception names the first missing view.
    int id;
    // The labeled block is a single exit for failures: a null lookup breaks out past the return
    // with id still set to the failing lookup. For example, if evaluation_layout is found but
    // iv_arrow is not, id holds R.id.iv_arrow, and no later id is looked up.
    missingId: {
      id = R.id.evaluation_layout;
      MySetItemView evaluationLayout = ViewBindings.findChildViewById(rootView, id);
      if (evaluationLayout == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_up_down;
      ImageView upDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (upDownIcon == null) {
        break missingId;
      }

      id = R.id.ll_learn_period;
      LinearLayout learnPeriodLayout = ViewBindings.findChildViewById(rootView, id);
      if (learnPeriodLayout == null) {
        break missingId;
      }

      id = R.id.ll_qun_name;
      LinearLayout qunNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (qunNameLayout == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.lv_attendance;
      ListView attendanceList = ViewBindings.findChildViewById(rootView, id);
      if (attendanceList == null) {
        break missingId;
      }

      id = R.id.rl_bar;
      RelativeLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_learn_period;
      TextView learnPeriodText = ViewBindings.findChildViewById(rootView, id);
      if (learnPeriodText == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.tv_notice_parent;
      TextView noticeParentText = ViewBindings.findChildViewById(rootView, id);
      if (noticeParentText == null) {
        break missingId;
      }

      id = R.id.tv_qun_name;
      TextView qunNameText = ViewBindings.findChildViewById(rootView, id);
      if (qunNameText == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_to_seat_form;
      TextView toSeatFormText = ViewBindings.findChildViewById(rootView, id);
      if (toSeatFormText == null) {
        break missingId;
      }

      id = R.id.v_foot_bar;
      View vFootBar = ViewBindings.findChildViewById(rootView, id);
      if (vFootBar == null) {
        break missingId;
      }
      // Only the presence of the v_foot_bar view is checked here. Anything thrown by
      // FootBannerSeatFormBinding.bind propagates out of this method unchanged rather than through
      // the message below.
      FootBannerSeatFormBinding footBannerBinding = FootBannerSeatFormBinding.bind(vFootBar);

      id = R.id.vMasker;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.v_sv_top;
      View svTopView = ViewBindings.findChildViewById(rootView, id);
      if (svTopView == null) {
        break missingId;
      }

      // The cast runs only after all twenty lookups pass, so a root of the wrong type surfaces as
      // a ClassCastException, not as the missing-view message.
      return new ActivityClassAttendanceRecordsPageBinding((FrameLayout) rootView, evaluationLayout,
          arrowIcon, upDownIcon, learnPeriodLayout, qunNameLayout, titleLayout, attendanceList,
          barLayout, titleBar, tabLayout, learnPeriodText, leftText, noticeParentText, qunNameText,
          rightText, titleText, toSeatFormText, footBannerBinding, maskView, svTopView);
    }
    // getResourceName turns the int id into its name in the form package:type/entry, for example
    // ending in id/iv_arrow. The message therefore points at the layout entry rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
