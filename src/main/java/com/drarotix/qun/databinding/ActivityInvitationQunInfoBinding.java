/*
 * Binds the views of the activity_invitation_qun_info layout to typed fields so callers can reach
 * each child without lookups of their own. Control enters through either inflate overload, which
 * inflates the layout and passes its root on, or directly through bind for a tree that already
 * exists. bind finds twenty-eight required children by id in a fixed order and hands them, with
 * the root cast to RelativeLayout, to the private constructor. All fields are final and set once,
 * so a binding stays tied to the one view tree it was built from. A missing child makes bind throw
 * rather than return a partial binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityInvitationQunInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same object bind received, after the
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnQunmsgJoin;

  @NonNull
  public final ImageView ivQunV;

  @NonNull
  public final RelativeLayout llQunmsg;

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
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvClassHeadTeacher;

  @NonNull
  public final TextView tvClassName;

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
   * vArea, vClass, vClassMaster and vSchool are typed only as View. Their lookups therefore match
   * a view of any class with the right id, and callers must cast to use anything beyond View.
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
   * Private, so bind is the only way to build an instance. The parameter order must match the call
   * in bind exactly: most parameters share the type TextView, so two swapped arguments would still
   * compile and silently bind one field to the other's view.
   */
  private ActivityInvitationQunInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnQunmsgJoin, @NonNull ImageView ivQunV, @NonNull RelativeLayout llQunmsg,
      @NonNull LinearLayout llayoutArea, @NonNull LinearLayout llayoutClass,
      @NonNull LinearLayout llayoutClassHeadTeacher, @NonNull LinearLayout llayoutSchool,
      @NonNull TextView qunSub, @NonNull AsyncImageView qunmsgIcon, @NonNull TextView qunmsgMember,
      @NonNull TextView qunmsgNick, @NonNull Button qunmsgReturnhome, @NonNull TextView qunmsgRizhi,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvArea,
      @NonNull TextView tvClassHeadTeacher, @NonNull TextView tvClassName,
      @NonNull TextView tvQunMaster, @NonNull TextView tvQunMemberCount,
      @NonNull TextView tvQunNumber, @NonNull TextView tvQunRizhiCount,
      @NonNull TextView tvQunmsgDescription, @NonNull TextView tvSchoolName,
      @NonNull TextView tvTitle, @NonNull View vArea, @NonNull View vClass,
      @NonNull View vClassMaster, @NonNull View vSchool) {
    this.rootView = rootView;
    this.btnQunmsgJoin = btnQunmsgJoin;
    this.ivQunV = ivQunV;
    this.llQunmsg = llQunmsg;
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
    this.rlTitle = rlTitle;
    this.tvArea = tvArea;
    this.tvClassHeadTeacher = tvClassHeadTeacher;
    this.tvClassName = tvClassName;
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

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root with its concrete RelativeLayout type, narrowing the View that ViewBinding
    // declares.
    return rootView;
  }

  @NonNull
  public static ActivityInvitationQunInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params from a parent and is left
    // detached, so the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvitationQunInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that parent only supplies layout params. With
    // true, LayoutInflater would return the parent itself, but bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_invitation_qun_info, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvitationQunInfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, keeping its id.
    int id;
    // id is declared outside the labelled block so that after a break it is still in scope and
    // holds the id of the lookup that failed, which the message below reports.
    missingId: {
      // The order of lookups decides which id is reported when several are missing. If both
      // btn_qunmsg_join and v_school are absent, the block breaks at this first check and the
      // message names btn_qunmsg_join.
      id = R.id.btn_qunmsg_join;
      // findChildViewById is generic and takes its return type from this local. A null means no
      // view under rootView has the id. A view with the id but of another class fails the
      // assignment with ClassCastException instead of taking the missing-view path.
      Button btnQunmsgJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnQunmsgJoin == null) {
        break missingId;
      }

      id = R.id.iv_qun_v;
      ImageView ivQunV = ViewBindings.findChildViewById(rootView, id);
      if (ivQunV == null) {
        break missingId;
      }

      id = R.id.ll_qunmsg;
      RelativeLayout llQunmsg = ViewBindings.findChildViewById(rootView, id);
      if (llQunmsg == null) {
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

      // Reached only when all twenty-eight lookups found a view. The cast throws
      // ClassCastException if rootView is not a RelativeLayout, so bind expects the root of this
      // layout or one with the same root type.
      return new ActivityInvitationQunInfoBinding((RelativeLayout) rootView, btnQunmsgJoin, ivQunV,
          llQunmsg, llayoutArea, llayoutClass, llayoutClassHeadTeacher, llayoutSchool, qunSub,
          qunmsgIcon, qunmsgMember, qunmsgNick, qunmsgReturnhome, qunmsgRizhi, rlTitle, tvArea,
          tvClassHeadTeacher, tvClassName, tvQunMaster, tvQunMemberCount, tvQunNumber,
          tvQunRizhiCount, tvQunmsgDescription, tvSchoolName, tvTitle, vArea, vClass, vClassMaster,
          vSchool);
    }
    // Turns the numeric id kept by the break into its resource name, so the message names the view
    // rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, with the name of the first missing view, keeps the non-null contract of every
    // field: bind never returns a partial binding or null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
