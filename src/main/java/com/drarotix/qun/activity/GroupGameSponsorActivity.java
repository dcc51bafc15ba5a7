/*
 * Runs a form that either creates a new group activity or edits an existing one, chosen by the
 * "sponsor" extra: 1 creates, and 2 edits after first loading the activity from the server. Dates
 * come from one three-wheel dialog shared by the start, end and deadline fields. The
 * isSelectStartTime and isSelectDeadLineTime flags pick which field the wheels and mDueTime serve,
 * and the value is written back as "yyyy-MM-dd HH:mm" text only when the dialog's OK button closes
 * it. A chosen poster is cropped, compressed and uploaded in two steps whose results arrive as
 * broadcasts in MyReceiver, and the form is sent only after the second file id arrives. On submit
 * the visible fields are gathered into a SponsorActivitiesBean and sent by a background task, and
 * success broadcasts ACTION_RIZHI_SENT and closes the screen.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.baidumap.LocationActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.domain.SponsorActivitiesBean;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.AsyncImageLoader;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.ClearEditText;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.wheel.widget.OnWheelScrollListener;
import com.drarotix.qun.view.wheel.widget.WheelView;
import com.drarotix.qun.view.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONObject;

/**
 * The activity is its own click, checkbox and wheel-scroll listener, so onClick and
 * onScrollingFinished each dispatch on view id for every control on the screen and in its dialogs.
 */
public class GroupGameSponsorActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, OnWheelScrollListener {
	private RelativeLayout rl_activities_address;
	private ClearEditText cet_title;
	private FontSizeTextView tv_activities_introduce_r, tv_activities_start_time_r,
			tv_activities_end_time_r, btn_sponsor_or_save, tv_activities_deadline_time_r;
	private EditText et_activities_members_r, et_activities_address_r;

	private ImageView iv_poi_address_icon;
	private AsyncImageView iv_sponsor_icon;

	/**
	 * Request codes for onActivityResult: gallery pick, camera capture, and the crop screen that
	 * both of the first two lead into.
	 */
	private final static int UPDOWN_PICTURE = 1, NEW_PICTURE = 2, CROP_IMAGE = 3;
	/**
	 * Path of the compressed poster ready for upload. It is set only after a successful crop while
	 * the network is up, and once set it makes submit upload first and makes isEdited report the
	 * form as changed.
	 */
	private String mImageFile;
	/**
	 * mCaptureFile is the camera output or picked gallery file handed to the crop screen;
	 * croppedPath is the crop result, which is uploaded as the second image and also read by
	 * ModifyQunIconTask.
	 */
	private String mCaptureFile, croppedPath;
	private Button btn_ok;
	private Dialog time_dialog, dialog, SubmitTime_dialog2;
	private CheckBox cb_remind_time;
	private NumberPicker np_replenish_time;
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private MyReceiver mReceiver = null;
	private lava mApp;
	/**
	 * Labels for the reminder picker; the picker's value is the index into this array.
	 */
	private String[] displayvalues;
	/**
	 * photo_fileid and icon_fileid are the server ids from the two upload broadcasts and go into
	 * the bean's poster fields; they stay null when no image was uploaded.
	 */
	private String iconPath, icon_fileid, photo_fileid;
	private TextView tv_sponsor_title;

	/**
	 * Values loaded from the server in edit mode. The mTmp* fields keep the loaded address and
	 * coordinates while mAddress, mAddressLat and mAddressLng follow the user's later map choice,
	 * so checkIsUpadate can tell them apart.
	 */
	private String mIndroduce;
	private String mWid, mTitle, mPoster, mAddress, mTmpAddress, mAddressLat,
			mAddressLng, mTmpmAddressLat, mTmpmAddressLng, mQunId, mapplyL1imit,
			mappliedlotal;
	/**
	 * Loaded times exactly as the server's optLong gave them, 0 when a key is absent.
	 */
	private long mStartTime, mendTime, mDeadLineTime, mremindTime;
	/**
	 * Ids returned by AutoSend.uploadImage, matched against the "trid" extra of upload broadcasts
	 * to tell which of the two uploads finished.
	 */
	private int picOriginal, picSmall;

	/**
	 * 1 for create, 2 for modify, -1 when the extra is missing.
	 */
	private int typeActivities;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sponsor_activities);
		mApp = (lava) getApplication();
		final Intent intent = getIntent();
		typeActivities = intent.getIntExtra("sponsor", -1);
		mQunId = intent.getStringExtra("qid");
		InitView();
		// Any other value keeps the layout's default title and button and loads nothing.
		switch (typeActivities) {
		case 1:
			tv_sponsor_title.setText(R.string.sponsor_main_title);
			btn_sponsor_or_save.setText(R.string.sponsor_btn);
			btn_sponsor_or_save.setBackgroundResource(R.drawable.selector_sponsor_btn);
			break;
		case 2:
			mQunId = intent.getStringExtra("qid");
			tv_sponsor_title.setText(R.string.sponsor_modify_title);
			btn_sponsor_or_save.setText(R.string.modify_title);
			btn_sponsor_or_save.setBackgroundResource(R.drawable.selector_sponsor_btn_save);
			mWid = intent.getStringExtra("wid");
			final String byid = intent.getStringExtra("byid");
			// Detached so that setChecked in setData does not reach the listener; setData attaches
			// it again after loading.
			cb_remind_time.setOnCheckedChangeListener(null);
			// Without a T.valid wid nothing is fetched and the modify form starts empty.
			if (T.valid(mWid)) {
				new GetSponsorWeiBoTask(mWid, byid).execute();
			}
			break;
		}
		// The receiver is registered after InitView because its handlers write straight into the
		// form's views.
		mReceiver = new MyReceiver();
		final IntentFilter intentFilter = new IntentFilter("sponsor.set");
		intentFilter.addAction(Constants.ACTION_UPLOAD_IMAGE);
		intentFilter.addAction(Constants.ACTION_SPONSOR_LNG);
		registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * initDialog runs first so the wheels and the number picker exist before any row can be
	 * clicked.
	 */
	private void InitView() {
		initDialog();
		findViewById(R.id.rl_upload_poster).setOnClickListener(this);
		rl_activities_address = findViewById(R.id.rl_activities_address);
		iv_poi_address_icon = findViewById(R.id.iv_poi_address_icon);
		rl_activities_address.setOnClickListener(this);
		findViewById(R.id.rl_activities_introduce).setOnClickListener(this);
		findViewById(R.id.rl_activities_start_time).setOnClickListener(this);
		findViewById(R.id.rl_activities_end_time).setOnClickListener(this);
		findViewById(R.id.rl_activities_deadline_time).setOnClickListener(this);
		findViewById(R.id.rl_activities_remind_time).setOnClickListener(this);
		cb_remind_time = findViewById(R.id.cb_remind_time);
		tv_sponsor_title = findViewById(R.id.tv_sponsor_title);
		iv_sponsor_icon = findViewById(R.id.iv_sponsor_icon);
		cet_title = findViewById(R.id.cet_title);

		tv_activities_introduce_r = (FontSizeTextView) findViewById(R.id.tv_activities_introduce_r);
		et_activities_address_r = (EditText) findViewById(R.id.tv_activities_address_r);
		tv_activities_start_time_r = (FontSizeTextView) findViewById(R.id.tv_activities_start_time_r);
		tv_activities_end_time_r = (FontSizeTextView) findViewById(R.id.tv_activities_end_time_r);
		tv_activities_deadline_time_r = (FontSizeTextView) findViewById(R.id.tv_activities_deadline_time_r);
		et_activities_members_r = (EditText) findViewById(R.id.et_activities_members_r);
		btn_sponsor_or_save = (FontSizeTextView) findViewById(R.id.btn_sponsor_or_save);
		btn_sponsor_or_save.setOnClickListener(this);
		setListener();
	}

	/**
	 * Set once the member-limit field has changed at least once; isEdited counts that field only
	 * when this is true.
	 */
	private boolean etTextChange;

	private void setListener() {
		// Only the first afterTextChanged matters: it raises etTextChange and isFirstChange keeps
		// later edits from doing anything. A setText from setData counts as a change too.
		et_activities_members_r.addTextChangedListener(new TextWatcher() {
			private boolean isFirstChange;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!isFirstChange) {
					isFirstChange = true;
					etTextChange = true;
				}
			}
		});
	}

	private Button btn_datatime_ok;
	private WheelView wv_month_day, wv_hour, wv_minute;

	/**
	 * Builds the date dialog and the reminder dialog with its picker once; both are reused for
	 * every later show.
	 */
	private void initDialog() {
		/* 时间提醒 */
		initSubmitTimeDialog();
		time_dialog = new Dialog(this, R.style.time_dialog);
		time_dialog.setContentView(R.layout.dialog_replenish_time);
		btn_ok = time_dialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		TouchUtil.setDelegate(this, btn_ok);
		np_replenish_time = time_dialog.findViewById(R.id.np_replenish_time);
		// Worked through the loop: 0 is 30 minutes ahead, 1 and 2 are 1 and 2 hours, 3 is 6 hours,
		// 4 gives k=2 and 12 hours, 5 gives k=3 where 18 is replaced by 24 hours, and 6 is no
		// reminder.
		final int maxValue = 6;
		displayvalues = new String[maxValue + 1];
		int k = 0;
		for (int i = 0; i < displayvalues.length; i++) {
			if (i == 0) {
				displayvalues[i] = "提前30分钟提醒";
			} else if (i == maxValue) {
				displayvalues[i] = "不提醒";
			} else if (i >= 3) {
				k++;
				if (i == 3) {
					displayvalues[i] = "提前6小时提醒";
				} else if (k * 6 == 18) {
					final int hour = 24;
					displayvalues[i] = "提前" + hour + "小时提醒";
				} else {
					displayvalues[i] = "提前" + k * 6 + "小时提醒";
				}
			} else {
				displayvalues[i] = "提前" + i + "小时提醒";
			}
		}
		np_replenish_time.setDisplayedValues(displayvalues);
		np_replenish_time.setMaxValue(maxValue);
		np_replenish_time.setMinValue(0);
		// The picker is made focusable but not clickable, so scrolling picks the value and the OK
		// button closes the dialog.
		np_replenish_time.setClickable(false);
		np_replenish_time.setOnClickListener(null);
		np_replenish_time.setFocusable(true);
		np_replenish_time.setFocusableInTouchMode(true);

		// The picked value is stored only when the dialog closes, however it was closed.
		time_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				updateSmsTime();
			}
		});
	}

	/**
	 * Builds the date dialog: a 180-day wheel, an hour wheel and a minute wheel, with showing and
	 * closing hooked to load and save the selected field.
	 */
	private void initSubmitTimeDialog() {
		SubmitTime_dialog2 = new Dialog(this, R.style.time_dialog);
		SubmitTime_dialog2.setContentView(R.layout.datetime_dialog2);
		SubmitTime_dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// showDueTime writes the text only when btn_datatime_ok raised isClickDatatimeOk,
				// so other ways of closing leave the fields as they were.
				showDueTime();
			}
		});

		SubmitTime_dialog2.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Each show positions the wheels from the text of whichever field is being edited.
				selectorSubmitTime();
			}
		});
		btn_datatime_ok = SubmitTime_dialog2.findViewById(R.id.btn_datatime_ok);
		btn_datatime_ok.setOnClickListener(this);

		wv_month_day = (WheelView) SubmitTime_dialog2.findViewById(R.id.wv_month_day);
		final int days = 180;
		wv_month_day.setVisibleItems(days);
		wv_month_day.setWheelBackground(R.drawable.wheel_bg_holo);
		wv_month_day.setWheelForeground(R.drawable.wheel_val_holo);
		wv_month_day.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
		String[] daystr = new String[days];
		// Built once; slot i holds the timestamp of the day i days after today, at the time of day
		// the dialog was built.
		if (mTimemills == null) {
			mTimemills = new Long[days];
		}
		final Calendar calendar = Calendar.getInstance(java.util.Locale.CHINA);
		// Lenient so DAY_OF_YEAR can pass the year's length: with curDay 360 and i 10 the value
		// 370 rolls over into January of the next year.
		calendar.setLenient(true);
		calendar.setTimeInMillis(System.currentTimeMillis());
		final int curDay = calendar.get(Calendar.DAY_OF_YEAR);
		int i;
		for (i = 0; i < days; i++) {
			Calendar tempCal0 = (Calendar) calendar.clone();
			final int tmepday = i + curDay;
			tempCal0.set(Calendar.DAY_OF_YEAR, tmepday);
			// Label is the abbreviated month, two-digit day and abbreviated weekday, in the
			// default locale.
			daystr[i] = String.format("%tb%td%ta", tempCal0, tempCal0, tempCal0);
			mTimemills[i] = (long) tempCal0.getTimeInMillis();
		}
		wv_month_day.setViewAdapter(new WheelAdapter(this, daystr));

		wv_hour = (WheelView) SubmitTime_dialog2.findViewById(R.id.wv_hour);
		final int hours = 24;
		wv_hour.setVisibleItems(hours);
		wv_hour.setWheelBackground(R.drawable.wheel_bg_holo);
		wv_hour.setWheelForeground(R.drawable.wheel_val_holo);
		wv_hour.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
		String[] hour_items = new String[hours];
		for (i = 0; i < hour_items.length; i++) {
			// Zero-padded "00" to "23", so a wheel position equals the hour it shows; the minute
			// wheel below does the same for 0 to 59.
			hour_items[i] = (i < 10) ? "0" + i : "" + i;
		}
		wv_hour.setViewAdapter(new WheelAdapter(this, hour_items));

		wv_minute = (WheelView) SubmitTime_dialog2.findViewById(R.id.wv_minute);
		final int minutes = 60;
		wv_minute.setVisibleItems(minutes);
		wv_minute.setWheelBackground(R.drawable.wheel_bg_holo);
		wv_minute.setWheelForeground(R.drawable.wheel_val_holo);
		wv_minute.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
		String[] minute_items = new String[minutes];
		for (i = 0; i < minute_items.length; i++) {
			minute_items[i] = (i < 10) ? "0" + i : "" + i;
		}
		wv_minute.setViewAdapter(new WheelAdapter(this, minute_items));
	}

	/**
	 * Loads mDueTime from the chosen field, moves the wheels to it and then lets checkWheelTime
	 * clamp it.
	 */
	private void selectorSubmitTime() {
		setTimeByTextView();
		try {
			final Calendar now = Calendar.getInstance(java.util.Locale.CHINA);
			now.setLenient(true);
			now.setTimeInMillis(System.currentTimeMillis());
			// Reached when the field text was rejected by T.valid or could not be parsed: the
			// wheels default to day index 1, 08:00, which is tomorrow at eight.
			if (mDueTime.toMillis(false) <= 0) {
				dayIndex = 1;
				hourIndex = 8;
				minuteIndex = 0;
				now.add(Calendar.DAY_OF_YEAR, 1);
				final Date date = now.getTime();
				date.setHours(8);
				date.setMinutes(0);
				date.setSeconds(0);
				mDueTime.set(date.getTime());
			} else {
				final Calendar calendar = Calendar.getInstance(java.util.Locale.CHINA);
				calendar.setLenient(true);
				calendar.setTimeInMillis(mDueTime.toMillis(false));
				// Past dates give a negative day difference, which is clamped to 0 so the day
				// wheel never gets a negative position.
				dayIndex = Math.max(0, TimeUtil.getDiffDay(now.getTime(), calendar.getTime()));
				hourIndex = mDueTime.hour;
				minuteIndex = mDueTime.minute;
			}
			wv_month_day.setCurrentItem(dayIndex);
			// Scroll listeners are added on every show; each finished scroll goes to
			// onScrollingFinished.
			wv_month_day.addScrollingListener(this);

			wv_hour.setCurrentItem(hourIndex);
			wv_hour.addScrollingListener(this);

			wv_minute.setCurrentItem(minuteIndex);
			wv_minute.addScrollingListener(this);
			checkWheelTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses text such as that written by showDueTime with the pattern "yyyy-MM-dd HH:mm" and
	 * returns epoch milliseconds, or 0 when parsing throws ParseException.
	 */
	public static final long paseStringTimeMills(final String textTime) {
		final Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(textTime));
			return c.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * The moment the wheels currently show. Its seconds are forced to 0 by wheel scrolls and it is
	 * read back by showDueTime.
	 */
	private Time mDueTime = new Time();
	/**
	 * Start is selected when isSelectStartTime is true; end when both flags are false; deadline
	 * when only isSelectDeadLineTime is true. isClickDatatimeOk is raised by the OK button and
	 * cleared by showDueTime.
	 */
	private boolean isSelectStartTime = true, isClickDatatimeOk;
	private boolean isSelectDeadLineTime;
	private int dayIndex, hourIndex, minuteIndex;
	/**
	 * Filled by initSubmitTimeDialog; the day wheel's position indexes it directly.
	 */
	private Long[] mTimemills = null;

	private void setTimeByTextView() {
		setTimeByTextView(mDueTime, isSelectStartTime, isSelectDeadLineTime);
	}

	/**
	 * Puts the text of the deadline, start or end field into time, with 0 when T.valid rejects the
	 * text and the parse result otherwise (0 again on a parse error).
	 */
	private void setTimeByTextView(final Time time, final boolean isStartTime,
			boolean isSelectDeadLineTime) {
		final String timeStr;
		if (isSelectDeadLineTime) {
			timeStr = tv_activities_deadline_time_r.getText().toString();
		} else {
			timeStr = (String) (isStartTime ? tv_activities_start_time_r.getText()
					: tv_activities_end_time_r.getText());
		}
		if (!T.valid(timeStr)) {
			time.set(0L);
		} else {
			time.set(paseStringTimeMills(timeStr));
		}
	}

	/**
	 * Moves all three wheels and mDueTime to one moment. A negative argument means now and keeps
	 * the day wheel on today; a positive one sets the day index to the whole days between now and
	 * that moment.
	 */
	private void setWheelTime(final long secondmills) {
		final Calendar calendar = Calendar.getInstance(java.util.Locale.CHINA);
		calendar.setLenient(true);
		calendar.setTimeInMillis(secondmills < 0 ? System.currentTimeMillis() : secondmills);
		minuteIndex = calendar.get(Calendar.MINUTE);
		hourIndex = calendar.get(Calendar.HOUR_OF_DAY);
		dayIndex = 0;
		if (secondmills > 0) {
			final Calendar now = Calendar.getInstance(java.util.Locale.CHINA);
			now.setLenient(true);
			now.setTimeInMillis(System.currentTimeMillis());
			dayIndex = TimeUtil.getDiffDay(now.getTime(), calendar.getTime());
		}
		wv_month_day.setCurrentItem(dayIndex);
		wv_hour.setCurrentItem(hourIndex);
		wv_minute.setCurrentItem(minuteIndex);
		mDueTime.set(calendar.getTimeInMillis());
	}

	/**
	 * Clamps mDueTime after a load or scroll. Any moment in the past resets to now, the end field
	 * is pushed up to the start time, and the deadline is pulled down to the end time.
	 */
	private void checkWheelTime() {
		final Time ttime = new Time();
		ttime.setToNow();
		if (mDueTime.before(ttime)) {
			setWheelTime(-1);
		}
		// For the end field ttime becomes the start time. For the deadline field the helper reads
		// the deadline text itself, so only the end-time cap below takes effect there.
		if (!isSelectStartTime) {
			setTimeByTextView(ttime, true, isSelectDeadLineTime);
			if (mDueTime.before(ttime)) {
				if (!isSelectDeadLineTime) {
					setWheelTime(ttime.toMillis(false));
				}
			}
			if (isSelectDeadLineTime) {
				final String end_time = tv_activities_end_time_r.getText().toString();
				if (T.valid(end_time)) {
					final Time ttime2 = new Time();
					// The end text is parsed with TimeUtil.paseStringNormalTime, and ttime2.set
					// takes the value as milliseconds.
					final long endTime = TimeUtil.paseStringNormalTime(end_time);
					ttime2.set(endTime);
					if (mDueTime.after(ttime2)) {
						setWheelTime(ttime2.toMillis(false));
					}
				}
			}
		}
	}

	/**
	 * Shows a fixed string array on a wheel, with the item position equal to the array index; the
	 * text goes into the R.id.time view of each item layout.
	 */
	private class WheelAdapter extends AbstractWheelTextAdapter {
		private String[] items;

		protected WheelAdapter(final Context context, final String[] items) {
			super(context, R.layout.times_item_holo, 0);
			this.items = items;
			setItemTextResource(R.id.time);
		}

		@Override
		public View getItemView(final int index, View cachedView, final ViewGroup parent) {
			return super.getItemView(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return items.length;
		}

		@Override
		protected CharSequence getItemText(final int index) {
			return items[index];
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		// Kept for onScrollingFinished, which is not told which wheel stopped.
		scrollingWheel = wheel;
	}

	private WheelView scrollingWheel;

	/**
	 * Writes the stopped wheel's value into mDueTime and the matching index field, then reclamps.
	 */
	@Override
	public void onScrollingFinished() {
		final WheelView wheel = scrollingWheel;
		if (wheel == null) {
			return;
		}
		switch (wheel.getId()) {
		case R.id.wv_hour:
			hourIndex = wheel.getCurrentItem();
			// Seconds are set to 0 here. The minute branch below keeps the current second, which
			// is already 0 after any earlier scroll.
			mDueTime.set(0, mDueTime.minute, wheel.getCurrentItem(), mDueTime.monthDay,
					mDueTime.month, mDueTime.year);
			break;
		case R.id.wv_minute:
			minuteIndex = wheel.getCurrentItem();
			mDueTime.set(mDueTime.second, wheel.getCurrentItem(), mDueTime.hour, mDueTime.monthDay,
					mDueTime.month, mDueTime.year);
			break;
		case R.id.wv_month_day:
			int curitem = wheel.getCurrentItem();
			// mTimemills carries the time of day at which it was built, so only the date is taken
			// from it and the hour and minute come from the saved indices. For example slot 3 with
			// hourIndex 8 and minuteIndex 30 gives the date three days ahead at 08:30:00.
			mDueTime.set(mTimemills[curitem]);
			int day = mDueTime.monthDay;
			Time t = new Time();
			t.set(0, minuteIndex, hourIndex, day, mDueTime.month, mDueTime.year);
			mDueTime = t;
			break;
		default:
			break;
		}
		checkWheelTime();
	}

	/**
	 * Formats mDueTime as zero-padded "yyyy-MM-dd HH:mm" and writes it into the field chosen by
	 * the flags, which is the same shape paseStringTimeMills parses back.
	 */
	private void showDueTime() {
		if (isClickDatatimeOk) {
			isClickDatatimeOk = false;
			String monthStr, monthDayStr, hourStr, minuteStr;
			// Time.month counts from 0, so month 2 becomes 3 and is padded to "03".
			int month = mDueTime.month + 1;
			if (month > 9) {
				monthStr = month + "";
			} else {
				monthStr = "0" + month;
			}
			int monthDay = mDueTime.monthDay;
			if (monthDay > 9) {
				monthDayStr = monthDay + "";
			} else {
				monthDayStr = "0" + monthDay;
			}
			int hour = mDueTime.hour;
			if (hour > 9) {
				hourStr = hour + "";
			} else {
				hourStr = "0" + hour;
			}
			int minute = mDueTime.minute;
			if (minute > 9) {
				minuteStr = minute + "";
			} else {
				minuteStr = "0" + minute;
			}

			final String str = mDueTime.year + "-" + monthStr + "-" + monthDayStr + " " + hourStr
					+ ":" + minuteStr;
			if (isSelectStartTime) {
				tv_activities_start_time_r.setText(str);
				// A new start time also fills the deadline when the deadline text fails T.valid.
				final String deadLine = tv_activities_deadline_time_r.getText().toString();
				if (!T.valid(deadLine)) {
					tv_activities_deadline_time_r.setText(str);
				}
				// dur is compared with the current time in seconds. A start time one hour away
				// gives dur 3600, which is under 7200, so the reminder box is cleared and
				// disabled; starts two or more hours away enable it again.
				final long paseStartTime = TimeUtil.paseStringTime(str);
				final long curTime = System.currentTimeMillis() / 1000;
				final long dur = paseStartTime - curTime;
				if (paseStartTime > 0 && dur < 7200L) {
					cb_remind_time.setChecked(false);
					cb_remind_time.setEnabled(false);
				} else {
					cb_remind_time.setEnabled(true);
				}
			} else {
				if (isSelectDeadLineTime) {
					tv_activities_deadline_time_r.setText(str);
				} else {
					tv_activities_end_time_r.setText(str);
				}
			}
		}
	}

	/**
	 * mSmsTime stays -10 until the reminder dialog has been closed once; mSmsHour keeps the raw
	 * picker value.
	 */
	private int mSmsTime = -10, mSmsHour = 0;

	/**
	 * Value 0, the 30-minute label, is stored as -1; other values are stored as the picker index
	 * itself.
	 */
	private void updateSmsTime() {
		final int value = np_replenish_time.getValue();
		mSmsHour = value;
		mSmsTime = value;
		if (value == 0) {
			mSmsTime = -1;
		} else if (value == 25) {
			mSmsTime = 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_upload_poster:
			final AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			AlertDialog s = builder2.setTitle(R.string.qun_edit_icon)
					.setItems(R.array.set_items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								final Intent intent0 = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// A fixed file name, so each capture overwrites the previous one
								// at the path from getTmpFile.
								mCaptureFile = getTmpFile("xnw.png");
								final File out = new File(mCaptureFile);
								final Uri uri = Uri.fromFile(out);
								intent0.putExtra(MediaStore.EXTRA_OUTPUT, uri);
								startActivityForResult(intent0, NEW_PICTURE);
								break;
							case 1:
								StartActivityUtils.startPickImage(GroupGameSponsorActivity.this,
										UPDOWN_PICTURE);
								break;
							default:
								break;
							}
						}
					}).create();
			s.show();
			break;
		// The edited introduction comes back through a "sponsor.set" broadcast, which MyReceiver
		// writes into this field.
		case R.id.rl_activities_introduce:
			final String content = tv_activities_introduce_r.getText().toString();
			StartActivityUtils.openQunSponsorNotice(this, content);
			break;
		case R.id.rl_activities_address:
			final Intent intent = new Intent(this, LocationActivity.class);
			// Coordinates and the typed address are passed to the map only when both stored
			// coordinates pass T.valid; Double.valueOf is applied to those strings.
			if (T.valid(mAddressLat) && T.valid(mAddressLng)) {
				intent.putExtra("mAddressLat", Double.valueOf(mAddressLat));
				intent.putExtra("mAddressLng", Double.valueOf(mAddressLng));
				String address = et_activities_address_r.getText().toString();
				if (T.valid(address)) {
					mAddress = address;
					intent.putExtra("mExactAddress", mAddress);
				}
			}
			// The keyboard is hidden before leaving, using the address field's window token.
			hideSoftinput(this);
			startActivity(intent);
			break;
		case R.id.rl_activities_start_time:
			isSelectStartTime = true;
			isSelectDeadLineTime = false;
			SubmitTime_dialog2.show();
			break;
		case R.id.rl_activities_end_time:
			isSelectStartTime = false;
			isSelectDeadLineTime = false;
			SubmitTime_dialog2.show();
			break;
		case R.id.rl_activities_deadline_time:
			isSelectStartTime = false;
			isSelectDeadLineTime = true;
			SubmitTime_dialog2.show();
			break;
		case R.id.btn_sponsor_or_save:
			// The progress dialog appears only when an upload is about to start, and MyReceiver
			// dismisses it once the second file id arrives.
			if (T.valid(mImageFile) && mLoadingDlg == null) {
				mLoadingDlg = new XnwProgressDialog(this, "");
				mLoadingDlg.show();
			}
			switch (typeActivities) {
			case 1:
				// With an image the form is not sent here; MyReceiver calls
				// sponsorOrModifyActivities after both uploads finish.
				if (T.valid(mImageFile)) {
					picOriginal = AutoSend.uploadImage(mImageFile);
				} else {
					sponsorOrModifyActivities();
				}
				break;
			case 2:
				if (T.valid(mImageFile)) {
					picOriginal = AutoSend.uploadImage(mImageFile);
				} else {
					// Without a new image, modify builds the same bean as
					// sponsorOrModifyActivities and sends it at once.
					final String title = cet_title.getText().toString();
					final String address = et_activities_address_r.getText().toString();
					String introduce = tv_activities_introduce_r.getText().toString();
					final String startTime = tv_activities_start_time_r.getText().toString();
					final String endTime = tv_activities_end_time_r.getText().toString();
					final String deadLine = tv_activities_deadline_time_r.getText().toString();
					final String limitCount = et_activities_members_r.getText().toString();

					long paseStartTime = 0, paseEndTime = 0, paseDeadLineTime = 0;
					if (T.valid(startTime)) {
						paseStartTime = TimeUtil.paseStringTime(startTime);
					}
					if (T.valid(endTime)) {
						paseEndTime = TimeUtil.paseStringTime(endTime);
					}
					if (T.valid(deadLine)) {
						paseDeadLineTime = TimeUtil.paseStringTime(deadLine);
					}
					SponsorActivitiesBean sponsorActivitiesBean = new SponsorActivitiesBean();
					sponsorActivitiesBean.qid = mQunId;
					sponsorActivitiesBean.title = title;
					sponsorActivitiesBean.address = address;
					sponsorActivitiesBean.content = introduce;
					sponsorActivitiesBean.startTime = paseStartTime;
					sponsorActivitiesBean.endTime = paseEndTime;
					sponsorActivitiesBean.applyDeadline = paseDeadLineTime;
					sponsorActivitiesBean.applyLimit = limitCount;
					// With the box checked the reminder is the start time minus 7200, two hours
					// earlier in the unit paseStringTime returns; unchecked it is "0".
					sponsorActivitiesBean.remindTime = cb_remind_time.isChecked() ? String
							.valueOf(paseStartTime - 7200L) : "0";
					sponsorActivitiesBean.content = tv_activities_introduce_r.getText().toString();
					sponsorActivitiesBean.addressLat = mAddressLat;
					sponsorActivitiesBean.addressLng = mAddressLng;
					sponsorActivitiesBean.posterFileId = photo_fileid;
					sponsorActivitiesBean.posterThumbFileId = icon_fileid;
					sponsorActivitiesBean.wid = mWid;
					new ModifyActivitiesTask(sponsorActivitiesBean).execute();
				}
				break;
			}
			break;
		case R.id.btn_ok:
			time_dialog.dismiss();
			break;
		case R.id.btn_datatime_ok:
			// 设置时间
			isClickDatatimeOk = true;
			SubmitTime_dialog2.dismiss();
			break;
		// btn_cancel and btn_pop_ok belong to the leave-without-saving dialog from showDialog:
		// cancel closes it, and OK closes the whole screen.
		case R.id.btn_cancel:
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_pop_ok:
			finish();
			break;
		}
	}

	/**
	 * Sets to null, or 0 for times, each bean field that still equals the value loaded in setData,
	 * leaving only changed fields set. Text fields are compared only when the loaded value passes
	 * T.valid; times are compared even when the loaded value was 0.
	 */
	private void checkIsUpadate(SponsorActivitiesBean sponsorActivitiesBean) {
		if (T.valid(mTmpAddress) && mTmpAddress.equals(sponsorActivitiesBean.address)) {
			sponsorActivitiesBean.address = null;
		}
		if (T.valid(mTmpmAddressLat)
				&& mTmpmAddressLat.equals(sponsorActivitiesBean.addressLat)) {
			sponsorActivitiesBean.addressLat = null;
		}
		if (T.valid(mTmpmAddressLng)
				&& mTmpmAddressLng.equals(sponsorActivitiesBean.addressLng)) {
			sponsorActivitiesBean.addressLng = null;
		}
		if (T.valid(mIndroduce) && mIndroduce.equals(sponsorActivitiesBean.content)) {
			sponsorActivitiesBean.content = null;
		}
		if (T.valid(mTitle) && mTitle.equals(sponsorActivitiesBean.title)) {
			sponsorActivitiesBean.title = null;
		}
		if (mStartTime == sponsorActivitiesBean.startTime) {
			sponsorActivitiesBean.startTime = 0;
		}
		if (mendTime == sponsorActivitiesBean.endTime) {
			sponsorActivitiesBean.endTime = 0;
		}
		if (mDeadLineTime == sponsorActivitiesBean.applyDeadline) {
			sponsorActivitiesBean.applyDeadline = 0;
		}
		// The loaded reminder is a long and the bean holds a string, so the two are compared as
		// decimal text.
		if (String.valueOf(mremindTime).equals(sponsorActivitiesBean.remindTime)) {
			sponsorActivitiesBean.remindTime = null;
		}
		if (T.valid(mapplyL1imit) && mapplyL1imit.equals(sponsorActivitiesBean.applyLimit)) {
			sponsorActivitiesBean.applyLimit = null;
		}
	}

	/**
	 * Opens the reminder picker; updateSmsTime saves its value when it closes.
	 */
	private void configSMStime() {
		time_dialog.show();
	}

	/**
	 * Builds a path for fn under Constants.SDCARD_ROOT on external storage when that root is
	 * writable, and otherwise in the app's private files directory.
	 */
	private String getTmpFile(String fn) {
		final File f = Environment.getExternalStorageDirectory();
		String s;

		if (f.canWrite()) {
			s = f.getAbsolutePath() + Constants.SDCARD_ROOT + "/" + fn;
		} else {
			s = getFilesDir().getAbsoluteFile() + "/" + fn;
		}
		return s;
	}

	/**
	 * Reads every form field into a new bean and starts the create or modify task for
	 * typeActivities. The time fields are parsed only when their text passes T.valid and stay 0
	 * otherwise.
	 */
	private final void sponsorOrModifyActivities() {
		final String title = cet_title.getText().toString();
		final String address = et_activities_address_r.getText().toString();
		final String startTime = tv_activities_start_time_r.getText().toString();
		final String endTime = tv_activities_end_time_r.getText().toString();
		final String deadLine = tv_activities_deadline_time_r.getText().toString();
		final String limitCount = et_activities_members_r.getText().toString();

		long paseStartTime = 0, paseEndTime = 0, paseDeadLineTime = 0;
		if (T.valid(startTime)) {
			paseStartTime = TimeUtil.paseStringTime(startTime);
		}
		if (T.valid(endTime)) {
			paseEndTime = TimeUtil.paseStringTime(endTime);
		}
		if (T.valid(deadLine)) {
			paseDeadLineTime = TimeUtil.paseStringTime(deadLine);
		}
		SponsorActivitiesBean sponsorActivitiesBean = new SponsorActivitiesBean();
		sponsorActivitiesBean.qid = mQunId;
		sponsorActivitiesBean.title = title;
		sponsorActivitiesBean.address = address;
		sponsorActivitiesBean.startTime = paseStartTime;
		sponsorActivitiesBean.endTime = paseEndTime;
		sponsorActivitiesBean.applyDeadline = paseDeadLineTime;
		sponsorActivitiesBean.applyLimit = limitCount;
		if (cb_remind_time.isChecked()) {
			sponsorActivitiesBean.remindTime = String.valueOf(paseStartTime
					- 7200L);
		} else {
			sponsorActivitiesBean.remindTime = "0";
		}
		sponsorActivitiesBean.content = tv_activities_introduce_r.getText().toString();
		sponsorActivitiesBean.addressLat = mAddressLat;
		sponsorActivitiesBean.addressLng = mAddressLng;
		sponsorActivitiesBean.posterFileId = photo_fileid;
		sponsorActivitiesBean.posterThumbFileId = icon_fileid;
		// Only modify adds the wid, which names the activity being changed.
		switch (typeActivities) {
		case 1:
			new SponsorActivitiesTask(sponsorActivitiesBean).execute();
			break;
		case 2:
			sponsorActivitiesBean.wid = mWid;
			new ModifyActivitiesTask(sponsorActivitiesBean).execute();
			break;
		}
	}

	/**
	 * mCaptureFile is saved and restored so the camera's output path survives if the activity is
	 * recreated while the camera is open.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mCaptureFile = savedInstanceState.getString("mCaptureFile");
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCaptureFile", mCaptureFile);
	}

	/**
	 * The crop screen opens only when mCaptureFile passes T.valid and names an existing file;
	 * otherwise the picked image is dropped without a message.
	 */
	private void cropImage() {
		System.gc();
		if (T.valid(mCaptureFile)) {
			File f = new File(mCaptureFile);
			if (f.exists()) {
				CropImageActivity.actionStart(this, mCaptureFile, CROP_IMAGE);
			}
		}
	}

	/**
	 * Every branch needs RESULT_OK, so a cancelled pick, capture or crop changes nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String fp;
			switch (requestCode) {
			case UPDOWN_PICTURE:
				if (resultCode == RESULT_OK) {
					try {
						final Uri selectedImage = data.getData();
						// The picked content URI is turned into a file path through the MediaStore
						// DATA column; a missing column leaves fp null and nothing further
						// happens.
						final String[] filePathColumn = { MediaStore.Images.Media.DATA };
						final Cursor cursor = this.getContentResolver().query(selectedImage,
								filePathColumn, null, null, null);
						fp = null;
						try {
							if (cursor.moveToFirst()) {
								final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
								if (columnIndex >= 0) {
									fp = cursor.getString(columnIndex);
								}
							}
						} finally {
							cursor.close();
						}
						if (fp != null) {
							mCaptureFile = fp;
							cropImage();
						}
					} catch (NullPointerException e) {
					}
				}
				break;
			case NEW_PICTURE:
				if (resultCode == RESULT_OK) {
					cropImage();
				}
				break;
			case CROP_IMAGE:
				if (resultCode == RESULT_OK) {
					try {
						croppedPath = data.getExtras().getString("croppedPath");
						// Without network only a hint is shown and mImageFile keeps its earlier
						// value, so submit will not upload this crop.
						if (!lava.getNetwork(this)) {
							lava.hint(this, R.string.net_status_tip, false);
						} else {
							// The crop is passed with rotation 0, then compressed, and the
							// compressed path becomes both the upload source and the preview.
							mImageFile = ImageUtils.compressImagePath(
									ImageUtils.toPathWithDegree(croppedPath, 0), 12);
							iv_sponsor_icon.setPicture(mImageFile);
						}
					} catch (NullPointerException e) {
					}
				}
				break;
			}
		}
	}

	private XnwProgressDialog mLoadingDlg;

	/**
	 * Unregisters the receiver and closes a progress dialog that is still showing, so neither
	 * outlives the activity.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
			mLoadingDlg.dismiss();
			mLoadingDlg = null;
		}
	}

	/**
	 * Fetches the activity named by wid from "/api/get_weibo" in the background and fills the form
	 * from the reply.
	 */
	private class GetSponsorWeiBoTask extends CC.AsyncQueryTask {
		private String wid, byid;

		public GetSponsorWeiBoTask(final String wid, final String byid) {
			super(GroupGameSponsorActivity.this, "", true);
			this.wid = wid;
			this.byid = byid;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.queryWeiboSource(Long.toString(lava.GetMyGid()),
					"/api/get_weibo", wid, byid);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A result of 0 is taken as success; mJson is the reply the base task holds after get.
			if (result == 0) {
				setData(mJson);
				mApp.mHomeDataManager.start(GroupGameSponsorActivity.this, lava.GetMyGid(), null,
						false);
			}
		}
	}

	/**
	 * Copies the reply's "content" object into the loaded-value fields and then into the views,
	 * skipping values that fail T.valid or times that are not positive.
	 */
	private void setData(JSONObject json) {
		JSONObject mJson = json.optJSONObject("content");
		if (mJson != null) {
			mIndroduce = SJ.optString(mJson, "long_weibo_content", "content");
			mTitle = mJson.optString("title");
			mPoster = mJson.optString("poster");
			mAddress = mJson.optString("address");
			mTmpAddress = mAddress;
			mAddressLat = mJson.optString("address_lat");
			mAddressLng = mJson.optString("address_lng");
			mTmpmAddressLat = mAddressLat;
			mTmpmAddressLng = mAddressLng;
			mStartTime = mJson.optLong("start_time");
			mendTime = mJson.optLong("end_time");
			mDeadLineTime = mJson.optLong("apply_deadline");
			mremindTime = mJson.optLong("remind_time");
			mapplyL1imit = mJson.optString("apply_limit");
			mappliedlotal = mJson.optString("applied_total");
			iv_sponsor_icon.setPicture(mPoster, R.drawable.qun_sport_default_img);
			// Without both coordinates the address row cannot be tapped, so the map is not opened
			// for this activity.
			if (!T.valid(mAddressLat) || !T.valid(mAddressLng)) {
				rl_activities_address.setClickable(false);
			}
			if (T.valid(mTitle)) {
				cet_title.setText(mTitle);
			}
			if (T.valid(mIndroduce)) {
				tv_activities_introduce_r.setText(mIndroduce);
			}
			if (T.valid(mAddress)) {
				et_activities_address_r.setText(mAddress);
			}
			if (mStartTime > 0) {
				final String paseStartTime = TimeUtil.paseLongTime(mStartTime);
				tv_activities_start_time_r.setText(paseStartTime);
			}
			if (mendTime > 0) {
				final String paseEndTime = TimeUtil.paseLongTime(mendTime);
				tv_activities_end_time_r.setText(paseEndTime);
			}
			if (mDeadLineTime > 0) {
				final String paseEndTime = TimeUtil.paseLongTime(mDeadLineTime);
				tv_activities_deadline_time_r.setText(paseEndTime);
			}
			// Any nonzero stored reminder checks the box; the listener is attached again only
			// after this, matching the detach in onCreate.
			if (mremindTime == 0) {
				cb_remind_time.setChecked(false);
			} else {
				cb_remind_time.setChecked(true);
			}
			cb_remind_time.setOnCheckedChangeListener(this);
			if (T.valid(mapplyL1imit)) {
				et_activities_members_r.setText(mapplyL1imit);
			}
		}
	}

	/**
	 * No action is taken for the box; its checked state is read directly when the bean is built.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_remind_time:
			break;
		}
	}

	/**
	 * Sends the bean to "/api/modify_activity"; on result 0 it broadcasts ACTION_RIZHI_SENT with
	 * errcode 0 and closes the screen.
	 */
	private class ModifyActivitiesTask extends CC.AsyncQueryTask {
		private SponsorActivitiesBean sponsorActivitiesBean;

		public ModifyActivitiesTask(SponsorActivitiesBean sponsorActivitiesBean) {
			super(GroupGameSponsorActivity.this, "", true);
			this.sponsorActivitiesBean = sponsorActivitiesBean;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.updateSponsorActivity("/api/modify_activity",
					sponsorActivitiesBean);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				final Intent intent = new Intent(Constants.ACTION_RIZHI_SENT);
				intent.putExtra("errcode", 0);
				sendBroadcast(intent);
				finish();
			}
		}
	}

	/**
	 * Same flow as ModifyActivitiesTask, but posts to "/api/create_activity".
	 */
	private class SponsorActivitiesTask extends CC.AsyncQueryTask {
		private SponsorActivitiesBean sponsorActivitiesBean;

		public SponsorActivitiesTask(SponsorActivitiesBean sponsorActivitiesBean) {
			super(GroupGameSponsorActivity.this, "", true);
			this.sponsorActivitiesBean = sponsorActivitiesBean;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.createSponsorActivity("/api/create_activity",
					sponsorActivitiesBean);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				final Intent intent = new Intent(Constants.ACTION_RIZHI_SENT);
				intent.putExtra("errcode", 0);
				sendBroadcast(intent);
				finish();
			}
		}
	}

	/**
	 * Handles three broadcasts: the edited introduction, upload completions and the place picked
	 * on the map.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("sponsor.set".equals(action)) {
				String description = intent.getStringExtra("description");
				if (!T.valid(description)) {
					description = "";
				}
				tv_activities_introduce_r.setText(description);
			} else if (Constants.ACTION_UPLOAD_IMAGE.equals(action)) {
				final int trid = intent.getIntExtra("trid", -1);
				final String large_id = intent.getStringExtra("large_id");
				// The first upload is the compressed image. When it finishes, its id becomes the
				// poster id and the cropped file is uploaded second, and that second id is then
				// awaited.
				if (picOriginal == trid) {
					photo_fileid = large_id;
					picSmall = AutoSend.uploadImage(croppedPath);
				}
				// The second id completes the pair: it becomes the thumbnail id, the progress
				// dialog closes and the form is sent.
				if (picSmall == trid) {
					icon_fileid = large_id;
					if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
						mLoadingDlg.dismiss();
						mLoadingDlg = null;
					}
					sponsorOrModifyActivities();
				}
			} else if (Constants.ACTION_SPONSOR_LNG.equals(action)) {
				// Missing extras default to -1, and only coordinates that are both greater than
				// zero are taken; anything else leaves the address unchanged.
				double addressLat = intent.getDoubleExtra("mAddressLat", -1);
				double addressLng = intent.getDoubleExtra("mAddressLng", -1);
				if (addressLat > 0 && addressLng > 0) {
					mAddressLat = String.valueOf(addressLat);
					mAddressLng = String.valueOf(addressLng);
					String mExactAddress = intent.getStringExtra("mExactAddress");
					if (T.valid(mExactAddress)) {
						mAddress = mExactAddress;
					} else {
						mAddress = "";
					}
					et_activities_address_r.setText(mAddress);
					if (T.valid(mAddress)) {
						// The cursor is moved to the end of the new address so typing continues
						// after it.
						et_activities_address_r.setSelection(mAddress.length());
					}
				}
			}
		}
	}

	/**
	 * 修改群Icon
	 */
	public class ModifyQunIconTask extends CC.QueryTask {
		/**
		 * These fields shadow the activity's fields of the same names, so the ids passed in are
		 * used only by this task.
		 */
		private String qunid, icon_fileid, photo_fileid;

		public ModifyQunIconTask(Context context, String qunid, String photo_fileid,
				String icon_fileid) {
			super(context, "", true);
			this.qunid = qunid;
			this.icon_fileid = icon_fileid;
			this.photo_fileid = photo_fileid;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String content = WeiBoData.modifyQunIcon(Long.toString(lava.GetMyGid()),
					"/api/modify_qun_icon", qunid, photo_fileid, icon_fileid);
			final int n = get(content);
			if (n == 0) {
				// On success the home and chat lists are restarted from the background thread,
				// before onPostExecute runs.
				mApp.mHomeDataManager.start(mContext, mApp.getMyGid(), null, false);
				mApp.mChatListManager.start(mContext, mApp.getMyGid(), null, false);
			}
			return n;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				// Shows the cropped image, deletes its file, drops iconPath from the image cache
				// and broadcasts ACTION_REFRESH_QUN.
				final Bitmap bmp = ImageUtils.getBitmapFromFile(croppedPath);
				iv_sponsor_icon.setImageBitmap(bmp);
				File file = new File(croppedPath);
				if (file.exists()) {
					file.delete();// 删除现在的
				}
				AsyncImageLoader.removeFromCache(iconPath, 16);
				sendBroadcast(new Intent(Constants.ACTION_REFRESH_QUN));
			}
		}
	}

	/**
	 * Hides the keyboard attached to the address field's window.
	 */
	private void hideSoftinput(Context mContext) {
		InputMethodManager manager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(et_activities_address_r.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		if (isEdited()) { // 提示放弃处理
			showDialog();
		} else { // 直接退出
			super.onBackPressed();
		}
	}

	/**
	 * The form counts as edited when the title, introduction, start, end or address text is
	 * non-empty, when a poster is waiting, or when the member limit is non-empty after a change.
	 * The deadline field is not checked.
	 */
	private final boolean isEdited() {
		final int cet_title_length = cet_title.getText().toString().length();
		final int introduce_r_length = tv_activities_introduce_r.getText().toString().length();
		final int start_time_r_length = tv_activities_start_time_r.getText().toString().length();
		final int end_time_r_length = tv_activities_end_time_r.getText().toString().length();
		int members_r_length = et_activities_members_r.getText().toString().length();
		// Maps the member field to 1 only when it has text and etTextChange is set, and to -1
		// otherwise, so a field that was never changed does not count.
		members_r_length = members_r_length > 0 && etTextChange ? 1 : -1;
		final int address_length = et_activities_address_r.getText().toString().length();
		return cet_title_length > 0 || introduce_r_length > 0 || start_time_r_length > 0
				|| end_time_r_length > 0 || members_r_length > 0 || address_length > 0
				|| T.valid(mImageFile);
	}

	/**
	 * Built once and reused: a full-width dialog anchored at the bottom whose OK finishes the
	 * activity and whose cancel just closes it.
	 */
	@SuppressLint("InflateParams")
	private final void showDialog() {
		if (null == dialog) {
			View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
			view.findViewById(R.id.btn_pop_ok).setOnClickListener(this);
			view.findViewById(R.id.btn_cancel).setOnClickListener(this);
			dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
			dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// A y equal to the display height pushes the window to the bottom edge.
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.onWindowAttributesChanged(wl);
			dialog.setCanceledOnTouchOutside(true);
		}
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
