/*
 * Binds attendance_records_item_child: a FrameLayout root with an AsyncImageView, an ImageView, a
 * RelativeLayout and a TextView. Besides its own inflate path, its bind is called by
 * AttendanceRecordsItemBinding on each of the twelve rl_childNN blocks. It must therefore succeed
 * both on those block views and on a freshly inflated layout.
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

public final class AttendanceRecordsItemChildBinding implements ViewBinding {
  /**
   * Typed FrameLayout because bind casts the view it is given. Any block passed in from
   * AttendanceRecordsItemBinding must also be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView icon;

  @NonNull
  public final ImageView attendanceStatus;

  @NonNull
  public final RelativeLayout recordsLayout;

  @NonNull
  public final TextView nameText;

  private AttendanceRecordsItemChildBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncImageView icon, @NonNull ImageView attendanceStatus,
      @NonNull RelativeLayout recordsLayout, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.icon = icon;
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
  public static AttendanceRecordsItemChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceRecordsItemChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from the parent while still returning
    // the root itself. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.attendance_records_item_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceRecordsItemChildBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported after the block.
    int id;
    missingId: {
      // The search covers only views under rootView. That is what lets the same ids repeat in each
      // of the twelve blocks of the parent item without one block's lookup returning another
      // block's view.
      id = R.id.aiv_icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      // Returns only after all four lookups have found a view. Otherwise the shared error path
      // below throws.
      return new AttendanceRecordsItemChildBinding((FrameLayout) rootView, icon, attendanceStatus,
          recordsLayout, nameText);
    }
    // id still holds the failing lookup. If only tv_name is missing, the first three lookups pass
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
