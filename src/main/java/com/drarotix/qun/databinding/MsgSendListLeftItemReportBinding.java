/*
 * Binds one inflated msg_send_list_left_item_report layout to typed references for its
 * RelativeLayout root and sixteen children. Among them are three LinearLayouts, four TextViews
 * with exam and user ids, and the history unread tip as a nested binding. Both inflate overloads
 * route the root into bind, which resolves every id in a fixed order and either constructs the
 * binding or throws naming the first missing id. Unlike the picture item bindings, it checks
 * aiv_qun_icon_l before in_history_msg_tip. Every field is final and set once, so a returned
 * binding holds all sixteen references.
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
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListLeftItemReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView aivQunIconL;

  /**
   * The in_history_msg_tip child held as a nested binding; the raw view is not kept.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final RelativeLayout llMsgContent;

  /**
   * llMsgShowExamReport and llMsgShowExamReportContainer have separate ids and both are required,
   * so each must be present in the layout.
   */
  @NonNull
  public final LinearLayout llMsgShowExamReport;

  @NonNull
  public final LinearLayout llMsgShowExamReportContainer;

  @NonNull
  public final LinearLayout llScoreContainer;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final RelativeLayout rlMsgShowFace;

  @NonNull
  public final TextView tvExamTime;

  @NonNull
  public final TextView tvExamTitle;

  @NonNull
  public final TextView tvExamType;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private; bind is the only caller and passes references it has already null-checked, in the
   * same order as the fields.
   */
  private MsgSendListLeftItemReportBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView aivQunIconL, @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip,
      @NonNull ImageView ivSelectContent, @NonNull ImageView ivSendFail,
      @NonNull RelativeLayout llMsgContent, @NonNull LinearLayout llMsgShowExamReport,
      @NonNull LinearLayout llMsgShowExamReportContainer, @NonNull LinearLayout llScoreContainer,
      @NonNull AsyncImageView msgShowFace, @NonNull TextView msgShowSendtime,
      @NonNull TextView msgShowUsername, @NonNull RelativeLayout rlMsgShowFace,
      @NonNull TextView tvExamTime, @NonNull TextView tvExamTitle, @NonNull TextView tvExamType,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.aivQunIconL = aivQunIconL;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.ivSendFail = ivSendFail;
    this.llMsgContent = llMsgContent;
    this.llMsgShowExamReport = llMsgShowExamReport;
    this.llMsgShowExamReportContainer = llMsgShowExamReportContainer;
    this.llScoreContainer = llScoreContainer;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
    this.rlMsgShowFace = rlMsgShowFace;
    this.tvExamTime = tvExamTime;
    this.tvExamTitle = tvExamTitle;
    this.tvExamType = tvExamType;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because attaching would make it return the parent instead of
    // the layout root that bind needs.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_report, parent, false);
    // With attachToParent true, parent must be non-null, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemReportBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported below.
    int id;
    // Sixteen lookups follow, each assigning id first, so the first null one leaves its id here
    // for the error below and the rest are skipped.
    missingId: {
      id = R.id.aiv_qun_icon_l;
      // aiv_qun_icon_l is checked first, so a layout missing it is reported under that id even if
      // other views are missing too.
      AsyncImageView aivQunIconL = ViewBindings.findChildViewById(rootView, id);
      if (aivQunIconL == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      // Looked up as a plain View because it is passed straight to MsgHistoryUnreadTipBinding.bind
      // rather than stored.
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_select_content;
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
        break missingId;
      }

      id = R.id.iv_send_fail;
      ImageView ivSendFail = ViewBindings.findChildViewById(rootView, id);
      if (ivSendFail == null) {
        break missingId;
      }

      id = R.id.ll_msg_content;
      RelativeLayout llMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (llMsgContent == null) {
        break missingId;
      }

      id = R.id.ll_msg_show_exam_report;
      LinearLayout llMsgShowExamReport = ViewBindings.findChildViewById(rootView, id);
      if (llMsgShowExamReport == null) {
        break missingId;
      }

      id = R.id.ll_msg_show_exam_report_container;
      LinearLayout llMsgShowExamReportContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMsgShowExamReportContainer == null) {
        break missingId;
      }

      id = R.id.ll_score_container;
      LinearLayout llScoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (llScoreContainer == null) {
        break missingId;
      }

      id = R.id.msg_show_face;
      AsyncImageView msgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (msgShowFace == null) {
        break missingId;
      }

      id = R.id.msg_show_sendtime;
      TextView msgShowSendtime = ViewBindings.findChildViewById(rootView, id);
      if (msgShowSendtime == null) {
        break missingId;
      }

      id = R.id.msg_show_username;
      TextView msgShowUsername = ViewBindings.findChildViewById(rootView, id);
      if (msgShowUsername == null) {
        break missingId;
      }

      id = R.id.rl_msg_show_face;
      RelativeLayout rlMsgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgShowFace == null) {
        break missingId;
      }

      id = R.id.tv_exam_time;
      TextView tvExamTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExamTime == null) {
        break missingId;
      }

      id = R.id.tv_exam_title;
      TextView tvExamTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExamTitle == null) {
        break missingId;
      }

      id = R.id.tv_exam_type;
      TextView tvExamType = ViewBindings.findChildViewById(rootView, id);
      if (tvExamType == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new MsgSendListLeftItemReportBinding((RelativeLayout) rootView, aivQunIconL,
          binding_inHistoryMsgTip, ivSelectContent, ivSendFail, llMsgContent, llMsgShowExamReport,
          llMsgShowExamReportContainer, llScoreContainer, msgShowFace, msgShowSendtime,
          msgShowUsername, rlMsgShowFace, tvExamTime, tvExamTitle, tvExamType, tvUserName);
    }
    // Example: with every view present except tv_exam_type, fourteen lookups succeed and the
    // fifteenth breaks out, so tv_user_name is never searched. The message ends in
    // id/tv_exam_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
