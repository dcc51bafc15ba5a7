/*
 * Binds the datetime_dialog2 layout to final fields: a confirm button, a picker container and
 * three WheelView instances for hour, minute and month-day. inflate builds the tree and passes it
 * to bind. bind resolves the five children in order and throws for the first one it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.wheel.widget.WheelView;

public final class DatetimeDialog2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final Button btnDatatimeOk;

  @NonNull
  public final LinearLayout llPicker;

  /**
   * The app's WheelView type is required here; a view of another class under this id makes bind
   * throw ClassCastException instead of reporting it as missing.
   */
  @NonNull
  public final WheelView wvHour;

  @NonNull
  public final WheelView wvMinute;

  @NonNull
  public final WheelView wvMonthDay;

  /**
   * Only bind can construct this class, and only after every child has been found.
   */
  private DatetimeDialog2Binding(@NonNull RelativeLayout rootLayout,
      @NonNull Button btnDatatimeOk, @NonNull LinearLayout llPicker, @NonNull WheelView wvHour,
      @NonNull WheelView wvMinute, @NonNull WheelView wvMonthDay) {
    this.rootLayout = rootLayout;
    this.btnDatatimeOk = btnDatatimeOk;
    this.llPicker = llPicker;
    this.wvHour = wvHour;
    this.wvMinute = wvMinute;
    this.wvMonthDay = wvMonthDay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DatetimeDialog2Binding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatetimeDialog2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, because the view is added to it below and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.datetime_dialog2, parent, false);
    // When attachToParent is true, parent has to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatetimeDialog2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // btn_datatime_ok is looked up first, so a layout missing both it and a wheel reports only
      // btn_datatime_ok.
      id = R.id.btn_datatime_ok;
      Button btnDatatimeOk = ViewBindings.findChildViewById(rootView, id);
      if (btnDatatimeOk == null) {
        break missingId;
      }

      id = R.id.ll_picker;
      LinearLayout llPicker = ViewBindings.findChildViewById(rootView, id);
      if (llPicker == null) {
        break missingId;
      }

      id = R.id.wv_hour;
      // The variable's declared type fixes the generic return type, so a wrongly typed view fails
      // at this assignment.
      WheelView wvHour = ViewBindings.findChildViewById(rootView, id);
      if (wvHour == null) {
        break missingId;
      }

      id = R.id.wv_minute;
      WheelView wvMinute = ViewBindings.findChildViewById(rootView, id);
      if (wvMinute == null) {
        break missingId;
      }

      id = R.id.wv_month_day;
      WheelView wvMonthDay = ViewBindings.findChildViewById(rootView, id);
      if (wvMonthDay == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout for this cast to succeed.
      return new DatetimeDialog2Binding((RelativeLayout) rootView, btnDatatimeOk, llPicker, wvHour,
          wvMinute, wvMonthDay);
    }
    // For example, if wv_minute is absent, id still holds R.id.wv_minute and the message ends in
    // "id/wv_minute"; wv_month_day is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
