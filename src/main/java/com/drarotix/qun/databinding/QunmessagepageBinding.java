/*
 * Binds the qunmessagepage layout to thirty-one typed, final child fields under a RelativeLayout
 * root. Both inflate methods end in bind. bind looks up all thirty-one ids in a fixed order, stops
 * at the first one not found and throws with its resource name. Otherwise it passes the found
 * views, with the cast root, to the private constructor. Because the constructor is reached only
 * after every lookup succeeds, callers can use any field without a null check.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class QunmessagepageBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it typed as RelativeLayout, the type bind casts it to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnQunmsgJoin;

  /**
   * Found by its own id like the other children; bind does not treat it as the root.
   */
  @NonNull
  public final ScrollView containerScrollView;

  @NonNull
  public final ImageView ivQunV;

  @NonNull
  public final LinearLayout llayoutArea;

  @NonNull
  public final LinearLayout llayoutClass;

  @NonNull
  public final LinearLayout llayoutClassHeadTeacher;

  @NonNull
  public final LinearLayout llayoutSchool;

  @NonNull
  public final TextView qunSub;

  /**
   * Declared as the project class AsyncImageView, so the view under qunmsg_icon must be of that
   * class.
   */
  @NonNull
  public final AsyncImageView qunmsgIcon;

  @NonNull
  public final TextView qunmsgMember;

  @NonNull
  public final TextView qunmsgNick;

  @NonNull
  public final Button qunmsgReturnhome;

  @NonNull
  public final TextView qunmsgRizhi;

  @NonNull
  public final RelativeLayout rlQunmsg;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvClassHeadTeacher;

  @NonNull
  public final TextView tvClassName;

  @NonNull
  public final TextView tvInviteInvalidate;

  @NonNull
  public final TextView tvInvitedTip;

  @NonNull
  public final TextView tvQunMaster;

  @NonNull
  public final TextView tvQunMemberCount;

  @NonNull
  public final TextView tvQunNumber;

  @NonNull
  public final TextView tvQunRizhiCount;

  @NonNull
  public final TextView tvQunmsgDescription;

  @NonNull
  public final TextView tvSchoolName;

  @NonNull
  public final TextView tvTitle;

  /**
   * This field and the three below are typed only as View, so any view class under their ids
   * passes; only absence can make their lookups fail.
   */
  @NonNull
  public final View vArea;

  @NonNull
  public final View vClass;

  @NonNull
  public final View vClassMaster;

  @NonNull
  public final View vSchool;

  /**
   * Takes the root plus the thirty-one children in bind's lookup order; only bind calls it, with
   * every argument already checked non-null.
   */
  private QunmessagepageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnQunmsgJoin,
      @NonNull ScrollView containerScrollView, @NonNull ImageView ivQunV,
      @NonNull LinearLayout llayoutArea, @NonNull LinearLayout llayoutClass,
      @NonNull LinearLayout llayoutClassHeadTeacher, @NonNull LinearLayout llayoutSchool,
      @NonNull TextView qunSub, @NonNull AsyncImageView qunmsgIcon, @NonNull TextView qunmsgMember,
      @NonNull TextView qunmsgNick, @NonNull Button qunmsgReturnhome,
      @NonNull TextView qunmsgRizhi, @NonNull RelativeLayout rlQunmsg,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvArea,
      @NonNull TextView tvClassHeadTeacher, @NonNull TextView tvClassName,
      @NonNull TextView tvInviteInvalidate, @NonNull TextView tvInvitedTip,
      @NonNull TextView tvQunMaster, @NonNull TextView tvQunMemberCount,
      @NonNull TextView tvQunNumber, @NonNull TextView tvQunRizhiCount,
      @NonNull TextView tvQunmsgDescription, @NonNull TextView tvSchoolName,
      @NonNull TextView tvTitle, @NonNull View vArea, @NonNull View vClass,
      @NonNull View vClassMaster, @NonNull View vSchool) {
    this.rootView = rootView;
    this.btnQunmsgJoin = btnQunmsgJoin;
    this.containerScrollView = containerScrollView;
    this.ivQunV = ivQunV;
    this.llayoutArea = llayoutArea;
    this.llayoutClass = llayoutClass;
    this.llayoutClassHeadTeacher = llayoutClassHeadTeacher;
    this.llayoutSchool = llayoutSchool;
    this.qunSub = qunSub;
    this.qunmsgIcon = qunmsgIcon;
    this.qunmsgMember = qunmsgMember;
    this.qunmsgNick = qunmsgNick;
    this.qunmsgReturnhome = qunmsgReturnhome;
    this.qunmsgRizhi = qunmsgRizhi;
    this.rlQunmsg = rlQunmsg;
    this.rlTitle = rlTitle;
    this.tvArea = tvArea;
    this.tvClassHeadTeacher = tvClassHeadTeacher;
    this.tvClassName = tvClassName;
    this.tvInviteInvalidate = tvInviteInvalidate;
    this.tvInvitedTip = tvInvitedTip;
    this.tvQunMaster = tvQunMaster;
    this.tvQunMemberCount = tvQunMemberCount;
    this.tvQunNumber = tvQunNumber;
    this.tvQunRizhiCount = tvQunRizhiCount;
    this.tvQunmsgDescription = tvQunmsgDescription;
    this.tvSchoolName = tvSchoolName;
    this.tvTitle = tvTitle;
    this.vArea = vArea;
    this.vClass = vClass;
    this.vClassMaster = vClassMaster;
    this.vSchool = vSchool;
  }

  /**
   * Returns the same root bind received, narrowed to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunmessagepageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunmessagepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false keeps the returned view the layout root, while still letting
    // parent's type shape its layout params.
    View root = inflater.inflate(R.layout.qunmessagepage, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here; if bind fails
      // later, root is already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step assigns id before its lookup, so a break always carries the id that failed. Example:
   * with tv_area and v_school both missing, the block exits at tv_area, v_school is never
   * searched, and the message names tv_area only.
   */
  @NonNull
  public static QunmessagepageBinding bind(@NonNull View rootView) {
    // A missing view leaves its id in id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.btn_qunmsg_join;
      // findChildViewById searches below rootView and does not match rootView's own id.
      Button btnQunmsgJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnQunmsgJoin == null) {
        break missingId;
      }

      id = R.id.containerScrollView;
      ScrollView containerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (containerScrollView == null) {
        break missingId;
      }

      id = R.id.iv_qun_v;
      // The lookup result is cast to the declared type at this assignment, so a view of another
      // class under a listed id throws ClassCastException rather than the missing-view exception.
      ImageView ivQunV = ViewBindings.findChildViewById(rootView, id);
      if (ivQunV == null) {
        break missingId;
      }

      id = R.id.llayout_area;
      LinearLayout llayoutArea = ViewBindings.findChildViewById(rootView, id);
      if (llayoutArea == null) {
        break missingId;
      }

      id = R.id.llayout_class;
      LinearLayout llayoutClass = ViewBindings.findChildViewById(rootView, id);
      if (llayoutClass == null) {
        break missingId;
      }

      id = R.id.llayout_class_head_teacher;
      LinearLayout llayoutClassHeadTeacher = ViewBindings.findChildViewById(rootView, id);
      if (llayoutClassHeadTeacher == null) {
        break missingId;
      }

      id = R.id.llayout_school;
      LinearLayout llayoutSchool = ViewBindings.findChildViewById(rootView, id);
      if (llayoutSchool == null) {
        break missingId;
      }

      id = R.id.qun_sub;
      TextView qunSub = ViewBindings.findChildViewById(rootView, id);
      if (qunSub == null) {
        break missingId;
      }

      id = R.id.qunmsg_icon;
      // The view under qunmsg_icon must be an AsyncImageView, or this assignment throws
      // ClassCastException.
      AsyncImageView qunmsgIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunmsgIcon == null) {
        break missingId;
      }

      id = R.id.qunmsg_member;
      TextView qunmsgMember = ViewBindings.findChildViewById(rootView, id);
      if (qunmsgMember == null) {
        break missingId;
      }

      id = R.id.qunmsg_nick;
      TextView qunmsgNick = ViewBindings.findChildViewById(rootView, id);
      if (qunmsgNick == null) {
        break missingId;
      }

      id = R.id.qunmsg_returnhome;
      Button qunmsgReturnhome = ViewBindings.findChildViewById(rootView, id);
      if (qunmsgReturnhome == null) {
        break missingId;
      }

      id = R.id.qunmsg_rizhi;
      TextView qunmsgRizhi = ViewBindings.findChildViewById(rootView, id);
      if (qunmsgRizhi == null) {
        break missingId;
      }

      id = R.id.rl_qunmsg;
      RelativeLayout rlQunmsg = ViewBindings.findChildViewById(rootView, id);
      if (rlQunmsg == null) {
        break missingId;
      }

      // Ids such as rl_title also appear in other layouts in this package, but the lookup is
      // scoped to this root's descendants.
      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_class_head_teacher;
      TextView tvClassHeadTeacher = ViewBindings.findChildViewById(rootView, id);
      if (tvClassHeadTeacher == null) {
        break missingId;
      }

      id = R.id.tv_class_name;
      TextView tvClassName = ViewBindings.findChildViewById(rootView, id);
      if (tvClassName == null) {
        break missingId;
      }

      id = R.id.tv_invite_invalidate;
      TextView tvInviteInvalidate = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteInvalidate == null) {
        break missingId;
      }

      id = R.id.tv_invited_tip;
      TextView tvInvitedTip = ViewBindings.findChildViewById(rootView, id);
      if (tvInvitedTip == null) {
        break missingId;
      }

      id = R.id.tv_qun_master;
      TextView tvQunMaster = ViewBindings.findChildViewById(rootView, id);
      if (tvQunMaster == null) {
        break missingId;
      }

      id = R.id.tv_qun_member_count;
      TextView tvQunMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQunMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_qun_number;
      TextView tvQunNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvQunNumber == null) {
        break missingId;
      }

      id = R.id.tv_qun_rizhi_count;
      TextView tvQunRizhiCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQunRizhiCount == null) {
        break missingId;
      }

      id = R.id.tv_qunmsg_description;
      TextView tvQunmsgDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvQunmsgDescription == null) {
        break missingId;
      }

      id = R.id.tv_school_name;
      TextView tvSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_area;
      View vArea = ViewBindings.findChildViewById(rootView, id);
      if (vArea == null) {
        break missingId;
      }

      id = R.id.v_class;
      View vClass = ViewBindings.findChildViewById(rootView, id);
      if (vClass == null) {
        break missingId;
      }

      id = R.id.v_class_master;
      View vClassMaster = ViewBindings.findChildViewById(rootView, id);
      if (vClassMaster == null) {
        break missingId;
      }

      id = R.id.v_school;
      View vSchool = ViewBindings.findChildViewById(rootView, id);
      if (vSchool == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout, and
      // runs only after all thirty-one lookups succeed.
      return new QunmessagepageBinding((RelativeLayout) rootView, btnQunmsgJoin, containerScrollView,
          ivQunV, llayoutArea, llayoutClass, llayoutClassHeadTeacher, llayoutSchool, qunSub,
          qunmsgIcon, qunmsgMember, qunmsgNick, qunmsgReturnhome, qunmsgRizhi, rlQunmsg, rlTitle,
          tvArea, tvClassHeadTeacher, tvClassName, tvInviteInvalidate, tvInvitedTip, tvQunMaster,
          tvQunMemberCount, tvQunNumber, tvQunRizhiCount, tvQunmsgDescription, tvSchoolName,
          tvTitle, vArea, vClass, vClassMaster, vSchool);
    }
    // Reached only by break; getResourceName turns the failing id into a package:type/entry name,
    // or throws Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull contract of bind and both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
