/*
 * Runs a date-time picker dialog with three wheels (one of 180 days starting today, one for hours,
 * one for minutes) that edits one shared Calendar. createDialog builds the dialog and wheels and
 * must run before show3. Each show saves the calendar's time and fills the wheels from it in
 * setupWheels. Scroll listeners write the chosen day, hour and minute back into the calendar. They
 * push the hour or minute forward when today is selected and the chosen time is before the moment
 * the dialog opened. OK sets confirmed and dismisses the dialog, and the dismiss listener then
 * acts on that flag.
 */
package com.drarotix.qun.activity.homework;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.DateWheelUtils.WheelAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.wheel.widget.OnWheelScrollListener;
import com.drarotix.qun.view.wheel.widget.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class HomeworkTimeDlg {
    private final Context context;
    /**
     * Starts at the current time; getCalendar returns this same instance, so callers see every
     * change the wheels make.
     */
    private final Calendar calendar = (Calendar) Calendar.getInstance().clone();
    /**
     * Both are kept so each listener can rebuild the full time, whichever wheel moved.
     */
    private int selectedHour;
    private int selectedMinute;

    private Dialog dialog;
    private WheelView monthDayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    public HomeworkTimeDlg(Context context) {
        this.context = context;
    }

    /**
     * hour is the clock hour captured when the dialog was shown. For example, opened at 14:20 with
     * today selected, stopping the wheel on 09 shows a toast and snaps it back to 14.
     */
    private OnWheelScrollListener createDayScrollListener(final int hour) {
        return new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished() {
                WheelView wheel = hourWheel;
                int curTime = wheel.getCurrentItem();
                if (curTime < hour) {
                    int month = monthDayWheel.getCurrentItem();

                    if (month == 0) {
                        Toast.makeText(context, T.getStringById(R.string.XNW_AddQuickLogActivity_82), Toast.LENGTH_SHORT).show();
                        wheel.setCurrentItem(hour);
                    }
                }
                selectedHour = wheel.getCurrentItem();
                // Keeps the date, puts in the selected hour and minute, and sets seconds to 0.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), selectedHour, selectedMinute, 0);
            }
        };
    }

    /**
     * Checked only when today is selected and the hour wheel is on the captured hour. For example,
     * opened at 14:30, picking 14:10 today resets the minute wheel to 30.
     */
    private OnWheelScrollListener createMinuteScrollListener(final int minute, final int hour) {
        return new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished() {
                WheelView wheel = minuteWheel;
                int curTime = wheel.getCurrentItem();
                int curHour = hourWheel.getCurrentItem();
                if (curTime < minute) {
                    if (curHour == hour) {
                        int month = monthDayWheel.getCurrentItem();
                        if (month == 0) {
                            Toast.makeText(context, T.getStringById(R.string.XNW_AddQuickLogActivity_82), Toast.LENGTH_SHORT).show();
                            wheel.setCurrentItem(minute);
                        }
                    }
                }
                selectedMinute = wheel.getCurrentItem();
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), selectedHour, selectedMinute, 0);
            }
        };
    }

    private OnWheelScrollListener createDateScrollListener(final Long[] all) {
        return new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished() {
                int day = monthDayWheel.getCurrentItem();
                // all maps each day index to millis; the date comes from there, and the next line
                // replaces its time of day with the selected hour and minute.
                calendar.setTimeInMillis(all[day]);
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), selectedHour, selectedMinute, 0);
            }
        };
    }

    private void setupWheels() {
        try {
            Calendar currentCal;
            final Calendar today = Calendar.getInstance(Locale.CHINA);
            // Lenient mode lets DAY_OF_YEAR run past the year's end. For example, day 300 plus
            // index 100 gives 400, which rolls into the next year.
            today.setLenient(true);
            today.setTimeInMillis(System.currentTimeMillis());
            int minute = today.get(Calendar.MINUTE);
            final int hour = today.get(Calendar.HOUR_OF_DAY);
            String unitDay;
            final String[] unitDays = new String[180];
            final Long[] all = new Long[180];
            int curDay = today.get(Calendar.DAY_OF_YEAR);
            for (int day = 0; day < 180; day++) {
                currentCal = (Calendar) today.clone();
                currentCal.set(Calendar.DAY_OF_YEAR, day + curDay);
                // Formats the abbreviated month, the two-digit day of month and the abbreviated
                // weekday in the default locale.
                unitDay = String.format(Locale.getDefault(), "%tb%td%ta", currentCal, currentCal, currentCal); //周几
                unitDays[day] = unitDay;
                // Every entry keeps today's time of day, because each is a clone of today with
                // only the day changed.
                all[day] = currentCal.getTimeInMillis();
            }
            WheelAdapter dateAdapter = new WheelAdapter(context, unitDays);
            monthDayWheel.setViewAdapter(dateAdapter);

            // Stays 1 (tomorrow) only in the branch that moves a past calendar to tomorrow at
            // 08:00.
            int selectedDay = 1;

            // Uses today's clock time with the calendar's date, so the millis match an entry of
            // all exactly when that date falls within the 180 days.
            Calendar currentCal2 = (Calendar) today.clone();
            currentCal2.set(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            long currentMillis = currentCal2.getTimeInMillis();
            List<Long> dateList = Arrays.asList(all);

            selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
            selectedMinute = calendar.get(Calendar.MINUTE);
            Date currentDate = new Date();
            currentDate.setTime(today.getTimeInMillis());

            // A date in range selects its own index. A past date becomes tomorrow at 08:00 on
            // index 1. A later date outside the range selects index 0 while the calendar keeps its
            // date.
            if (dateList.contains(currentMillis)) {
                selectedDay = dateList.indexOf(currentMillis);
            } else {
                if (calendar.getTime().before(currentDate)) {
                    selectedHour = 8;
                    selectedMinute = 0;
                    // 不允许选择之前的时间
                    today.add(Calendar.DAY_OF_YEAR, 1);
                    calendar.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 8, 0, 0);
                } else {
                    selectedDay = 0;
                }
            }

            monthDayWheel.setCurrentItem(selectedDay);
            OnWheelScrollListener dayScrollListener = createDateScrollListener(all);
            monthDayWheel.addScrollingListener(dayScrollListener);

            // The hour and minute wheel labels are indexed by their own values, so an item index
            // equals the hour or minute.
            hourWheel.setCurrentItem(selectedHour);
            OnWheelScrollListener hourScrollListener = createDayScrollListener(hour);
            hourWheel.addScrollingListener(hourScrollListener);

            minuteWheel.setCurrentItem(selectedMinute);
            // minute and hour are the current time at this show, so the limits follow each
            // opening.
            OnWheelScrollListener minuteScrollListener = createMinuteScrollListener(minute, hour);
            minuteWheel.addScrollingListener(minuteScrollListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Calendar getCalendar() {
        return calendar;
    }

    private View.OnClickListener confirmListener;
    /**
     * Set only by the OK button and cleared after every dismiss, so each showing starts
     * unconfirmed.
     */
    private boolean confirmed;
    /**
     * Saved in onShow so a cancel can put the calendar back to its value at opening.
     */
    private long shownMillis;

    public void createDialog() {
        dialog = new Dialog(context, R.style.time_dialog);
        dialog.setContentView(R.layout.datetime_dialog2);
        final Button okButton = dialog.findViewById(R.id.btn_datatime_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A tap reported as too fast is ignored, and the dialog stays open.
                if (BaseActivityUtils.isTooFastTap()) {
                    return;
                }

                confirmed = true;

                // The dismiss listener below runs confirmListener once, and only after OK.
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed) {
                    // A cancel puts back the time the dialog opened with.
                    calendar.setTimeInMillis(shownMillis);
                } else if (confirmListener != null) {
                    confirmListener.onClick(okButton);
                }
                // Cleared on every dismiss so the next showing starts unconfirmed.
                confirmed = false;
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                shownMillis = calendar.getTimeInMillis();
                // Runs on every show, so the wheels always start from the calendar's current
                // value.
                setupWheels();
            }
        });

        monthDayWheel = dialog.findViewById(R.id.wv_month_day);
        monthDayWheel.setVisibleItems(180);
        monthDayWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        monthDayWheel.setWheelForeground(R.drawable.wheel_val_holo);
        monthDayWheel.setShadowColor(-1, 0x88FFFFFF, 0x00FFFFFF);


        hourWheel = dialog.findViewById(R.id.wv_hour);
        hourWheel.setVisibleItems(24);
        hourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        hourWheel.setWheelForeground(R.drawable.wheel_val_holo);
        hourWheel.setShadowColor(-1, 0x88FFFFFF, 0x00FFFFFF);

        String[] hours = new String[24];
        for (int hour = 0; hour < 24; hour++) {
            // Zero-pads to two digits, for example 7 becomes "07".
            hours[hour] = hour < 10 ? "0" + hour : "" + hour;
        }
        WheelAdapter hourAdapter = new WheelAdapter(context, hours);
        hourWheel.setViewAdapter(hourAdapter);

        minuteWheel = dialog.findViewById(R.id.wv_minute);
        minuteWheel.setVisibleItems(60);
        minuteWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        minuteWheel.setWheelForeground(R.drawable.wheel_val_holo);
        minuteWheel.setShadowColor(-1, 0x88FFFFFF, 0x00FFFFFF);

        String[] minutes = new String[60];
        for (int minute = 0; minute < 60; minute++) {
            if (minute < 10) {
                minutes[minute] = "0" + minute;
            } else {
                minutes[minute] = "" + minute;
            }
        }
        WheelAdapter minuteAdapter = new WheelAdapter(context, minutes);
        minuteWheel.setViewAdapter(minuteAdapter);
    }


    public void setOnConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * createDialog must have run first, because it creates the dialog shown here.
     */
    public void show3() {
        dialog.show();
    }
}
