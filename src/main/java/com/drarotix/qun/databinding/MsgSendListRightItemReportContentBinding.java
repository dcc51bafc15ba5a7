/*
 * Wraps the msg_send_list_right_item_report_content layout, a FrameLayout root with an icon, exam
 * report layouts, four text views and two plain views, in one object whose public final fields
 * point at those views. Every instance comes from bind, and both inflate overloads end in bind, so
 * each field is resolved once and never changes. bind looks up the ten child IDs in a fixed order
 * and stops at the first one not found, naming it in a NullPointerException.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListRightItemReportContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView qunIcon;

  @NonNull
  public final LinearLayout examReportLayout;

  @NonNull
  public final LinearLayout scoreContainer;

  @NonNull
  public final RelativeLayout examReportContainer;

  @NonNull
  public final TextView examTime;

  @NonNull
  public final TextView examTitle;

  @NonNull
  public final TextView examType;

  @NonNull
  public final TextView userName;

  @NonNull
  public final View grayLine;

  @NonNull
  public final View lineH;

  /**
   * Private, so the only way to get an instance is through bind, which passes a view only after
   * finding it.
   */
  private MsgSendListRightItemReportContentBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncImageView qunIcon, @NonNull LinearLayout examReportLayout,
      @NonNull LinearLayout scoreContainer, @NonNull RelativeLayout examReportContainer,
      @NonNull TextView examTime, @NonNull TextView examTitle, @NonNull TextView examType,
      @NonNull TextView userName, @NonNull View grayLine, @NonNull View lineH) {
    this.rootView = rootView;
    this.qunIcon = qunIcon;
    this.examReportLayout = examReportLayout;
    this.scoreContainer = scoreContainer;
    this.examReportContainer = examReportContainer;
    this.examTime = examTime;
    this.examTitle = examTitle;
    this.examType = examType;
    this.userName = userName;
    this.grayLine = grayLine;
    this.lineH = lineH;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemReportContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemReportContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout root rather than the
    // parent, and the addView below attaches it. attachToParent true needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_report_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemReportContentBinding bind(@NonNull View rootView) {
    // Each step writes its ID here before searching, so when a break leaves the block, id still
    // holds the ID that was not found.
    int id;
    // Labeled block: any break skips the return and lands on the exception code after the block,
    // so all ten lookups share one failure path.
    missingId: {
      id = R.id.aiv_qun_icon_l;
      // findChildViewById searches below rootView; null means no view with this ID was found
      // there.
      AsyncImageView qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
        break missingId;
      }

      id = R.id.ll_msg_show_exam_report;
      LinearLayout examReportLayout = ViewBindings.findChildViewById(rootView, id);
      if (examReportLayout == null) {
        break missingId;
      }

      id = R.id.ll_score_container;
      LinearLayout scoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = R.id.rl_msg_show_exam_report_container;
      RelativeLayout examReportContainer = ViewBindings.findChildViewById(rootView, id);
      if (examReportContainer == null) {
        break missingId;
      }

      id = R.id.tv_exam_time;
      TextView examTime = ViewBindings.findChildViewById(rootView, id);
      if (examTime == null) {
        break missingId;
      }

      id = R.id.tv_exam_title;
      TextView examTitle = ViewBindings.findChildViewById(rootView, id);
      if (examTitle == null) {
        break missingId;
      }

      id = R.id.tv_exam_type;
      TextView examType = ViewBindings.findChildViewById(rootView, id);
      if (examType == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.v_gray_line;
      View grayLine = ViewBindings.findChildViewById(rootView, id);
      if (grayLine == null) {
        break missingId;
      }

      id = R.id.v_line_h;
      View lineH = ViewBindings.findChildViewById(rootView, id);
      if (lineH == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new MsgSendListRightItemReportContentBinding((FrameLayout) rootView, qunIcon,
          examReportLayout, scoreContainer, examReportContainer, examTime, examTitle, examType,
          userName, grayLine, lineH);
    }
    // getResourceName turns the integer ID into its package:type/name text, so a missing
    // tv_exam_time is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
