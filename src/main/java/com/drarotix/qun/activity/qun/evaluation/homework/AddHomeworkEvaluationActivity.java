/*
 * Lets a user compose a homework entry for one evaluation item. The user picks a subject from the
 * item's subject list, picks a deadline in a time dialog, and writes content. The send button is
 * enabled only when content, a subject and (unless targets are optional) targets are all present.
 * Sending gathers the content's parameters plus fixed fields, the deadline and a fresh uuid into
 * one parameter string and passes it to AutoSend.sendWork. The chosen subject id, the shown time
 * text and the deadline in milliseconds are kept as a draft in shared preferences named after the
 * uid, group id and targets: they are written on every pause and read back at the end of onCreate.
 */
package com.drarotix.qun.activity.qun.evaluation.homework;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.homework.HomeworkTimeDlg;
import com.drarotix.qun.activity.qun.WriteContentActivity;
import com.drarotix.qun.activity.qun.evaluation.EvaluationUtils;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectItem;
import com.drarotix.qun.activity.weibo.CheckWriteSize;
import com.drarotix.qun.activity.weibo.ClassQunReceiverType;
import com.drarotix.qun.activity.weibo.WeiboEditTargetsHelper;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AddHomeworkEvaluationActivity extends WriteContentActivity implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * Name/value pairs for the send request, filled in sendHomework in this order: content params,
     * common params, deadline, need_commit, the optional remind flag and uuid, then serialized in
     * one call.
     */
    private final ArrayList<Pair> requestParams = new ArrayList<>();
    private AddHomeworkEvaluationActivity thisActivity;
    private MyAlertDialog exitDialog;
    private long qid;
    private TextView subjectView;
    private TextView replenishTimeView;
    private HomeworkTimeDlg timeDlg;
    private WeiboEditViewHelper viewHelper;
    private WeiboEditTargetsHelper targetsHelper;
    private Bundle extras;
    private EvaluationItem evaluationItem;
    private SubjectItem selectedSubject;

    /**
     * Built once when the class is initialised, so it holds the uid current at that moment;
     * getPrefsName appends qid and lets targetsHelper build the final preferences name from it.
     */
    private static final String prefsNamePrefix = Xnw.currentUid() + "eval_homework";

    @Override
    protected String getPrefsName() {
        // Until initData has created targetsHelper, no name tied to the group and its targets can
        // be built.
        return null != targetsHelper ? targetsHelper.buildPrefsName(prefsNamePrefix + qid) : "";
    }

    @Override
    protected CheckWriteSize.IDoSend createSender() {
        // The base class reaches sending only through this sender, which passes the reply type on
        // unchanged to sendHomework.
        return new CheckWriteSize.IDoSend() {
            @Override
            public void doSend(int commentReplyType) {
                sendHomework(commentReplyType);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_homework_eval);

        thisActivity = this;
        // Order matters: initViews creates timeDlg, which initValues and restoreDraft both read. A
        // missing evaluation item ends the screen before any view is set up.
        try {
            initData();
            if (null == evaluationItem) {
                Xnw.showToast(this, R.string.err_param_is_null, true);
                finish();
                return;
            }

            initViews();
            initValues();
            restoreDraft();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        viewHelper = new WeiboEditViewHelper(getIntent(), contentEdit);
        targetsHelper = new WeiboEditTargetsHelper(this, viewHelper);

        qid = viewHelper.getQid();
        extras = getIntent().getExtras();
        // The "item" extra is required; when it is absent onCreate shows a toast and finishes.
        evaluationItem = extras.getParcelable("item");
    }

    @Override
    protected void initValues() {
        super.initValues();
        try {
            // Adding one day-of-year rolls over month and year, so the last day of a year yields
            // the first day of the next.
            Calendar calendarNow = Calendar.getInstance(Locale.CHINA);
            calendarNow.setTimeInMillis(System.currentTimeMillis());
            calendarNow.add(Calendar.DAY_OF_YEAR, 1);

            // 默认为第二天早上8点
            Calendar calendar = timeDlg.getCalendar();
            // Default deadline is tomorrow at 08:00:00; this six-argument set leaves the
            // calendar's millisecond field as it was.
            calendar.set(calendarNow.get(Calendar.YEAR)
                    , calendarNow.get(Calendar.MONTH)
                    , calendarNow.get(Calendar.DATE)
                    , 8
                    , 0
                    , 0);
            updateTimeText();
            timeDlg.applyTime();

            // No subject is chosen yet at this point, so the button starts disabled.
            updateSendButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        BaseActivity.fitFontSize(this.findViewById(R.id.ll_edit_body), null);

        subjectView = (TextView) findViewById(R.id.tx_subject);
        subjectView.setText("");
        subjectView.setOnClickListener(this);

        Button btnMoreSubject = (Button) findViewById(R.id.btn_more_subject);
        btnMoreSubject.setOnClickListener(this);
        TouchUtil.addTouchEffect(this, btnMoreSubject);

        replenishTimeView = (TextView) findViewById(R.id.tx_replenish_time);
        replenishTimeView.setClickable(true);
        replenishTimeView.setOnClickListener(this);

        Button btnMoreTimeSel = (Button) findViewById(R.id.btn_more_time_sel);
        btnMoreTimeSel.setOnClickListener(this);
        TouchUtil.addTouchEffect(this, btnMoreTimeSel);

        findViewById(R.id.rl_quick_at).setVisibility(View.GONE);

        sendButton = (Button) findViewById(R.id.btn_send_weibo);
        sendButton.setOnClickListener(this);

        refreshViews();

        showBottomView(BottomViewEnum.NONE);

        // The dialog is created last in initViews, after every view lookup. The activity is its
        // listener, and onClick handles btn_datatime_ok by redrawing the time text.
        timeDlg = new HomeworkTimeDlg(this);
        timeDlg.setListener(this);
    }

    @Override
    protected void updateSendButton() {
        // Plain &= (not &&) evaluates each check, and all three must hold to enable sending.
        boolean bSend = hasContent();
        bSend &= hasSubject();
        bSend &= hasTargets();
        sendButton.setEnabled(bSend);
    }

    private boolean hasTargets() {
        // When targets are optional the selection is not inspected at all.
        boolean ret = viewHelper.isTargetOptional();
        if (ret) return true;

        ArrayList<Long> listSelectedId = getSelectedTargets();
        int countSel = listSelectedId.size();
        ret = countSel > 0;
        return ret;
    }

    public ArrayList<Long> getSelectedTargets() {
        // Gives null before initData has created targetsHelper.
        return null == targetsHelper ? null : targetsHelper.getSelectedIds();
    }

    private boolean hasSubject() {
        return selectedSubject != null;
    }

    private void sendHomework(int commentReplyType) {
        // Two guards run before any parameter is added: writing disabled for this group, then no
        // subject chosen; either one stops the send.
        if (DisableWriteMgr.isWriteDisabled(qid)) {
            DisableWriteMgr.showDisabledTip(this);
            return;
        }

        if (!hasSubject()) {
            Xnw.showToastText(this, T.getString(R.string.XNW_AddQuickLogActivity_30), true);
            return;
        }

        WriteContentActivity.ContentAll contentAll = getContentAll();
        // Content parameters are added only when the content produced any.
        if (T.hasItems(contentAll.params)) {
            requestParams.addAll(contentAll.params);
        }

        addCommonParams(requestParams);

        // 判断设置时间是否大于当前时间
        Date dateNow = new Date();
        dateNow.setTime(System.currentTimeMillis());
        // Deadline is sent in seconds. A time already past is replaced by one hour from now, e.g.
        // now 1,000,000 s gives 1,003,600.
        if (timeDlg.getCalendar().getTime().before(dateNow)) {
            requestParams.add(new Pair("deadline", "" + (System.currentTimeMillis() / 1000 + 3600)));
        } else {
            // A future time is sent as is, e.g. 1,700,000,000,000 ms becomes "1700000000".
            requestParams.add(new Pair("deadline", "" + timeDlg.getCalendar().getTimeInMillis() / 1000));
        }

        requestParams.add(new Pair("need_commit", "1"));

        if (Constants.isRemindOn()) {
            //notice
            requestParams.add(new Pair("need_remind", "1"));
        }

        // A new random uuid is made for each send.
        requestParams.add(new Pair("uuid", UUID.randomUUID().toString()));

        try {
            String send = RequestServerUtil.toParamString(requestParams);
            AutoSend.sendWork(contentAll.text, send, contentAll.images, contentAll.voice, contentAll.video, commentReplyType);
        } finally {
            onSent(true);
        }
    }

    private void addCommonParams(ArrayList<Pair> requestParams) {
        // selectedSubject is non-null here because sendHomework checks hasSubject before calling
        // this.
        requestParams.add(new Pair("zp_course_id", selectedSubject.getId()));
        requestParams.add(new Pair("zp_work_type", evaluationItem.getType()));
        requestParams.add(new Pair("item_id", evaluationItem.getId()));
        requestParams.add(new Pair("qid", Long.toString(qid)));
        requestParams.add(new Pair("receiver_type", ClassQunReceiverType.STUDENT.getValue()));
        // 默认 家长可见
        requestParams.add(new Pair("guardian_visible", "1"));
        // notice
        requestParams.add(new Pair("need_remind", "1"));
    }

    /**
     * Positive button clears the draft and leaves. Negative button, for a new entry, saves the
     * draft and leaves; in edit mode it only dismisses. Built lazily, once, from onKeyDown.
     */
    private void createExitDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);

        final String title = T.getString(R.string.XNW_AddQuickLogActivity_36);
        String buttonTitle1 = T.getString(R.string.XNW_AddQuickLogActivity_37);
        // In edit mode the negative button is labelled as a plain cancel.
        if (viewHelper.isEditMode())
            buttonTitle1 = T.getString(R.string.cancel);
        final String buttonTitle2 = T.getString(R.string.XNW_AddQuickLogActivity_38);

        builder.setTitle(title);
        builder.setPositiveButton(buttonTitle2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clearDraft();
                finish();
            }
        });
        builder.setNegativeButton(buttonTitle1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!viewHelper.isEditMode()) {
                    saveDraft();
                    finish();
                }
                dialog.dismiss();
            }
        });
        exitDialog = builder.create();
    }

    private void saveDraft() {
        // Once the entry is sent, nothing is written, so the sent values are not kept as a draft.
        if (super.isSent()) {
            return;
        }
        // Keys: replenish_time holds the shown text, Course the subject id (only when chosen),
        // zouye_commit_time the deadline in milliseconds.
        SharedPreferences.Editor editor = getSharedPreferences(getPrefsName(), MODE_PRIVATE).edit();

        editor.putString("replenish_time", replenishTimeView.getText().toString());

        if (selectedSubject != null) {
            editor.putString("Course", selectedSubject.getId());
        }

        // 时间保存
        editor.putLong("zouye_commit_time", timeDlg.getCalendar().getTimeInMillis());

        editor.apply();
    }

    private void restoreDraft() {
        if (!canRestoreDraft()) {
            return;
        }
        try {
            SharedPreferences prefs = getSharedPreferences(getPrefsName(), MODE_PRIVATE);

            if (viewHelper.shouldRestore()) {
                long time = prefs.getLong("zouye_commit_time", 0);
                // The current text (set by initValues) is the default, so a missing key keeps
                // tomorrow 08:00.
                String strTime = prefs.getString("replenish_time", replenishTimeView.getText().toString());
                replenishTimeView.setText(strTime);

                // 课程号
                String lastCourseID = prefs.getString("Course", "");
                if (T.isNotEmpty(lastCourseID)) {
                    // The id is looked up again in the item's subject list; an id no longer listed
                    // leaves no subject chosen.
                    selectSubjectById(lastCourseID);
                }

                // 0 is the default for a missing key, so only a stored positive time replaces the
                // calendar's value.
                if (time > 0) {
                    timeDlg.getCalendar().setTimeInMillis(time);
                }
            }

            refreshViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectSubjectById(String subjectId) {
        if (evaluationItem == null)
            return;

        List<SubjectItem> subjectItems = evaluationItem.getSubjectItems();
        // Linear search: null entries are skipped and the first item with an equal id wins.
        for (SubjectItem item : subjectItems) {
            if (item == null)
                continue;

            String iid = item.getId();
            if (iid.equals(subjectId)) {
                setSelectedSubject(item);
                return;
            }
        }
    }

    private void setSelectedSubject(SubjectItem selectedSubject) {
        this.selectedSubject = selectedSubject;
        // A null subject clears the selection but leaves the previous name on screen; the button
        // state is refreshed either way.
        if (this.selectedSubject != null) {
            subjectView.setText(this.selectedSubject.getName());
        }
        updateSendButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_subject:
            case R.id.btn_more_subject:
                // Request code 17 is the one onActivityResult matches to read the chosen subject.
                EvaluationUtils.startSelectSubject(this, extras, 0, 17);
                break;
            case R.id.tx_replenish_time:
            case R.id.btn_more_time_sel:
                timeDlg.showPicker();
                break;
            case R.id.btn_datatime_ok:
                updateTimeText();
                break;
            case R.id.btn_send_weibo:
                BaseAsyncSrvActivity.hideKeyboard(this);
                checkAndSend();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Formats the deadline as year-MM-dd HH:mm with two-digit fields, e.g. month index 2 becomes
     * "03", day 5 "05", hour 8 "08".
     */
    private void updateTimeText() {
        String strDayZero = "";
        String strMonthZero = "";
        String strHourZero = "";
        String strMinuteZero = "";

        Calendar calendar = timeDlg.getCalendar();
        // Calendar months start at 0, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month > 9) {
            strMonthZero = "";
        } else {
            strMonthZero = "0";
        }
        String strMonth = strMonthZero + month;

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day > 9) {
            strDayZero = "";
        } else {
            strDayZero = "0";
        }
        String strDay = strDayZero + day;

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour > 9) {
            strHourZero = "";
        } else {
            strHourZero = "0";
        }
        String strHour = strHourZero + hour;

        int minute = calendar.get(Calendar.MINUTE);
        if (minute > 9) {
            strMinuteZero = "";
        } else {
            strMinuteZero = "0";
        }
        String strMinute = strMinuteZero + minute;

        int year = calendar.get(Calendar.YEAR);
        String dateStr = year + "-" + strMonth + "-" + strDay + " " + strHour + ":" + strMinute;
        replenishTimeView.setText(dateStr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With content and askBeforeExit set, the dialog decides and the key is consumed;
            // otherwise the draft is cleared and the base class handles the key.
            if (askBeforeExit && hasContent()) {
                if (null == exitDialog) {
                    createExitDialog();
                }
                exitDialog.showDialog();
                return true;
            } else {
                clearDraft();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK, code 17 takes the subject from the "select" extra and other codes go to
        // the base class; RESULT_CANCELED goes to the base class; other result codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17:
                    SubjectItem subject = data.getParcelableExtra("select");
                    setSelectedSubject(subject);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
            }
        } else if (resultCode == RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, after the base class; it writes nothing once the entry has been
        // sent.
        saveDraft();
    }
}
