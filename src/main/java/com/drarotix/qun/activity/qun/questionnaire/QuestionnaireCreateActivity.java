/*
 * Builds and submits a questionnaire: a title, a reorderable list of questions, an end time picked
 * on wheels, a notice switch and optional labels. onCreate reads qid, wid and type from the
 * intent's "bundle" extra and creates a QuestionnaireCreateDatasMgr, which holds the state that
 * the adapter, dialogs and listeners all read and write (questions, title, endTime, forbidRt, the
 * required flag). The time dialog keeps the field time, the three wheel indices and the timeMillis
 * day slots in step while the wheels scroll, and writes the end time only when OK was pressed. The
 * back press shows a save menu while required is set, and submit or draft requests go through
 * CreateOrDraftQuestionnaireWorkflow, whose listener sets the result and finishes.
 */
package com.drarotix.qun.activity.qun.questionnaire;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.LanguageSettings;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.questionnaire.api.CreateOrDraftQuestionnaireWorkflow;
import com.drarotix.qun.activity.qun.questionnaire.api.GetQuestionnaireDraftDetailWorkflow;
import com.drarotix.qun.activity.qun.questionnaire.control.QuestionnaireCreateDatasMgr;
import com.drarotix.qun.activity.qun.questionnaire.data.QuestionnaireData;
import com.drarotix.qun.activity.qun.questionnaire.utils.InputFilterUtil;
import com.drarotix.qun.activity.weibo.model.QuestionnaireFlag;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.SoftInputUtil;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DurationUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.DragableListView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.wheel.widget.OnWheelScrollListener;
import com.drarotix.qun.view.wheel.widget.WheelView;
import com.drarotix.qun.view.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.drarotix.qun.widget.LabelSelectView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONObject;

/**
 * 创建问卷
 */
@SuppressLint("InflateParams")
public final class QuestionnaireCreateActivity extends BaseActivity implements View.OnClickListener,
        OnWheelScrollListener {
    /**
     * Group id from the intent; it must parse as a decimal long, because the label view and the
     * write-disabled check both pass it to Long.valueOf.
     */
    private String qid;
    /**
     * Work id from the intent; the success event reports 0 when it is empty.
     */
    private String wid;
    /**
     * Set only by the dialog's OK button. The dismiss listener writes the end time only when this
     * is true and then clears it, so closing the dialog any other way leaves the end time
     * unchanged.
     */
    private boolean timeSelected;
    /**
     * Working value of the time wheels; 0 millis means no end time has been chosen yet.
     */
    private Time time = new Time();
    /**
     * Only mode 2 (end time) is used: readEndTimeFromText and updateEndTimeText act only when it
     * is 2.
     */
    private int timeMode = 2;
    /**
     * One start-of-slot timestamp for each of the 180 day-wheel items, filled by
     * initDateTimeDialog; only the date part of each entry is read back.
     */
    private Long[] timeMillis;

    private WheelView monthDayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private Dialog timeDialog;

    private FontSizeTextView endTimeText;

    ArrayList list = new ArrayList<>();

    private DragableListView listView;
    private EditText titleEdit;

    private TextView addQuestionText;
    private ImageView addImage;
    private ImageView switchImage;

    private Dialog replenishDialog;

    private TextView expandText;
    private TextView sortOrEditText;
    private TextView totalText;
    private LinearLayout totalLayout;
    private LabelSelectView labelSelectView;

    /**
     * Shared questionnaire state, created in onCreate before any view or adapter that reads it.
     */
    private QuestionnaireCreateDatasMgr datasMgr;
    private QuestionnaireCreateAdapter adapter;
    /**
     * Defaults to 1 when the intent has no "type"; 0 hides the label selector.
     */
    private int type;
    /**
     * "16" means final submit and "17" means draft; it is set just before each request so
     * submitListener can tell which one succeeded.
     */
    private String submitType = "16";
    /**
     * Time of the last drop; drag callbacks arriving within 500 ms of it are ignored.
     */
    private long lastDragTime;

    /**
     * Callback that the adapter receives; the activity's implementation refreshes the question
     * count in the header.
     */
    public interface OnQuestionNumberChangeListener {
        void onNumberChanged();
    }

    private final QuestionnaireCreateActivity.OnQuestionNumberChangeListener onQuestionNumberChangeListener = new QuestionnaireCreateActivity.OnQuestionNumberChangeListener() {

        @Override
        public void onNumberChanged() {
            updateTotalCount();
        }
    };

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * activity alive. On a message it empties datasMgr.questions, redraws the list and broadcasts
     * ACTION_QUESTIONNAIRE_REFRESH.
     */
    private static class CbHandler extends Handler {

        WeakReference activityRef;

        CbHandler(QuestionnaireCreateActivity activity) {
            super();
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuestionnaireCreateActivity activity = (QuestionnaireCreateActivity) activityRef.get();
            // The activity was already collected, so the message is dropped.
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);
            activity.datasMgr.questions.clear();
            if (ValueUtil.isNonEmptyArrayList(activity.datasMgr.questions)) {
                activity.datasMgr.questions.addAll(activity.datasMgr.questions);
                activity.datasMgr.questions.remove(activity.datasMgr.questions.size() - 1);
            }
            activity.adapter.notifyDataSetChanged();
            activity.sendRefreshBroadcast();
        }
    }

    private final CbHandler handler = new CbHandler(this);

    /**
     * Builds the end-time dialog. The show listener reloads the wheels from the current end time
     * text on each opening, and the dismiss listener pushes the chosen time back into the text.
     * The OK button is routed through onClick.
     */
    private void initDateTimeDialog() {
        timeDialog = new Dialog(this, R.style.time_dialog);
        timeDialog.setContentView(R.layout.datetime_dialog2);
        timeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                updateEndTimeText();
            }
        });
        timeDialog.setOnShowListener((DialogInterface dialogInterface) -> setupTimeWheels());
        final Button checkInBtnOk = timeDialog.findViewById(R.id.btn_datatime_ok);
        checkInBtnOk.setOnClickListener(this);

        monthDayWheel = timeDialog.findViewById(R.id.wv_month_day);
        // The day wheel offers 180 days starting today. Each index matches the same slot in
        // timeMillis, which onScrollingFinished reads back to get the chosen date.
        monthDayWheel.setVisibleItems(180);
        monthDayWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        monthDayWheel.setWheelForeground(R.drawable.wheel_val_holo);
        monthDayWheel.setShadowColor(-1, -1996488705, 16777215);
        // Labels and timestamps share an index, so the wheel position i selects the date
        // timeMillis[i].
        final String[] dayArys = new String[180];

        // Allocated once and refilled on each call, so the day slots always start from the current
        // day.
        if (null == timeMillis) {
            timeMillis = new Long[180];
        }

        final Locale locale = LanguageSettings.getInstance().getLocale();
        final Calendar cal = Calendar.getInstance(locale);
        // Lenient mode lets DAY_OF_YEAR run past the end of the year: in a 365-day year, day 360 +
        // 10 = 370 becomes the 5th day of the next year.
        cal.setLenient(true);
        cal.setTimeInMillis(System.currentTimeMillis());
        int fromDay = cal.get(Calendar.DAY_OF_YEAR);
        for (int i = 0; i < dayArys.length; i++) {
            // Each clone keeps the current clock time, so slot i is now shifted by i days; later
            // code keeps only its year, month and day.
            Calendar c = (Calendar) cal.clone();
            c.set(Calendar.DAY_OF_YEAR, fromDay + i);
            // Abbreviated month name, two-digit day of month and abbreviated weekday, joined
            // without separators in the app's locale.
            dayArys[i] = String.format(locale, "%tb%td%ta", c, c, c);
            timeMillis[i] = c.getTimeInMillis();
        }
        final WheelAdapter wheelAdapter = new WheelAdapter(this, dayArys);
        monthDayWheel.setViewAdapter(wheelAdapter);


        hourWheel = timeDialog.findViewById(R.id.wv_hour);
        hourWheel.setVisibleItems(24);
        hourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        hourWheel.setWheelForeground(R.drawable.wheel_val_holo);
        hourWheel.setShadowColor(-1, -1996488705, 16777215);
        // Zero-padded "00" to "23", so the wheel index is the hour itself and can be used directly
        // in Time.set.
        final String hourAry[] = new String[24];
        for (int i = 0; i < hourAry.length; i++) {
            String hour = i < 10 ? ("0" + i) : ("" + i);
            hourAry[i] = hour;
        }
        WheelAdapter wheelAdapter2 = new WheelAdapter(this, hourAry);
        hourWheel.setViewAdapter(wheelAdapter2);


        minuteWheel = timeDialog.findViewById(R.id.wv_minute);
        minuteWheel.setVisibleItems(60);
        minuteWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        minuteWheel.setWheelForeground(R.drawable.wheel_val_holo);
        minuteWheel.setShadowColor(-1, -1996488705, 16777215);
        // Zero-padded "00" to "59"; the index equals the minute value.
        final String minuteAry[] = new String[60];
        for (int i = 0; i < minuteAry.length; i++) {
            String minute = i < 10 ? ("0" + i) : (i + "");
            minuteAry[i] = minute;
        }
        WheelAdapter wheelAdapter3 = new WheelAdapter(this, minuteAry);
        minuteWheel.setViewAdapter(wheelAdapter3);
    }

    /**
     * Sets up the list and its adapter. The header and footer are added before setAdapter, which
     * older ListView versions require. Dragging starts disabled until edit mode is turned on.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.right_txt)).setOnClickListener(this);

        // 编辑
        if (datasMgr.hasWorkId()) {
            TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText(R.string.edit_questionnaire);
        }

        listView = findViewById(R.id.lvp_qunItemList);
        setDragEnabled(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // Starting a touch scroll hides the keyboard, so it does not cover the
                        // rows being scrolled.
                        SoftInputUtil.hideSoftInput(QuestionnaireCreateActivity.this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        initHeaderFooter();
        // The adapter is created once and gets the count listener, so adding or removing questions
        // updates the total in the header.
        if (null == adapter) {
            adapter = new QuestionnaireCreateAdapter(this, datasMgr, onQuestionNumberChangeListener);
        }
        listView.setAdapter(adapter);
        if (datasMgr.questions.size() > 0) {
            totalLayout.setVisibility(View.VISIBLE);
            totalText.setText(String.valueOf(datasMgr.questions.size()));
        }
    }

    /**
     * Gives the label selector the group id; type 0 hides it, and submitQuestionnaire still reads
     * its label list.
     */
    private void initLabelSelect(View header) {
        labelSelectView = header.findViewById(R.id.slView);
        labelSelectView.setQunId(Long.valueOf(qid));
        if (type == 0) {
            labelSelectView.setVisibility(View.GONE);
        } else {
            labelSelectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the title before the questions JSON, then sends the draft with type "17". Unlike a
     * final submit it sends no labels and needs no end time.
     */
    private void saveDraft() {
        String json = datasMgr.toJsonString();
        if (!ValueUtil.isNotEmpty(datasMgr.title)) {
            AppUtils.showToastRes(this, R.string.hint_input_title, false);
            return;
        }
        if (!ValueUtil.isNotEmpty(json)) {
            AppUtils.showToastRes(this, R.string.hint_add_title, false);
            return;
        }
        submitType = "17";
        Bundle params = datasMgr.buildSubmitBundle(json, submitType);
        CreateOrDraftQuestionnaireWorkflow flow = new CreateOrDraftQuestionnaireWorkflow(this, params, submitListener);
        flow.execute();
    }


    /**
     * Runs on each dialog show. With an end time set, dayIndex is DurationUtils.daysBetween(now,
     * end time) clamped to at least 0, and the hour and minute come from the end time: two days
     * ahead at 14:30 gives indices 2, 14 and 30. With no end time it defaults to tomorrow at
     * 08:00, which is indices 1, 8 and 0. adjustTimeToFuture then pulls a past time up to now.
     */
    private void setupTimeWheels() {
        readEndTimeFromText();
        // 滚轮体系设定
        try {
            Locale locale = Locale.CHINA;
            Calendar calendar = Calendar.getInstance(locale);
            calendar.setLenient(true);
            calendar.setTimeInMillis(System.currentTimeMillis());
            // readEndTimeFromText set time to 0 when the text was empty, so a positive value means
            // an existing end time.
            if (time.toMillis(false) > 0) {
                Calendar calFrom = Calendar.getInstance(locale);
                calFrom.setLenient(true);
                calFrom.setTimeInMillis(time.toMillis(false));
                dayIndex = DurationUtils.daysBetween(calendar.getTime(), calFrom.getTime());
                dayIndex = Math.max(0, dayIndex);
                hourIndex = time.hour;
                minuteIndex = time.minute;
            } else {
                dayIndex = 1;
                hourIndex = 8;
                minuteIndex = 0;
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                Date date = calendar.getTime();
                // The java.util.Date setters work in the default time zone, so tomorrow is set to
                // 08:00:00 local time.
                date.setHours(8);
                date.setMinutes(0);
                date.setSeconds(0);
                time.set(date.getTime());
            }
            monthDayWheel.setCurrentItem(dayIndex);
            // The activity receives scroll start and finish events from all three wheels so it can
            // rebuild time.
            monthDayWheel.addScrollingListener(this);
            hourWheel.setCurrentItem(hourIndex);
            hourWheel.addScrollingListener(this);
            minuteWheel.setCurrentItem(minuteIndex);
            minuteWheel.addScrollingListener(this);
            adjustTimeToFuture();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wheel positions kept in step with time; setupTimeWheels, setWheelTime and
     * onScrollingFinished all write them.
     */
    private int dayIndex;
    private int hourIndex;
    private int minuteIndex;

    /**
     * Tells other screens to reload their questionnaire lists.
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent(Constants.ACTION_QUESTIONNAIRE_REFRESH);
        sendBroadcast(intent);
    }

    /**
     * Only end-time mode reads the text. An empty or missing value resets time to 0, which
     * setupTimeWheels treats as no end time.
     */
    private void readEndTimeFromText() {
        String timeStr = null;
        if (timeMode == 2) {
            timeStr = endTimeText.getText().toString();
        }
        if (ValueUtil.isNotEmpty(timeStr)) {
            time.set(TimeUtil.parseToMillis(timeStr));
        } else {
            time.set(0);
        }

    }

    /**
     * When a wheel starts moving, rebuilds time from that wheel's current item. The day wheel
     * takes the date of its timeMillis slot with the stored hour and minute. The hour wheel
     * replaces the hour with seconds set to 0, and the minute wheel replaces the minute. A result
     * earlier than now is reset to now and the wheels move to match.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {
        int n_year = time.year;
        int n_month = time.month;
        int n_day = time.monthDay;
        int h = time.hour;
        int m = time.minute;
        int s = time.second;
        switch (wheel.getId()) {
            case R.id.wv_month_day:
                n_day = wheel.getCurrentItem();
                // Loading the slot first gives its year, month and day, which the new Time then
                // combines with hourIndex and minuteIndex.
                time.set(timeMillis[n_day]);
                n_year = time.year;
                n_month = time.month;
                n_day = time.monthDay;
                Time newTime = new Time();
                newTime.set(0, minuteIndex, hourIndex, n_day, n_month, n_year);
                this.time = newTime;
                break;
            case R.id.wv_hour:
                hourIndex = wheel.getCurrentItem();
                time.set(0, m, wheel.getCurrentItem(), n_day, n_month, n_year);
                break;
            case R.id.wv_minute:
                minuteIndex = wheel.getCurrentItem();
                time.set(s, wheel.getCurrentItem(), h, n_day, n_month, n_year);
                break;
            default:
                break;
        }
        TimeUtil.parseToMillis(endTimeText.getText().toString());
        long timeStampMilliSeconds = time.toMillis(false);

        Time timeHere = new Time();
        timeHere.setToNow();
        if (time.before(timeHere)) {
            time.setToNow();
            setWheelTime(time.toMillis(false));
            Log.i("", getString(R.string.XNW_GroupGameSponsorActivity_7));
        }
    }

    /**
     * Reads all three wheels and builds the chosen time with seconds set to 0. Day index 3, hour 9
     * and minute 15 give 09:15:00 three days after today. adjustTimeToFuture then pulls a past
     * time up to now and resyncs the wheels.
     */
    @Override
    public void onScrollingFinished() {
        dayIndex = monthDayWheel.getCurrentItem();
        hourIndex = hourWheel.getCurrentItem();
        minuteIndex = minuteWheel.getCurrentItem();
        time.set(timeMillis[dayIndex]);
        Time newTime = new Time();
        newTime.set(0, minuteIndex, hourIndex, time.monthDay, time.month, time.year);
        this.time = newTime;
        adjustTimeToFuture();
    }

    /**
     * Fills the views from a draft's detail JSON. setText fires the title watcher, which sets
     * required to true, so the earlier value is restored and loading a draft alone does not count
     * as an unsaved change.
     */
    public void bindDetail(JSONObject jsonObject) {
        datasMgr.parseQuestionnaire(jsonObject);
        boolean wasRequired = datasMgr.required;
        titleEdit.setText(datasMgr.title);
        datasMgr.required = wasRequired;
        try {
            long end = 0L;
            // endTime holds seconds and is multiplied by 1000 for formatting. An empty value or 0
            // leaves the text blank, and a non-numeric value hits the catch below, which also
            // blanks it.
            if (ValueUtil.isNotEmpty(datasMgr.endTime)) {
                end = Long.valueOf(datasMgr.endTime) * 1000;
            }
            // Same "yyyy-MM-dd HH:mm" pattern that updateEndTimeText writes and
            // readEndTimeFromText parses.
            String endTime = (end > 0 ? TimeUtil.formatTime(end, "yyyy-MM-dd HH:mm") : "");
            endTimeText.setText(endTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            endTimeText.setText("");
        }
        switchImage.setBackgroundResource(datasMgr.forbidRt ? R.drawable.noticeset_on_btn : R.drawable.noticeset_off_btn);
    }

    /**
     * Handles results only when RESULT_OK, and then data must be non-null. Request codes 1 to 4
     * carry an edited question as the "data" parcelable inside the "bundle" extra, and 1428
     * carries the chosen labels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getBundleExtra("bundle");
            switch (requestCode) {
                case 1:
                case 2:
                case 3:
                case 4: {
                    // When one more question would pass the limit, the hint is shown and the
                    // result is thrown away.
                    if (datasMgr.isQuestionLimitReached(1)) {
                        datasMgr.showQuestionLimitHint();
                        return;
                    }
                    if (null != bundle) {
                        final QuestionnaireData questionnaireData = bundle.getParcelable("data");
                        if (null != questionnaireData) {
                            // Marks the questionnaire as changed so that leaving the screen asks
                            // whether to save, then refreshes the count and the rows.
                            datasMgr.required = true;
                            datasMgr.updateQuestion(questionnaireData);
                            datasMgr.setAllChecked(false);
                            onQuestionNumberChangeListener.onNumberChanged();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    return;
                }
                case 1428: {
                    labelSelectView.setSelectLabel(data);
                    return;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // required is set by title edits and by added questions. While it is set, leaving offers
        // save or discard instead of closing at once.
        if (datasMgr.isRequired()) {
            showSaveMenu(QuestionnaireCreateActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_txt:
                submitQuestionnaire();
                break;
            case R.id.btn_datatime_ok:
                // Set before dismiss, because the dismiss listener checks it to decide whether to
                // write the new end time.
                timeSelected = true;
                timeDialog.dismiss();
                break;
            case R.id.rl_activities_end_time:
                // Set before show, so that the show listener loads the wheels from the end time
                // text.
                timeMode = 2;
                timeDialog.show();
                break;
            case R.id.tv_sort_or_edit:
                toggleEditMode();
                break;
            case R.id.iv_add:
                onAddClicked();
                break;
            case R.id.iv_switch:
                toggleNotice();
                break;
            case R.id.tv_questionnaire_expand:
                toggleExpand();
                break;
            default:
                break;
        }
    }

    /**
     * The intent must carry a "bundle" extra, because getBundleExtra is dereferenced directly.
     * datasMgr is created before initViews because the adapter, header and count all read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_create);
        qid = getIntent().getBundleExtra("bundle").getString("qid");
        wid = getIntent().getBundleExtra("bundle").getString("wid");
        type = getIntent().getBundleExtra("bundle").getInt("type", 1);
        datasMgr = new QuestionnaireCreateDatasMgr(this, qid, wid);
        initViews();
        loadData();
    }

    /**
     * Queues the handler message, then fetches the draft detail only when a work id exists.
     * draftListener binds that detail once it arrives.
     */
    private void loadData() {
        handler.sendEmptyMessage(0);

        if (ValueUtil.isNotEmpty(datasMgr.workId)) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            new GetQuestionnaireDraftDetailWorkflow(this, bundle, draftListener).execute();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The toolbar back button goes through onBackPressed, so the save prompt applies to it
        // too.
        setBackOnClickListener((View v) -> {
            onBackPressed();
        });
    }


    /**
     * 提交成功后设置结果并关闭页面
     */
    private final OnWorkflowListener submitListener = new OnWorkflowListener() {

        // A final submit ("16") returns is_finish true and posts a QuestionnaireFlag with 1, wid
        // and qid, using 0 for an empty id. A draft ("17") returns is_finish false. Both then
        // close the screen.
        @Override
        public void onSuccessInUiThread(JSONObject result) {
            if ("16".equals(submitType)) {
                setResult(RESULT_OK, new Intent().putExtra("is_finish", true));
                EventBusUtils.post(new QuestionnaireFlag(1, TextUtils.isEmpty(wid) ? 0 :
                        Long.valueOf(wid), !TextUtils.isEmpty(qid) ? Long.valueOf(qid) : 0));
            } else {
                setResult(RESULT_OK, new Intent().putExtra("is_finish", false));
            }
            finish();
        }
    };

    /**
     * 草稿详情加载成功后绑定数据
     */
    private final OnWorkflowListener draftListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject result) {
            // Binding changes title, end time and switch, and the list is redrawn for the parsed
            // questions.
            bindDetail(result);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * A different menu array is used when editing an existing work id. Item 0 saves a draft, item
     * 1 discards and finishes, and any other item only closes the menu.
     */
    private void showSaveMenu(Context context) {
        int itemRes = ValueUtil.isNotEmpty(datasMgr.workId) ? R.array.questionnaire_draft_save_menu : R.array.questionnaire_save_menu;
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setItems(itemRes, (DialogInterface dialog, int which) -> {
            switch (which) {
                case 0: {
                    saveDraft();
                    break;
                }
                case 1: {
                    finish();
                    break;
                }
                default: {
                    break;
                }
            }
            dialog.dismiss();
        });
        builder.create().show();
    }

    private void showQuestionMenu(Context context) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        // The chosen row index is passed to datasMgr.openEditor, which picks the question type to
        // create.
        builder.setItems(R.array.questionnaire_menu, (DialogInterface dialog, int which) -> {
            datasMgr.openEditor(which);
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * Keeps the picked time from being in the past. A past time becomes now, and in both cases
     * setWheelTime moves the wheels and rewrites the indices and time from the final value.
     */
    private void adjustTimeToFuture() {
        Time now = new Time();
        now.setToNow();
        if (time.before(now)) {
            time.setToNow();
            setWheelTime(time.toMillis(false));
            Log.i("", getString(R.string.XNW_GroupGameSponsorActivity_7));
        } else {
            setWheelTime(time.toMillis(false));
        }
    }

    /**
     * Shows the total row with the current question count, including 0.
     */
    private void updateTotalCount() {
        if (datasMgr.questions.size() >= 0) {
            totalLayout.setVisibility(View.VISIBLE);
            totalText.setText(String.valueOf(datasMgr.questions.size()));
        }
    }

    /**
     * Runs on every dismiss but acts only after OK. It formats time as "yyyy-MM-dd HH:mm" and
     * stores the end time in seconds, which is the unit bindDetail reads back.
     */
    private void updateEndTimeText() {
        if (!timeSelected) {
            return;
        }
        timeSelected = false;

        // 更新文本
        int n_year = time.year;
        // Time.month is zero-based, so 2 means the third month and becomes "03".
        int n_month = time.month + 1;
        int n_day = time.monthDay;
        int n_hour = time.hour;
        int n_minute = time.minute;

        String month = n_month > 9 ? ("" + n_month) : ("0" + n_month);
        String day = n_day > 9 ? ("" + n_day) : ("0" + n_day);
        String hour = n_hour > 9 ? ("" + n_hour) : ("0" + n_hour);
        String minute = n_minute > 9 ? ("" + n_minute) : ("0" + n_minute);

        String str = n_year + "-" + month + "-" + day + " " + hour + ":" + minute;

        if (timeMode == 2) {
            endTimeText.setText(str);
            datasMgr.endTime = String.valueOf(TimeUtil.parseToSeconds(str));
        }

    }

    /**
     * Moves all three wheels to the given instant, using now when the value is 0 or negative. The
     * hour and minute indices come straight from the calendar. The day index is 0 for now, or
     * otherwise DurationUtils.daysBetween(now, instant). time is rewritten from the same calendar
     * so it matches the wheels.
     */
    private void setWheelTime(long milliseconds) {
        Locale locale = Locale.CHINA;
        Calendar calendar = Calendar.getInstance(locale);
        calendar.setLenient(true);
        calendar.setTimeInMillis(milliseconds > 0 ? milliseconds : System.currentTimeMillis());
        minuteIndex = calendar.get(Calendar.MINUTE);
        hourIndex = calendar.get(Calendar.HOUR_OF_DAY);
        dayIndex = 0;
        if (milliseconds > 0) {
            Calendar calFrom = Calendar.getInstance(locale);
            calFrom.setLenient(true);
            calFrom.setTimeInMillis(System.currentTimeMillis());

            dayIndex = DurationUtils.daysBetween(calFrom.getTime(), calendar.getTime());
        }

        monthDayWheel.setCurrentItem(dayIndex);
        hourWheel.setCurrentItem(hourIndex);
        minuteWheel.setCurrentItem(minuteIndex);
        time.set(calendar.getTimeInMillis());
    }

    private void onReplenishDialogClosed() {

    }

    /**
     * Text adapter over a fixed string array; a wheel position maps directly to an array index,
     * and item 0 is the default.
     */
    private final class WheelAdapter extends AbstractWheelTextAdapter {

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

    private void onAddClicked() {
        showQuestionMenu(QuestionnaireCreateActivity.this);
    }

    /**
     * Checks run in this order: writing disabled for the group shows a dialog; then the title must
     * be non-empty and no longer than 100 by TextUtil.getDisplayLength; then the questions JSON
     * must be non-empty and an end time must be set. Only then is a "16" request sent with the
     * selected labels.
     */
    private void submitQuestionnaire() {
        if (DisableWriteMgr.isWriteDisabled(Long.valueOf(datasMgr.qid))) {
            DisableWriteMgr.showDisabledDialog(this);
            return;
        }
        String json = datasMgr.toJsonString();
        if (!ValueUtil.isNotEmpty(datasMgr.title)) {
            AppUtils.showToastRes(this, R.string.hint_input_title, false);
            return;
        }
        int titleCount = TextUtil.getDisplayLength(datasMgr.title);
        if (titleCount > 100) {
            AppUtils.showToastRes(this, R.string.new_questionnaire_title_hint, false);
            return;
        }
        if (!ValueUtil.isNotEmpty(json)) {
            AppUtils.showToastRes(this, R.string.hint_add_title, false);
            return;
        }
        if (!ValueUtil.isNotEmpty(datasMgr.endTime)) {
            AppUtils.showToastRes(this, R.string.hint_add_deadline, false);
            return;
        }
        submitType = "16";
        Bundle params = datasMgr.buildSubmitBundle(json, submitType);
        // Labels are sent only with a final submit, not with drafts.
        params.putString("labels", labelSelectView.getLabelList());
        CreateOrDraftQuestionnaireWorkflow flow = new CreateOrDraftQuestionnaireWorkflow(this, params, submitListener);
        flow.execute();
    }

    /**
     * The label is picked from the state before it flips: while locked it shows
     * questionnaire_expand, and then locked becomes false. The list is redrawn so rows follow the
     * new state.
     */
    private void toggleExpand() {
        expandText.setText(datasMgr.isLocked() ? R.string.questionnaire_expand : R.string.questionnaire_unexpand);
        datasMgr.setLocked(!datasMgr.isLocked());
        adapter.notifyDataSetChanged();
    }

    /**
     * Edit mode turns on dragging and disables expand and add, greying the add label. Leaving it
     * restores them. Both ways reset to unlocked with the expand label, so the two toggles cannot
     * disagree.
     */
    private void toggleEditMode() {
        adapter.isEditMode = !adapter.isEditMode;
        setDragEnabled(adapter.isEditMode);
        if (adapter.isEditMode) {
            sortOrEditText.setText(R.string.finish);
            expandText.setOnClickListener(null);
            addImage.setEnabled(false);
            addQuestionText.setTextColor(ContextCompat.getColor(QuestionnaireCreateActivity.this, R.color.gray_99));
        } else {
            sortOrEditText.setText(R.string.questionnaire_edit);
            expandText.setOnClickListener(this);
            addImage.setEnabled(true);
            addQuestionText.setTextColor(ContextCompat.getColor(QuestionnaireCreateActivity.this, R.color.black_31));
        }
        expandText.setText(R.string.questionnaire_expand);
        datasMgr.setLocked(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * The image is chosen from the old value: when forbidRt was true it becomes false and shows
     * the off image.
     */
    private void toggleNotice() {
        final boolean forbidRt = datasMgr.forbidRt;
        datasMgr.forbidRt = !forbidRt;
        switchImage.setBackgroundResource(forbidRt ? R.drawable.noticeset_off_btn : R.drawable.noticeset_on_btn);
    }

    /**
     * Enabling installs both drag and drop listeners; disabling removes both, so rows cannot move
     * outside edit mode.
     */
    private void setDragEnabled(boolean enabled) {
        if (enabled) {
            listView.setDragListener(dragListener);
            listView.setDropListener(dropListener);
        } else {
            listView.setDragListener(null);
            // Drop positions include the list header, so they are shifted by the header count
            // before indexing questions. When moving upward the target is decremented here and
            // incremented again at insertion, so the item lands at the original target. With one
            // header, dropping row 4 onto row 2 gives fromIndex = 3 and toIndex = 1, then 0, and
            // the item is reinserted at index 1.
            listView.setDropListener(null);
        }
    }

    /**
     * Runs on the list's message queue, after the current touch event. Events within 500 ms of a
     * drop are skipped, so a late drag callback does not bring back the highlight that drop
     * cleared. Positions are turned into question indices by subtracting the header count.
     */
    private final DragableListView.DragListener dragListener = new DragableListView.DragListener() {

        @Override
        public void drag(final int from, final int to) {
            log2sd("drag from " + from + " to " + to);
            listView.post(new Runnable() {

                @Override
                public void run() {
                    if (lastDragTime + 500 > System.currentTimeMillis()) {
                        return;
                    }
                    int offset = listView.getHeaderViewsCount();
                    adapter.setDragPosition(from - offset, to - offset);
                }
            });
        }
    };

    private final DragableListView.DropListener dropListener = new DragableListView.DropListener() {

        @Override
        public void drop(final int from, final int to) {
            // Clears the drag highlight and records the drop time that the drag listener checks.
            log2sd("drop from " + from + " to " + to);
            adapter.resetDragPosition();
            lastDragTime = System.currentTimeMillis();
            // Dropping on its own row changes nothing but a redraw.
            if (from == to) {
                adapter.notifyDataSetChanged();
                return;
            }
            int fromIndex = from - listView.getHeaderViewsCount();
            int toIndex = to - listView.getHeaderViewsCount();
            // A drop past the last question, such as on the footer, goes to the last index.
            if (toIndex >= datasMgr.questions.size()) {
                toIndex = datasMgr.questions.size() - 1;
            } else if (toIndex < fromIndex) {
                toIndex--;
            }
            String title = "";
            if (toIndex >= 0) {
                title = ((QuestionnaireData) datasMgr.questions.get(toIndex)).title;
            }
            QuestionnaireData questionnaireData = (QuestionnaireData) datasMgr.questions.get(fromIndex);
            datasMgr.questions.remove(fromIndex);
            // Moving down inserts at toIndex after removal. With one header, dropping row 2 onto
            // row 5 gives fromIndex 1 and toIndex 4, and the item ends at index 4.
            datasMgr.questions.add(toIndex < fromIndex ? toIndex + 1 : toIndex, questionnaireData);
            adapter.notifyDataSetChanged();

        }
    };

    /**
     * Also builds the time dialog, so both dialogs exist before any click can show them.
     */
    private void initReplenishDialog() {
        initDateTimeDialog();

        replenishDialog = new Dialog(this, R.style.time_dialog);
        replenishDialog.setContentView(R.layout.dialog_replenish_time);
        final Button btnOk = replenishDialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        TouchUtil.setTouchEffect(btnOk);
        final NumberPicker picker = replenishDialog.findViewById(R.id.np_replenish_time);
        String[] displayedValues = new String[7];
        int step = 0;
        // Seven entries are built from string resources. Index 0 and index 6 use their own
        // strings, and index 3 uses a third one. Indices 1 and 2 put the number 1 or 2 between two
        // strings, and indices 4 and 5 use step * 6, which gives 12 and then 18, with 18 shown as
        // 24.
        for (int i = 0; i < displayedValues.length; i++) {
            if (i == 0) {
                displayedValues[i] = getString(R.string.XNW_GroupGameSponsorActivity_2);
            } else if (i == 6) {
                displayedValues[i] = getString(R.string.XNW_GroupGameSponsorActivity_3);
            } else if (i >= 3) {
                step++;
                if (i == 3) {
                    displayedValues[i] = getString(R.string.XNW_GroupGameSponsorActivity_4);
                } else {
                    int hour = step * 6;
                    if (hour == 18) {
                        displayedValues[i] = getString(R.string.XNW_GroupGameSponsorActivity_5) + "24" + getString(R.string.XNW_GroupGameSponsorActivity_6);
                    } else {
                        displayedValues[i] = getString(R.string.XNW_GroupGameSponsorActivity_5) + hour + getString(R.string.XNW_GroupGameSponsorActivity_6);
                    }
                }
            } else {
                displayedValues[i] = getString(R.string.XNW_GroupGameSponsorActivity_5) + i + getString(R.string.XNW_GroupGameSponsorActivity_6);
            }
        }
        picker.setDisplayedValues(displayedValues);
        // The picker range 0 to 6 matches the seven displayed strings.
        picker.setMaxValue(displayedValues.length - 1);
        picker.setMinValue(0);
        picker.setClickable(false);
        picker.setOnClickListener(null);
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);
        replenishDialog.setOnDismissListener((DialogInterface dialogInterface) -> onReplenishDialogClosed());
    }

    /**
     * Must run after listView is found, since it adds the header and footer to it. It also creates
     * both dialogs and caches the header and footer views that the rest of the activity uses.
     */
    private void initHeaderFooter() {
        initReplenishDialog();

        View header = LayoutInflater.from(this).inflate(R.layout.layout_questionnaire_create_header, null);

        titleEdit = header.findViewById(R.id.et_title);
        // Limits title input to 100 by byte length, next to the display-length check at submit
        // time.
        titleEdit.setFilters(new InputFilter[]{InputFilterUtil.createByteLengthFilter(100)});
        totalLayout = header.findViewById(R.id.ll_total);
        totalText = header.findViewById(R.id.tv_total);
        expandText = header.findViewById(R.id.tv_questionnaire_expand);
        sortOrEditText = header.findViewById(R.id.tv_sort_or_edit);
        expandText.setOnClickListener(this);
        sortOrEditText.setOnClickListener(this);

        View footer = LayoutInflater.from(this).inflate(R.layout.layout_questionnaire_create_footer, null);
        addImage = footer.findViewById(R.id.iv_add);
        switchImage = footer.findViewById(R.id.iv_switch);
        endTimeText = footer.findViewById(R.id.tv_activities_end_time_r);
        addQuestionText = footer.findViewById(R.id.tv_add_question);

        switchImage.setOnClickListener(this);
        addImage.setOnClickListener(this);
        footer.findViewById(R.id.rl_activities_end_time).setOnClickListener(this);

        // Any title change marks the questionnaire as changed, and datasMgr.title always follows
        // the edit text, so saveDraft and submit read the latest title.
        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                datasMgr.required = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                datasMgr.title = editable.toString();
            }
        });

        initLabelSelect(header);
        // The header adds to getHeaderViewsCount, which the drag and drop listeners subtract from
        // list positions.
        listView.addHeaderView(header);
        listView.addFooterView(footer);
        updateTotalCount();
    }

}
