/*
 * Lets the user compose a poll with a title, two fixed option rows plus rows added at runtime, a
 * choice type picked on PollingTypeActivity, an anonymity checkbox and a deadline, then submits it
 * with CreatePollingTask. Option rows live in ll_choices_body, whose last child is the add-item
 * row, so new rows are inserted before it and deleted rows are renumbered through tags on their
 * delete icons. The deadline is edited in mDueTime through three wheels in a dialog and is written
 * back as "yyyy-MM-dd HH:mm" text only when OK is pressed. Submission reads that text again, and
 * it reads the option rows in view order.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.wheel.widget.OnWheelScrollListener;
import com.drarotix.qun.view.wheel.widget.WheelView;
import com.drarotix.qun.view.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CreatePollingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener,OnWheelScrollListener {

	/**
	 * Upper bound on option rows; when linePosition reaches it the add-item row is hidden.
	 */
	private final int MAX_LINE_NUMBERS = 300;
	/**
	 * Request code for PollingTypeActivity, checked in onActivityResult.
	 */
	private final int REQUEST_CODE = 0;
	/**
	 * Position returned by the type screen: 0 gives multiselect 0 on submit, and vote_max is this
	 * value plus one, capped at the number of filled options.
	 */
	private int item_selected_position = 0;
	private boolean isUnlimited = false;
	/**
	 * Number of the last option row, 1-based; starts at 2 for the two fixed rows, rises on add and
	 * falls on delete, but is kept at 2 or more.
	 */
	private int linePosition = 2;
	private TextView tv_title;
	private TextView tv_count;
	private EditText et_polling_title;
	private TextView tv_polling_finish_time_is;

	private LinearLayout ll_choices_body;
	private RelativeLayout rl_add_item;
	private RelativeLayout rl_polling_tpye;
	private TextView tv_polling_tpye_is;
	private RelativeLayout rl_polling_finish_time;
	private EditText et_item_name1;
	private EditText et_item_name2;
	private ImageView iv_delete_content1;
	private ImageView iv_delete_content2;
	private CheckBox cb;
	/**
	 * Deadline being edited while the wheel dialog is open; the day wheel replaces this object
	 * rather than changing it in place.
	 */
	private Time mDueTime = new Time();
	/**
	 * For each day-wheel index i, the current moment moved forward i days; index 0 is today.
	 */
	private Long[] mTimemills = null;
	private Dialog SubmitTime_dialog2;
	private WheelView wv_month_day;
	private WheelView wv_hour;
	private WheelView wv_minute;
	private Button btn_datatime_ok;
	/**
	 * Length of the day wheel, so a deadline can be picked up to 179 days after today.
	 */
	private static final int MAX_DAYS = 180;
	/**
	 * Current wheel positions; hourIndex and minuteIndex are reused when only the day wheel moves.
	 */
	private int dayIndex, hourIndex, minuteIndex;
	/**
	 * Set by the OK button just before dismiss, so showDueTime writes the text only for OK and
	 * leaves it unchanged for other dismissals.
	 */
	private boolean isClickDatatimeOk = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews runs before initData because initData writes to tv_polling_finish_time_is,
		// which initViews looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_polling);
		initViews();
		initData();
	}

	private void initData() {
		// Default deadline is this moment one day later, in the same pattern later parsed; at
		// 14:30 the text shows the next day at 14:30.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE,1);
		tv_polling_finish_time_is.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(calendar.getTime()));
	}

	private void initViews() {
		// The dialog is built first; its OK button and wheels report to this activity.
		initTimeAlertDialog();

		tv_title = findViewById(R.id.tv_title);
		tv_title.setText(R.string.str_polling);
		tv_title.clearFocus();
		TextView tv_right = findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(R.string.str_post);
		tv_right.setOnClickListener(this);

		et_polling_title = findViewById(R.id.et_polling_title);

		tv_polling_finish_time_is = findViewById(R.id.tv_polling_finish_time_is);
		ll_choices_body = findViewById(R.id.ll_choices_body);
		rl_add_item = findViewById(R.id.rl_add_item);
		rl_add_item.setOnClickListener(this);
		rl_polling_tpye = findViewById(R.id.rl_polling_tpye);
		tv_polling_tpye_is = findViewById(R.id.tv_polling_tpye_is);
		rl_polling_finish_time = findViewById(R.id.rl_polling_finish_time);

		cb = findViewById(R.id.cb);
		cb.setOnCheckedChangeListener(this);

		rl_polling_tpye.setOnClickListener(this);
		rl_polling_finish_time.setOnClickListener(this);


		et_item_name1 = findViewById(R.id.et_item_name1);
		et_item_name2 = findViewById(R.id.et_item_name2);
		iv_delete_content1 = findViewById(R.id.iv_delete_content1);
		iv_delete_content2 = findViewById(R.id.iv_delete_content2);

		iv_delete_content1.setOnClickListener(this);
		iv_delete_content2.setOnClickListener(this);


		// Each fixed row shows its clear icon only while its field has text.
		et_item_name1.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if(s.length() > 0){
					iv_delete_content1.setVisibility(View.VISIBLE);
				}else if(s.length() == 0){
					iv_delete_content1.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_item_name2.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if(s.length() > 0){
					iv_delete_content2.setVisibility(View.VISIBLE);
				}else if(s.length() == 0){
					iv_delete_content2.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initTimeAlertDialog() {
		// Every show reloads the wheels from the text field in selectorSubmitTime, and every
		// dismiss goes through showDueTime.
		SubmitTime_dialog2 = new Dialog(this , R.style.time_dialog);
		SubmitTime_dialog2.setContentView(R.layout.datetime_dialog2);
		SubmitTime_dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				showDueTime();
			}
		});
		SubmitTime_dialog2.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				selectorSubmitTime();
			}
		});
		btn_datatime_ok = SubmitTime_dialog2.findViewById(R.id.btn_datatime_ok);
		btn_datatime_ok.setOnClickListener(this);
		wv_month_day = SubmitTime_dialog2.findViewById(R.id.wv_month_day);
		wv_month_day.setVisibleItems(MAX_DAYS);
		wv_month_day.setWheelBackground(R.drawable.wheel_bg_holo);
		wv_month_day.setWheelForeground(R.drawable.wheel_val_holo);
		wv_month_day.setShadowColor(0xffffffff,0x88ffffff,0x00ffffff);



		// Day labels and their millis are computed once, when the dialog is built, from the time
		// the activity is created.
		String[] daystr = new String[MAX_DAYS];
		if (mTimemills == null) {
			mTimemills = new Long[MAX_DAYS];
		}
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setLenient(true);
		calendar.setTimeInMillis(System.currentTimeMillis());
		int curDay = calendar.get(Calendar.DAY_OF_YEAR);

		for (int i = 0; i < daystr.length; i++) {
			Calendar tempCal0 = (Calendar) calendar.clone();
			int tmepday = i + curDay;
			// DAY_OF_YEAR can pass the end of the year; the lenient calendar rolls it over, so
			// curDay 360 plus i 10 becomes day 5 of the next non-leap year.
			tempCal0.set(Calendar.DAY_OF_YEAR, tmepday);
			// Label is abbreviated month name, day of month and abbreviated weekday, formatted in
			// the default locale.
			daystr[i] = String.format("%tb%td%ta", tempCal0, tempCal0, tempCal0);
			mTimemills[i] = tempCal0.getTimeInMillis();
		}
		wv_month_day.setViewAdapter(new WheelAdapter(this, daystr));

		wv_hour = SubmitTime_dialog2.findViewById(R.id.wv_hour);
		wv_hour.setVisibleItems(24);
		wv_hour.setWheelBackground(R.drawable.wheel_bg_holo);
		wv_hour.setWheelForeground(R.drawable.wheel_val_holo);
		wv_hour.setShadowColor(0xffffffff,0x88ffffff,0x00ffffff);
		// Labels are zero-padded and index equals value, so a wheel index is used directly as the
		// hour or minute.
		String[] hour_items = new String[24];
		for (int i = 0; i < hour_items.length; i++) {
			hour_items[i] = (i < 10 ? "0" + i : "" + i);
		}
		wv_hour.setViewAdapter(new WheelAdapter(this, hour_items));

		wv_minute = SubmitTime_dialog2.findViewById(R.id.wv_minute);
		wv_minute.setVisibleItems(60);
		wv_minute.setWheelBackground(R.drawable.wheel_bg_holo);
		wv_minute.setWheelForeground(R.drawable.wheel_val_holo);
		wv_minute.setShadowColor(0xffffffff,0x88ffffff,0x00ffffff);

		String[] minute_items = new String[60];
		for (int i = 0; i < minute_items.length; i++) {
			minute_items[i] = (i < 10 ? "0" + i : "" + i);
		}
		wv_minute.setViewAdapter(new WheelAdapter(this, minute_items));
	}

	private void showDueTime() {
		// Clears the OK flag so the next dismissal without OK is ignored again.
		if (isClickDatatimeOk) {
			isClickDatatimeOk = false;
		}
		else {
			return;
		}
		// Time.month counts from 0, so 1 is added; each part is padded to two digits, so month 2
		// prints "03" and hour 8 prints "08".
		int month = mDueTime.month + 1;
		String monthStr = "";
		if (month > 9) {
			monthStr = "" + month;
		} else {
			monthStr = "0" + month;
		}

		int monthDay = mDueTime.monthDay;
		String monthDayStr = "";
		if (monthDay > 9) {
			monthDayStr = "" + monthDay;
		} else {
			monthDayStr = "0" + monthDay;
		}

		int hour = mDueTime.hour;
		String hourStr = "";
		if (hour > 9) {
			hourStr = "" + hour;
		} else {
			hourStr = "0" + hour;
		}

		int minute = mDueTime.minute;
		String minuteStr = "";
		if (minute > 9) {
			minuteStr = "" + minute;
		} else {
			minuteStr = "0" + minute;
		}
		String str = mDueTime.year + "-" + monthStr + "-" + monthDayStr + " "
				+ hourStr + ":" + minuteStr;
		tv_polling_finish_time_is.setText(str);
	}

	/**
	 * Parses the shown text into mDueTime, puts the wheels at that day offset, hour and minute,
	 * then lets checkWheelTime move them to now if that moment has passed.
	 */
	private void selectorSubmitTime() {
		setTimeByTextView();
		try {
			Calendar now = Calendar.getInstance(Locale.CHINA);
			now.setLenient(true);
			now.setTimeInMillis(System.currentTimeMillis());

			// A value of 0 or less means the text was rejected or unparsable, so the wheels
			// default to 08:00 the next day.
			if (mDueTime.toMillis(false) > 0) {
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				calendar.setLenient(true);
				calendar.setTimeInMillis(mDueTime.toMillis(false));
				// Day offset from now, clamped at 0 so a past date selects today.
				dayIndex = Math.max(0, TimeUtil.getDiffDay(now.getTime(), calendar.getTime()));
				hourIndex = mDueTime.hour;
				minuteIndex = mDueTime.minute;
			} else {
				dayIndex = 1;
				hourIndex = 8;
				minuteIndex = 0;
				now.add(Calendar.DAY_OF_YEAR, 1);
				Date date = now.getTime();
				date.setHours(8);
				date.setMinutes(0);
				date.setSeconds(0);
				mDueTime.set(date.getTime());
			}

			wv_month_day.setCurrentItem(dayIndex);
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

	private void setTimeByTextView() {
		setTimeByTextView(mDueTime);
	}

	private void setTimeByTextView(Time time) {
		String timeStr = tv_polling_finish_time_is.getText().toString();
		if (!T.valid(timeStr)) {
			// Epoch 0 here is what selectorSubmitTime reads as having no deadline.
			time.set(0);
		} else {
			time.set(paseStringTimeMills(timeStr));
		}
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm" in the default time zone; returns 0 on ParseException, so "08:05"
	 * on a given day gives that day's millis at 08:05.
	 */
	public static final long paseStringTimeMills(String textTime) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(textTime));
			return c.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0L;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The type screen returns a display label, its position and the unlimited flag; the label
		// is shown as is.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			String item_selected = data.getStringExtra("item_selected");
			item_selected_position = data.getIntExtra("item_selected_position", 0);
			tv_polling_tpye_is.setText(item_selected);
			isUnlimited = data.getBooleanExtra("isUnlimited", false);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_right:
				// The title must be non-empty and reach 4 by TextUtil.isTextLength before anything
				// else is checked.
				if (TextUtil.isTextLength(et_polling_title.getText().toString()) == 0) {
					lava.hint(CreatePollingActivity.this, R.string.str_alert_polling_title, false);
					return;
				}
				if (TextUtil.isTextLength(et_polling_title.getText().toString()) < 4) {
					lava.hint(CreatePollingActivity.this, R.string.str_alert_polling_title_less_2_words, false);
					return;
				}
				// Builds the options as a bracketed array of quoted strings; with rows "A", "B"
				// and an empty third row the buffer is "[\"A\",\"B\"," until the last pass drops
				// the comma and closes it as ["A","B"].
				int count = ll_choices_body.getChildCount();
				StringBuilder sb = new StringBuilder();
				sb.append("[");
				int realCount = 0;
				// The last child of ll_choices_body is the "add item" row, so it is always left
				// out and only option rows are read.
				int size = count - 1;
				// A duplicate stops the scan early; the hint below is then shown and nothing is
				// sent.
				boolean hasSame = false;
				String compareStr = null;
				for (int i = 0; i < size; i++) {
					RelativeLayout rl = (RelativeLayout)ll_choices_body.getChildAt(i);
					EditText et;
					// The fixed rows use their own field ids; added rows share et_item_name.
					if (i == 0) {
						et = rl.findViewById(R.id.et_item_name1);
						if (!TextUtils.isEmpty(et.getText().toString())
								&& et.getText().toString().equals(compareStr)) {
							hasSame = true;
							break;
						}
						compareStr = et.getText().toString();
					}
					else if (i == 1) {
						et = rl.findViewById(R.id.et_item_name2);
						if (!TextUtils.isEmpty(et.getText().toString())
								&& et.getText().toString().equals(compareStr)) {
							hasSame = true;
							break;
						}
						compareStr = et.getText().toString();
					} else {
						et = rl.findViewById(R.id.et_item_name);
						if (!TextUtils.isEmpty(et.getText().toString())
								&& et.getText().toString().equals(compareStr)) {
							hasSame = true;
							break;
						}
						compareStr = et.getText().toString();
					}
					// Only text passing T.valid is added and counted.
					if (T.valid(et.getText().toString())) {
						// escape the option so it stays a valid JSON string
						sb.append("\"" + et.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\",");
						realCount++;
					}

					if (i == size - 1) {
						sb.deleteCharAt(sb.length() - 1);
						sb.append("]");
					}
				}
				// Checks run in order: no options, duplicate, fewer than two.
				if (realCount == 0) {
					lava.hint(CreatePollingActivity.this, R.string.str_alert_polling_item_numbers_0, false);
					return;
				}
				if (hasSame) {
					lava.hint(CreatePollingActivity.this, R.string.str_alert_polling_item_content_duplication, false);
					return;
				}
				if (realCount < 2) {
					lava.hint(CreatePollingActivity.this, R.string.str_alert_polling_item_numbers_less_2, false);
					return;
				}

				String title = et_polling_title.getText().toString();
				int multiselect = item_selected_position == 0 ? 0 : 1;
				long deadline = 0;
				// Deadline is 0 when T.valid rejects the text; otherwise TimeUtil.paseStringTime
				// converts it.
				if (T.valid(tv_polling_finish_time_is.getText().toString())) {
					deadline = TimeUtil.paseStringTime(tv_polling_finish_time_is.getText().toString());
				}
				int anonymous = cb.isChecked() ? 1 : 0;
				// With position 2 and five options vote_max is 3; with only two options it is
				// capped at 2. vote_min is passed as 1.
				int vote_max = (item_selected_position + 1) <= realCount ? (item_selected_position + 1) : realCount;
				// Group id comes from the launching intent, -1 if absent.
				long qid = getIntent().getLongExtra("qunId", -1);
				// Network is checked last, after every input check has passed.
				if (!lava.getNetwork(CreatePollingActivity.this)) {
					lava.hint(CreatePollingActivity.this, R.string.net_status_tip, false);
					return;
				}
				new CreatePollingTask(CreatePollingActivity.this, title, sb.toString(), multiselect, deadline, anonymous, vote_max, 1, qid).execute();
				break;
			case R.id.rl_add_item:
				// Moves focus onto the add-item row.
				rl_add_item.setFocusableInTouchMode(true);
				rl_add_item.requestFocus();

				linePosition++;
				if (linePosition <= MAX_LINE_NUMBERS) {
					// Inflated with no parent; it is attached below by addView.
					RelativeLayout rlItem = (RelativeLayout) LayoutInflater.from(CreatePollingActivity.this).inflate(R.layout.item_choice, null);
					fitFontSize(rlItem,null);
					final ImageView iv_delete_content = rlItem.findViewById(R.id.iv_delete_content);
					final EditText et_item_name = rlItem.findViewById(R.id.et_item_name);
					// Hint ends with the row number, e.g. the fourth row gets the item hint
					// followed by 4.
					et_item_name.setHint(getResources().getString(R.string.str_item_hint) + linePosition);

					et_item_name.addTextChangedListener(new TextWatcher(){

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
													  int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before,
												  int count) {
							if(s.length() > 0){
								iv_delete_content.setVisibility(View.VISIBLE);
							}else if(s.length() == 0){
								iv_delete_content.setVisibility(View.INVISIBLE);
							}

						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});

					iv_delete_content.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							et_item_name.setText("");
						}
					});

					// Tags carry the row view, its 1-based number and its field, so the delete
					// dialog can renumber and remove rows without searching the layout.
					final ImageView iv_delete = rlItem.findViewById(R.id.iv_delete);
					iv_delete.setTag(R.id.relativelayout_object, rlItem);
					iv_delete.setTag(R.id.relativelayout_positon,
							linePosition);
					iv_delete.setTag(R.id.edittext_object,et_item_name);
					iv_delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog(iv_delete);
						}
					});
					// Index linePosition - 1 is just before the add-item row: with rows at indexes
					// 0 to 2 and the add row at 3, row 4 goes to index 3 and the add row moves to
					// 4.
					ll_choices_body.addView(rlItem, linePosition - 1);
					// hide the "add item" row once the maximum is reached
					if (linePosition == MAX_LINE_NUMBERS) {
						ll_choices_body.getChildAt(ll_choices_body.getChildCount() - 1).setVisibility(View.GONE);
					}
				}
				break;

			case R.id.rl_polling_tpye:
				// The type screen gets the current row count and selection so it can offer
				// matching choices.
				Intent intent = new Intent();
				intent.putExtra("lineCounts", linePosition);
				intent.putExtra("item_selected_position", item_selected_position);
				intent.putExtra("isUnlimited", isUnlimited);
				intent.setClass(CreatePollingActivity.this, PollingTypeActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
				break;

			case R.id.rl_polling_finish_time:
				// Showing runs the show listener, which loads the wheels.
				SubmitTime_dialog2.show();
				break;

			case R.id.btn_datatime_ok:
				// Set before dismiss because dismiss runs showDueTime, which reads this flag.
				isClickDatatimeOk = true;
				SubmitTime_dialog2.dismiss();
				break;

			case R.id.iv_delete_content1:
				et_item_name1.setText("");
				break;

			case R.id.iv_delete_content2:
				et_item_name2.setText("");
				break;

			default:
				break;
		}

	}

	/**
	 * Asks for confirmation, then renumbers the rows from the deleted one to the end, removes the
	 * row, restores the add-item row and may clamp the selected type to the remaining rows.
	 */
	private void confirmDialog(final ImageView iv_delete) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CreatePollingActivity.this);
		builder.setTitle("提示");
		builder.setMessage("确认删除此项吗？");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int originalNum = ((Integer) iv_delete.getTag(R.id.relativelayout_positon)).intValue();
						int childCount = ll_choices_body.getChildCount();
						// Only added rows, number 3 and up, carry these tags. Deleting row 3 of 5
						// (six children) walks indexes 2 to 4, so rows 4 and 5 become 3 and 4; row
						// 3 itself is renumbered too, but it is removed next.
						for (int i = originalNum - 1; i < (childCount == MAX_LINE_NUMBERS + 1 ? MAX_LINE_NUMBERS : (childCount - 1)); i++) {
							ImageView iv = (ImageView)((RelativeLayout)(ll_choices_body.getChildAt(i))).findViewById(R.id.iv_delete);
							int position = ((Integer) iv.getTag(R.id.relativelayout_positon)).intValue();
							iv.setTag(R.id.relativelayout_positon, position - 1);
							EditText et = (EditText) iv.getTag(R.id.edittext_object);
							et.setHint(getResources().getString(R.string.str_item_hint)
									+ (position - 1));
						}

						RelativeLayout rl = (RelativeLayout) iv_delete.getTag(R.id.relativelayout_object);
						ll_choices_body.removeView(rl);
						linePosition--;
						// Keeps the counter at 2 or more, the count of fixed rows.
						if (linePosition == 1) {
							linePosition = 2;
						}
						// The add-item row may have been hidden at the maximum; after a delete it
						// is shown again.
						if (!ll_choices_body.getChildAt(ll_choices_body.getChildCount() - 1).isShown()) {
							ll_choices_body.getChildAt(ll_choices_body.getChildCount() - 1).setVisibility(View.VISIBLE);
						}
						int count = ll_choices_body.getChildCount();
						int size = count == MAX_LINE_NUMBERS + 1 ? MAX_LINE_NUMBERS : count - 1;
						// If the selection now allows more options than remain, it drops to the
						// row count; with position 3 and three rows left it becomes 2 and the
						// label shows 3.
						if (!isUnlimited && size < (item_selected_position + 1)) {
							item_selected_position = size -1;
							isUnlimited = false;
							String text = "多选，最多" + (item_selected_position + 1) + "项";
							tv_polling_tpye_is.setText(text);
						}
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog confirm = builder.create();
		confirm.setCanceledOnTouchOutside(true);
		// Back does not close this dialog; only its buttons do.
		confirm.setCancelable(false);
		confirm.show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		// Kept for onScrollingFinished, which is not told which wheel stopped.
		scrollingWheel = wheel;
	}

	/**
	 * Wheel that last started scrolling; null until the first scroll.
	 */
	private WheelView scrollingWheel;

	@Override
	public void onScrollingFinished() {
		final WheelView wheel = scrollingWheel;
		if (wheel == null) {
			return;
		}
		switch (wheel.getId()) {
			case R.id.wv_month_day:
				int curitem = wheel.getCurrentItem();
				mDueTime.set(mTimemills[curitem]);

				int day = mDueTime.monthDay;
				Time t = new Time();
				t.set(0, minuteIndex, hourIndex, day, mDueTime.month,
						mDueTime.year);
				mDueTime = t;
				break;

			case R.id.wv_hour:
				hourIndex = wheel.getCurrentItem();
				mDueTime.set(0, mDueTime.minute, wheel.getCurrentItem(),
						mDueTime.monthDay, mDueTime.month, mDueTime.year);
				break;

			case R.id.wv_minute:
				minuteIndex = wheel.getCurrentItem();
				mDueTime.set(mDueTime.second, wheel.getCurrentItem(), mDueTime.hour, mDueTime.monthDay, mDueTime.month, mDueTime.year);
				break;
			default:
				break;
		}
		// Every wheel change is checked against now.
		checkWheelTime();
	}

	/**
	 * If the chosen time has already passed, the wheels and mDueTime move to the current time.
	 */
	private void checkWheelTime() {
		Time ttime = new Time();
		ttime.setToNow();
		if (mDueTime.before(ttime)) {
			setWheelTime(-1);
		}
	}

	/**
	 * A negative argument means now with day offset 0; a positive one puts the wheels at its day
	 * offset from today, hour and minute.
	 */
	private void setWheelTime(long secondmills) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setLenient(true);
		calendar.setTimeInMillis((secondmills < 0 ? System.currentTimeMillis() :secondmills));
		minuteIndex = calendar.get(Calendar.MINUTE);
		hourIndex = calendar.get(Calendar.HOUR_OF_DAY);
		dayIndex = 0;
		if (secondmills > 0) {
			Calendar now = Calendar.getInstance(Locale.CHINA);
			now.setLenient(true);
			now.setTimeInMillis(System.currentTimeMillis());
			dayIndex = TimeUtil.getDiffDay(now.getTime(), calendar.getTime());
		}
		wv_month_day.setCurrentItem(dayIndex);
		wv_hour.setCurrentItem(hourIndex);
		wv_minute.setCurrentItem(minuteIndex);
		// mDueTime follows the calendar just used for the wheels, so wheels and value stay in
		// step.
		mDueTime.set(calendar.getTimeInMillis());
	}

	/**
	 * Feeds a fixed string array to a wheel; item i shows items[i] in the R.id.time view of
	 * times_item_holo.
	 */
	private class WheelAdapter extends AbstractWheelTextAdapter {

		private String[] items;

		protected WheelAdapter(Context context, String[] items) {
			super(context, R.layout.times_item_holo, NO_RESOURCE);
			this.items = items;
			setItemTextResource(R.id.time);
		}

		@Override
		public View getItemView(int index, View cachedView, ViewGroup parent) {
			return super.getItemView(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return items.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items[index];
		}
	}

	/**
	 * Sends the poll from doInBackground; on a result of 0 it broadcasts ACTION_RIZHI_SENT with
	 * errcode 0 and closes the activity.
	 */
	private class CreatePollingTask extends CC.QueryTask {
		private String title;
		private String vote_opts;
		private int multiselect;
		private long deadline;
		private int anonymous;
		private int vote_max;
		private int vote_min;
		private long qid;

		public CreatePollingTask(Context context, String title, String vote_opts, int multiselect, long deadline, int anonymous, int vote_max, int vote_min, long qid) {
			// Passes an empty string with the context to CC.QueryTask.
			super(context, "");
			this.title = title;
			this.vote_opts = vote_opts;
			this.multiselect = multiselect;
			this.deadline = deadline;
			this.anonymous = anonymous;
			this.vote_max = vote_max;
			this.vote_min = vote_min;
			this.qid = qid;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The options string built in onClick is sent as vote_opts with the other fields.
			String jsonData = WeiBoData.createVote("/api/add_vote", title, vote_opts, multiselect, deadline, anonymous, vote_max, vote_min, qid);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Any result other than 0 leaves the activity open with the user's input.
			if (result == 0) {
				Intent intent = new Intent(Constants.ACTION_RIZHI_SENT);
				intent.putExtra("errcode", 0);
				sendBroadcast(intent);
				finish();
			}
		}
	}

	/**
	 * Confirms discarding input; the positive button closes the activity, the negative one only
	 * the dialog.
	 */
	private void dialogExit() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("提示");
		b.setMessage("确定要放弃当前编辑？");
		b.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		b.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		b.create();
		b.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back with a title or any option text asks first; otherwise the activity closes
				// at once. Other keys go to the base class.
				if (TextUtil.isTextLength(et_polling_title.getText().toString()) > 0 || isContainsContent()) {
					dialogExit();
					return true;
				}
				finish();
				break;
			default:
				res = super.onKeyDown(keyCode, event);
				break;
		}
		return res;
	}

	/**
	 * Reads option rows the same way as the submit path, leaving out the trailing "add item" row.
	 */
	private boolean isContainsContent(){
		int count = ll_choices_body.getChildCount();
		int size = count - 1;
		EditText et ;
		// Stops at the first row with text, so true needs only one non-empty field.
		for (int i = 0; i < size; i++) {
			RelativeLayout rl = (RelativeLayout)ll_choices_body.getChildAt(i);
			if(i == 0){
				et = rl.findViewById(R.id.et_item_name1);
				if(et.getText().toString().length() > 0){
					return true;
				}
			}else if(i == 1){
				et = rl.findViewById(R.id.et_item_name2);
				if(et.getText().toString().length() > 0){
					return true;
				}
			}else{
				et = rl.findViewById(R.id.et_item_name);
				if(et.getText().toString().length() > 0){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Counts the title against a limit of 160 measured by TextUtil.isTextLength and shows half the
	 * remainder when the count is even, e.g. 150 shows 5.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_polling_title.getSelectionStart();
			editEnd = et_polling_title.getSelectionEnd();

			// 此处输入的是中文，占两个字符
			int max = 160;
			int chinesenum = TextUtil.isTextLength(temp.toString());
			if (chinesenum % 2 == 0) {
				tv_count.setText(Integer.toString((max - chinesenum)/2));
			}
			// Over the limit, the character before the cursor is removed and the text is set
			// again.
			if (max - chinesenum < 0) {
				s.delete(editStart - 1, editEnd);
				et_polling_title.setText(s);
			}
		}
	};
}
