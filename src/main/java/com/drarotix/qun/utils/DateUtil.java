/*
 * Turns a Date into localized month or weekday names, formats it with a pattern, and lists the
 * seven dates of its Monday-to-Sunday week. Each method builds its own Calendar in the default
 * time zone and locale, so the methods share no state and can be called in any order.
 */
package com.drarotix.qun.utils;

import android.content.Context;

import com.drarotix.qun.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtil {

    /**
     * Calendar.MONTH is zero-based, so the value indexes month_array directly. For example, March
     * gives 2. The array must hold at least 12 entries in January-first order.
     */
    public static String getMonthName(Context context, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.MONTH);
        String[] monthNameArr = context.getResources().getStringArray(R.array.month_array);
        return monthNameArr[day];
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives a zero-based
     * index. week_array must therefore have seven entries starting with Sunday. For example, a
     * Tuesday is 3, which reads index 2.
     */
    public static String getWeekName(Context context, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        String[] weekNameArr = context.getResources().getStringArray(R.array.week_array);
        return weekNameArr[day - 1];
    }
    /**
     * Uses the same Sunday-first, minus-one mapping as getWeekName, but reads the
     * curriculum_week_array resource instead.
     */
    public static String getCurriculumWeekName(Context context, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        String[] weekNameArr = context.getResources().getStringArray(R.array.curriculum_week_array);
        return weekNameArr[day - 1];
    }

    public static String formatDate(Date date, String format) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. An
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * Each returned date keeps the input's time of day. For a Wednesday, DAY_OF_WEEK is 4 and
     * count is 3, so i=1..7 gives offsets -2 to +4, which is Monday to Sunday. For a Sunday, count
     * becomes 7 and the offsets are -6 to 0, so Sunday ends the week rather than starting it.
     */
    public static List<Date> getWeekDates(Date date) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        final long current = mCalendar.getTimeInMillis();// 选择的定位
        final int dayWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        // 获得是一周的第几天（默认以星期天为一个周的开始）
        int count = (dayWeek - 1);
        count = count == 0 ? 7 : count;// 如果选择了周日就把它置为第7天
        List<Date> ds = new ArrayList<>();
        for (int i = 1; i < 8; i++) {
            // Stepping by calendar days keeps the time of day across a daylight-saving change.
            Calendar dayCalendar = Calendar.getInstance();
            // Every day restarts from the original millis, so the offsets do not build on each
            // other.
            dayCalendar.setTimeInMillis(current);
            dayCalendar.add(Calendar.DAY_OF_MONTH, i - count);
            long clickTime = dayCalendar.getTimeInMillis();
            // 按日历天数推算
            System.out.println(clickTime);
            System.out.println(formatDate(new Date(clickTime), "yyyy/MM/dd"));
            ds.add(new Date(clickTime));
        }
        return ds;
    }

}
