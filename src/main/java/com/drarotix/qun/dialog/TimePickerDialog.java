/*
 * Runs a day, hour and minute wheel picker that offers times from today through 179 days ahead and
 * never settles on a moment before now. createDialog builds the dialog and the wheels and must run
 * before show, which positions the wheels from an initial time and attaches the caller's scroll
 * listener, and before onWheelChanged, which is called from outside as wheels move. selectedTime
 * is the shared state: each wheel change rebuilds it, then it is clamped to lastBegin or
 * lastFinish in mode 2 and to the current time. Pressing OK sets a flag so that the dismiss
 * callback reports "yyyy-MM-dd HH:mm"; a dismissal by any other means reports an empty string.
 */
package com.drarotix.qun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;

import com.drarotix.qun.LanguageSettings;
import com.drarotix.qun.R;
import com.drarotix.qun.utils.DurationUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.wheel.widget.OnWheelScrollListener;
import com.drarotix.qun.view.wheel.widget.WheelView;
import com.drarotix.qun.view.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimePickerDialog implements View.OnClickListener {

	/**
	 * Current choice, replaced or rewritten by the wheels, the clamps and both format methods.
	 */
	private Time selectedTime = new Time();

	/**
	 * Passed unchanged to both listener callbacks.
	 */
	public int mode = 1; // 为 2 时，所选时间不得早于起止时间

	private final OnWheelScrollListener scrollListener;
	private final onDialogClickListen clickListener;
	/**
	 * Set only by the OK button and cleared again by buildResultText, so each press produces
	 * exactly one result.
	 */
	private boolean confirmed = false;
	private String resultText = null;

	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;

	/**
	 * Index into the 180-entry day wheel, where 0 is today; hourValue and minuteValue are wheel
	 * indexes equal to the hour (0 to 23) and the minute (0 to 59).
	 */
	private int dayOffset;
	private int hourValue;
	private int minuteValue;

	private Dialog dialog;
	/**
	 * Maps each day-wheel index to a moment on that day at the time of day createDialog ran; the
	 * array is allocated once and refilled on every createDialog.
	 */
	private Long[] timeStamps = null;

	private final Context context;

	public TimePickerDialog(final Context context,
			final OnWheelScrollListener scrollListener,
			final onDialogClickListen clickListener) {
		this.context = context;
		this.scrollListener = scrollListener;
		this.clickListener = clickListener;
	}

	/**
	 * Both branches push selectedTime onto the wheels, and a past time is first replaced by the
	 * current time.
	 */
	private void clampToNow() {
		final Time now = new Time();
		now.setToNow();
		if (selectedTime.before(now)) {
			selectedTime.setToNow();
			setSelectedMillis(selectedTime.toMillis(false));
		} else {
			setSelectedMillis(selectedTime.toMillis(false));
		}
	}

	/**
	 * An empty or missing text leaves selectedTime at 0 millis, which show treats as having no
	 * initial time.
	 */
	private void parseInitialTime(final String text) {
		if (!T.isNotEmpty(text)) {
			selectedTime.set(0L);
		} else {
			final long millis = TimeUtil.parseToMillis(text);
			selectedTime.set(millis);
		}
	}

	/**
	 * A millis of 0 or less shows the current time with dayOffset 0; otherwise dayOffset is the
	 * day count from now returned by DurationUtils.daysBetween. The wheels must exist, so this
	 * needs createDialog first.
	 */
	private void setSelectedMillis(long millis) {
		// The locale affects only calendar rules such as week data; the time zone is still the
		// device default.
		final Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setLenient(true);
		calendar.setTimeInMillis(millis > 0 ? millis : System
				.currentTimeMillis());
		minuteValue = calendar.get(Calendar.MINUTE);
		hourValue = calendar.get(Calendar.HOUR_OF_DAY);
		dayOffset = 0;

		if (millis > 0) {
			final Calendar now = Calendar.getInstance(Locale.CHINA);
			now.setLenient(true);
			now.setTimeInMillis(System.currentTimeMillis());
			dayOffset = DurationUtils.daysBetween(now.getTime(), calendar.getTime());
		}

		dayWheel.setCurrentItem(dayOffset);
		hourWheel.setCurrentItem(hourValue);
		minuteWheel.setCurrentItem(minuteValue);

		selectedTime.set(calendar.getTimeInMillis());
	}

	/**
	 * Months in Time are 0-based, so a month field of 2 prints as "03"; a dismissal that does not
	 * follow an OK press leaves resultText empty.
	 */
	private void buildResultText() {
		if (!confirmed) {
			return;
		}
		confirmed = false;
		final String m = tosStr((selectedTime.month + 1));
		final String d = tosStr((selectedTime.monthDay));
		final String h = tosStr((selectedTime.hour));
		final String min = tosStr((selectedTime.minute));
		resultText = selectedTime.year + "-" + m + "-" + d + " " + h + ":"
				+ min;
	}

	/**
	 * 将当前时间（which 为 2 时为明天 23:59）格式化成：2013-11-12 00:23
	 */
	public String formatDefaultTime(int which) {
		final Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setLenient(true);
		calendar.setTimeInMillis(System.currentTimeMillis());
		// With which == 2 the date moves one day forward and the deprecated Date setters then
		// force 23:59:00 in the local time zone.
		if (which == 2) {
			calendar.add(Calendar.DAY_OF_YEAR, +1);
		}
		final Date now = calendar.getTime();
		if (which == 2) {
			now.setHours(23);
			now.setMinutes(59);
			now.setSeconds(0);
		}
		selectedTime.set(now.getTime());

		final String m = tosStr((selectedTime.month + 1));
		final String d = tosStr((selectedTime.monthDay));
		final String h = tosStr((selectedTime.hour));
		final String min = tosStr((selectedTime.minute));
		final String timeStr = selectedTime.year + "-" + m + "-" + d + " " + h
				+ ":" + min;
		return timeStr;
	}

	/**
	 * Pads to two digits: 7 gives "07" and 12 gives "12".
	 */
	private String tosStr(int iTime) {
		if (iTime > 9) {
			return iTime + "";
		}
		return "0" + iTime;
	}

	/**
	 * Also overwrites selectedTime; the Calendar round trip gives back the same millis.
	 */
	public String formatMillis(long millis) {
		final Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setLenient(true);
		calendar.setTimeInMillis(millis);
		final Date date = calendar.getTime();
		selectedTime.set(date.getTime());

		final String m = tosStr((selectedTime.month + 1));
		final String d = tosStr((selectedTime.monthDay));
		final String h = tosStr((selectedTime.hour));
		final String min = tosStr((selectedTime.minute));
		final String timeStr = selectedTime.year + "-" + m + "-" + d + " " + h
				+ ":" + min;
		return timeStr;
	}

	public Dialog createDialog() {
		dialog = new Dialog(context, R.style.time_dialog);
		dialog.setContentView(R.layout.datetime_dialog2);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The reset comes first so that a dismissal without OK reports "" rather than an
				// earlier result.
				resultText = "";
				buildResultText();
				if (clickListener != null) {
					clickListener.onDismiss2(mode, resultText);
				}
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (clickListener != null) {
					clickListener.onShow2(mode);
				}
			}
		});

		final Button btnOk = dialog.findViewById(R.id.btn_datatime_ok);
		btnOk.setOnClickListener(this);

		dayWheel = (WheelView) dialog
				.findViewById(R.id.wv_month_day);
		dayWheel.setVisibleItems(180);
		dayWheel.setWheelBackground(R.drawable.wheel_bg_holo);
		dayWheel.setWheelForeground(R.drawable.wheel_val_holo);
		dayWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);

		final String[] daysItems = new String[180];
		if (timeStamps == null) {
			timeStamps = new Long[180];
		}
		final Locale myLocale = LanguageSettings.getInstance().getLocale();
		final Calendar calendar = Calendar.getInstance(myLocale);
		calendar.setLenient(true);
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The calendar is lenient, so dayOfYear + day past the end of the year rolls into the next
		// year: 300 + 100 on a 365-day year lands on day 35 of the following year.
		final int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR); // 今天日期所在年份的天

		for (int day = 0; day < 180; day++) {
			final Calendar tmp = (Calendar) calendar.clone();
			tmp.set(Calendar.DAY_OF_YEAR, dayOfYear + day);
			// Each label is the abbreviated month, the two-digit day of month and the abbreviated
			// weekday, all in the app's locale.
			daysItems[day] = String.format(myLocale, "%tb%td%ta", tmp, tmp, tmp);
			timeStamps[day] = tmp.getTimeInMillis();
		}
		dayWheel.setViewAdapter(new WheelAdapter(context, daysItems));

		hourWheel = (WheelView) dialog
				.findViewById(R.id.wv_hour);
		hourWheel.setVisibleItems(24);
		hourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
		hourWheel.setWheelForeground(R.drawable.wheel_val_holo);
		hourWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);

		final String[] hoursItems = new String[24];
		for (int hour = 0; hour < 24; hour++) {
			if (hour < 10) {
				hoursItems[hour] = "0" + hour;
			} else {
				hoursItems[hour] = "" + hour;
			}
		}
		hourWheel.setViewAdapter(new WheelAdapter(context, hoursItems));

		minuteWheel = (WheelView) dialog
				.findViewById(R.id.wv_minute);
		minuteWheel.setVisibleItems(60);
		minuteWheel.setWheelBackground(R.drawable.wheel_bg_holo);
		minuteWheel.setWheelForeground(R.drawable.wheel_val_holo);
		minuteWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);

		final String[] minutesItems = new String[60];
		for (int minute = 0; minute < 60; minute++) {
			if (minute < 10) {
				minutesItems[minute] = "0" + minute;
			} else {
				minutesItems[minute] = minute + "";
			}
		}
		minuteWheel.setViewAdapter(new WheelAdapter(context, minutesItems));

		return dialog;
	}

	/**
	 * The day branch takes the date from timeStamps and the time from hourValue and minuteValue,
	 * and it resets seconds to 0. The hour branch keeps the minute and also resets seconds, while
	 * the minute branch keeps the seconds. Then the result goes through the mode 2 limit and the
	 * current-time limit.
	 */
	public void onWheelChanged(WheelView wheel, String lastBegin,
			String lastFinish, int state) {
		switch (wheel.getId()) {
		case R.id.wv_month_day:
			final int day = wheel.getCurrentItem();
			selectedTime.set(timeStamps[day]);
			final int tmp_day = selectedTime.monthDay;
			final Time currentTime = new Time();
			currentTime.set(0, minuteValue, hourValue, tmp_day,
					selectedTime.month, selectedTime.year);
			// Replaces the object rather than rewriting it, so any other reference to the old
			// selectedTime no longer follows the picker.
			selectedTime = currentTime;
			break;
		case R.id.wv_hour:
			hourValue = wheel.getCurrentItem();
			final int tmp_minute = selectedTime.minute;
			selectedTime.set(0, tmp_minute, wheel.getCurrentItem(),
					selectedTime.monthDay, selectedTime.month,
					selectedTime.year);
			break;
		case R.id.wv_minute:
			minuteValue = wheel.getCurrentItem();
			final int tmp_second = selectedTime.second;
			selectedTime.set(tmp_second, wheel.getCurrentItem(),
					selectedTime.hour, selectedTime.monthDay,
					selectedTime.month, selectedTime.year);
			break;
		}
		final long lastBeginMillis = TimeUtil.parseToMillis(lastBegin);
		final long lastFinishMillis = TimeUtil.parseToMillis(lastFinish);
		final long selectedMillis = selectedTime.toMillis(false);
		// In mode 2, a state of 1 compares the choice against lastBegin and any other state
		// against lastFinish; setSelectedMillis moves the wheels to that limit.
		if (mode == 2) {
			if (state == 1) {
				if (selectedMillis < lastBeginMillis) {
					setSelectedMillis(lastBeginMillis);
				}
			} else if (selectedMillis < lastFinishMillis) {
				setSelectedMillis(lastFinishMillis);
			}
		}
		// 不允许早于当前时间
		final Time now = new Time();
		now.setToNow();
		// Runs after the mode 2 limit, so the final choice is never earlier than now, even if the
		// limit itself lies in the past.
		if (selectedTime.before(now)) {
			selectedTime.setToNow();
			setSelectedMillis(selectedTime.toMillis(false));
		}
	}

	/**
	 * Positions the wheels and attaches the scroll listener, so createDialog must have run before
	 * this.
	 */
	public void show(String initTime) {
		parseInitialTime(initTime);
		try {
			final Locale locale = Locale.CHINA;
			final Calendar currCalendar = Calendar.getInstance(locale);
			currCalendar.setLenient(true);
			currCalendar.setTimeInMillis(System.currentTimeMillis());

			// With no initial time, selectedTime becomes tomorrow at the current time of day, and
			// clampToNow below then derives all three wheel positions from that value.
			if (selectedTime.toMillis(false) <= 0) {
				dayOffset = 1;
				currCalendar.add(Calendar.DAY_OF_YEAR, +1);
				final Date now = currCalendar.getTime();
				selectedTime.set(now.getTime());
			} else {
				final Calendar calendar = Calendar.getInstance(locale);
				calendar.setLenient(true);
				calendar.setTimeInMillis(selectedTime.toMillis(false));
				// Math.max keeps a past initial date on today's entry instead of a negative index.
				dayOffset = Math.max(0,
						DurationUtils.daysBetween(currCalendar.getTime(), calendar.getTime()));
				hourValue = selectedTime.hour;
				minuteValue = selectedTime.minute;
			}

			dayWheel.setCurrentItem(dayOffset);
			dayWheel.addScrollingListener(scrollListener); // 添加滚动监听事件

			hourWheel.setCurrentItem(hourValue);
			hourWheel.addScrollingListener(scrollListener);

			minuteWheel.setCurrentItem(minuteValue);
			minuteWheel.addScrollingListener(scrollListener);
			// Re-derives dayOffset, the hour and the minute from selectedTime, which overrides the
			// setCurrentItem calls above.
			clampToNow();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The flag must be set before dismiss, because the dismiss listener reads it to build the
		// result.
		confirmed = true;
		dialog.dismiss();
	}

	/**
	 * Serves a fixed string array with index 0 as the default item.
	 */
	private final class WheelAdapter extends AbstractWheelTextAdapter {
		private final String[] texts;

		WheelAdapter(final Context context, final String[] texts) {
			super(context, R.layout.times_item_holo, 0);
			this.texts = texts;
			setItemTextResource(R.id.time);
		}

		@Override
		public int getItemsCount() {
			return texts.length;
		}

		@Override
		protected CharSequence getItemText(final int index) {
			return texts[index];
		}

		@Override
		public int getDefaultItem() {
			return 0;
		}
	}

	/**
	 * onShow2 fires when the dialog is shown; onDismiss2 receives the mode and either the
	 * confirmed text or an empty string.
	 */
	public static interface onDialogClickListen {
		public void onShow2(int mode);

		public void onDismiss2(int mode, String timeTextStr);
	}
}
