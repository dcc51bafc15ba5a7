/*
 * Inflates the qun_member_to_add_teacher layout and exposes its LinearLayout root plus five nested
 * bindings: the top title bar, a member-manager section and three text-button rows for the
 * teacher's name, phone number and subject. Callers either use an inflate overload or bind an
 * existing view, and every path reaches bind. bind looks up each include by id, passes the found
 * view to the matching nested binding's bind, and throws if any id is absent. No state is kept
 * beyond the final fields, which the constructor sets once.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class QunMemberToAddTeacherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScoreTopTitleBinding includeTop;

  /**
   * Filled from the view with id rl_member_manager, not member_manager; renaming that id in the
   * layout means changing bind as well.
   */
  @NonNull
  public final MemberManagerBinding memberManager;

  /**
   * teacherName, teacherPhoneNumber and teacherSubject share one row type and are told apart only
   * by the ids rl_teacher_name, rl_teacher_phone_number and rl_teacher_subject.
   */
  @NonNull
  public final QunMemberTextButtonBinding teacherName;

  @NonNull
  public final QunMemberTextButtonBinding teacherPhoneNumber;

  @NonNull
  public final QunMemberTextButtonBinding teacherSubject;

  private QunMemberToAddTeacherBinding(@NonNull LinearLayout rootView,
      @NonNull ScoreTopTitleBinding includeTop, @NonNull MemberManagerBinding memberManager,
      @NonNull QunMemberTextButtonBinding teacherName,
      @NonNull QunMemberTextButtonBinding teacherPhoneNumber,
      @NonNull QunMemberTextButtonBinding teacherSubject) {
    this.rootView = rootView;
    this.includeTop = includeTop;
    this.memberManager = memberManager;
    this.teacherName = teacherName;
    this.teacherPhoneNumber = teacherPhoneNumber;
    this.teacherSubject = teacherSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunMemberToAddTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunMemberToAddTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qun_member_to_add_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunMemberToAddTeacherBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.include_top;
      View includeTop = ViewBindings.findChildViewById(rootView, id);
      if (includeTop == null) {
        break missingId;
      }
      ScoreTopTitleBinding binding_includeTop = ScoreTopTitleBinding.bind(includeTop);

      // id is updated before each lookup so that, on a break, it still holds the id that failed.
      // For example, a layout lacking rl_member_manager yields a message naming that id even
      // though include_top was found.
      id = R.id.rl_member_manager;
      View rlMemberManager = ViewBindings.findChildViewById(rootView, id);
      if (rlMemberManager == null) {
        break missingId;
      }
      MemberManagerBinding binding_rlMemberManager = MemberManagerBinding.bind(rlMemberManager);

      id = R.id.rl_teacher_name;
      View rlTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (rlTeacherName == null) {
        break missingId;
      }
      QunMemberTextButtonBinding binding_rlTeacherName = QunMemberTextButtonBinding.bind(rlTeacherName);

      id = R.id.rl_teacher_phone_number;
      View rlTeacherPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlTeacherPhoneNumber == null) {
        break missingId;
      }
      QunMemberTextButtonBinding binding_rlTeacherPhoneNumber = QunMemberTextButtonBinding.bind(rlTeacherPhoneNumber);

      id = R.id.rl_teacher_subject;
      View rlTeacherSubject = ViewBindings.findChildViewById(rootView, id);
      if (rlTeacherSubject == null) {
        break missingId;
      }
      QunMemberTextButtonBinding binding_rlTeacherSubject = QunMemberTextButtonBinding.bind(rlTeacherSubject);

      return new QunMemberToAddTeacherBinding((LinearLayout) rootView, binding_includeTop,
          binding_rlMemberManager, binding_rlTeacherName, binding_rlTeacherPhoneNumber,
          binding_rlTeacherSubject);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
