/*
 * Binds the views of the activity_send_homework layout to typed final fields, so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree from the layout and
 * hands its root to bind. bind looks up thirty-one child views by resource ID and passes them,
 * with the root cast to ConstraintLayout, to the private constructor. If any lookup returns null,
 * bind stops at that view and throws a NullPointerException naming its ID, so a returned binding
 * has every field filled. The fields are set once in the constructor and never reassigned.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.homework.view.SendHomeworkBottomView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwEditText;
import com.drarotix.qun.widget.LabelSelectView;

public final class ActivitySendHomeworkBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind casts it to
   * ConstraintLayout, so a layout with another root type fails with a ClassCastException only
   * after all lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first in bind, so a layout lacking R.id.bottomView reports that ID before any other
   * missing view.
   */
  @NonNull
  public final SendHomeworkBottomView bottomView;

  @NonNull
  public final Button btnMoreEvaluation;

  @NonNull
  public final Button btnMoreSubject;

  @NonNull
  public final Button btnRemind;

  @NonNull
  public final Button btnSendHw;

  @NonNull
  public final Button btnTime;

  /**
   * The three CheckBox fields hold only view references; their checked state lives in the views
   * and is not cached here.
   */
  @NonNull
  public final CheckBox cbParents;

  @NonNull
  public final CheckBox cbPublic;

  @NonNull
  public final CheckBox cbSelfComment;

  /**
   * A ConstraintLayout nested under the root and found by R.id.ct_action_items; because lookups
   * search descendants only, it is a different object from rootView.
   */
  @NonNull
  public final ConstraintLayout ctActionItems;

  /**
   * Typed as the app's XnwEditText; as with every custom type here, the layout element must be
   * that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final XnwEditText etHwContent;

  /**
   * ConstraintLayout helper found by R.id.groupEvaluation; a Group draws nothing itself, and a
   * visibility set on it is applied to the views it references.
   */
  @NonNull
  public final Group groupEvaluation;

  @NonNull
  public final ImageView ivAddIcon;

  @NonNull
  public final LabelSelectView lsvSelectLabel;

  /**
   * Bound from R.id.nestedscrollView, whose lower-case s differs from the field name; a rename on
   * either side must be mirrored in bind.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView tvBrowseAbleText;

  /**
   * Bound from R.id.tv_remaind_text; the spelling must match the layout ID exactly for the lookup
   * to find it.
   */
  @NonNull
  public final TextView tvRemaindText;

  @NonNull
  public final TextView tvSelfComment;

  @NonNull
  public final TextView tvSendHw;

  @NonNull
  public final TextView tvSendParents;

  @NonNull
  public final TextView tvSendTo;

  @NonNull
  public final TextView tvSubjectText;

  @NonNull
  public final TextView tvTimeText;

  @NonNull
  public final TextView txEvaluationText;

  /**
   * Typed as FontSizeTextView rather than a plain TextView, so the element at R.id.tx_receiver
   * must be that class or bind fails on the cast.
   */
  @NonNull
  public final FontSizeTextView txReceiver;

  /**
   * viewLine1 through viewLine6 are plain View fields, so any view class in the layout satisfies
   * them and only their presence is checked.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewLine4;

  @NonNull
  public final View viewLine5;

  @NonNull
  public final View viewLine6;

  /**
   * Private, so instances come only from bind, which guarantees every argument is non-null; the
   * constructor only stores references and does no checks of its own.
   */
  private ActivitySendHomeworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull SendHomeworkBottomView bottomView, @NonNull Button btnMoreEvaluation,
      @NonNull Button btnMoreSubject, @NonNull Button btnRemind, @NonNull Button btnSendHw,
      @NonNull Button btnTime, @NonNull CheckBox cbParents, @NonNull CheckBox cbPublic,
      @NonNull CheckBox cbSelfComment, @NonNull ConstraintLayout ctActionItems,
      @NonNull XnwEditText etHwContent, @NonNull Group groupEvaluation,
      @NonNull ImageView ivAddIcon, @NonNull LabelSelectView lsvSelectLabel,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView tvBrowseAbleText,
      @NonNull TextView tvRemaindText, @NonNull TextView tvSelfComment, @NonNull TextView tvSendHw,
      @NonNull TextView tvSendParents, @NonNull TextView tvSendTo, @NonNull TextView tvSubjectText,
      @NonNull TextView tvTimeText, @NonNull TextView txEvaluationText,
      @NonNull FontSizeTextView txReceiver, @NonNull View viewLine1, @NonNull View viewLine2,
      @NonNull View viewLine3, @NonNull View viewLine4, @NonNull View viewLine5,
      @NonNull View viewLine6) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.btnMoreEvaluation = btnMoreEvaluation;
    this.btnMoreSubject = btnMoreSubject;
    this.btnRemind = btnRemind;
    this.btnSendHw = btnSendHw;
    this.btnTime = btnTime;
    this.cbParents = cbParents;
    this.cbPublic = cbPublic;
    this.cbSelfComment = cbSelfComment;
    this.ctActionItems = ctActionItems;
    this.etHwContent = etHwContent;
    this.groupEvaluation = groupEvaluation;
    this.ivAddIcon = ivAddIcon;
    this.lsvSelectLabel = lsvSelectLabel;
    this.nestedScrollView = nestedScrollView;
    this.tvBrowseAbleText = tvBrowseAbleText;
    this.tvRemaindText = tvRemaindText;
    this.tvSelfComment = tvSelfComment;
    this.tvSendHw = tvSendHw;
    this.tvSendParents = tvSendParents;
    this.tvSendTo = tvSendTo;
    this.tvSubjectText = tvSubjectText;
    this.tvTimeText = tvTimeText;
    this.txEvaluationText = txEvaluationText;
    this.txReceiver = txReceiver;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
    this.viewLine4 = viewLine4;
    this.viewLine5 = viewLine5;
    this.viewLine6 = viewLine6;
  }

  /**
   * Returns the same root object that bind received, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no layout params and the
   * view is attached nowhere.
   */
  @NonNull
  public static ActivitySendHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still given so the root's layout_ attributes become layout params for it, but
    // attachment is always false here, because an attaching inflate returns the parent rather than
    // the new root that bind needs.
    View root = inflater.inflate(R.layout.activity_send_homework, parent, false);
    // Attachment is done by hand instead; attachToParent true therefore requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view of this layout, not only ones from inflate; each lookup
   * searches the descendants of rootView.
   */
  @NonNull
  public static ActivitySendHomeworkBinding bind(@NonNull View rootView) {
    // Always holds the ID currently being looked up, so after a break it names the view that was
    // missing.
    int id;
    // The labeled block sends every failed lookup to the same error path below; success returns
    // from inside it, so code after the block runs only after a break.
    missingId: {
      id = R.id.bottomView;
      // findChildViewById returns null when no descendant has the ID, and the typed local casts
      // the result, so a view of the wrong class raises ClassCastException instead of reaching the
      // null check.
      SendHomeworkBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btn_more_evaluation;
      Button btnMoreEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreEvaluation == null) {
        break missingId;
      }

      id = R.id.btn_more_subject;
      Button btnMoreSubject = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreSubject == null) {
        break missingId;
      }

      id = R.id.btn_remind;
      Button btnRemind = ViewBindings.findChildViewById(rootView, id);
      if (btnRemind == null) {
        break missingId;
      }

      id = R.id.btn_send_hw;
      Button btnSendHw = ViewBindings.findChildViewById(rootView, id);
      if (btnSendHw == null) {
        break missingId;
      }

      id = R.id.btn_time;
      Button btnTime = ViewBindings.findChildViewById(rootView, id);
      if (btnTime == null) {
        break missingId;
      }

      id = R.id.cb_parents;
      CheckBox cbParents = ViewBindings.findChildViewById(rootView, id);
      if (cbParents == null) {
        break missingId;
      }

      id = R.id.cb_public;
      CheckBox cbPublic = ViewBindings.findChildViewById(rootView, id);
      if (cbPublic == null) {
        break missingId;
      }

      id = R.id.cb_self_comment;
      CheckBox cbSelfComment = ViewBindings.findChildViewById(rootView, id);
      if (cbSelfComment == null) {
        break missingId;
      }

      id = R.id.ct_action_items;
      ConstraintLayout ctActionItems = ViewBindings.findChildViewById(rootView, id);
      if (ctActionItems == null) {
        break missingId;
      }

      id = R.id.et_hw_content;
      XnwEditText etHwContent = ViewBindings.findChildViewById(rootView, id);
      if (etHwContent == null) {
        break missingId;
      }

      id = R.id.groupEvaluation;
      Group groupEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (groupEvaluation == null) {
        break missingId;
      }

      id = R.id.iv_add_icon;
      ImageView ivAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddIcon == null) {
        break missingId;
      }

      id = R.id.lsv_select_label;
      LabelSelectView lsvSelectLabel = ViewBindings.findChildViewById(rootView, id);
      if (lsvSelectLabel == null) {
        break missingId;
      }

      id = R.id.nestedscrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.tv_browse_able_text;
      TextView tvBrowseAbleText = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowseAbleText == null) {
        break missingId;
      }

      id = R.id.tv_remaind_text;
      TextView tvRemaindText = ViewBindings.findChildViewById(rootView, id);
      if (tvRemaindText == null) {
        break missingId;
      }

      id = R.id.tv_self_comment;
      TextView tvSelfComment = ViewBindings.findChildViewById(rootView, id);
      if (tvSelfComment == null) {
        break missingId;
      }

      id = R.id.tv_send_hw;
      TextView tvSendHw = ViewBindings.findChildViewById(rootView, id);
      if (tvSendHw == null) {
        break missingId;
      }

      id = R.id.tv_send_parents;
      TextView tvSendParents = ViewBindings.findChildViewById(rootView, id);
      if (tvSendParents == null) {
        break missingId;
      }

      id = R.id.tv_send_to;
      TextView tvSendTo = ViewBindings.findChildViewById(rootView, id);
      if (tvSendTo == null) {
        break missingId;
      }

      id = R.id.tv_subject_text;
      TextView tvSubjectText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectText == null) {
        break missingId;
      }

      id = R.id.tv_time_text;
      TextView tvTimeText = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeText == null) {
        break missingId;
      }

      id = R.id.tx_evaluation_text;
      TextView txEvaluationText = ViewBindings.findChildViewById(rootView, id);
      if (txEvaluationText == null) {
        break missingId;
      }

      id = R.id.tx_receiver;
      FontSizeTextView txReceiver = ViewBindings.findChildViewById(rootView, id);
      if (txReceiver == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.viewLine2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.viewLine3;
      View viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      id = R.id.viewLine4;
      View viewLine4 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine4 == null) {
        break missingId;
      }

      id = R.id.viewLine5;
      View viewLine5 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine5 == null) {
        break missingId;
      }

      id = R.id.viewLine6;
      View viewLine6 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine6 == null) {
        break missingId;
      }

      // The root cast runs only after all thirty-one lookups pass; argument order must match the
      // constructor exactly, since many neighbours share a type and a swap would still compile.
      return new ActivitySendHomeworkBinding((ConstraintLayout) rootView, bottomView,
          btnMoreEvaluation, btnMoreSubject, btnRemind, btnSendHw, btnTime, cbParents, cbPublic,
          cbSelfComment, ctActionItems, etHwContent, groupEvaluation, ivAddIcon, lsvSelectLabel,
          nestedScrollView, tvBrowseAbleText, tvRemaindText, tvSelfComment, tvSendHw, tvSendParents,
          tvSendTo, tvSubjectText, tvTimeText, txEvaluationText, txReceiver, viewLine1, viewLine2,
          viewLine3, viewLine4, viewLine5, viewLine6);
    }
    // Reached only through a break. For example, if the layout lacks btn_remind, id still holds
    // R.id.btn_remind, getResourceName turns it into its package:type/entry name, and the lookups
    // after it are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so callers never receive a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
