/*
 * Lets a user fill in and submit a group activity form. Intent extra "sponsor" 1 creates a new
 * activity, and 2 edits one loaded by weibo id. Every time row opens one shared three-wheel
 * date/time dialog: pickerMode records which text field receives the result, the wheel callbacks
 * keep selectedTime current, and the OK button writes it back as "yyyy-MM-dd HH:mm". Submitting
 * either posts the form at once or, when a poster was cropped, first uploads that file twice and
 * waits for the upload-finished broadcasts to supply both file ids. The on-screen text views are
 * what submitActivity reads, so times are parsed from their text into seconds only at submit time.
 */
package com.drarotix.qun.activity.weibo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.LanguageSettings;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.utils.SelectCropPictureUtil;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.domain.SponsorActivitiesBean;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DurationUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.ClearEditText;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.wheel.widget.OnWheelScrollListener;
import com.drarotix.qun.view.wheel.widget.WheelView;
import com.drarotix.qun.view.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.Calendar;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONObject;

/**
 * The activity is itself the listener for the upload check box and for all three wheels. Its
 * callbacks share plain fields for the dialogs, the upload task ids and the picked time.
 */
@SuppressLint("ResourceAsColor")
public final class GroupGameSponsorActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        OnWheelScrollListener {

    /**
     * The day wheel offers ITEM_COUNT * 30 = 180 days, and its index 0 is today.
     */
    private static final int ITEM_COUNT = 6;
    /**
     * Built in the initializer below with a callback that stores the cropped file path as both the
     * poster path and the icon path; 320 and 190 are passed through unchanged.
     */
    private final SelectCropPictureUtil cropUtil;
    {
        final GroupGameSponsorActivity self = this;
        cropUtil = new SelectCropPictureUtil(this, (uri, filePath)-> self.onPictureCropped(uri, filePath), 320, 190);
    }
    private RelativeLayout uploadEndRow;
    private TextView topTitle;
    private Button topRightButton;
    private AsyncImageView iconView;
    private CheckBox uploadFileCheckBox;
    private CheckBox remindCheckBox;
    private LinearLayout uploadLayout;
    private FontSizeTextView introduceText;
    private FontSizeTextView sponsorButton;
    private EditText addressEdit;
    private FontSizeTextView startTimeText;
    private FontSizeTextView endTimeText;
    private FontSizeTextView deadlineText;
    private FontSizeTextView uploadEndTimeText;
    private EditText membersEdit;
    private ClearEditText titleEdit;

    private MyReceiver receiver;
    /**
     * Path from the camera option; it is saved to and restored from the instance state bundle so
     * it survives the activity being recreated.
     */
    private String captureFile;
    /**
     * Task id of the first poster upload; MyReceiver compares it with the broadcast's "trid" and
     * then stores that upload's returned id in largeId.
     */
    private int uploadTaskId;
    private String largeId;
    /**
     * Task id of the second upload, started only after the first finishes; its result goes to
     * iconLargeId.
     */
    private int iconTaskId;
    private String iconLargeId;
    /**
     * Always set together with posterPath by onPictureCropped, so both uploads send the same file.
     */
    private String iconPath;

    private Dialog photoDialog;
    private XnwProgressDialog progressDialog;

    private String qid;
    private String content;
    private String activityTitle;
    private String address;
    private String sponsorAddress;
    private String addressLat;
    private String addressLng;
    private String applyLimit;
    private String mapLat;
    private String lng;
    private String posterPath;
    private long startTime;
    private long endTime;
    private long opusEndTime;
    private long applyDeadline;
    private long remindTime;

    private String weiboId;
    private int sponsorType;

    /**
     * Becomes true on the first change to the members field and stays true afterwards; hasInput
     * needs it to count that field.
     */
    private boolean membersChanged;

    private Dialog timeDialog;
    private Dialog dateTimeDialog;

    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    /**
     * Index i holds the millis of today plus i days, taken at the time of day the dialog was
     * built; the array is allocated once and refilled on each build.
     */
    private Long[] wheelMillis;
    /**
     * Wheel positions: days after today, hour 0–23 and minute 0–59, matching the wheel item
     * indexes one to one.
     */
    private int dayOffset;
    private int hour;
    private int minute;
    /**
     * Only the OK button sets this, so closing the dialog any other way leaves the field
     * unchanged.
     */
    private boolean dateChosen;
    /**
     * 1 start, 2 end, 3 application deadline, 5 upload end; any other value targets no field.
     */
    private int pickerMode = 1;
    /**
     * Working value the wheels edit; readSelectedTime reloads it from the target field's text each
     * time the dialog opens.
     */
    private Time selectedTime = new Time();

    /**
     * Keeps the picked time from lying in the past and moves the wheels to it either way. Example:
     * if the field holds a time from yesterday, selectedTime becomes now and the day wheel goes to
     * offset 0.
     */
    private void resetToNow() {
        final Time now = new Time();
        now.setToNow();
        if (selectedTime.before(now)) {
            selectedTime.setToNow();
            setWheelsTo(selectedTime.toMillis(false));
            Log.i("", getString(R.string.XNW_GroupGameSponsorActivity_7));
        } else {
            setWheelsTo(selectedTime.toMillis(false));
        }
    }

    /**
     * Also builds the date/time dialog, and initView calls this first, so dateTimeDialog exists
     * before any time row can be tapped and shown.
     */
    private void showDurationDialog() {
        initDateTimeDialog();
        timeDialog = new Dialog(this, R.style.time_dialog);

        timeDialog.setContentView(R.layout.dialog_replenish_time);
        final Button confirmBtn = timeDialog.findViewById(R.id.btn_ok);
        confirmBtn.setOnClickListener(v-> dismissDurationDialog(v));
        TouchUtil.addTouchEffect(confirmBtn);
        final NumberPicker picker = timeDialog.findViewById(R.id.np_replenish_time);
        // Traced labels: index 0 and index 6 use their own strings, and 1 and 2 put i between the
        // prefix and suffix strings. Index 3 has its own string, and pos counts from 3 on. At 4,
        // pos is 2 and v is 12. At 5, pos is 3 and v is 18, which that branch labels as 24.
        final String[] data = new String[7];
        int pos = 0;
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                data[i] = getString(R.string.XNW_GroupGameSponsorActivity_2);
            } else if (i == 6) {
                data[i] = getString(R.string.XNW_GroupGameSponsorActivity_3);
            } else if (i >= 3) {
                pos++;
                if (i == 3) {
                    data[i] = getString(R.string.XNW_GroupGameSponsorActivity_4);
                } else {
                    final int v = pos * 6;
                    if (v == 18) {
                        data[i] = getString(R.string.XNW_GroupGameSponsorActivity_5)
                                + "24" + getString(R.string.XNW_GroupGameSponsorActivity_6);
                    } else {
                        data[i] = getString(R.string.XNW_GroupGameSponsorActivity_5) + v
                                + getString(R.string.XNW_GroupGameSponsorActivity_6);
                    }

                }
            } else {
                data[i] = getString(R.string.XNW_GroupGameSponsorActivity_5) + i
                        + getString(R.string.XNW_GroupGameSponsorActivity_6);
            }
        }
        // The seven labels cover exactly the picker range 0..6 set below.
        picker.setDisplayedValues(data);
        picker.setMaxValue(6);
        picker.setMinValue(0);
        picker.setClickable(false);
        picker.setOnClickListener(null);
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);

    }

    /**
     * The show listener loads the wheels from the target field; the dismiss listener writes back
     * only when OK was pressed.
     */
    private void initDateTimeDialog() {
        dateTimeDialog = new Dialog(this, R.style.time_dialog);
        dateTimeDialog.setContentView(R.layout.datetime_dialog2);
        dateTimeDialog.setOnDismissListener(dialog -> onDateTimeDismiss(dialog));
        dateTimeDialog.setOnShowListener(dialog -> onDateTimeShow(dialog));
        final Button confirmBtn = dateTimeDialog.findViewById(R.id.btn_datatime_ok);
        confirmBtn.setOnClickListener(v-> onDateTimeConfirm(v));
        dayWheel = (WheelView) dateTimeDialog
                .findViewById(R.id.wv_month_day);
        dayWheel.setVisibleItems(ITEM_COUNT * 30);
        dayWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        dayWheel.setWheelForeground(R.drawable.wheel_val_holo);
        dayWheel.setShadowColor(-1, 0x88FFFFFF, 0x00FFFFFF);

        final String[] dateValues = new String[ITEM_COUNT * 30];
        // Reused between builds, so callbacks indexing it by day wheel position always find all
        // 180 entries.
        if (wheelMillis == null) {
            wheelMillis = new Long[ITEM_COUNT * 30];
        }
        final Locale locale = LanguageSettings.getInstance().getLocale();
        final Calendar now = Calendar.getInstance(locale);
        now.setLenient(true);
        now.setTimeInMillis(System.currentTimeMillis());
        // Each entry is derived from today's day-of-year plus its index, on a copy of now.
        final int currentYearDay = now.get(Calendar.DAY_OF_YEAR);

        for (int i = 0; i < ITEM_COUNT * 30; i++) {
            final Calendar temp = (Calendar) now.clone();
            // The calendar is lenient, so a day-of-year past the end of the year rolls into the
            // next year; each entry keeps the current time of day.
            temp.set(Calendar.DAY_OF_YEAR, i + currentYearDay);
            // The label is the abbreviated month, two-digit day and abbreviated weekday, formatted
            // in the app's chosen language.
            dateValues[i] = String.format(locale, "%tb%td%ta", temp, temp, temp);
            wheelMillis[i] = temp.getTimeInMillis();
        }
        dayWheel.setViewAdapter(new WheelAdapter(this, dateValues));

        hourWheel = dateTimeDialog.findViewById(R.id.wv_hour);
        hourWheel.setVisibleItems(24);
        hourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        hourWheel.setWheelForeground(R.drawable.wheel_val_holo);
        hourWheel.setShadowColor(-1, 0x88FFFFFF, 0x00FFFFFF);
        WheelAdapter adapterHour;
        final String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            // Labels are zero-padded, so item index equals the hour, e.g. index 7 shows "07".
            hours[i] = i < 10 ? "0" + i : i + "";
        }
        adapterHour = new WheelAdapter(this, hours);
        hourWheel.setViewAdapter(adapterHour);

        minuteWheel = dateTimeDialog.findViewById(R.id.wv_minute);
        minuteWheel.setVisibleItems(60);
        minuteWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        minuteWheel.setWheelForeground(R.drawable.wheel_val_holo);
        minuteWheel.setShadowColor(-1, 0x88FFFFFF, 0x00FFFFFF);
        final String[] minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            minutes[i] = i < 10 ? "0" + i : i + "";
        }
        final WheelAdapter adapterMinute = new WheelAdapter(this, minutes);
        minuteWheel.setViewAdapter(adapterMinute);

    }

    /**
     * Decides whether leaving needs a confirmation. It returns true if the title, introduction,
     * start, end or address text is non-empty, or if a poster was picked. The members field counts
     * only when it is non-empty and the watcher has seen it change.
     */
    private boolean hasInput() {
        int title = titleEdit.getText().toString().length();
        int introduce = introduceText.getText().toString().length();
        int start = startTimeText.getText().toString().length();
        int end= endTimeText.getText().toString().length();
        int membersCount = membersEdit.getText().toString().length();
        int addr = addressEdit.getText().toString().length();

        int members = (membersCount > 0 && membersChanged) ? 1 : -1;
        return title > 0 || introduce > 0 || start > 0
                || end > 0 || members > 0 || addr > 0 ||
                (T.isNotEmpty(posterPath) ? true : false);
    }

    /**
     * Closes the duration dialog built in showDurationDialog.
     */
    private void dismissDurationDialog(View v) {
        timeDialog.dismiss();
    }

    private void onDateTimeShow(DialogInterface dialog) {
        syncWheelsToTime();
    }
    /**
     * The flag must be set before dismiss, because dismissing runs applyPickedTime synchronously
     * through the listener and checks it.
     */
    private void onDateTimeConfirm(View v) {
        dateChosen = true;
        dateTimeDialog.dismiss();
    }
    private void onDateTimeDismiss(DialogInterface dialog) {
        applyPickedTime();
    }

    private void onTopRightClick(View v) {
        uploadIconThenSubmit();
    }
    private void onPosterClick(View v) {
        showIconMenu();
    }
    /**
     * Opens the notice editor with the current text; the edited text returns through the
     * "sponsor.set" broadcast.
     */
    private void onIntroduceClick(View v) {
        final String note = introduceText.getText().toString();
        StartActivityUtils.openQunSponsorNotice(this, note);
    }

    /**
     * pickerMode must be set before show, since the show listener reads it to pick which field to
     * load.
     */
    private void onStartTimeClick(View v) {
        pickerMode = 1;
        dateTimeDialog.show();
    }
    private void onEndTimeClick(View v) {
        pickerMode = 2;
        dateTimeDialog.show();
    }
    private void onDeadlineClick(View v) {
        pickerMode = 3;
        dateTimeDialog.show();
    }
    private void onUploadEndTimeClick(View v) {
        pickerMode = 5;
        dateTimeDialog.show();
    }

    private void onSponsorClick(View v) {
        uploadIconThenSubmit();
    }
    /**
     * Item 0 takes a photo and keeps the returned path in captureFile; item 1 picks a picture; any
     * other index does nothing.
     */
    private void onIconMenuSelected(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            captureFile = cropUtil.capturePhotoPath();
            break;
        case 1:
            cropUtil.capturePicture();
            break;
        default:
            break;
        }
    }

    /**
     * OK on the leave-confirmation sheet discards the form and closes the activity; cancel only
     * hides the sheet.
     */
    private void onPopOkClick(View v) {
        finish();
    }
    private void onPopCancelClick(View v) {
        if (null != photoDialog) {
            photoDialog.dismiss();
        }
    }

    /**
     * Fires after cropping; the same path feeds both the poster upload and the icon upload.
     */
    private void onPictureCropped(Uri picture, String filePath) {
        iconPath = filePath;
        posterPath = iconPath;
        iconView.setPicture(iconPath);
    }

    private void showIconMenu() {
        new MyAlertDialog.Builder(this).setTitle(R.string.qun_edit_icon)
                .setItems(R.array.set_items, (dialog, which)-> onIconMenuSelected(dialog, which)).create()
                .show();
    }

    /**
     * Runs each time the date/time dialog shows. It loads the target field into selectedTime and
     * turns that into wheel positions. If there is no time, it defaults to tomorrow at 08:00:00,
     * which is day offset 1, hour 8 and minute 0.
     */
    private void syncWheelsToTime() {
        readSelectedTime();
        try {
            final Locale locale = Locale.CHINA;
            final Calendar now = Calendar.getInstance(locale);
            now.setLenient(true);
            now.setTimeInMillis(System.currentTimeMillis());

            // Zero from an empty or unparsable field means no time has been chosen yet.
            final boolean unset = selectedTime.toMillis(false) <= 0;
            if (unset) {
                dayOffset = 1;
                hour = 8;
                minute = 0;
                now.add(Calendar.DAY_OF_YEAR, 1);
                now.set(Calendar.HOUR_OF_DAY, 8);
                now.set(Calendar.MINUTE, 0);
                now.set(Calendar.SECOND, 0);
                selectedTime.set(now.getTimeInMillis());
            } else {
                final Calendar selected = Calendar.getInstance(locale);
                selected.setLenient(true);
                selected.setTimeInMillis(selectedTime.toMillis(false));
                // Clamped at 0 because the day wheel starts at today and has no past entries.
                dayOffset =
                        Math.max(0,
                                DurationUtils.daysBetween(now.getTime(), selected.getTime()));
                hour = selectedTime.hour;
                minute = selectedTime.minute;
            }
            dayWheel.setCurrentItem(dayOffset);
            // The activity registers as scroll listener here on each show, so onScrollingFinished
            // only updates selectedTime while this dialog's wheels move.
            dayWheel.addScrollingListener(this);
            hourWheel.setCurrentItem(hour);
            hourWheel.addScrollingListener(this);
            minuteWheel.setCurrentItem(minute);
            minuteWheel.addScrollingListener(this);
            // Runs after the positions above: a past time is raised to now, otherwise the wheels
            // are set again from selectedTime through setWheelsTo.
            resetToNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits through one of two paths. With a poster it starts the first upload and lets
     * MyReceiver continue the chain. Without one it submits straight away with null poster ids.
     */
    private void uploadIconThenSubmit() {
        // The progress dialog is created only while none exists; MyReceiver dismisses it and nulls
        // it when the second upload finishes.
        if (T.isNotEmpty(posterPath) && progressDialog == null) {
            progressDialog = new XnwProgressDialog(this, "");
            progressDialog.show();
        }
        if (T.isNotEmpty(posterPath)) {
            uploadTaskId = AutoSend.uploadImage(posterPath);
        } else {
            submitActivity();
        }
    }

    /**
     * Finds the form views, wires the row taps to their handlers and hides the rows this screen
     * does not use. readIntent needs all these fields assigned first.
     */
    private void initView() {
        showDurationDialog();
        topTitle = findViewById(R.id.tv_top_title);
        final Button topLeftButton = findViewById(R.id.btn_top_left);
        topLeftButton.setVisibility(View.INVISIBLE);
        topRightButton = findViewById(R.id.btn_top_right);
        topRightButton.setOnClickListener(v-> onTopRightClick(v));
        topRightButton.setTextColor(getResources().getColor(R.color.yellow_ffaa33));
        topRightButton.setText(getString(R.string.XNW_GroupGameSponsorActivity_1));
        uploadFileCheckBox = findViewById(R.id.cb_product_upload_file);
        uploadFileCheckBox.setOnCheckedChangeListener(this);
        View upload = findViewById(
                R.id.rl_upload_poster);
        upload.setOnClickListener(v-> onPosterClick(v));

        // The address row is hidden, yet addressEdit still receives text from applyDetail and from
        // the address broadcast, and submitActivity still reads it.
        RelativeLayout address = (RelativeLayout) findViewById(
                R.id.rl_activities_address);
        address.setVisibility(View.GONE);
        View introduce = findViewById(
                R.id.rl_activities_introduce);
        introduce.setOnClickListener(v-> onIntroduceClick(v));
        View start = findViewById(
                R.id.rl_activities_start_time);
        start.setOnClickListener(v-> onStartTimeClick(v));
        View end = findViewById(R.id.rl_activities_end_time);
        end.setOnClickListener(v-> onEndTimeClick(v));
        View deadline = findViewById(R.id.rl_activities_deadline_time);
        deadline.setOnClickListener(v-> onDeadlineClick(v));
        uploadEndRow = findViewById(R.id.rl_product_upload_end_time);
        uploadEndRow.setOnClickListener(v-> onUploadEndTimeClick(v));

        uploadLayout = findViewById(R.id.ll_product_upload);
        remindCheckBox = findViewById(R.id.cb_remind_time);

        iconView = findViewById(R.id.iv_sponsor_icon);

        titleEdit = findViewById(R.id.cet_title);
        introduceText = findViewById(R.id.tv_activities_introduce_r);
        addressEdit = findViewById(R.id.tv_activities_address_r);
        startTimeText = findViewById(R.id.tv_activities_start_time_r);
        endTimeText = findViewById(R.id.tv_activities_end_time_r);
        deadlineText = findViewById(R.id.tv_activities_deadline_time_r);
        uploadEndTimeText = findViewById(R.id.tv_product_upload_end_time_r);
        membersEdit = findViewById(R.id.et_activities_members_r);
        sponsorButton = findViewById(R.id.btn_sponsor_or_save);
        sponsorButton.setOnClickListener(v-> onSponsorClick(v));
        // The bottom button is hidden; the top right button runs the same uploadIconThenSubmit
        // path.
        sponsorButton.setVisibility(View.GONE);
        addMembersWatcher();
    }

    /**
     * Reads the target group and the mode. A missing "sponsor" extra gives -1, which sets no
     * titles, loads nothing, and leaves submitActivity's switch with nothing to run.
     */
    private void readIntent() {
        final Intent intent = getIntent();
        qid = intent.getStringExtra("qid");
        sponsorType = intent.getIntExtra("sponsor", -1);
        switch (sponsorType) {
        case 1:
            topTitle.setText(R.string.sponsor_main_title);
            sponsorButton.setText(R.string.sponsor_btn);
            topRightButton.setText(getString(R.string.XNW_GroupGameSponsorActivity_1));
            sponsorButton.setBackgroundResource(R.drawable.selector_sponsor_btn);
            break;

        case 2:
            topTitle.setText(R.string.sponsor_modify_title);
            sponsorButton.setText(R.string.modify_title);
            topRightButton.setText(getString(R.string.XNW_AddQuickLogActivity_37));

            sponsorButton.setBackgroundResource(R.drawable.selector_sponsor_btn_save);
            weiboId = intent.getStringExtra("wid");
            final String byId = intent.getStringExtra("byid");
            // The remind box's listener stays detached in edit mode until applyDetail has set its
            // loaded state and attaches it again.
            remindCheckBox.setOnCheckedChangeListener(null);
            if (T.isNotEmpty(weiboId)) {
                // Loads the existing activity only when a weibo id was passed; "byid" is forwarded
                // unchanged.
                final GetSponsorWeiBoTask task = new GetSponsorWeiBoTask(weiboId, byId);
                task.execute();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Fills the form from the "content" object of a loaded activity. When that object is missing,
     * nothing changes. Times are shown only when positive, and the text fields only when their
     * values are non-empty.
     */
    private void applyDetail(JSONObject json) {
        final JSONObject jsonContent = json.optJSONObject("content");
        if (jsonContent != null) {
            content = SJ.getString(jsonContent, "content");
            activityTitle = jsonContent.optString("title");
            final String poster = jsonContent.optString("poster");
            sponsorAddress = address = jsonContent.optString("address");
            // The latitude comes from "address_lat" and the longitude from "address_lng" on the
            // next line; mapLat and lng keep copies.
            addressLng = addressLat = jsonContent.optString("address_lat");
            addressLng = jsonContent.optString("address_lng");
            mapLat = addressLat;
            lng = addressLng;
            startTime = jsonContent.optLong("start_time");
            endTime = jsonContent.optLong("end_time");
            opusEndTime = jsonContent.optLong("opus_end_time");
            final long allowUpload = jsonContent.optLong("allow_upload_opus");
            applyDeadline = jsonContent.optLong("apply_deadline");
            remindTime = jsonContent.optLong("remind_time");
            applyLimit = jsonContent.optString("apply_limit");

            iconView.setImageUrl(poster, R.drawable.qun_sport_default_img);
            if (T.isNotEmpty(activityTitle)) {
                titleEdit.setText(activityTitle);
            }
            if (T.isNotEmpty(content)) {
                introduceText.setText(content);
            }
            if (T.isNotEmpty(address)) {
                addressEdit.setText(address);
            }
            if (startTime > 0) {
                final String time = TimeUtil.formatDateTime(startTime);
                startTimeText.setText(time);
            }
            if (endTime > 0) {
                final String time = TimeUtil.formatDateTime(endTime);
                endTimeText.setText(time);
            }
            // Kept invisible, so in edit mode the loaded upload choice cannot be toggled.
            uploadFileCheckBox.setVisibility(View.INVISIBLE);
            // This goes through onCheckedChanged, because its listener was set in initView. When
            // the value is 1 it shows the row and copies the end time text into the upload end
            // field. The lines below then overwrite that with opus_end_time when it is positive.
            uploadFileCheckBox.setChecked((allowUpload == 1) ? true : false);
            uploadLayout.setVisibility((allowUpload == 1) ? View.VISIBLE : View.GONE);
            uploadEndRow.setVisibility((allowUpload == 1) ? View.VISIBLE : View.GONE);
            if (opusEndTime > 0 && allowUpload == 1) {
                final String time = TimeUtil.formatDateTime(opusEndTime);
                uploadEndTimeText.setText(time);
            }
            if (applyDeadline > 0) {
                final String time = TimeUtil.formatDateTime(applyDeadline);
                deadlineText.setText(time);
            }
            // Any non-zero remind_time checks the box; the listener is attached only afterwards.
            remindCheckBox.setChecked((remindTime == 0) ? false : true);
            remindCheckBox.setOnCheckedChangeListener(this);
            if (T.isNotEmpty(applyLimit)) {
                // setText fires the members watcher, so after loading a limit membersChanged is
                // already true and hasInput counts the field.
                membersEdit.setText(applyLimit);
            }
        }
    }

    /**
     * The watcher reports only the first change; its own flag stops later edits from writing
     * membersChanged again.
     */
    private void addMembersWatcher() {
        membersEdit.addTextChangedListener(new TextWatcher() {
            private boolean changed;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!changed) {
                    changed = true;
                    membersChanged = true;
                }
            }
        });
    }

    /**
     * Loads selectedTime from the field that pickerMode points at. Empty text gives 0, which
     * syncWheelsToTime treats as unset. In mode 5 an empty upload end falls back to the end time
     * text, so the wheels open at the end time.
     */
    private void readSelectedTime() {
        String targetDate = null;
        switch (pickerMode) {
        case 1:
            targetDate = startTimeText.getText().toString();
            break;
        case 2:
            targetDate = endTimeText.getText().toString();
            break;
        case 3:
            targetDate = deadlineText.getText().toString();
            break;
        case 5:
            targetDate = uploadEndTimeText.getText().toString();
            final String candidate = endTimeText.getText().toString();
            if (!T.isNotEmpty(targetDate) && T.isNotEmpty(candidate)) {
                targetDate = candidate;
            }
            break;
        default:
            break;
        }

        if (!T.isNotEmpty(targetDate)) {
            selectedTime.set(0);
            return;
        }

        final long timeMillis = TimeUtil.parseMillis(targetDate);
        selectedTime.set(timeMillis);
    }

    /**
     * Moves all three wheels to a moment and stores it in selectedTime. With reference 0 or less
     * it uses now and day offset 0. Otherwise the day offset is DurationUtils.daysBetween from now
     * to that moment. Example: a reference two days ahead at 14:30 gives wheel positions 2, 14 and
     * 30.
     */
    private void setWheelsTo(long reference) {
        final Locale locale = Locale.CHINA;
        final Calendar now = Calendar.getInstance(locale);
        now.setLenient(true);
        now.setTimeInMillis(reference > 0 ? reference : System.currentTimeMillis());
        minute = now.get(Calendar.MINUTE);
        hour = now.get(Calendar.HOUR_OF_DAY);
        dayOffset = 0;
        if (reference > 0) {
            final Calendar current = Calendar.getInstance(locale);
            current.setLenient(true);
            current.setTimeInMillis(System.currentTimeMillis());
            dayOffset = DurationUtils.daysBetween(current.getTime(), now.getTime());
        }
        dayWheel.setCurrentItem(dayOffset);
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
        selectedTime.set(now.getTimeInMillis());
    }

    /**
     * Builds the leave-confirmation sheet once and reuses it later. It fills the screen width and
     * sits at the bottom edge, because y is set to the screen height. A failing show is only
     * printed.
     */
    private void showPhotoDialog() {
        if (null == photoDialog) {
            final View layout = getLayoutInflater().inflate(
                    R.layout.photo_choose_dialog, null);
            layout.findViewById(R.id.btn_pop_ok).setOnClickListener(v-> onPopOkClick(v));
            layout.findViewById(R.id.btn_cancel).setOnClickListener(v-> onPopCancelClick(v));
            photoDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
            photoDialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final Window window = photoDialog.getWindow();
            if (null != window) {
                window.setWindowAnimations(R.style.main_menu_animstyle);
                final WindowManager.LayoutParams wmlp = window.getAttributes();
                wmlp.x = 0;
                wmlp.y = ScreenUtils.getScreenHeight(this);
                wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                photoDialog.onWindowAttributesChanged(wmlp);
            }
            // Touching outside closes the sheet, which works like pressing cancel.
            photoDialog.setCanceledOnTouchOutside(true);
        }
        try {
            photoDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the picked time into the field chosen by pickerMode, but only after OK was pressed;
     * the flag is cleared first so the next dismiss starts fresh.
     */
    private void applyPickedTime() {
        if (!dateChosen) {
            return;
        }
        dateChosen = false;
        // Time.month is zero-based, so 1 is added: month 0 becomes "01" and month 11 becomes "12".
        // Day, hour and minute below are padded to two digits the same way.
        final String year = "" + selectedTime.year;
        final String month =
                selectedTime.month + 1 > 9 ? ("" + (selectedTime.month + 1))
                        : ("0" + (selectedTime.month + 1));

        final String day =
                selectedTime.monthDay > 9 ? ("" + selectedTime.monthDay) : "0"
                        + selectedTime.monthDay;

        final String hour = selectedTime.hour > 9 ? ("" + selectedTime.hour) : "0"
                + selectedTime.hour;
        final String minute =
                selectedTime.minute > 9 ? ("" + selectedTime.minute) : "0"
                        + selectedTime.minute;
        final String date = year + "-" + month + "-" + day + " " + hour + ":" + minute;

        // Setting a start time also fills an empty deadline with that same time.
        switch (pickerMode) {
        case 1:
            startTimeText.setText(date);
            // 如果报名截止时间为空则将它设置为开始时间
            if (!T.isNotEmpty(deadlineText.getText().toString())) {
                deadlineText.setText(date);
            }
            break;
        case 2:
            endTimeText.setText(date);
            break;
        case 3:
            deadlineText.setText(date);
            break;
        case 5:
            uploadEndTimeText.setText(date);
            break;

        default:
            break;
        }

        // Checks the time just written, whichever field it went to. If it lies less than 7200
        // seconds (two hours) ahead, for example 3600, the remind box is unchecked and locked.
        // Otherwise the box is unlocked.
        long reference = TimeUtil.parseSeconds(date);
        long current = System.currentTimeMillis() / 1000;
        if (reference > 0 && (reference - current) < 7200) {
            remindCheckBox.setChecked(false);
            remindCheckBox.setEnabled(false);
        } else {
            remindCheckBox.setEnabled(true);
        }
    }

    /**
     * Validates the form and sends it; a failed check shows a toast and sends nothing. The times
     * are parsed to seconds, and an empty field gives 0.
     */
    private void submitActivity() {
        final String title = titleEdit.getText().toString();
        final String addr = addressEdit.getText().toString();
        final String start = startTimeText.getText().toString();
        final String end = endTimeText.getText().toString();
        final String deadline = deadlineText.getText().toString();
        final String members = membersEdit.getText().toString();
        final String uploadEnd = uploadEndTimeText.getText().toString();
        // Equal start and end are rejected only when start is non-empty, so a form with both empty
        // passes this check.
        if (T.isNotEmpty(start) && start.equals(end)) {
            Toast.makeText(this, getString(R.string.XNW_GroupGameSponsorActivity_8), Toast.LENGTH_SHORT).show();
            return;
        }
        long startTime = T.isNotEmpty(start) ? TimeUtil.parseSeconds(start) : 0;
        long endTime = T.isNotEmpty(end) ? TimeUtil.parseSeconds(end) : 0;
        long deadlineTime = T.isNotEmpty(deadline) ? TimeUtil.parseSeconds(deadline) : 0;

        final SponsorActivitiesBean bean = new SponsorActivitiesBean();
        bean.qid = qid;
        bean.title = title;
        bean.address = addr;
        bean.startTime = startTime;
        bean.endTime = endTime;
        bean.applyDeadline = deadlineTime;
        // members is already a String, so the limit is sent as typed, including an empty string.
        bean.applyLimit = String.valueOf(members);

        boolean check = uploadFileCheckBox.isChecked();
        bean.allowUploadOpus = check ? "1" : "0";
        // Upload of works needs an upload end time; without one the toast is shown and nothing is
        // sent.
        if (check) {
            if (T.isNotEmpty(uploadEnd)) {
                bean.opusEndTime = TimeUtil.parseSeconds(uploadEnd);
            } else {
                Toast.makeText(this, getString(R.string.XNW_GroupGameSponsorActivity_9), Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (remindCheckBox.isChecked()) {
            // The reminder is two hours before the start in seconds, e.g. start 100000 gives
            // "92800"; with no start it is 0 - 7200 = -7200.
            bean.remindTime = String.valueOf((startTime - 2 * 3600));
        } else {
            bean.remindTime = "0";
        }

        // Checked after the form checks. qid must be a numeric string here, because Long.parseLong
        // throws NumberFormatException on null or non-digits.
        if (DisableWriteMgr.isWriteDisabled(Long.parseLong(qid))) {
            DisableWriteMgr.showDisableWriteDialog(this);
            return;
        }
        bean.content = introduceText.getText().toString();
        bean.addressLat = addressLat;
        bean.addressLng = addressLng;
        // Both ids are null on the path without a poster, and set by MyReceiver on the upload
        // path.
        bean.posterFileId = largeId;
        bean.posterThumbFileId = iconLargeId;
        // Type 1 creates the activity; type 2 sends the loaded weibo id along to modify it.
        switch (sponsorType) {
        case 1:
            final SponsorActivitiesTask task = new SponsorActivitiesTask(bean);
            task.execute();
            break;
        case 2:
            bean.wid = weiboId;
            final ModifyActivitiesTask taskm = new ModifyActivitiesTask(bean);
            taskm.execute();
            break;
        default:
            break;
        }
    }

    /** The wheel whose scroll started last (OnWheelScrollListener names it only at the start). */
    private WheelView scrollingWheel;

    /**
     * Updates selectedTime from the wheel that just stopped, then snaps back times that break the
     * ordering rules or lie in the past.
     */
    @Override
    public void onScrollingFinished() {
        final WheelView wheel = scrollingWheel;
        if (wheel == dayWheel) {
            // The day wheel gives the date from wheelMillis. A new Time is then built with seconds
            // 0 and the stored hour and minute, so the time of day in wheelMillis is dropped.
            selectedTime.set(wheelMillis[wheel.getCurrentItem()]);
            final int monthDay = selectedTime.monthDay;
            final Time time = new Time();
            time.set(0, minute, hour, monthDay, selectedTime.month, selectedTime.year);
            selectedTime = time;
        } else if (wheel == hourWheel) {
            hour = wheel.getCurrentItem();
            // An hour change keeps the minute and resets seconds to 0; a minute change keeps the
            // seconds.
            selectedTime.set(0, selectedTime.minute, wheel.getCurrentItem(),
                    selectedTime.monthDay, selectedTime.month, selectedTime.year);
        } else if (wheel == minuteWheel) {
            minute = wheel.getCurrentItem();
            selectedTime.set(selectedTime.second, wheel.getCurrentItem(), selectedTime.hour,
                    selectedTime.monthDay, selectedTime.month, selectedTime.year);
        }
        final String start = startTimeText.getText().toString();
        final String end = endTimeText.getText().toString();
        final long startMillis = TimeUtil.parseMillis(start);
        final long endMillis = TimeUtil.parseMillis(end);
        final long selectedMillis = selectedTime.toMillis(false);
        // the end time may not be before the start, the deadline not after the end
        if (pickerMode == 2) {
            if (selectedMillis < startMillis) {
                setWheelsTo(startMillis);
            }
        } else if (pickerMode == 3 && endMillis > 0 && endMillis < selectedMillis) {
            setWheelsTo(endMillis);
        }
        // Applied last, so even a time snapped to the start or end is raised to now if it lies in
        // the past.
        final Time now = new Time();
        now.setToNow();
        if (selectedTime.before(now)) {
            selectedTime.setToNow();
            setWheelsTo(selectedTime.toMillis(false));
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        scrollingWheel = wheel;
    }

    /**
     * With any input the discard-confirmation sheet is shown instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (hasInput()) {
            showPhotoDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the upload box is handled. Checking it shows the upload end row and fills it with the
     * end time when one is set.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_product_upload_file) {
            if (isChecked) {
                uploadEndRow.setVisibility(View.VISIBLE);
                final String end = endTimeText.getText().toString();
                if (T.isNotEmpty(end)) {
                    uploadEndTimeText.setText(end);
                }
            } else {
                uploadEndRow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The receiver is registered for the notice text, upload-finished and address actions before
     * the views exist. Callbacks could need those views, but the broadcasts they answer come from
     * screens opened later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_activities);
        receiver = new MyReceiver();
        final IntentFilter filter = new IntentFilter("sponsor.set");
        filter.addAction(Constants.MEDIA_UPLOAD_FINISH);
        filter.addAction(Constants.SPONSOR_ACTIVITIES_ADDRESS_SET);
        registerReceiver(receiver, filter);
        initView();
        readIntent();
    }

    /**
     * Unregisters the receiver and closes any open progress or leave-confirmation dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (null != photoDialog && photoDialog.isShowing()) {
            photoDialog.dismiss();
            photoDialog = null;
        }
    }

    /**
     * Brings back the camera capture path kept by onSaveInstanceState under the same key.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        captureFile = savedInstanceState.getString("mCaptureFile");
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCaptureFile", captureFile);
    }

    /**
     * Loads an existing activity in the background for the logged-in user. On result 0 it fills
     * the form from mJson and then refreshes the home data.
     */
    private final class GetSponsorWeiBoTask extends CC.AsyncQueryTask {
        private final String weiboId;
        private final String byId;

        public GetSponsorWeiBoTask(String weiboId, String byId) {
            super(GroupGameSponsorActivity.this, "", true);
            this.weiboId = weiboId;
            this.byId = byId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            final String myUid = Long.toString(AppUtils.getLoginUid());
            return get(WeiBoData.queryWeiboSource(myUid, "/v1/weibo/get_weibo",
                    weiboId, byId));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                applyDetail(mJson);
                HomeDataManager.syncHomeData(GroupGameSponsorActivity.this, AppUtils.getLoginUid());
            }
        }
    }

    /**
     * Handles three broadcasts: the edited introduction text, image upload completion, and a
     * chosen address.
     */
    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("sponsor.set".equals(action)) {
                String description = intent.getStringExtra("description");
                // A missing description clears the introduction text.
                description = T.isNotEmpty(description) ? description : "";
                introduceText.setText(description);
                return;
            } else if (Constants.MEDIA_UPLOAD_FINISH.equals(action)) {
                int taskId = intent.getIntExtra("trid", -1);
                String json = intent.getStringExtra("large_id");

                // This chains the two uploads. When the first upload's id matches, its file id is
                // stored and the second upload of iconPath starts. The second upload's own
                // broadcast then matches iconTaskId.
                if (uploadTaskId == taskId) {
                    largeId = json;
                    iconTaskId = AutoSend.uploadImage(iconPath);
                }

                if (iconTaskId == taskId) {
                    iconLargeId = json;
                    if (null != progressDialog && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
                // Submits only once both file ids are non-empty, that is after the second upload
                // has reported back.
                if (T.isNotEmpty(largeId)
                        && T.isNotEmpty(iconLargeId)) {
                    submitActivity();
                }
            } else if (Constants.SPONSOR_ACTIVITIES_ADDRESS_SET
                    .equals(action)) {
                double lat1 = intent.getDoubleExtra("mAddressLat", -1);
                double lng1 = intent.getDoubleExtra("mAddressLng", -1);
                // Missing extras default to -1, so the broadcast is ignored unless both
                // coordinates are positive.
                if (lat1<=0 || lng1<=0) {
                    return ;
                }
                addressLat = String.valueOf(lat1);
                addressLng = String.valueOf(lng1);
                final String exactAddress = intent
                        .getStringExtra("mExactAddress");
                if (T.isNotEmpty(exactAddress)) {
                    // A missing exact address clears the field, and the cursor moves to the end
                    // only when there is text.
                    address = exactAddress;
                } else {
                    address = "";
                }
                addressEdit.setText(address);
                if (T.isNotEmpty(address)) {
                    addressEdit.setSelection(address.length());
                }

            }

        }
    }

    /**
     * Shows a fixed string array in a wheel; the item index is the array index, and the default
     * item is 0.
     */
    private static class WheelAdapter extends AbstractWheelTextAdapter {

        private final String[] items;

        WheelAdapter(Context context, String[] items) {
            super(context, R.layout.times_item_holo, 0);

            this.items = items;
            setItemTextResource(R.id.time);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items[index];
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }

        @Override
        public int getDefaultItem() {
            return 0;
        }
    }

    /**
     * Creates the activity on the server; on result 0 it posts a GroupGameFlag carrying the group
     * id and closes the screen.
     */
    private final class SponsorActivitiesTask extends CC.AsyncQueryTask {
        private final SponsorActivitiesBean bean;

        public SponsorActivitiesTask(SponsorActivitiesBean bean) {
            super(GroupGameSponsorActivity.this, "", true);
            this.bean = bean;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.createSponsorActivity("/v1/weibo/create_activity", bean));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // bean.qid is parsed again here; it already passed Long.parseLong in
                // submitActivity.
                EventBusUtils.post(new GroupGameFlag(1, 0L, Long.parseLong(bean.qid)));
                finish();

            }
        }
    }

    /**
     * Sends the edited activity with its weibo id; on result 0 it broadcasts MY_APPLY_COMMENT with
     * errcode 0 and closes the screen.
     */
    private final class ModifyActivitiesTask extends CC.AsyncQueryTask {
        private final SponsorActivitiesBean bean;

        public ModifyActivitiesTask(SponsorActivitiesBean bean) {
            super(GroupGameSponsorActivity.this, "", true);
            this.bean = bean;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.updateSponsorActivity("/v1/weibo/modify_activity", bean));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                Intent intent = new Intent(Constants.MY_APPLY_COMMENT);
                intent.putExtra("errcode", 0);
                sendBroadcast(intent);
                finish();
            }
        }
    }

}
