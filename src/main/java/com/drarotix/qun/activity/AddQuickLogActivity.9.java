package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.drarotix.qun.R;
import com.drarotix.qun.controller.EmotionControl;
import com.drarotix.qun.controller.WeiboEditViewHelper;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.lava;
import com.drarotix.qun.photo.ImageItem;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AudioUtil;
import com.drarotix.qun.utils.CacheImages;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.CircleProgressBar;
import com.drarotix.qun.view.wheel.widget.OnWheelScrollListener;
import com.drarotix.qun.view.wheel.widget.WheelView;
import com.drarotix.qun.view.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class AddQuickLogActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnFocusChangeListener, View.OnTouchListener {
    private static final String OnClickListener = null;
    private static boolean recordfinish = false;
    private MyReceiver mReceiver = null;
    private lava mApp;
    private Calendar calendar;
    private PopupWindow messagePW;

    // 发群
    private final ArrayList<Long> target_list = new ArrayList<>();
    private Dialog SubmitTime_dialog2;
    private WheelView wv_month_day, wv_hour;
    private WheelView wv_minute;
    private Button btn_datatime_ok;
    private EditText et_weibocontent;
    private LinearLayout ll_rizhi_pictrues;
    private ArrayList<String> mPictures = new ArrayList<>();
    private String photoPath;
    private boolean isPicture;
    private String mTakeVideoPath;
    private String mVideoPath = null;
    private String mVoicePath = null;
    private String mCourse;
    private int hourIndex;
    private int minuteIndex;
    private int dayIndex;
    // 选择了图片或视频的顺序
    private final ArrayList<ImageItem> mSequenceList = new ArrayList<>();

    private List<String> receiverList = new ArrayList<>();
    private int selectionStart = 0;
    private long mVoiceDuration = 0;

    private boolean mIsSent;/* 已经真正发出去了 */

    private UserSelector mBackup;

    private Time mDueTime = new Time();

    private WeiboEditViewHelper weiboEditViewHelper;

    // 录音
    private TextView tv_audio_state;
    private TextView tv_audio_time;
    private Button btn_audio_play;
    private Button btn_audio_record_finish;
    private CircleProgressBar cpb_audio_record_play;
    private CircleProgressBar cpb_audio_file_play;

    private enum AudioEnum {
        RECORDPREPARE, RECORDSTART, RECORDPAUSE, RECORDRESUME, RECORDSTOP,
        PLAYSTART, PLAYPAUSE, PLAYRESUME, PLAYSTOP
    }

    private AudioEnum AudioState = AudioEnum.RECORDPREPARE;

    private Dialog time_dialog;

    private AudioVolumeThread audioVolumeThread;

    private void shootPhoteOrVideo() {
        // The popup is closed before launching the camera so it is not left showing on return.
        if (messagePW.isShowing()) {
            messagePW.dismiss();
        }
        if (isPicture) {
            try {
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                final String filename = sdf.format(new Date());
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename);

                final Intent intent0 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A MediaStore row is inserted first so the camera writes into it. Its file path
                // is read back into photoPath for use after the result returns.
                final Uri photoUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                final String[] proj = { MediaStore.Images.Media.DATA };
                // If the insert returned null, or the query has no DATA column value, the
                // resulting NullPointerException is only logged and no capture is started.
                final Cursor cursor = getContentResolver().query(photoUri, proj, null, null, null);
                final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                photoPath = cursor.getString(column_index);
                cursor.close();
                intent0.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Request code 0 is for photos. Video capture uses request code 2.
                startActivityForResult(intent0, 0);
            } catch (final NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            mTakeVideoPath = StartActivityUtils.captureVideo(AddQuickLogActivity.this, 2);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        final SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
        final SharedPreferences.Editor editor = settings.edit();
        // 保存图片
        editor.putString("picsPathFile", mPictures.toString());
        editor.putString("photoPathFile", photoPath);
        editor.putString("videoPathFile", mVideoPath);
        editor.putString("voicePathFile", mVoicePath);
        editor.putLong("voiceLenPathFile", mVoiceDuration);
        editor.putLong("qunID", weiboEditViewHelper.getQunId());
        if (weiboEditViewHelper.isHomework()) {
            // The course key is per user (by Gid) and is only written for homework posts.
            editor.putString(lava.GetMyGid() + "Course", mCourse);
        }
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.activityRemove(this);
        if (null != mReceiver) {
            unregisterReceiver(mReceiver);
        }
        if (null != mBackup) {
            mBackup.uninit();
        }
        // Stops any audio still running, so playback does not outlive the screen.
        stopAudioAlert(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomViewHide();
        try {
            // Touching the text first makes a missing editor fail inside the try block.
            et_weibocontent.getText().length();

            final String contentstr = et_weibocontent.getText().toString().trim();
            EmotionControl.decodeExpressionStr(et_weibocontent, this);
            // The cursor moves to the end only when there is non-blank text. Emotion decoding can
            // change the text length.
            if (T.valid(contentstr)) {
                final Editable etext = et_weibocontent.getText();
                if (etext instanceof Spannable) {
                    final Spannable spanText = (Spannable) etext;
                    Selection.setSelection(spanText, etext.length());
                }
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An active recording is paused rather than stopped when leaving, so it can be resumed.
        // The volume thread is ended and dropped, and must be recreated on resume.
        if (AudioUtil.isRecord()) {
            if (!AudioUtil.isRecordPause()) {
                AudioUtil.recordPause();
                AudioState = AudioEnum.RECORDPAUSE;
                cpb_audio_record_play.setBackgroundResource(R.drawable.audio_playing_normal);
                tv_audio_state.setText("暂停录音");
                tv_audio_time.setBackgroundResource(0);
                btn_audio_play.setVisibility(View.VISIBLE);
                btn_audio_record_finish.setVisibility(View.VISIBLE);
                // Assumes audioVolumeThread is non-null whenever recording is active and not
                // paused.
                audioVolumeThread.exit();
                audioVolumeThread = null;
                Log.i("AddQuickLogActivity", "暂停录音");
            }
        }

        // With background voice play off, playback is halted on pause. A finished recording is
        // fully stopped and its progress reset, while a recording still in progress only has its
        // replay paused.
        if (!SettingHelper.getBackgroundVoicePlay(this, mApp.getMyGid())) {
            if (VoicePlayManager.isPlay()) {
                audioThreadExit();
                if (recordfinish) {
                    AudioUtil.playStop();
                    AudioState = AudioEnum.PLAYSTOP;
                    cpb_audio_file_play.setBackgroundResource(R.drawable.audio_file_play_start);
                    cpb_audio_file_play.setProgress(0);
                    tv_audio_state.setText("录音文件");
                } else {
                    AudioUtil.playPause();
                    AudioState = AudioEnum.PLAYPAUSE;
                    btn_audio_play.setBackgroundResource(R.drawable.audio_play_start_large);
                    tv_audio_state.setText("暂停回放");
                }
                tv_audio_time.setBackgroundResource(0);
                Log.i("AddQuickLogActivity", "停止播放");
            }
        }

        final String text = et_weibocontent.getEditableText().toString();
        // The draft is saved only while unsent and non-blank. It is keyed by group id in a
        // per-user prefs file, and the cursor position is saved alongside it.
        if (!mIsSent && T.valid(text)) {
            final SharedPreferences settings = getSharedPreferences("MyPrefsFile" + lava.GetMyGid(), 0);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString(weiboEditViewHelper.getQunId() + "contentText", text);
            selectionStart = et_weibocontent.getSelectionStart();
            editor.putInt(lava.GetMyGid() + "selectionStart" + weiboEditViewHelper.getQunId(),
                    selectionStart);
            editor.commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ll_rizhi_pictrues.getVisibility() == View.VISIBLE) {
            // Relayouts the picture strip after rotation, but only while it is visible.
            pictureHandler.sendEmptyMessage(1);
        }
    }

    // 在特定群里输入 "clear<版本号" 时删除崩溃日志
    private boolean crashClear(final String text) {
        // Only acts in the group whose id is 1002086 and only for text starting with "clear<". The
        // three characters after the prefix are parsed as the version, so "clear<312" gives 312.
        // Text shorter than 9 characters throws StringIndexOutOfBoundsException, and non-digits
        // throw NumberFormatException; neither is caught here.
        if (weiboEditViewHelper.getQunId() == 1002086 && text != null && text.startsWith("clear<")) {
            final int ver = Integer.parseInt(text.substring(6, 9));
            // Versions below 300 fall through and the text is treated as ordinary content.
            if (ver >= 300) {
                new DeleteCrashLogTask(ver).execute();
                return true;
            }
        }
        return false;
    }

    private void initSubmitTimeDialog() {
        SubmitTime_dialog2 = new Dialog(this, R.style.time_dialog);
        SubmitTime_dialog2.setContentView(R.layout.datetime_dialog2);
        // Dismissing the dialog by any route refreshes the shown due time.
        SubmitTime_dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showDueTime();
            }
        });

        // The day list is rebuilt on every show so "today" is current.
        SubmitTime_dialog2.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                selectorSubmitTime();
            }
        });

        btn_datatime_ok = (Button) SubmitTime_dialog2.findViewById(R.id.btn_datatime_ok);
        btn_datatime_ok.setOnClickListener(this);

        wv_month_day = (WheelView) SubmitTime_dialog2.findViewById(R.id.wv_month_day);
        // 180 matches the number of day entries built in selectorSubmitTime.
        wv_month_day.setVisibleItems(180);
        wv_month_day.setWheelBackground(R.drawable.wheel_bg_holo);
        wv_month_day.setWheelForeground(R.drawable.wheel_val_holo);
        wv_month_day.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);

        wv_hour = (WheelView) SubmitTime_dialog2.findViewById(R.id.wv_hour);
        wv_hour.setVisibleItems(24);
        wv_hour.setWheelBackground(R.drawable.wheel_bg_holo);
        wv_hour.setWheelForeground(R.drawable.wheel_val_holo);
        wv_hour.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);

        final String[] hour_items = new String[24];
        for (int i = 0; i < hour_items.length; i++) {
            // Zero-padded two-digit labels, for example "07". The index equals the hour or minute
            // value.
            hour_items[i] = i < 10 ? "0" + i : "" + i;
        }
        wv_hour.setViewAdapter(new WheelAdapter(this, hour_items));

        wv_minute = (WheelView) SubmitTime_dialog2.findViewById(R.id.wv_minute);
        wv_minute.setVisibleItems(60);
        wv_minute.setWheelBackground(R.drawable.wheel_bg_holo);
        wv_minute.setWheelForeground(R.drawable.wheel_val_holo);
        wv_minute.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);

        final String[] minute_items = new String[60];
        for (int i = 0; i < minute_items.length; i++) {
            minute_items[i] = i < 10 ? "0" + i : "" + i;
        }
        wv_minute.setViewAdapter(new WheelAdapter(this, minute_items));
    }

    private class WheelAdapter extends AbstractWheelTextAdapter {

        private String[] items;

        protected WheelAdapter(final Context context, final String[] items) {
            super(context, R.layout.times_item_holo, NO_RESOURCE);
            this.items = items;
            setItemTextResource(R.id.time);
        }

        @Override
        public View getItem(final int index, final View cachedView, final ViewGroup parent) {
            final View view = super.getItem(index, cachedView, parent);
            return view;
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

    private void selectorSubmitTime() {
        try {
            final Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setLenient(true);
            calendar.setTimeInMillis(System.currentTimeMillis());
            final int minute = calendar.get(Calendar.MINUTE);
            final int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);

            final int count = 180;
            final String[] daystr = new String[count];
            final Long[] timemills = new Long[count];

            final int curDay = calendar.get(Calendar.DAY_OF_YEAR);
            for (int i = 0; i < count; i++) {
                final Calendar tempCal0 = (Calendar) calendar.clone();
                final int tmepday = i + curDay;
                // DAY_OF_YEAR past the year's length rolls into the next year because the calendar
                // is lenient. For example, day 360 + 10 in a 365-day year lands on the 5th of
                // January.
                tempCal0.set(Calendar.DAY_OF_YEAR, tmepday);

                daystr[i] = String.format("%tb%td%ta", tempCal0, tempCal0, tempCal0);
                // Each entry keeps the current hour, minute, second and millisecond, because only
                // the day is changed on the clone.
                timemills[i] = tempCal0.getTimeInMillis();
            }
            wv_month_day.setViewAdapter(new WheelAdapter(this, daystr));

            final Calendar tempDayCal = (Calendar) calendar.clone();
            // Only year, month and day are replaced, so tempTM keeps the current time of day and
            // can match an entry in timemills exactly. mDueTime.month is zero-based, like
            // Calendar.MONTH.
            tempDayCal.set(mDueTime.year, mDueTime.month, mDueTime.monthDay);
            Log.i("AddQuickLogActivity", mDueTime.year + "-" + mDueTime.month + "-" + mDueTime.monthDay
                    + " " + mDueTime.hour + ":" + mDueTime.minute);
            final long tempTM = tempDayCal.getTimeInMillis();

            final List<Long> tempL = Arrays.asList(timemills);
            dayIndex = 0;
            hourIndex = mDueTime.hour;
            minuteIndex = mDueTime.minute;

            final Time ttime = new Time();
            ttime.set(calendar.getTimeInMillis());
            // contains() compares boxed Long values by equals, so the match needs identical
            // milliseconds, not just the same date.
            final boolean contains = tempL.contains(tempTM);
            if (contains) {
                dayIndex = tempL.indexOf(tempTM);
            } else if (mDueTime.before(ttime)) {// 时间早于当前时间 ，强制为第二天，08：00开始
                dayIndex = 1;
                hourIndex = 8;
                minuteIndex = 0;
                calendar.add(Calendar.DAY_OF_YEAR, 1);// 加一天
                final Date date = calendar.getTime();
                // The deprecated Date setters work in the default time zone and leave milliseconds
                // as they were.
                date.setHours(8);
                date.setMinutes(0);
                date.setSeconds(0);
                mDueTime.set(date.getTime());
            }
            // The listeners are added each time the dialog is shown, so repeated showings stack
            // extra listeners on the same wheels.
            wv_month_day.setCurrentItem(dayIndex);
            wv_month_day.addScrollingListener(month2dayListener(timemills));// 设置天数滚动监听

            wv_hour.setCurrentItem(hourIndex);
            wv_hour.addScrollingListener(hourListener(hour_of_day));

            wv_minute.setCurrentItem(minuteIndex);
            wv_minute.addScrollingListener(minuteListener(minute, hour_of_day));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private OnWheelScrollListener month2dayListener(final Long[] mills) {
        return new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(final WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(final WheelView wheel) {
                final int curitem = wheel.getCurrentItem();
                // Index 0 is today. The index comes from the wheel, which has exactly mills.length
                // items.
                mDueTime.set(mills[curitem]);

                final int day = mDueTime.monthDay;
                final Time t = new Time();
                // Rebuilds the due time from the chosen day plus the remembered hourIndex and
                // minuteIndex, with seconds set to 0. Taking the date alone from mills would carry
                // the current clock time.
                t.set(
                        0,
                        minuteIndex,
                        hourIndex,
                        day,
                        mDueTime.month,
                        mDueTime.year);
                mDueTime = t;
            }
        };
    }

    private OnWheelScrollListener minuteListener(final int minute, final int hour_of_day) {
        return new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(final WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(final WheelView wheel) {
                // The rule applies only when today and the current hour are both selected. In that
                // case minutes before the current minute are pushed back to it. For example, at
                // 14:37, choosing 14:20 snaps back to 14:37.
                if (wheel.getCurrentItem() < minute && wv_hour.getCurrentItem() == hour_of_day
                        && wv_month_day.getCurrentItem() == 0) {
                    Toast.makeText(AddQuickLogActivity.this, "您不能选择比当前时间更早的时间！",
                            Toast.LENGTH_SHORT).show();
                    wheel.setCurrentItem(minute);
                }
                minuteIndex = wheel.getCurrentItem();
                // Keeps the existing seconds. The hour and day listeners instead set seconds to 0.
                mDueTime.set(mDueTime.second, wheel.getCurrentItem(),
                        mDueTime.hour, mDueTime.monthDay, mDueTime.month, mDueTime.year);
            }
        };
    }

    private OnWheelScrollListener hourListener(final int hour_of_day) {
        return new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(final WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(final WheelView wheel) {
                // On today only, hours before the current hour snap back to it. The minute wheel
                // is not rechecked here, so the minute can stay earlier than now.
                if (wheel.getCurrentItem() < hour_of_day && wv_month_day.getCurrentItem() == 0) {
                    Toast.makeText(AddQuickLogActivity.this, "您不能选择比当前时间更早的时间！",
                            Toast.LENGTH_SHORT).show();
                    wheel.setCurrentItem(hour_of_day);
                }
                hourIndex = wheel.getCurrentItem();
                mDueTime.set(0, mDueTime.minute, wheel.getCurrentItem(), mDueTime.monthDay,
                        mDueTime.month, mDueTime.year);
            }
        };
    }

    // 将旧通知转为新日志
    private void initChat2Log() {
        try {
            final Intent intent = getIntent();
            // -1 means the intent carries no chat content to convert, so nothing is changed.
            final int content_type = intent.getIntExtra("content_type", -1);
            if (content_type != -1) {
                final long qid = weiboEditViewHelper.getQunId();
                // The current group becomes the only target when its id is positive. addReceivers
                // runs either way.
                if (qid > 0) {
                    target_list.clear();
                    target_list.add(qid);
                    receiverList.add(weiboEditViewHelper.getQunName());
                    qunNameListAdapter(receiverList);
                }
                addReceivers();
                switch (content_type) {
                    case 0: {
                        final String content = intent.getStringExtra("content");
                        if (T.valid(content)) {
                            et_weibocontent.setText(content);
                        }
                    }
                    break;
                    case 1: {
                        final String pics_info = intent.getStringExtra("pics_info");
                        if (T.valid(pics_info)) {
                            try {
                                final JSONObject jpic_info = new JSONObject(pics_info);
                                final String pic_id = jpic_info.getString("pic_max");
                                final String pic_local = CacheImages.getLargePath(pic_id);
                                final File file = new File(pic_local);
                                if (!file.exists()) {
                                    // Only the download is started; the item uses the local path
                                    // even before the file exists.
                                    lava.downloadFile(pic_local, pic_id, true);
                                }

                                final ImageItem imageItem = new ImageItem();
                                imageItem.setImagePath(pic_local);
                                imageItem.setSelected(true);
                                // The picture is added to the ordered selection list before
                                // AddPicture, so the order matches.
                                final boolean add = mSequenceList.add(imageItem);
                                if (add) {
                                    AddPicture(pic_local);
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                    case 2: {
                        final String atts_info = intent.getStringExtra("atts_info");
                        if (T.valid(atts_info)) {
                            AddFile(atts_info);
                        }
                    }
                    break;
                    case 3: {
                        // The flag is static and set before parsing, so it stays true for later
                        // instances even if the audio info is empty or invalid.
                        recordfinish = true;
                        final String audio_info = intent.getStringExtra("audio_info");
                        if (T.valid(audio_info)) {
                            final JSONObject audiojson = new JSONObject(audio_info);
                            // A missing "duration" throws JSONException, which the outer catch
                            // logs, and then no voice is added.
                            final long duration = audiojson.getLong("duration");
                            AddVoice(audio_info, duration);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
