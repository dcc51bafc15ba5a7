/*
 * Binds the class-report attendance card by inflating its children straight into a given parent
 * and then finding them there. The binding exposes the layout_null LinearLayout, the AttChartView
 * pie chart and two TextViews. Nothing here changes their visibility; that is left to the caller.
 * bind checks the four ids in order and throws a NullPointerException naming the first one it
 * cannot find.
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

public final class LayoutReportQunCardAttendanceBinding implements ViewBinding {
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

  private LayoutReportQunCardAttendanceBinding(@NonNull View rootView,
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
  public static LayoutReportQunCardAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Needed because the children must be attached to parent for bind(parent) to find them;
    // @NonNull alone does not stop a null arriving.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_report_qun_card_attendance, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutReportQunCardAttendanceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order: layout_null, pie_chart, tv_more, tv_name. A layout missing both
      // tv_more and tv_name reports tv_more.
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

      return new LayoutReportQunCardAttendanceBinding(rootView, nullLayout, pieChart, moreText,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
