/*
 * Binds the views of the msg_send_list_left_item_report_content layout to typed public fields.
 * Either inflate overload builds the view tree and passes its root to bind. bind looks up nine
 * required views below that root in a fixed order and calls the private constructor only after all
 * of them are found, so a returned binding never holds a null field. The first id that cannot be
 * found ends the search and becomes a NullPointerException naming that resource. The root must be
 * a FrameLayout, because bind casts it before constructing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListLeftItemReportContentBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns this same FrameLayout
   * with no further cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView aivQunIconL;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final LinearLayout llMsgShowExamReport;

  @NonNull
  public final LinearLayout llMsgShowExamReportContainer;

  @NonNull
  public final LinearLayout llScoreContainer;

  @NonNull
  public final TextView tvExamTime;

  @NonNull
  public final TextView tvExamTitle;

  @NonNull
  public final TextView tvExamType;

  @NonNull
  public final TextView tvUserName;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view; that is what
   * makes the NonNull annotations on the fields hold.
   */
  private MsgSendListLeftItemReportContentBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncImageView aivQunIconL, @NonNull ImageView ivSendFail,
      @NonNull LinearLayout llMsgShowExamReport, @NonNull LinearLayout llMsgShowExamReportContainer,
      @NonNull LinearLayout llScoreContainer, @NonNull TextView tvExamTime,
      @NonNull TextView tvExamTitle, @NonNull TextView tvExamType, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.aivQunIconL = aivQunIconL;
    this.ivSendFail = ivSendFail;
    this.llMsgShowExamReport = llMsgShowExamReport;
    this.llMsgShowExamReportContainer = llMsgShowExamReportContainer;
    this.llScoreContainer = llScoreContainer;
    this.tvExamTime = tvExamTime;
    this.tvExamTitle = tvExamTitle;
    this.tvExamType = tvExamType;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemReportContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params from, so the root's
    // layout attributes from the XML are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemReportContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand afterwards; parent
    // is still passed so the root gets layout params built from it. When attachToParent is true,
    // parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_report_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemReportContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in alphabetical order of id name, so when several views are missing the message
    // names the first one. For example, with iv_send_fail and tv_user_name both absent, id still
    // holds iv_send_fail when the block is left, and tv_user_name is never searched.
    missingId: {
      id = R.id.aiv_qun_icon_l;
      AsyncImageView aivQunIconL = ViewBindings.findChildViewById(rootView, id);
      if (aivQunIconL == null) {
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

      // The cast throws ClassCastException if rootView is not a FrameLayout, even when all nine
      // children were found.
      return new MsgSendListLeftItemReportContentBinding((FrameLayout) rootView, aivQunIconL,
          ivSendFail, llMsgShowExamReport, llMsgShowExamReportContainer, llScoreContainer,
          tvExamTime, tvExamTitle, tvExamType, tvUserName);
    }
    // This line is reached only through a break, so id holds the missing view's id;
    // getResourceName renders it as a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
