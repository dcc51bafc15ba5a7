/*
 * Binds attendance_records_item_online_child: a FrameLayout root with an AsyncImageView, a
 * FrameLayout, an ImageView, a RelativeLayout and a TextView. It makes the same lookups as
 * AttendanceRecordsItemChildBinding plus iconLayout, so a matching layout needs fl_aiv_icon in
 * addition to the four ids that class checks. inflate and bind follow the same flow: build or
 * receive the tree, resolve the children in order, then construct the holder or throw with the
 * first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class AttendanceRecordsItemOnlineChildBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView icon;

  /**
   * Looked up separately from icon. The code does not check that icon sits inside this layout.
   */
  @NonNull
  public final FrameLayout iconLayout;

  @NonNull
  public final ImageView attendanceStatus;

  @NonNull
  public final RelativeLayout recordsLayout;

  @NonNull
  public final TextView nameText;

  private AttendanceRecordsItemOnlineChildBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncImageView icon, @NonNull FrameLayout iconLayout,
      @NonNull ImageView attendanceStatus, @NonNull RelativeLayout recordsLayout,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconLayout = iconLayout;
    this.attendanceStatus = attendanceStatus;
    this.recordsLayout = recordsLayout;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceRecordsItemOnlineChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form with no parent, so no parent-derived layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceRecordsItemOnlineChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens afterwards with addView, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.attendance_records_item_online_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceRecordsItemOnlineChildBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported after the block.
    int id;
    missingId: {
      id = R.id.aiv_icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Checked second. A layout missing both fl_aiv_icon and a later view, such as tv_name,
      // reports only fl_aiv_icon.
      id = R.id.fl_aiv_icon;
      FrameLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.iv_attendance_status;
      ImageView attendanceStatus = ViewBindings.findChildViewById(rootView, id);
      if (attendanceStatus == null) {
        break missingId;
      }

      id = R.id.rl_attendance_records;
      RelativeLayout recordsLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordsLayout == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, which none of the child lookups verify.
      return new AttendanceRecordsItemOnlineChildBinding((FrameLayout) rootView, icon, iconLayout,
          attendanceStatus, recordsLayout, nameText);
    }
    // Example: if only tv_name is missing, the first four lookups pass, id holds R.id.tv_name, and
    // its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
