/*
 * Binds the attendance records page layout: a title bar with left, right and title texts, a top
 * area with online and offline toggles each made of a LinearLayout, an image and a text, and a
 * ListView of attendance entries. The inflate overloads build the tree from
 * R.layout.activity_class_attendance_records_online_page and pass it to bind. bind checks twelve
 * child ids in a fixed order and throws on the first one missing, so a returned binding holds all
 * twelve children and the LinearLayout root, none of them null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * A view binding class for the layout {@code activity_class_attendance_records_online_page.xml}.
 */
public final class ActivityClassAttendanceRecordsOnlinePageBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout, so getRoot can return that type; the twelve children are
   * public final fields instead.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOffline;

  @NonNull
  public final ImageView ivOnline;

  @NonNull
  public final LinearLayout llOffline;

  @NonNull
  public final LinearLayout llOnline;

  @NonNull
  public final ListView lvAttendance;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvOffline;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after all twelve lookups succeed; the parameters follow the same order
   * as those lookups.
   */
  private ActivityClassAttendanceRecordsOnlinePageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOffline, @NonNull ImageView ivOnline, @NonNull LinearLayout llOffline,
      @NonNull LinearLayout llOnline, @NonNull ListView lvAttendance,
      @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rlTop, @NonNull TextView tvLeft,
      @NonNull TextView tvOffline, @NonNull TextView tvOnline, @NonNull TextView tvRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivOffline = ivOffline;
    this.ivOnline = ivOnline;
    this.llOffline = llOffline;
    this.llOnline = llOnline;
    this.lvAttendance = lvAttendance;
    this.rlTitle = rlTitle;
    this.rlTop = rlTop;
    this.tvLeft = tvLeft;
    this.tvOffline = tvOffline;
    this.tvOnline = tvOnline;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassAttendanceRecordsOnlinePageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassAttendanceRecordsOnlinePageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, the inflater uses it only for the root's layout params; attaching is
    // handled on the next line.
    View root = inflater.inflate(R.layout.activity_class_attendance_records_online_page, parent, false);
    // A true attachToParent with a null parent reaches addView on null, so callers asking to
    // attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassAttendanceRecordsOnlinePageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run from iv_offline to tv_title in the order below; if ll_online and lv_attendance
    // are both absent, the error names ll_online, since the block is left at the first miss.
    missingId: {
      ImageView ivOffline = ViewBindings.findChildViewById(rootView, R.id.iv_offline);
      if (ivOffline == null) {
        id = R.id.iv_offline;
        break missingId;
      }
      ImageView ivOnline = ViewBindings.findChildViewById(rootView, R.id.iv_online);
      if (ivOnline == null) {
        id = R.id.iv_online;
        break missingId;
      }
      LinearLayout llOffline = ViewBindings.findChildViewById(rootView, R.id.ll_offline);
      if (llOffline == null) {
        id = R.id.ll_offline;
        break missingId;
      }
      LinearLayout llOnline = ViewBindings.findChildViewById(rootView, R.id.ll_online);
      if (llOnline == null) {
        id = R.id.ll_online;
        break missingId;
      }
      // A plain ListView for the attendance entries; the id must be declared with a
      // ListView-compatible class, since the result is assigned to that type.
      ListView lvAttendance = ViewBindings.findChildViewById(rootView, R.id.lv_attendance);
      if (lvAttendance == null) {
        id = R.id.lv_attendance;
        break missingId;
      }
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, R.id.rl_title);
      if (rlTitle == null) {
        id = R.id.rl_title;
        break missingId;
      }
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, R.id.rl_top);
      if (rlTop == null) {
        id = R.id.rl_top;
        break missingId;
      }
      TextView tvLeft = ViewBindings.findChildViewById(rootView, R.id.tv_left);
      if (tvLeft == null) {
        id = R.id.tv_left;
        break missingId;
      }
      TextView tvOffline = ViewBindings.findChildViewById(rootView, R.id.tv_offline);
      if (tvOffline == null) {
        id = R.id.tv_offline;
        break missingId;
      }
      TextView tvOnline = ViewBindings.findChildViewById(rootView, R.id.tv_online);
      if (tvOnline == null) {
        id = R.id.tv_online;
        break missingId;
      }
      TextView tvRight = ViewBindings.findChildViewById(rootView, R.id.tv_right);
      if (tvRight == null) {
        id = R.id.tv_right;
        break missingId;
      }
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      // The root is cast to LinearLayout; a layout with any other root type fails here even when
      // every child exists.
      return new ActivityClassAttendanceRecordsOnlinePageBinding((LinearLayout) rootView, ivOffline,
          ivOnline, llOffline, llOnline, lvAttendance, rlTitle, rlTop, tvLeft, tvOffline, tvOnline,
          tvRight, tvTitle);
    }
    // Converts the recorded id into its full resource name, so the exception text names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
