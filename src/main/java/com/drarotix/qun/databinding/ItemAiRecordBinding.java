/*
 * Gives typed access to the item_ai_record layout: its root FrameLayout plus eighteen required
 * child views, each found by id and stored in a final public field. inflate creates the view tree
 * and hands it to bind, and bind may also be called alone on a view inflated elsewhere, for
 * example one reused from a list. bind checks the ids one by one in a fixed order and builds the
 * object only when all of them are found; otherwise it throws NullPointerException with the
 * resource name of the first missing id. Once built, the binding never changes which views its
 * fields point to.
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

public final class ItemAiRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view passed to bind, cast to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView aivIcon;

  @NonNull
  public final FrameLayout flMiddle;

  @NonNull
  public final ImageView ivEvaluationFlag;

  @NonNull
  public final LinearLayout llBody;

  @NonNull
  public final LinearLayout llRecordEnd;

  @NonNull
  public final RelativeLayout rlTopLayout;

  @NonNull
  public final TextView tvAbsence;

  @NonNull
  public final TextView tvAbsenceCount;

  @NonNull
  public final TextView tvAiAbsenceFlag;

  @NonNull
  public final TextView tvAttendance;

  @NonNull
  public final TextView tvAttendanceCount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLate;

  @NonNull
  public final TextView tvLateCount;

  @NonNull
  public final TextView tvLeave;

  @NonNull
  public final TextView tvLeaveCount;

  @NonNull
  public final TextView tvTopName;

  @NonNull
  public final TextView tvTopNameNoClassify;

  private ItemAiRecordBinding(@NonNull FrameLayout rootView, @NonNull AsyncImageView aivIcon,
      @NonNull FrameLayout flMiddle, @NonNull ImageView ivEvaluationFlag,
      @NonNull LinearLayout llBody, @NonNull LinearLayout llRecordEnd,
      @NonNull RelativeLayout rlTopLayout, @NonNull TextView tvAbsence,
      @NonNull TextView tvAbsenceCount, @NonNull TextView tvAiAbsenceFlag,
      @NonNull TextView tvAttendance, @NonNull TextView tvAttendanceCount, @NonNull TextView tvDate,
      @NonNull TextView tvLate, @NonNull TextView tvLateCount, @NonNull TextView tvLeave,
      @NonNull TextView tvLeaveCount, @NonNull TextView tvTopName,
      @NonNull TextView tvTopNameNoClassify) {
    this.rootView = rootView;
    this.aivIcon = aivIcon;
    this.flMiddle = flMiddle;
    this.ivEvaluationFlag = ivEvaluationFlag;
    this.llBody = llBody;
    this.llRecordEnd = llRecordEnd;
    this.rlTopLayout = rlTopLayout;
    this.tvAbsence = tvAbsence;
    this.tvAbsenceCount = tvAbsenceCount;
    this.tvAiAbsenceFlag = tvAiAbsenceFlag;
    this.tvAttendance = tvAttendance;
    this.tvAttendanceCount = tvAttendanceCount;
    this.tvDate = tvDate;
    this.tvLate = tvLate;
    this.tvLateCount = tvLateCount;
    this.tvLeave = tvLeave;
    this.tvLeaveCount = tvLeaveCount;
    this.tvTopName = tvTopName;
    this.tvTopNameNoClassify = tvTopNameNoClassify;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for callers with no container, such as when the caller places the view itself; the
    // result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attaching is handled separately below.
    View root = inflater.inflate(R.layout.item_ai_record, parent, false);
    // parent must be non-null when this is true; passing null with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiRecordBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one reported in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the throw with id still set to the id that failed.
    missingId: {
      // The order of these lookups decides which id is named when several views are missing.
      id = R.id.aiv_icon;
      AsyncImageView aivIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivIcon == null) {
        break missingId;
      }

      id = R.id.fl_middle;
      FrameLayout flMiddle = ViewBindings.findChildViewById(rootView, id);
      if (flMiddle == null) {
        break missingId;
      }

      id = R.id.iv_evaluation_flag;
      ImageView ivEvaluationFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivEvaluationFlag == null) {
        break missingId;
      }

      id = R.id.ll_body;
      LinearLayout llBody = ViewBindings.findChildViewById(rootView, id);
      if (llBody == null) {
        break missingId;
      }

      id = R.id.ll_record_end;
      LinearLayout llRecordEnd = ViewBindings.findChildViewById(rootView, id);
      if (llRecordEnd == null) {
        break missingId;
      }

      id = R.id.rl_top_layout;
      RelativeLayout rlTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTopLayout == null) {
        break missingId;
      }

      id = R.id.tv_absence;
      TextView tvAbsence = ViewBindings.findChildViewById(rootView, id);
      if (tvAbsence == null) {
        break missingId;
      }

      id = R.id.tv_absence_count;
      TextView tvAbsenceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAbsenceCount == null) {
        break missingId;
      }

      id = R.id.tv_ai_absence_flag;
      TextView tvAiAbsenceFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAbsenceFlag == null) {
        break missingId;
      }

      id = R.id.tv_attendance;
      TextView tvAttendance = ViewBindings.findChildViewById(rootView, id);
      if (tvAttendance == null) {
        break missingId;
      }

      id = R.id.tv_attendance_count;
      TextView tvAttendanceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAttendanceCount == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_late;
      TextView tvLate = ViewBindings.findChildViewById(rootView, id);
      if (tvLate == null) {
        break missingId;
      }

      id = R.id.tv_late_count;
      TextView tvLateCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLateCount == null) {
        break missingId;
      }

      id = R.id.tv_leave;
      TextView tvLeave = ViewBindings.findChildViewById(rootView, id);
      if (tvLeave == null) {
        break missingId;
      }

      id = R.id.tv_leave_count;
      TextView tvLeaveCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaveCount == null) {
        break missingId;
      }

      id = R.id.tv_top_name;
      TextView tvTopName = ViewBindings.findChildViewById(rootView, id);
      if (tvTopName == null) {
        break missingId;
      }

      // Last required view. Only if it is found as well can the constructor run.
      id = R.id.tv_top_name_no_classify;
      TextView tvTopNameNoClassify = ViewBindings.findChildViewById(rootView, id);
      if (tvTopNameNoClassify == null) {
        break missingId;
      }

      // Reaching this line means none of the eighteen lookups returned null, so every @NonNull
      // field is set. The cast fails with ClassCastException if the root is not a FrameLayout.
      return new ItemAiRecordBinding((FrameLayout) rootView, aivIcon, flMiddle, ivEvaluationFlag,
          llBody, llRecordEnd, rlTopLayout, tvAbsence, tvAbsenceCount, tvAiAbsenceFlag, tvAttendance,
          tvAttendanceCount, tvDate, tvLate, tvLateCount, tvLeave, tvLeaveCount, tvTopName,
          tvTopNameNoClassify);
    }
    // getResourceName turns the int id into its full resource name, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if ll_body is absent but aiv_icon, fl_middle and iv_evaluation_flag are present,
    // the fourth lookup breaks out, and the message names ll_body.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
