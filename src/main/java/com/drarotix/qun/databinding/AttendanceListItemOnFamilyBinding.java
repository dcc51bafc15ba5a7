/*
 * Gives typed access to the RelativeLayout root of attendance_list_item_on_family and its eleven
 * children: an ImageView, a LinearLayout and a RelativeLayout, five TextViews and three views
 * typed only as View. inflate builds the tree and hands its root to bind. bind looks up each child
 * by id in a fixed order, then either constructs the holder or throws, naming the first id it
 * could not find. All references are final and are set only in the private constructor.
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

public final class AttendanceListItemOnFamilyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout yearTimestampLayout;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TextView absenceText;

  @NonNull
  public final TextView lateText;

  @NonNull
  public final TextView leaveText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView yearTimestampText;

  /**
   * fullLine, marginLine and topLine are typed as plain View, so any view class declared under the
   * matching id satisfies their lookups.
   */
  @NonNull
  public final View fullLine;

  @NonNull
  public final View marginLine;

  @NonNull
  public final View topLine;

  private AttendanceListItemOnFamilyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrow, @NonNull LinearLayout yearTimestampLayout,
      @NonNull RelativeLayout content, @NonNull TextView absenceText, @NonNull TextView lateText,
      @NonNull TextView leaveText, @NonNull TextView timeText, @NonNull TextView yearTimestampText,
      @NonNull View fullLine, @NonNull View marginLine, @NonNull View topLine) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.yearTimestampLayout = yearTimestampLayout;
    this.content = content;
    this.absenceText = absenceText;
    this.lateText = lateText;
    this.leaveText = leaveText;
    this.timeText = timeText;
    this.yearTimestampText = yearTimestampText;
    this.fullLine = fullLine;
    this.marginLine = marginLine;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceListItemOnFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers without a container: no parent supplies layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceListItemOnFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root parent-derived layout params but still returns the
    // layout's own root for bind. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.attendance_list_item_on_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceListItemOnFamilyBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported after the block.
    int id;
    missingId: {
      // Lookups run in declaration order, starting with iv_arrow. When several views are absent,
      // only the earliest is reported, and supplying it may expose the next one on the following
      // run.
      id = R.id.iv_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.ll_year_timestamp;
      LinearLayout yearTimestampLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearTimestampLayout == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_absence;
      TextView absenceText = ViewBindings.findChildViewById(rootView, id);
      if (absenceText == null) {
        break missingId;
      }

      id = R.id.tv_late;
      TextView lateText = ViewBindings.findChildViewById(rootView, id);
      if (lateText == null) {
        break missingId;
      }

      id = R.id.tv_leave;
      TextView leaveText = ViewBindings.findChildViewById(rootView, id);
      if (leaveText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_year_timestamp;
      TextView yearTimestampText = ViewBindings.findChildViewById(rootView, id);
      if (yearTimestampText == null) {
        break missingId;
      }

      // Unlike the typed lookups above, these View lookups cannot fail on assignment, because any
      // class found under the id is accepted. A typed local would throw a ClassCastException if
      // the layout declared a different class under its id.
      id = R.id.v_line_full;
      View fullLine = ViewBindings.findChildViewById(rootView, id);
      if (fullLine == null) {
        break missingId;
      }

      id = R.id.v_line_margin;
      View marginLine = ViewBindings.findChildViewById(rootView, id);
      if (marginLine == null) {
        break missingId;
      }

      id = R.id.v_line_top;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // All eleven children were found. The root itself must also be a RelativeLayout for this
      // cast to succeed.
      return new AttendanceListItemOnFamilyBinding((RelativeLayout) rootView, arrow,
          yearTimestampLayout, content, absenceText, lateText, leaveText, timeText,
          yearTimestampText, fullLine, marginLine, topLine);
    }
    // Example: if only v_line_margin were absent, the nine earlier lookups pass and the tenth
    // breaks out. id then holds R.id.v_line_margin, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
