/*
 * Holds typed references to the views of the msg_send_list_right_item_report layout, whose root is
 * a RelativeLayout. inflate builds the tree and passes its root to bind, and bind can also be used
 * on its own for a tree that already exists. bind searches seventeen ids in a fixed order and
 * wraps the included tip in its own binding. It stops with a NullPointerException naming the first
 * id not found, and otherwise passes all references to the private constructor.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

/**
 * Instances come only from bind, because the constructor is private. All fields are final, so a
 * binding refers to one view tree for its whole life.
 */
public final class MsgSendListRightItemReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView aivQunIconL;

  @NonNull
  public final FrameLayout flSelectContent;

  /**
   * A nested binding for the included tip, not a view; its views are reached through it.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final LinearLayout llMsgShowExamReport;

  @NonNull
  public final LinearLayout llScoreContainer;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final RelativeLayout rlMsgShowExamReportContainer;

  @NonNull
  public final TextView tvExamTime;

  @NonNull
  public final TextView tvExamTitle;

  @NonNull
  public final TextView tvExamType;

  @NonNull
  public final TextView tvUserName;

  /**
   * Both line fields are declared as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View vGrayLine;

  @NonNull
  public final View vLineH;

  /**
   * Only stores references that bind has already checked.
   */
  private MsgSendListRightItemReportBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView aivQunIconL, @NonNull FrameLayout flSelectContent,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSelectContent,
      @NonNull ImageView ivSendFail, @NonNull LinearLayout llMsgShowExamReport,
      @NonNull LinearLayout llScoreContainer, @NonNull AsyncImageView msgShowFace,
      @NonNull TextView msgShowSendtime, @NonNull TextView msgShowUsername,
      @NonNull RelativeLayout rlMsgShowExamReportContainer, @NonNull TextView tvExamTime,
      @NonNull TextView tvExamTitle, @NonNull TextView tvExamType, @NonNull TextView tvUserName,
      @NonNull View vGrayLine, @NonNull View vLineH) {
    this.rootView = rootView;
    this.aivQunIconL = aivQunIconL;
    this.flSelectContent = flSelectContent;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.ivSendFail = ivSendFail;
    this.llMsgShowExamReport = llMsgShowExamReport;
    this.llScoreContainer = llScoreContainer;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
    this.rlMsgShowExamReportContainer = rlMsgShowExamReportContainer;
    this.tvExamTime = tvExamTime;
    this.tvExamTitle = tvExamTitle;
    this.tvExamType = tvExamType;
    this.tvUserName = tvUserName;
    this.vGrayLine = vGrayLine;
    this.vLineH = vLineH;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes are not applied.
   */
  @NonNull
  public static MsgSendListRightItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given parent for layout params but is not asked to attach, which keeps the
   * returned view the layout root. When attachToParent is true, parent must be non-null for
   * addView.
   */
  @NonNull
  public static MsgSendListRightItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_send_list_right_item_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The message names only the earliest missing id in the search order, even when several are
   * absent.
   */
  @NonNull
  public static MsgSendListRightItemReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each check breaks out with id naming the view just tried, and later ids are skipped.
    // Example: if aiv_qun_icon_l and fl_select_content are found but in_history_msg_tip is not, id
    // is R.id.in_history_msg_tip on exit and the tip is never wrapped in its binding.
    missingId: {
      id = R.id.aiv_qun_icon_l;
      AsyncImageView aivQunIconL = ViewBindings.findChildViewById(rootView, id);
      if (aivQunIconL == null) {
        break missingId;
      }

      id = R.id.fl_select_content;
      FrameLayout flSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (flSelectContent == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // Wrapping happens right after the null check, so the nested binding exists before the later
      // lookups run.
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

      id = R.id.ll_msg_show_exam_report;
      LinearLayout llMsgShowExamReport = ViewBindings.findChildViewById(rootView, id);
      if (llMsgShowExamReport == null) {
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

      id = R.id.rl_msg_show_exam_report_container;
      RelativeLayout rlMsgShowExamReportContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgShowExamReportContainer == null) {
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

      id = R.id.v_gray_line;
      View vGrayLine = ViewBindings.findChildViewById(rootView, id);
      if (vGrayLine == null) {
        break missingId;
      }

      id = R.id.v_line_h;
      View vLineH = ViewBindings.findChildViewById(rootView, id);
      if (vLineH == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The cast assumes the root is a
      // RelativeLayout and throws ClassCastException otherwise.
      return new MsgSendListRightItemReportBinding((RelativeLayout) rootView, aivQunIconL,
          flSelectContent, binding_inHistoryMsgTip, ivSelectContent, ivSendFail,
          llMsgShowExamReport, llScoreContainer, msgShowFace, msgShowSendtime, msgShowUsername,
          rlMsgShowExamReportContainer, tvExamTime, tvExamTitle, tvExamType, tvUserName, vGrayLine,
          vLineH);
    }
    // getResourceName renders the failing id as its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
