/*
 * Inflates the qun_member_to_edit_student layout and holds final references to its sixteen
 * children. These are the top title bar, a member-manager section, and seven text-button rows for
 * the student's card id, name and phone number and for two parents' nicknames and phone numbers.
 * The rest are two image views, two relative-layout plates and three text views. A binding is
 * created through inflate, which calls bind, or through bind alone on an already inflated view.
 * bind checks the ids one by one in a fixed order and stops at the first missing one, so a layout
 * must contain every id for a binding to be returned.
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

public final class QunMemberToEditStudentBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind fills it by casting the passed view to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScoreTopTitleBinding includeTop;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivImage2;

  @NonNull
  public final MemberManagerBinding memberManager;

  @NonNull
  public final QunMemberTextButtonBinding studentCardId;

  @NonNull
  public final QunMemberTextButtonBinding studentName;

  /**
   * The parent rows come in numbered pairs: studentParent1Nickname with studentParent1PhoneNumber,
   * and studentParent2Nickname with studentParent2PhoneNumber. Each is bound from the id with the
   * same number, and relation1Text and relation2Text follow the same 1 and 2 numbering.
   */
  @NonNull
  public final QunMemberTextButtonBinding studentParent1Nickname;

  @NonNull
  public final QunMemberTextButtonBinding studentParent1PhoneNumber;

  @NonNull
  public final QunMemberTextButtonBinding studentParent2Nickname;

  @NonNull
  public final QunMemberTextButtonBinding studentParent2PhoneNumber;

  @NonNull
  public final QunMemberTextButtonBinding studentPhoneNumber;

  /**
   * Bound from rl_text_plate and rl_text_plate2; the field names drop the rl_ prefix that the ids
   * carry.
   */
  @NonNull
  public final RelativeLayout textPlate;

  @NonNull
  public final RelativeLayout textPlate2;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView relation1Text;

  @NonNull
  public final TextView relation2Text;

  private QunMemberToEditStudentBinding(@NonNull LinearLayout rootView,
      @NonNull ScoreTopTitleBinding includeTop, @NonNull ImageView ivImage,
      @NonNull ImageView ivImage2, @NonNull MemberManagerBinding memberManager,
      @NonNull QunMemberTextButtonBinding studentCardId,
      @NonNull QunMemberTextButtonBinding studentName,
      @NonNull QunMemberTextButtonBinding studentParent1Nickname,
      @NonNull QunMemberTextButtonBinding studentParent1PhoneNumber,
      @NonNull QunMemberTextButtonBinding studentParent2Nickname,
      @NonNull QunMemberTextButtonBinding studentParent2PhoneNumber,
      @NonNull QunMemberTextButtonBinding studentPhoneNumber, @NonNull RelativeLayout textPlate,
      @NonNull RelativeLayout textPlate2, @NonNull TextView hintText,
      @NonNull TextView relation1Text, @NonNull TextView relation2Text) {
    this.rootView = rootView;
    this.includeTop = includeTop;
    this.ivImage = ivImage;
    this.ivImage2 = ivImage2;
    this.memberManager = memberManager;
    this.studentCardId = studentCardId;
    this.studentName = studentName;
    this.studentParent1Nickname = studentParent1Nickname;
    this.studentParent1PhoneNumber = studentParent1PhoneNumber;
    this.studentParent2Nickname = studentParent2Nickname;
    this.studentParent2PhoneNumber = studentParent2PhoneNumber;
    this.studentPhoneNumber = studentPhoneNumber;
    this.textPlate = textPlate;
    this.textPlate2 = textPlate2;
    this.hintText = hintText;
    this.relation1Text = relation1Text;
    this.relation2Text = relation2Text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunMemberToEditStudentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so layout params declared on the layout's root
    // element are not applied until a caller adds the root to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunMemberToEditStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent only supplies layout params
    // here and is attached below, so the value handed to bind is the inflated root and not the
    // parent.
    View root = inflater.inflate(R.layout.qun_member_to_edit_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunMemberToEditStudentBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    // Every lookup follows the same pattern: assign id, search, break on null. Because the labeled
    // block ends in a return, control reaches the code after it only through a break, with id
    // holding the failing lookup.
    missingId: {
      id = R.id.include_top;
      View includeTop = ViewBindings.findChildViewById(rootView, id);
      if (includeTop == null) {
        break missingId;
      }
      // The include is turned into its own binding at once, before the later lookups. If a later
      // id is missing, this nested binding is discarded along with everything else found so far.
      ScoreTopTitleBinding binding_includeTop = ScoreTopTitleBinding.bind(includeTop);

      id = R.id.iv_image;
      // The generic lookup is cast to ImageView at this assignment. A view of another type under
      // iv_image fails with ClassCastException here rather than with the missing-view exception.
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_image2;
      ImageView ivImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage2 == null) {
        break missingId;
      }

      id = R.id.rl_member_manager;
      View rlMemberManager = ViewBindings.findChildViewById(rootView, id);
      if (rlMemberManager == null) {
        break missingId;
      }
      // The memberManager field is filled from rl_member_manager, not from an id named
      // member_manager.
      MemberManagerBinding binding_rlMemberManager = MemberManagerBinding.bind(rlMemberManager);

      id = R.id.rl_student_card_id;
      View rlStudentCardId = ViewBindings.findChildViewById(rootView, id);
      if (rlStudentCardId == null) {
        break missingId;
      }
      QunMemberTextButtonBinding binding_rlStudentCardId = QunMemberTextButtonBinding.bind(rlStudentCardId);

      id = R.id.rl_student_name;
      View rlStudentName = ViewBindings.findChildViewById(rootView, id);
      if (rlStudentName == null) {
        break missingId;
      }
      QunMemberTextButtonBinding binding_rlStudentName = QunMemberTextButtonBinding.bind(rlStudentName);

      id = R.id.rl_student_parent1_nickname;
      View rlStudentParent1Nickname = ViewBindings.findChildViewById(rootView, id);
      if (rlStudentParent1Nickname == null) {
        break missingId;
      }
      QunMemberTextButtonBinding binding_rlStudentParent1Nickname = QunMemberTextButtonBinding.bind(rlStudentParent1Nickname);

      id = R.id.rl_student_parent1_phone_number;
      View rlStudentParent1PhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlStudentParent1PhoneNumber == null) {
        break missingId;
      }
      QunMemberTextButtonBinding binding_rlStudentParent1PhoneNumber = QunMemberTextButtonBinding.bind(rlStudentParent1PhoneNumber);

      id = R.id.rl_student_parent2_nickname;
      View rlStudentParent2Nickname = ViewBindings.findChildViewById(rootView, id);
      if (rlStudentParent2Nickname == null) {
        break missingId;
      }
      QunMemberTextButtonBinding binding_rlStudentParent2Nickname = QunMemberTextButtonBinding.bind(rlStudentParent2Nickname);

      id = R.id.rl_student_parent2_phone_number;
      View rlStudentParent2PhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlStudentParent2PhoneNumber == null) {
        break missingId;
      }
      QunMemberTextButtonBinding binding_rlStudentParent2PhoneNumber = QunMemberTextButtonBinding.bind(rlStudentParent2PhoneNumber);

      id = R.id.rl_student_phone_number;
      View rlStudentPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlStudentPhoneNumber == null) {
        break missingId;
      }
      QunMemberTextButtonBinding binding_rlStudentPhoneNumber = QunMemberTextButtonBinding.bind(rlStudentPhoneNumber);

      id = R.id.rl_text_plate;
      RelativeLayout textPlate = ViewBindings.findChildViewById(rootView, id);
      if (textPlate == null) {
        break missingId;
      }

      id = R.id.rl_text_plate2;
      RelativeLayout textPlate2 = ViewBindings.findChildViewById(rootView, id);
      if (textPlate2 == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tv_relation1;
      TextView relation1Text = ViewBindings.findChildViewById(rootView, id);
      if (relation1Text == null) {
        break missingId;
      }

      id = R.id.tv_relation2;
      TextView relation2Text = ViewBindings.findChildViewById(rootView, id);
      if (relation2Text == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Seven of them share the
      // QunMemberTextButtonBinding type, so swapping two would still compile but bind rows to the
      // wrong fields.
      return new QunMemberToEditStudentBinding((LinearLayout) rootView, binding_includeTop,
          ivImage, ivImage2, binding_rlMemberManager, binding_rlStudentCardId, binding_rlStudentName,
          binding_rlStudentParent1Nickname, binding_rlStudentParent1PhoneNumber,
          binding_rlStudentParent2Nickname, binding_rlStudentParent2PhoneNumber,
          binding_rlStudentPhoneNumber, textPlate, textPlate2, hintText, relation1Text,
          relation2Text);
    }
    // Example: if every id up to rl_text_plate2 resolves but tv_hint is absent, id still equals
    // R.id.tv_hint here and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
