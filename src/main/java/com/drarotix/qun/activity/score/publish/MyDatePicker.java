/*
 * Wraps a DatePickerView that offers the last twelve months up to today, with a day column, and
 * shows or hides a host view along with it. initPicker builds three parallel lists: a label for
 * each month, day labels 1 to 31, and the number of days each month allows, with today as the
 * limit for the current month. A selection hides the host view, joins the chosen labels into a
 * date text, turns that text into milliseconds through parseDate, and passes both to the result
 * listener, which must be set before the user picks.
 */
package com.drarotix.qun.activity.score.publish;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.DatePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.drarotix.qun.R;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MyDatePicker {
    private final View view;
    private DatePickerView picker;
    private OnResultListener resultListener;
    private final Context context;
    private final ArrayList yearMonthItems = new ArrayList<>();
    private final ArrayList dayItems = new ArrayList<>();
    private final ArrayList monthDayCounts = new ArrayList<>();

    public MyDatePicker(final View view, Context context) {
        this.view = view;
        this.context = context;
        initPicker();
    }

    public interface OnResultListener {
        public void onResult(long time, String text);
    }

    /**
     * Takes the first three runs of digits that start with 1-9 as year, month and day, so runs Y,
     * 3 and 15 give the 15th of March of year Y in the default time zone. The current time of day
     * is kept, because the Calendar starts at now. A missing run stays 0, and the lenient Calendar
     * rolls month 0 back to December of the year before.
     */
    private long parseDate(String date) {
        final Pattern pattern = Pattern.compile("([1-9]\\d*)");
        final Matcher matcher = pattern.matcher(date);
        int year = 0;
        if (matcher.find()) year = Integer.valueOf(matcher.group());
        int month = 0;
        if (matcher.find()) month = Integer.valueOf(matcher.group());
        int day = 0;
        if (matcher.find()) day = Integer.valueOf(matcher.group());
        final Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        return cal.getTimeInMillis();
    }

    private void initPicker() {
        picker = new DatePickerView(context);

        final int year = TimeUtil.getCurrentYear();
        final int month = TimeUtil.getCurrentMonth();

        final String yearName1 = (year - 1) +
                context.getString(R.string.XNW_ClassAttendanceRecordsActivity_5);
        final String yearName2 = year +
                context.getString(R.string.XNW_ClassAttendanceRecordsActivity_5);
        final String suff = context.getString(R.string.XNW_ClassAttendanceRecordsActivity_11);

        // Last year's months after the current one come first, followed by this year's months up
        // to the current one, twelve entries in all; for month 3 that is last year's 4 to 12, then
        // this year's 1 to 3.
        for (int i = month + 1; i <= 12; i++) {
            yearMonthItems.add(yearName1 + i + suff);
        }
        for (int i = 1; i <= month; i++) {
            yearMonthItems.add(yearName2 + i + suff);
        }

        dayItems.clear();
        for (int i = 1; i <= 31; i++) {
            dayItems.add(i + context.getString(R.string.XNW_ClassAttendanceRecordsActivity_7));
        }

        monthDayCounts.clear();
        // Day counts follow the same month order as yearMonthItems. The current month gets no full
        // count here, only today's day added below, so both lists end on the current month.
        for (int i = month + 1; i <= 12; i++) {
            final int day = TimeUtil.getDaysOfMonth(year - 1, i);
            monthDayCounts.add(day);
        }
        for (int i = 1; i < month; i++) {
            final int day = TimeUtil.getDaysOfMonth(year, i);
            monthDayCounts.add(day);
        }

        // 当前月只到今天
        final int day = TimeUtil.getCurrentDay();
        monthDayCounts.add(day);

        picker.t(yearMonthItems, dayItems, monthDayCounts);
        picker.w("");
        picker.r(false, true, true);
        picker.q();
        //设置默认选中的项目
        picker.v(monthDayCounts.size() - 1, TimeUtil.getCurrentDay() - 1, 0);

        //监听关闭事件
        picker.o(new OnDismissListener() {

            @Override
            public void a(Object o) {
                view.setVisibility(View.GONE);
            }
        });

        //监听选择对话框选择了某项后的事件
        picker.s(new DatePickerView.OnOptionsSelectListener() {
            @Override
            public void a(int options1, int options2, int options3) {
                final String yearMonth = (String) yearMonthItems.get(options1);
                final String day = (String) dayItems.get(options2);
                final String sendDate;
                if (TimeUtil.isEnglish(context)) {
                    sendDate = yearMonth + "/" + day;
                } else {
                    sendDate = yearMonth + day;
                }
                view.setVisibility(View.GONE);
                picker.u(options1, options2);
                resultListener.onResult(parseDate(sendDate), sendDate);
            }
        });
    }

    public void setResultListener(final OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void show() {
        picker.p();
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        picker.e();
        view.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return picker.l();
    }
}
