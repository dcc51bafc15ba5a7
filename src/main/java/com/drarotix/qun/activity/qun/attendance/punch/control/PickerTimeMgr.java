/*
 * Builds a two-column month/day picker spanning pageEntity.startTime to pageEntity.endTime and
 * reports the choice to an OnSelectListener as numeric year, month and day. monthLabels and
 * dayValues are filled in the same order, one entry per month, so index i of one matches index i
 * of the other. dayLabels always holds 1 to 31 with the day unit appended. The picker is built on
 * the first show() and reused. A selection is read back by parsing the chosen label text with the
 * unit strings loaded at setup.
 */
package com.drarotix.qun.activity.qun.attendance.punch.control;

import androidx.core.content.ContextCompat;
import android.view.KeyEvent;

import com.bigkoo.pickerview.DatePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.attendance.punch.model.QunPunchDetailPageEntity;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 选择时间 弹出
 */
public class PickerTimeMgr {

    private final QunPunchDetailPageEntity pageEntity;
    private final BaseActivity activity;

    private DatePickerView<String> pickerView;
    private OnSelectListener selectListener;
    /**
     * These unit strings are appended after each number in the labels and searched for again when
     * parsing a selection. They are loaded in setupPicker, so they stay null until the first
     * show().
     */
    private String yearUnit;
    private String monthUnit;
    private String dayUnit;

    private final ArrayList<String> monthLabels = new ArrayList<>();
    private final ArrayList<String> dayLabels = new ArrayList<>();
    /**
     * Holds per-month day counts parallel to monthLabels; both are handed to the picker together
     * with dayLabels.
     */
    private final ArrayList<Integer> dayValues = new ArrayList<>();

    public PickerTimeMgr(QunPunchDetailPageEntity pageEntity) {
        this.pageEntity = pageEntity;
        this.activity = pageEntity.activity;
    }

    public void show() {
        if (pickerView == null) {
            setupPicker();
        }
        pickerView.e();
    }

    private void setupPicker() {
        pickerView = new DatePickerView<>(activity);
        yearUnit = activity.getString(R.string.XNW_ClassAttendanceRecordsActivity_5);
        monthUnit = activity.getString(R.string.XNW_ClassAttendanceRecordsActivity_11);
        dayUnit = activity.getString(R.string.XNW_ClassAttendanceRecordsActivity_7);
        int firstYear = TimeUtil.getYear(pageEntity.startTime);
        // The loops below count months from 1 to 12, and firstMonth and endMonth are taken as
        // TimeUtil.getMonth plus one.
        int firstMonth = TimeUtil.getMonth(pageEntity.startTime) + 1;
        TimeUtil.getDay(pageEntity.startTime);
        int endYear = TimeUtil.getYear(pageEntity.endTime);
        int endMonth = TimeUtil.getMonth(pageEntity.endTime) + 1;
        int endDay = TimeUtil.getDay(pageEntity.endTime);
        int maxMonth;
        // The start year contributes months firstMonth through 12, every later year before endYear
        // adds all 12, and endYear stops at endMonth. For example, start month 11 of year Y and
        // end month 2 of Y+1 give Y/11, Y/12, Y+1/1 and Y+1/2. Each label is written as year,
        // yearUnit, month, monthUnit.
        for (int i = firstMonth; i <= 12; i++) {
            monthLabels.add(firstYear + yearUnit + i + monthUnit);
        }
        int gapYearNum = endYear - firstYear;
        if (gapYearNum > 0) {
            int year = firstYear;
            for (int i = 0; i < gapYearNum; i++) {
                year = year + 1;
                if (year == endYear) {
                    maxMonth = endMonth;
                    for (int j = 1; j <= maxMonth; j++) {
                        monthLabels.add(year + yearUnit + j + monthUnit);
                    }
                } else {
                    for (int j = 1; j <= 12; j++) {
                        monthLabels.add(year + yearUnit + j + monthUnit);
                    }
                }
            }
        }
        dayLabels.clear();
        for (int i = 1; i <= 31; i++) {
            dayLabels.add(i + dayUnit);
        }

        // These loops mirror the label loops so both lists have the same size. The last month of
        // endYear gets endDay instead of its full length. For the example above, the counts are
        // the days in Y/11, the days in Y/12, the days in Y+1/1, then endDay.
        for (int i = firstMonth; i <= 12; i++) {
            int days = TimeUtil.getDaysInMonth(firstYear, i);
            dayValues.add(days);
        }
        if (gapYearNum > 0) {
            int year = firstYear;
            for (int i = 0; i < gapYearNum; i++) {
                year = year + 1;
                if (year == endYear) {
                    maxMonth = endMonth;
                    for (int j = 1; j <= maxMonth; j++) {
                        if (j == maxMonth) {
                            dayValues.add(endDay);
                        } else {
                            int day = TimeUtil.getDaysInMonth(year, j);
                            dayValues.add(day);
                        }
                    }
                } else {
                    for (int j = 1; j <= 12; j++) {
                        int day = TimeUtil.getDaysInMonth(year, j);
                        dayValues.add(day);
                    }
                }
            }
        }

        pickerView.a(monthLabels, dayLabels, dayValues);
        pickerView.a("");
        pickerView.a(false, true, true);
        pickerView.a();

        // This is a zero-based index into dayLabels for the current day of month. The first column
        // starts at its last entry, the latest month, because dayValues and monthLabels are the
        // same size.
        int selectDay = TimeUtil.getCurrentDay() - 1;
        pickerView.a(0 + (dayValues.size() - 1), selectDay, 0);
        pickerView.a(new OnDismissListener() {
            @Override
            public void a(Object o) {
            }
        });
        pickerView.a(true);
        pickerView.a(ContextCompat.getColor(pageEntity.activity, R.color.transparent_e0000000));
        pickerView.a(new DatePickerView.OnOptionsSelectListener() {
            @Override
            public void a(int options1, int option2, int options3) {
                // options1 indexes monthLabels and option2 indexes dayLabels, both built in
                // setupPicker.
                String monthText = monthLabels.get(options1);
                String dayText = dayLabels.get(option2);
                String time;
                if (TimeUtil.isEnglish(activity)) {
                    time = monthText + "/" + dayText;
                } else {
                    time = monthText + dayText;
                }
                if (selectListener != null) {
                    try {
                        // Year is the text before yearUnit, and month is the text from one
                        // character past yearUnit up to monthUnit. Day is the text before dayUnit.
                        // A missing unit gives 0 for that part. A number that fails to parse, or a
                        // listener exception, is printed and the listener is skipped or cut short.
                        int yearSymbolIndex = monthText.indexOf(yearUnit);
                        int monthSymbolIndex = monthText.indexOf(monthUnit);
                        int daySymbolIndex = dayText.indexOf(dayUnit);
                        int year = yearSymbolIndex >= 0 ? Integer.valueOf(monthText.substring(0, yearSymbolIndex)) : 0;
                        int month = yearSymbolIndex >= 0 && monthSymbolIndex >= 0 ?
                                Integer.valueOf(monthText.substring(yearSymbolIndex + 1, monthSymbolIndex)) : 0;
                        int day = daySymbolIndex >= 0 ? Integer.valueOf(dayText.substring(0, daySymbolIndex)) : 0;
                        selectListener.onSelect(year, month, day);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                pickerView.a(options1, option2);
            }
        });
    }

    /**
     * 在activity中编写 onKeyDown(int keyCode, KeyEvent event)中回调方法：
     * 点击返回键关闭弹窗
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // This follows the same back-key rule as the scene picker: only a first, non-repeated back
        // press while f() returns true is consumed.
        if (pickerView != null && pickerView.f()
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            pickerView.g();
            return true;
        } else {
            return false;
        }
    }

    public interface OnSelectListener {
        void onSelect(int year, int month, int day);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

}
