/*
 * Builds and posts a new poll: a title, option rows that can be added and removed, a poll type
 * chosen in PollingTypeActivity, a finish time chosen on three wheels in a dialog, and an
 * anonymous flag. The finish time lives in two places: the text in finishTimeText, and the working
 * Time object finishTime that the wheels edit. Each time the dialog opens, the wheels are rebuilt
 * from the text, and the text is rewritten only when OK dismissed the dialog. On post, the option
 * rows are checked and joined into a JSON array string, then AddVoteTask sends it. On success the
 * task broadcasts ACTION_VOTE_CREATED and closes the screen.
 */
package com.drarotix.qun.activity.weibo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.engine.task.BaseAsyncTask;
import com.drarotix.qun.lava;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.utils.Actions;
import com.drarotix.qun.utils.HtmlUtils;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.utils.TimeUtils;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.wheel.widget.OnWheelChangedListener;
import com.drarotix.qun.view.wheel.widget.WheelView;
import com.drarotix.qun.view.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class CreatePollingActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnWheelChangedListener {

    /**
     * Upper bound for itemCount when a row is added; the add-item row is hidden once 300 rows
     * exist.
     */
    private final int maxItems = 300;
    /**
     * First child index scanned when options are collected on post.
     */
    private final int startIndex = 0;

    private TextView titleText;
    EditText titleEdit;
    private TextView finishTimeText;
    LinearLayout choicesBody;
    private RelativeLayout pollingTypeLayout;
    private RelativeLayout finishTimeLayout;
    TextView pollingTypeText;
    private RelativeLayout addItemLayout;
    TextView finishTimeLabel;
    private CheckBox anonymousCheckBox;
    /**
     * Position returned by PollingTypeActivity; on post, 0 sends type 0, and any other value sends
     * type 1 with up to selectedType + 1 choices.
     */
    int selectedType = 0;
    boolean isUnlimited = false;
    /**
     * Starts at 2 because the layout already holds two fixed option rows; it equals the number of
     * option rows in choicesBody, whose last child is the add-item row.
     */
    int itemCount = 2;

    private Dialog timeDialog;
    private WheelView monthDayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    private Button timeConfirmButton;

    /**
     * Wheel positions kept between changes so a day change can rebuild finishTime with the chosen
     * hour and minute.
     */
    private int monthDayIndex;
    private int hourValue;
    private int minuteValue;

    /**
     * Working time edited by the wheels; it reaches finishTimeText only through
     * updateFinishTimeText after OK.
     */
    private Time finishTime = new Time();
    /**
     * Millis for each of the 180 days starting today, indexed like the month-day wheel, so a wheel
     * index maps straight to a date.
     */
    private Long[] timeMillisList = null;
    /**
     * Set only by the OK button just before dismiss; a dismiss by the back key leaves it false, so
     * the shown time is kept.
     */
    private boolean timeConfirmed = false;
    private EditText itemOneEdit;
    private EditText itemTwoEdit;
    ImageView deleteItemOneButton;
    ImageView deleteItemTwoButton;

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_polling);
        initViews();
        // Runs after initViews because finishTimeText is found there; the default is exactly one
        // day from now, written in the same pattern parseTimeMillis reads back.
        setDefaultFinishTime();
    }

    private void setDefaultFinishTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.CHINA);
        finishTimeText.setText(sdf.format(calendar.getTime()));
    }

    private void initViews() {
        // The dialog and its wheels are built before the main views, but they read finishTimeText
        // only when the dialog is shown.
        initTimeDialog();
        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.str_polling);
        titleText.clearFocus();
        TextView rightView = findViewById(R.id.tv_right);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(R.string.str_post);
        rightView.setOnClickListener(this);

        titleEdit = findViewById(R.id.et_polling_title);
        finishTimeText = findViewById(R.id.tv_polling_finish_time_is);
        choicesBody = findViewById(R.id.ll_choices_body);
        addItemLayout = findViewById(R.id.rl_add_item);
        addItemLayout.setOnClickListener(this);
        pollingTypeLayout = findViewById(R.id.rl_polling_tpye);
        pollingTypeText = findViewById(R.id.tv_polling_tpye_is);
        finishTimeLayout = findViewById(R.id.rl_polling_finish_time);
        anonymousCheckBox = findViewById(R.id.cb);
        anonymousCheckBox.setOnCheckedChangeListener(this);

        pollingTypeLayout.setOnClickListener(this);
        finishTimeLayout.setOnClickListener(this);
        itemOneEdit = findViewById(R.id.et_item_name1);
        itemTwoEdit = findViewById(R.id.et_item_name2);
        deleteItemOneButton = findViewById(R.id.iv_delete_content1);
        deleteItemTwoButton = findViewById(R.id.iv_delete_content2);
        deleteItemOneButton.setOnClickListener(this);
        deleteItemTwoButton.setOnClickListener(this);

        // The clear icon of each fixed row is shown only while that row has text.
        itemOneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (s.length() > 0) {
                    deleteItemOneButton.setVisibility(View.VISIBLE);
                } else {
                    deleteItemOneButton.setVisibility(View.GONE);
                }
            }

        });
        itemTwoEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (s.length() > 0) {
                    deleteItemTwoButton.setVisibility(View.VISIBLE);
                } else {
                    deleteItemTwoButton.setVisibility(View.GONE);
                }
            }

        });
    }

    private void initTimeDialog() {
        timeDialog = new Dialog(this, R.style.time_dialog);
        timeDialog.setContentView(R.layout.datetime_dialog2);
        timeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // 点击系统返回键，回退到之前的状态
                updateFinishTimeText();
            }
        });
        // The wheels are reset from finishTimeText on every show, so edits left on the wheels
        // without OK are dropped.
        timeDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                initTimeWheels();
            }

        });
        timeConfirmButton = (Button) timeDialog
                .findViewById(R.id.btn_datatime_ok);
        timeConfirmButton.setOnClickListener(this);
        monthDayWheel = timeDialog.findViewById(R.id.wv_month_day);
        monthDayWheel.setVisibleItems(180);
        monthDayWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        monthDayWheel.setWheelForeground(R.drawable.wheel_val_holo);
        monthDayWheel.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);

        // Builds 180 day labels from today; each label is the month abbreviation, day of month and
        // weekday abbreviation in the default locale.
        String[] daysOfMonth = new String[180];
        if (null == timeMillisList) {
            timeMillisList = new Long[180];
        }
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Lenient mode lets DAY_OF_YEAR run past the year's length into the next year, e.g. day
        // 300 plus 100 becomes about day 35 of the following year.
        calendar.setLenient(true);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int startDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        for (int i = 0; i < daysOfMonth.length; i++) {
            // Each clone keeps the current time of day, so the stored millis carry now's hour and
            // minute; onChanged keeps only the date part.
            Calendar calItem = (Calendar) calendar.clone();
            calItem.set(Calendar.DAY_OF_YEAR, startDayOfYear + i);
            daysOfMonth[i] = String.format("%tb%td%ta", calItem, calItem,
                    calItem);
            timeMillisList[i] = calItem.getTimeInMillis();
        }
        monthDayWheel.setViewAdapter(new TimeWheelAdapter(this, daysOfMonth));

        hourWheel = timeDialog.findViewById(R.id.wv_hour);
        hourWheel.setVisibleItems(24);
        hourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        hourWheel.setWheelForeground(R.drawable.wheel_val_holo);
        hourWheel.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);

        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            // Labels are zero-padded and indexed from 0, so wheel index 7 is hour "07" and the
            // index equals the value.
            hours[i] = (i < 10) ? "0" + i : "" + i;
        }
        hourWheel.setViewAdapter(new TimeWheelAdapter(this, hours));

        minuteWheel = timeDialog.findViewById(R.id.wv_minute);
        minuteWheel.setVisibleItems(60);
        minuteWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        minuteWheel.setWheelForeground(R.drawable.wheel_val_holo);
        minuteWheel.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);

        String[] minutes = new String[60];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = (i < 10) ? "0" + i : "" + i;
        }
        minuteWheel.setViewAdapter(new TimeWheelAdapter(this, minutes));
    }

    /**
     * Works only after OK and clears the flag at once, so a later dismiss does not repeat it;
     * Time.month is 0-based, hence the +1, e.g. month 2, day 5, 8:03 gives "YYYY-03-05 08:03".
     */
    final void updateFinishTimeText() {
        if (timeConfirmed) {
            timeConfirmed = false;
            String monthStr = "";
            int monthOfYear = this.finishTime.month + 1;
            if (monthOfYear > 9) {
                monthStr += monthOfYear;
            } else {
                monthStr += "0" + monthOfYear;
            }
            String dayStr = "";
            int dayOfMonth = this.finishTime.monthDay;
            if (dayOfMonth > 9) {
                dayStr += dayOfMonth;
            } else {
                dayStr += "0" + dayOfMonth;
            }
            String hourStr = "";
            int hour = this.finishTime.hour;
            if (hour > 9) {
                hourStr += hour;
            } else {
                hourStr += "0" + hour;
            }
            String minuteStr = "";
            int minute = this.finishTime.minute;
            if (minute > 9) {
                minuteStr += minute;
            } else {
                minuteStr += "0" + minute;
            }
            String str = finishTime.year + "-" + monthStr + "-" + dayStr + " "
                    + hourStr + ":" + minuteStr;
            finishTimeText.setText(str);
        }
    }

    /**
     * If finishTime comes out as 0 from empty or unparsable text, the wheels default to tomorrow
     * at 08:00 (day index 1); otherwise the day index is the day count from now to the finish,
     * never below 0, and hour and minute come from finishTime.
     */
    final void initTimeWheels() {
        syncFinishTimeFromText();
        try {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setLenient(true);
            calendar.setTimeInMillis(System.currentTimeMillis());
            if (this.finishTime.toMillis(false) <= 0) {
                monthDayIndex = 1;
                hourValue = 8;
                minuteValue = 0;
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                Date nextDay = calendar.getTime();
                // The deprecated Date setters work in local time, so the default is 08:00:00 local
                // on the next day.
                nextDay.setHours(8);
                nextDay.setMinutes(0);
                nextDay.setSeconds(0);
                finishTime.set(nextDay.getTime());
            } else {
                Calendar finish = Calendar.getInstance(Locale.CHINA);
                finish.setLenient(true);
                finish.setTimeInMillis(finishTime.toMillis(false));
                monthDayIndex = Math.max(
                        0,
                        TimeUtils.daysBetween(calendar.getTime(), finish.getTime()));
                hourValue = this.finishTime.hour;
                minuteValue = this.finishTime.minute;
            }

            monthDayWheel.setCurrentItem(monthDayIndex);
            monthDayWheel.addChangingListener(this);
            hourWheel.setCurrentItem(hourValue);
            hourWheel.addChangingListener(this);
            minuteWheel.setCurrentItem(minuteValue);
            minuteWheel.addChangingListener(this);
            // A stored finish time already in the past makes the wheels jump to the present
            // moment.
            ensureNotBeforeNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncFinishTimeFromText() {
        setTimeFromText(finishTime);
    }

    /**
     * 从文本框设置时间到Time对象
     * 
     * @param time
     */
    private void setTimeFromText(Time time) {
        // Empty text sets the Time to 0, which initTimeWheels treats as "no time chosen".
        String finishTimeStr = finishTimeText.getText().toString();
        if (!StringUtils.isNotEmpty(finishTimeStr)) {
            time.set(0L);
        } else {
            time.set(parseTimeMillis(finishTimeStr));
        }
    }

    /**
     * Reads "yyyy-MM-dd HH:mm", the pattern this screen writes, and returns 0 instead of throwing
     * when the text does not match.
     */
    public final static long parseTimeMillis(String finishTimeStr) {
        long timeMillis = 0;
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm", Locale.US);
            Date date = formatter.parse(finishTimeStr);
            calendar.setTime(date);
            timeMillis = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            timeMillis = 0;
        }
        return timeMillis;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_delete_content1:
            itemOneEdit.setText("");
            break;
        case R.id.iv_delete_content2:
            itemTwoEdit.setText("");
            break;
        case R.id.tv_right:
            // Both title checks use HtmlUtils' length count; 0 and any value under 4 each get
            // their own toast, and the post stops.
            if (HtmlUtils.getTextLength(titleEdit.getText().toString()) == 0) {
                lava.showToast(this, R.string.str_alert_polling_title, false);
                break;
            } else if (HtmlUtils.getTextLength(titleEdit.getText().toString()) < 4) {
                lava.showToast(this, R.string.str_alert_polling_title_less_2_words, false); //每个投票标题，至少2个字。

                break;
            }

            // The last child of choicesBody is the "add item" row, hidden or not, so it is left
            // out of the scan.
            int end = choicesBody.getChildCount() - 1;
            // Counts the non-empty options, and sb collects them as a JSON array string.
            int itemCounts = 0;
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            boolean duplication = false;
            Set<String> seenItems = new HashSet<String>();
            // Each text is compared with the texts of all rows before it, so "A, B, A" and
            // "A, A" are both rejected; an empty row never counts as a duplicate.
            for (int i = startIndex; i < end; i++) {
                EditText editText = null;
                RelativeLayout layout = (RelativeLayout) choicesBody
                        .getChildAt(i);
                // The two fixed rows have their own EditText ids, and every row added later uses
                // et_item_name.
                if (0 == i) {
                    editText = (EditText) layout
                            .findViewById(R.id.et_item_name1);
                    if (!"".equals(editText.getText().toString())
                            && !seenItems.add(editText.getText().toString())) {
                        duplication = true;
                        break;
                    }
                } else if (1 == i) {
                    editText = (EditText) layout
                            .findViewById(R.id.et_item_name2);
                    if (!"".equals(editText.getText().toString())
                            && !seenItems.add(editText.getText().toString())) {
                        duplication = true;
                        break;
                    }
                } else {
                    editText = layout.findViewById(R.id.et_item_name);
                    if (!"".equals(editText.getText().toString())
                            && !seenItems.add(editText.getText().toString())) {
                        duplication = true;
                        break;
                    }
                }

                // Each option is escaped with JSONObject.quote and followed by a comma; the comma
                // after the last one is removed below.
                if (StringUtils.isNotEmpty(editText.getText().toString())) {
                    sb
                            .append(JSONObject.quote(editText.getText().toString())
                                    + ",");
                    itemCounts++;
                }
                // On the last row the trailing comma is replaced by "]", e.g. rows "A", "", "B"
                // give ["A","B"]; if the loop breaks on a duplicate, the checks below stop the
                // post before sb is used.
                if (i == end - 1) {
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append("]");
                }
            }

            // The first copy of a duplicate is counted before the loop breaks, so a duplicate
            // always comes with at least 1 counted option, and the duplicate toast is reached;
            // e.g. "", "X", "X" gives count 1 and the duplicate message.
            if (0 == itemCounts) {
                lava.showToast(this, R.string.str_alert_polling_item_numbers_0, false); //投票内容至少1个

                break;
            } else if (duplication) {
                lava.showToast(this, R.string.str_alert_polling_item_content_duplication, false);

                break;
            } else if (itemCounts < 2) {
                lava.showToast(this, R.string.str_alert_polling_item_numbers_less_2, false); //投票内容至少2个

                break;
            }

            // Posting stops with a dialog when DisableWriteMgr reports this qun as disabled.
            if (DisableWriteMgr.isDisabled(getQunId())) {
                DisableWriteMgr.showDisabledDialog(this);
                break;

            }

            // title
            String title = titleEdit.getText().toString();
            // type
            int type = (selectedType == 0) ? 0 : 1;
            // finish_time
            long finishTime = 0;
            // This local value is separate from the finishTime field and is parsed by
            // TimeUtils.parseDateTime; it stays 0 when the text is empty.
            if (StringUtils.isNotEmpty(finishTimeText.getText().toString()))
                finishTime = TimeUtils.parseDateTime(
                        finishTimeText.getText().toString());
            // isAnonymous
            int isAnonymous = (anonymousCheckBox.isChecked()) ? 1 : 0;
            // limit
            int maxSelections = (selectedType + 1 > itemCounts) ? itemCounts
                    : selectedType + 1;
            int minSelections = 1;
            long qunId = getQunId();

            // The network check comes after all validation, so input errors are reported even when
            // offline.
            if (!lava.isNetworkAvailable((Context) this)) {
                lava.showToast(this, R.string.net_status_tip, false);
                break;
            }
            // 创建投票
            new AddVoteTask(this, title, sb.toString(), type, finishTime,
                    isAnonymous, maxSelections, minSelections, qunId)
                            .execute();
            break;
        case R.id.rl_add_item:
            addItemLayout.setFocusableInTouchMode(true);
            addItemLayout.requestFocus();
            // The count goes up before the limit check; the new row takes that number in its hint
            // and delete tag.
            itemCount++;
            if (itemCount <= maxItems) {
                RelativeLayout choiceItem = (RelativeLayout) LayoutInflater
                        .from(this).inflate(
                                R.layout.item_choice, null);
                BaseActivity.setupView(choiceItem, (ViewGroup) null);
                final ImageView deleteEditText = (ImageView) choiceItem
                        .findViewById(R.id.iv_delete_content);
                final EditText itemEdit = (EditText) choiceItem
                        .findViewById(R.id.et_item_name);
                // Hint is the base hint followed by the row number, e.g. the first added row shows
                // the hint plus "3".
                itemEdit.setHint(getResources()
                        .getString(R.string.str_item_hint) + itemCount);
                itemEdit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before,
                            int count) {
                        if (s.length() > 0) {
                            deleteEditText.setVisibility(View.VISIBLE);
                        } else {
                            deleteEditText.setVisibility(View.GONE);
                        }
                    }

                });
                deleteEditText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        itemEdit.setText("");
                    }

                });

                ImageView deleteItem = (ImageView) choiceItem
                        .findViewById(R.id.iv_delete);
                // The delete icon carries its row, its number and its EditText as tags; the
                // removal handler reads the row back from the tag.
                deleteItem.setTag(R.id.relativelayout_object, choiceItem);
                deleteItem.setTag(R.id.relativelayout_positon,
                        Integer.valueOf(itemCount));
                deleteItem.setTag(R.id.edittext_object, itemEdit);
                deleteItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RelativeLayout layout = (RelativeLayout) v
                                .getTag(R.id.relativelayout_object);
                        // Removing a row drops itemCount, so the next added row is inserted at the
                        // new count and stays just above the add-item row.
                        choicesBody.removeView(layout);
                        itemCount--;
                        // the last child is the "add item" row, shown again below the limit
                        if (itemCount < 300) {
                            choicesBody
                                    .getChildAt(
                                            ((choicesBody.getChildCount() - 1)))
                                    .setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Children are itemCount rows followed by the add-item row, so index itemCount - 1
                // puts the new row last among the options, e.g. the third row goes to index 2.
                choicesBody.addView(choiceItem, itemCount - 1);
                if (itemCount == 300) {
                    choicesBody
                            .getChildAt(((choicesBody.getChildCount() - 1)))
                            .setVisibility(View.GONE);
                }
            }
            break;
        case R.id.rl_polling_tpye:
            // PollingTypeActivity receives the current row count, selection and unlimited flag;
            // its answer comes back in onActivityResult under request code 0.
            Intent intent = new Intent();
            intent.putExtra("lineCounts", itemCount);
            intent.putExtra("item_selected_position", selectedType);
            intent.putExtra("isUnlimited", isUnlimited);
            intent.setClass(this, PollingTypeActivity.class);
            startActivityForResult(intent, 0);
            break;
        case R.id.rl_polling_finish_time:
            timeDialog.show();
            break;
        case R.id.btn_datatime_ok:
            // The flag must be set before dismiss, because the dismiss listener reads it to decide
            // whether to update the text.
            timeConfirmed = true;
            timeDialog.dismiss();
            break;
        default:
            break;
        }
    }

    /**
     * Returns -1 when the starting intent has no "qunId" extra.
     */
    private long getQunId() {
        return getIntent().getLongExtra("qunId", -1L);
    }

    /**
     * Asks before clearing one of the two fixed rows; the icon is matched by identity to choose
     * which EditText to empty.
     */
    private void showClearDialog(final ImageView view) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_CreatePollingActivity_1));
        builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (view == deleteItemOneButton) {
                            itemOneEdit.setText("");
                        } else if (view == deleteItemTwoButton) {
                            itemTwoEdit.setText("");
                        }
                    }

                });
        builder.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }

                });
        builder.create().setBackCancelable(true);
        builder.create().setCanceledOnTouchOutside(false);
        builder.show();
    }

    // the wheels' OnWheelChangedListener (registered with addChangingListener)
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (wheel.getId()) {
        case R.id.wv_month_day:
            int selectedIndex = wheel.getCurrentItem();
            // The Time is replaced instead of edited in place because the stored millis carry
            // now's hour and minute, which must give way to the wheel values.
            finishTime.set(timeMillisList[selectedIndex].longValue());
            int monthDay = finishTime.monthDay;
            Time finish = new Time();
            finish.set(0, minuteValue, hourValue, monthDay, finishTime.month,
                    finishTime.year);
            finishTime = finish;
            break;
        case R.id.wv_hour:
            hourValue = wheel.getCurrentItem();
            finishTime.set(0, finishTime.minute, wheel.getCurrentItem(),
                    finishTime.monthDay,
                    finishTime.month, finishTime.year);
            break;
        case R.id.wv_minute:
            minuteValue = wheel.getCurrentItem();
            finishTime.set(finishTime.second, wheel.getCurrentItem(),
                    finishTime.hour,
                    finishTime.monthDay, finishTime.month, finishTime.year);
            break;
        default:
            break;
        }
        ensureNotBeforeNow();
    }

    /**
     * Any time before now is replaced by the present moment, so the wheels never show a past
     * finish.
     */
    private void ensureNotBeforeNow() {
        Time now = new Time();
        now.setToNow();
        if (finishTime.before(now)) {
            applyTimeMillis(-1L);
        }
    }

    /**
     * A negative argument means "now" and puts the day wheel at index 0; a positive one sets the
     * day index from now to that time; 0 is read as the epoch but leaves the day index at 0.
     */
    private void applyTimeMillis(long defaultTimeMillis) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setLenient(true);
        calendar.setTimeInMillis((defaultTimeMillis < 0) ? System
                .currentTimeMillis()
                : defaultTimeMillis);
        minuteValue = calendar.get(Calendar.MINUTE);
        hourValue = calendar.get(Calendar.HOUR_OF_DAY);
        monthDayIndex = 0;

        if (defaultTimeMillis > 0) {
            Calendar calendarNow = Calendar.getInstance(Locale.CHINA);
            calendarNow.setLenient(true);
            calendarNow.setTimeInMillis(System.currentTimeMillis());
            monthDayIndex = TimeUtils.daysBetween(calendarNow.getTime(),
                    calendar.getTime());
        }

        monthDayWheel.setCurrentItem(monthDayIndex);
        hourWheel.setCurrentItem(hourValue);
        minuteWheel.setCurrentItem(minuteValue);
        finishTime.set(calendar.getTimeInMillis());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Confirms leaving when a title or option text was typed; the positive button closes the
     * screen and the negative button only closes the dialog.
     */
    private void showExitDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_CreatePollingActivity_4));
        builder.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }

                });
        builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                });
        builder.create();
        builder.show();
    }

    /**
     * Supplies a fixed array of labels to a wheel, each shown in the R.id.time text of
     * times_item_holo.
     */
    private class TimeWheelAdapter extends AbstractWheelTextAdapter {
        private String[] items;

        protected TimeWheelAdapter(Context context, String[] items) {
            super(context, R.layout.times_item_holo,
                    0);
            this.items = items;
            setItemTextResource(R.id.time);
        }

        @Override
        public View getItemView(int position, View cachedView,
                ViewGroup parent) {
            return super.getItemView(position, cachedView, parent);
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
     * Sends the vote in the background; on result 0 it broadcasts ACTION_VOTE_CREATED with errcode
     * 0 and closes the screen, and on any other result the screen stays open.
     */
    private class AddVoteTask extends BaseAsyncTask {
        private long qunId;
        private String title;
        private String optionsJson;
        private int type;
        private long deadline;
        private int isAnonymous;
        private int maxSelections;
        private int minSelections;

        @Override
        protected Integer doInBackground(Void... params) {
            // the same request as the newer vote screen (activity.vote.CreatePollingActivity)
            return get(WeiBoData.createVote("/v1/weibo/add_vote", title,
                    optionsJson, type,
                    deadline, isAnonymous, maxSelections, minSelections,
                    qunId));
        }

        public AddVoteTask(Context context, String title, String optionsJson,
                int type, long deadline, int isAnonymous,
                int maxSelections, int minSelections, long qunId) {
            super(context, "");
            this.title = title;
            this.optionsJson = optionsJson;
            this.type = type;
            this.deadline = deadline;
            this.isAnonymous = isAnonymous;// zero(0)或one(1)
            this.maxSelections = maxSelections;
            this.minSelections = minSelections;
            this.qunId = qunId;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result.intValue() == 0) {
                Intent intent = new Intent(Actions.ACTION_VOTE_CREATED);
                intent.putExtra("errcode", 0);
                CreatePollingActivity.this.sendBroadcast(intent);
                CreatePollingActivity.this.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen label is shown as is, and its position becomes selectedType, which the post
        // turns into type and maxSelections.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String itemSelected = data.getStringExtra("item_selected");
            selectedType = data.getIntExtra("item_selected_position", 0);
            pollingTypeText.setText(itemSelected);
            isUnlimited = data.getBooleanExtra("isUnlimited", false);
        }
    }

    /**
     * Checks the raw text of every option row, skipping the last child, which is the add-item row;
     * a row holding only spaces still counts as text.
     */
    private boolean hasItemText() {
        int end = choicesBody.getChildCount() - 1;
        EditText editText = null;
        for (int i = 0; i < end; i++) {
            RelativeLayout layout = (RelativeLayout) choicesBody.getChildAt(i);
            if (0 == i) {
                editText = layout.findViewById(R.id.et_item_name1);
                if (editText.getText().toString().length() > 0) {
                    return true;
                }
            } else if (1 == i) {
                editText = layout.findViewById(R.id.et_item_name2);
                if (editText.getText().toString().length() > 0) {
                    return true;
                }
            } else {
                editText = layout.findViewById(R.id.et_item_name);
                if (editText.getText().toString().length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes at once when nothing was typed, and otherwise asks first; returning true
        // stops the default back handling in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (HtmlUtils.getTextLength(titleEdit.getText().toString()) <= 0
                    && !hasItemText()) {
                finish();
            } else {
                showExitDialog();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
