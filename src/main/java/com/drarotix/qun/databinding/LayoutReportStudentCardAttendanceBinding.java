/*
 * Binds the student-report attendance card the same way as the class-report one. Its children are
 * inflated into a supplied parent, and four of them are found there by id: a LinearLayout, an
 * AttChartView and two TextViews. bind stops at the first missing id and throws a
 * NullPointerException carrying that id's resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.archives.widget.AttChartView;

public final class LayoutReportStudentCardAttendanceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout nullLayout;

  @NonNull
  public final AttChartView pieChart;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final TextView nameText;

  private LayoutReportStudentCardAttendanceBinding(@NonNull View rootView,
      @NonNull LinearLayout nullLayout, @NonNull AttChartView pieChart, @NonNull TextView moreText,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.nullLayout = nullLayout;
    this.pieChart = pieChart;
    this.moreText = moreText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReportStudentCardAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards the bind(parent) call below, which depends on the inflated children being attached to
    // this parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_report_student_card_attendance, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutReportStudentCardAttendanceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // Checks run layout_null, pie_chart, tv_more, tv_name, and no binding is returned unless all
      // four are present.
      id = R.id.layout_null;
      LinearLayout nullLayout = ViewBindings.findChildViewById(rootView, id);
      if (nullLayout == null) {
        break missingId;
      }

      id = R.id.pie_chart;
      AttChartView pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The binding keeps rootView as given, with no cast, so any View type is accepted as the
      // root.
      return new LayoutReportStudentCardAttendanceBinding(rootView, nullLayout, pieChart, moreText,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
