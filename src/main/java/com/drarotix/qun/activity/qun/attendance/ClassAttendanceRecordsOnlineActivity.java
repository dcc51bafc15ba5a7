/*
 * Runs a timed roll call for one group and shows its members, with optional filtering by sign-in
 * state. Members come from a server request when a chapter id is present, and otherwise from the
 * group's local member records. The right title button sends a roll call request, and a successful
 * reply starts a countdown in seconds. While that countdown is above zero, sign-in broadcasts mark
 * members in the adapter, refresh the two count labels and reapply the current filter, and back
 * asks for confirmation. Once the countdown drops below zero, either by running out or after every
 * row is marked, the page broadcasts that attendance was saved and closes.
 */
package com.drarotix.qun.activity.qun.attendance;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.chat.model.EndLiveFlag;
import com.drarotix.qun.activity.qun.attendance.adapter.AttendanceRecordsOnlineAdapter;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectItem;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.dialog.ConfirmCancelDialogMgr;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.domain.AttendanceRecordsList;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.ViewScreenAdaptationUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so the two filter rows and the right title button all
 * route into onClick.
 */
@SuppressLint("InflateParams")
public final class ClassAttendanceRecordsOnlineActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView tv_left;
    private TextView tv_title;
    /**
     * Starts a roll call when clicked. It is disabled while a request or countdown is running, and
     * during the countdown it shows the seconds left.
     */
    private TextView tv_right;
    /**
     * The filter rows appear once a roll call reply succeeds or a sign-in arrives, and their icons
     * carry the selected state.
     */
    private LinearLayout ll_online;
    private TextView tv_online;
    private ImageView iv_online;
    private LinearLayout ll_offline;
    private TextView tv_offline;
    private ImageView iv_offline;

    private MyReceiver receiver;
    /**
     * qunId is compared with ids from broadcasts and events. attendanceId stays empty until a roll
     * call reply supplies one, and it keeps that value until the next reply.
     */
    private String qunId, attendanceId, subjectName, courseId, chapterId;

    /**
     * Seconds left in the roll call. It is 0 before any roll call, above zero while one runs, and
     * -1 once it has ended. onBackPressed, the receiver and the list reload all branch on it.
     */
    private int countdown;
    /**
     * Created on the first chapter-based load and then reused, so later loads send the ids
     * captured at that point.
     */
    private LiveStudentsDataManager mgr;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ticks once per second on the main looper, starting from applyTimeout. With a timeout of 180,
     * the first tick shows 179, the 180th shows 0 with the over toast, and the 181st drops to -1
     * and closes. When the receiver sets -1, the next tick drops to -2 and closes the same way.
     */
    private final Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            // Ends the chain without reposting once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            countdown--;
            if (countdown >= 0) {
                // Keeps the start button disabled for as long as the count is at or above zero.
                if (tv_right.isEnabled()) {
                    tv_right.setEnabled(false);
                }
                String text = countdown + T.getStringById(R.string.seconds);
                tv_right.setText(text);
                String textold = tv_left.getText().toString();
                // tv_left only takes the count when it already has text whose length differs from
                // the new text.
                if (T.isNotEmpty(textold) && textold.length() != text.length()) {
                    text = String.format(Locale.getDefault(), "%d%s", countdown, T
                            .getStringById(R.string.seconds));
                    tv_left.setText(text);
                }
                if (countdown == 0) {
                    AppUtils.showShortToastRes(ClassAttendanceRecordsOnlineActivity.this,
                            R.string.by_name_over);
                }
                // Reposting happens only in this branch, so the closing branch below ends the
                // chain.
                handler.postDelayed(this, 1000);
            } else {
                // Pins the value at -1 so that onBackPressed skips the exit prompt and takes the
                // leaving path.
                countdown = -1;
                ToastUtil.show(R.string.save_succeed);
                sendBroadcast(new Intent(Constants.ACTION_ATTENDANCE_SAVED));
                onBackPressed();
            }
        }
    };

    /**
     * Holds the rows and their normal or abnormal marks. The online filter shows abnormal rows and
     * the offline filter shows normal rows.
     */
    private AttendanceRecordsOnlineAdapter mAdapter;
    /**
     * Set from the launching bundle. It makes onConfigurationChanged keep the screen in landscape.
     */
    private boolean landscape = false;

    // -1 all, 1 online, 2 offline
    private int mode = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent it = getIntent();
        // Most extras arrive in this nested bundle, and only qid is also read directly from the
        // intent.
        Bundle b = it.getBundleExtra("bundle");

        setContentView(R.layout.activity_class_attendance_records_online_page);

        if (receiver == null) {
            receiver = new MyReceiver();
        }
        // Registered for four actions, but onReceive acts only on the sign-in and member-change
        // broadcasts. It is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(Constants.ACTION_ATTENDANCE_UPDATED);
        filter.addAction(Constants.ACTION_ATTENDANCE_SIGNED_IN);
        filter.addAction(Constants.ACTION_ATTENDANCE_STATE_CHANGED);
        filter.addAction(Constants.ACTION_QUN_MEMBERS_CHANGED);
        registerReceiver(receiver, filter);

        qunId = getIntent().getStringExtra("qid");
        // Falls back to the bundle's qid when the intent extra is null or empty.
        if (!T.isNotEmpty(qunId)) {
            if (b != null) {
                qunId = b.getString("qid");
            }
        }
        if (b != null) {
            // The subject_name key may hold either a SubjectItem or a plain string, and the
            // parcelable is tried first.
            SubjectItem itema = b.getParcelable("subject_name");
            if (itema != null) {
                subjectName = itema.getName();
            } else {
                subjectName = b.getString("subject_name");
            }
            courseId = b.getString("course_id");
            chapterId = b.getString("chapter_id");
        }

        // initView must run before resetState, because resetState writes to the title and to the
        // adapter that initView creates.
        initView();
        resetState();

        EventBusUtils.register(this);
        disableAutoFit();

        if (b != null) {
            landscape = b.getBoolean("isLandScape", false);
            if (landscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown ticks so that none run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (null != receiver) {
            unregisterReceiver(receiver);
        }
        EventBusUtils.unregister(this);
    }

    private void initView() {

        tv_left = findViewById(R.id.tv_left);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        ListView lv = findViewById(R.id.lv_attendance);
        ll_online = findViewById(R.id.ll_online);
        ll_offline = findViewById(R.id.ll_offline);
        tv_online = findViewById(R.id.tv_online);
        tv_offline = findViewById(R.id.tv_offline);
        iv_online = findViewById(R.id.iv_online);
        iv_offline = findViewById(R.id.iv_offline);

        ll_online.setOnClickListener(this);
        ll_offline.setOnClickListener(this);

        // The adapter gets its column layout before it is attached to the list.
        mAdapter = new AttendanceRecordsOnlineAdapter(this);
        initAdapterLayout();
        lv.setAdapter(mAdapter);

    }

    /**
     * Returns the page to its idle state: subject title, no filter, and a freshly loaded member
     * list. It runs on create and again before each roll call request, so every roll call starts
     * from a reloaded list.
     */
    private void resetState() {
        if (T.isNotEmpty(subjectName)) {
            tv_title.setText(subjectName);
        } else if (hasChapterId()) {
            tv_title.setText(getString(R.string.online_check_name));
        }
        mode = -1;
        updateSelectionState(false, false);
        loadStudents();
        tv_right.setOnClickListener(this);
    }

    private boolean hasChapterId() {
        return T.isNotEmpty(chapterId);
    }

    /**
     * Chapter-based pages load members from the server and replace the list in the callback. Other
     * pages read the group's member records and show them at once. Both paths show all rows
     * without changing mode.
     */
    private void loadStudents() {
        if (hasChapterId()) {
            if (mgr == null) {
                mgr = new LiveStudentsDataManager(this, courseId, chapterId, qunId,
                        new OnWorkflowListener() {

                            @Override
                            public void onFailedInUiThread(final JSONObject json, final int code,
                                                           final String message) {
                                super.onFailedInUiThread(json, code, message);
                                // A failed load empties the list instead of keeping the rows it
                                // already had.
                                mAdapter.setData(new ArrayList(), null, null);
                                mAdapter.showAll();
                            }

                            @Override
                            public void onSuccessInUiThread(final JSONObject json) {
                                // A roll call in progress keeps the list once it holds
                                // sign-in marks.
                                if (countdown > 0 && mAdapter.countStatuses()[0] > 0) {
                                    return;
                                }
                                ArrayList list = new ArrayList<>();
                                // Member entries are read from the reply's user_list array and
                                // converted into adapter records.
                                JSONArray array = SJ.getJSONArray(json, "user_list");
                                AttendanceRecordsList.addStudentRecords(list, array);
                                mAdapter.setData(list, null, null);
                                mAdapter.showAll();
                            }

                        });
            }
            mgr.load();
        } else {
            // Without a chapter id, the rows come straight from the group's stored member records.
            List list = AttendanceRecordsList.getMemberRecords(this, qunId);
            mAdapter.setData(list, null, null);
            mAdapter.showAll();
        }
    }

    /**
     * Handles sign-in broadcasts during a roll call and reloads members when the group's
     * membership changes.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();

            if (Constants.ACTION_ATTENDANCE_SIGNED_IN.equals(action)) {
                // Sign-ins count only while a roll call is running.
                if (countdown > 0) {
                    String aid = intent.getStringExtra("attendance_id");
                    // The broadcast carries the group id as a long, so it is turned into a string
                    // before comparing. A missing extra becomes "0".
                    String qid = String.valueOf(intent.getLongExtra("qunid", 0));
                    if (qunId.equals(qid)) {
                        // Because && binds tighter than ||, a sign-in passes when its id equals
                        // attendanceId, or when attendanceId is empty or "0".
                        if (T.isNotEmpty(attendanceId) && attendanceId.equals(aid)
                                || !T.isNotEmpty(attendanceId) || "0".equals(attendanceId)) {
                            // The user id also arrives as a long, and a missing extra gives "0".
                            String xu = String.valueOf(intent.getLongExtra("uid", 0));
                            mAdapter.markAbnormal(xu);

                            // Reapplies the active filter so the newly marked row lands in the
                            // right view. Mode 1 shows abnormal rows, mode 2 shows normal rows and
                            // -1 shows all rows.
                            switch (mode) {
                                case 2:
                                    mAdapter.showNormal();
                                    break;
                                case 1:
                                    mAdapter.showAbnormal();
                                    break;
                                case -1:
                                    mAdapter.showAll();
                                    break;
                                default:
                                    break;
                            }

                            // Makes sure the filter rows are shown, even if no roll call reply has
                            // revealed them yet.
                            if (ll_online.getVisibility() != View.VISIBLE) {
                                ll_online.setVisibility(View.VISIBLE);
                            }
                            if (ll_offline.getVisibility() != View.VISIBLE) {
                                ll_offline.setVisibility(View.VISIBLE);
                            }
                            updateCountTexts();
                            // Ends the roll call early. Setting -1 here makes the next countdown
                            // tick close the page, and it stops further sign-ins from being
                            // processed.
                            if (mAdapter.allAbnormal()) {
                                countdown = -1;
                            }
                        }
                    }
                }
            } else if (Constants.ACTION_QUN_MEMBERS_CHANGED.equals(action)) {
                // This broadcast carries qid as a string, unlike the sign-in broadcast.
                String qid = intent.getStringExtra("qid");
                if (T.isNotEmpty(qunId) && qunId.equals(qid)) {
                    loadStudents();
                }
            }
        }

    }

    /**
     * Builds each label as prefix, count and suffix. Index 0 of countStatuses goes to the online
     * label and index 1 to the offline label, so counts {3, 7} give prefix+3+suffix and
     * prefix+7+suffix.
     */
    private void updateCountTexts() {
        int[] count = mAdapter.countStatuses();
        String on = String.format(Locale.getDefault(), "%s%d%s",
                getString(R.string.XNW_ClassAttendanceRecordsOnlineActivity_1), count[0],
                getString(R.string.XNW_ClassAttendanceListActivity_3));
        tv_online.setText(on);
        String off = String.format(Locale.getDefault(), "%s%d%s",
                getString(R.string.XNW_ClassAttendanceRecordsOnlineActivity_2), count[1],
                getString(R.string.XNW_ClassAttendanceListActivity_3));
        tv_offline.setText(off);
    }

    /**
     * Closes the page when the event's liveId equals this group id and its notice equals the
     * chapter id. Both ids must be non-empty for this to match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EndLiveFlag message) {
        if (null == message) {
            return;
        }
        if (T.isNotEmpty(qunId) && T.isNotEmpty(chapterId) && qunId.equals(message.liveId)
                && chapterId.equals(message.notice)) {
            finish();
        }
    }

    /**
     * Receives the roll call task's callbacks. onStart clears every mark before the request is
     * sent, and onResult starts the countdown when the reply succeeds.
     */
    private final ByNameListener byNameListener = new ByNameListener() {

        @Override
        public void onStart() {
            updateSelectionState(false, false);
            // Marks are cleared so that counts from an earlier roll call do not carry over.
            mAdapter.markAllNormal();
            mAdapter.showAll();
        }

        @Override
        public void onResult(final JSONObject json) {
            // A failed request re-enables the start button so the roll call can be started again,
            // and no countdown begins.
            if (json == null) {
                tv_right.setEnabled(true);
                return;
            }
            if (hasChapterId()) {
                // A chapter-based page shows the live roll call title while the countdown runs.
                tv_title.setText(getString(R.string.live_by_naming));
            }
            updateCountTexts();
            ll_online.setVisibility(View.VISIBLE);
            ll_offline.setVisibility(View.VISIBLE);
            // applyTimeout only posts the first tick and does not run it, so attendance_id below
            // is stored before any tick or sign-in check uses it.
            applyTimeout(json);
            attendanceId = SJ.getString(json, "attendance_id");
        }
    };

    /**
     * Changes each icon's selected state only when it differs from the requested one.
     */
    private void updateSelectionState(final boolean online, final boolean offline) {
        if (online) {
            if (!iv_online.isSelected()) {
                iv_online.setSelected(true);
            }
        } else if (iv_online.isSelected()) {
            iv_online.setSelected(false);
        }
        if (offline) {
            if (!iv_offline.isSelected()) {
                iv_offline.setSelected(true);
            }
        } else if (iv_offline.isSelected()) {
            iv_offline.setSelected(false);
        }
    }

    private void applyTimeout(final JSONObject json) {
        // A reply without a timeout value gives 180 seconds. This is called only after a
        // successful roll call reply.
        countdown = SJ.getInt(json, "timeout", 180);
        handler.post(countdownRunnable);
    }

    /**
     * Sends the roll call request and reports to a ByNameListener before the request and after it
     * completes.
     */
    private static class AttendanceByNameTask extends CC.QueryTask {

        private final String qunId;
        private final String subjectName;
        private final String chapterId;
        private final ByNameListener listener;

        AttendanceByNameTask(final Context mContext, final String qunId, final String chapterId,
                             final String subjectName,
                             final ByNameListener listener) {
            super(mContext, "", false);

            this.mContext = mContext;
            this.listener = listener;

            this.qunId = qunId;
            this.chapterId = chapterId;
            this.subjectName = subjectName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            String api = "/v1/weibo/call_roll_ask";
            // Sends the group id, the logged-in user id, the chapter and the subject to the roll
            // call endpoint. The status returned here decides which branch onPostExecute takes.
            return get(WeiBoData.addTeacherCourse(api, qunId,
                    String.valueOf(AppUtils.getLoginUid()), chapterId, subjectName));
        }

        @Override
        protected void onPostExecute(final Integer status) {
            super.onPostExecute(status);
            if (listener != null) {
                // Only status 0 passes the parsed reply on. Any other status reports null, which
                // the listener treats as a failure.
                if (status == 0) {
                    listener.onResult(mJson);
                } else {
                    listener.onResult(null);
                }
            }
        }
    }

    /**
     * Wraps the member list request so that one manager, built with fixed ids, can be loaded again
     * on each call to load.
     */
    private static class LiveStudentsDataManager {

        private final BaseActivity activity;
        private final String courseId;
        private final String chapterId;
        private final String qunId;
        private final OnWorkflowListener listener;
        /**
         * Forwards both outcomes to the listener given at construction, skipping the call when
         * that listener is null.
         */
        private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

            @Override
            public void onFailedInUiThread(final JSONObject json, final int code,
                                           final String message) {
                if (listener != null) {
                    listener.onFailedInUiThread(json, code, message);
                }
            }

            @Override
            public void onSuccessInUiThread(final JSONObject json) {
                if (listener != null) {
                    listener.onSuccessInUiThread(json);
                }
            }
        };

        public LiveStudentsDataManager(
                final BaseActivity activity, final String courseId,
                final String chapterId, final String qunId,
                final OnWorkflowListener listener) {
            this.activity = activity;
            this.courseId = courseId;
            this.chapterId = chapterId;
            this.qunId = qunId;
            this.listener = listener;
        }

        /**
         * Requests only page 1 with a limit of 500, so at most one page of members is asked for.
         */
        public void load() {
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_qun_fans_list");
            builder.addString("course_id", courseId);
            builder.addString("chapter_id", chapterId);
            builder.addString("qid", qunId);
            builder.addInt("cap", 0);
            builder.addInt("page", 1);
            builder.addInt("limit", 500);
            ApiWorkflow.request(activity, builder, workflowListener, true);
        }
    }

    public interface ByNameListener {

        void onStart();

        void onResult(final JSONObject json);
    }

    /**
     * While a roll call runs, back opens a confirmation dialog instead of leaving. Otherwise it
     * broadcasts that the page closed and then leaves. The countdown's closing branch sets -1
     * before calling this, so it always takes the leaving path.
     */
    @Override
    public void onBackPressed() {
        if (countdown > 0) {
            ConfirmCancelDialogMgr mgr = new ConfirmCancelDialogMgr(this,
                    getString(R.string.exit_count_down_tip));
            mgr.setResultCode(1);
            mgr.show();
        } else {
            sendBroadcast(new Intent(Constants.ACTION_ATTENDANCE_PAGE_CLOSED));
            super.onBackPressed();
        }
    }

    /**
     * Handles the two filter rows, which act as a pair of exclusive toggles, and the start button.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_online:
                // Tapping the filter that is already selected clears it and shows all rows again.
                if (iv_online.isSelected()) {
                    mode = -1;
                    updateSelectionState(false, false);
                    mAdapter.showAll();
                } else if (mode == -1 || mode == 2) {
                    mode = 1;
                    updateSelectionState(true, false);
                    mAdapter.showAbnormal();
                }
                break;
            case R.id.ll_offline:
                // Tapping the selected offline filter clears it and shows all rows.
                if (iv_offline.isSelected()) {
                    mode = -1;
                    updateSelectionState(false, false);
                    mAdapter.showAll();
                } else if (mode == -1 || mode == 1) {
                    mode = 2;
                    updateSelectionState(false, true);
                    mAdapter.showNormal();
                }
                break;
            case R.id.tv_right:
                // Disabled at once so that repeated taps cannot send more requests. The
                // write-disabled branch below and a failed reply in onResult both enable it again.
                v.setEnabled(false);
                // An empty or non-numeric group id leaves qid at 0 for the write check.
                long qid = 0;
                try {
                    if (T.isNotEmpty(qunId)) {
                        qid = Long.valueOf(qunId);
                    }
                } catch (NumberFormatException e) {
                }
                if (DisableWriteMgr.isWriteDisabled(qid)) {
                    DisableWriteMgr.showDisableWriteDialog(ClassAttendanceRecordsOnlineActivity.this);
                    v.setEnabled(true);
                } else {
                    // Reloads members and clears the filter before the request is sent.
                    resetState();
                    new AttendanceByNameTask(this, qunId, chapterId, subjectName, byNameListener).execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes the adapter's columns after a change to portrait or landscape. An undefined
     * orientation changes nothing.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (landscape) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 横屏进入时保持横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                initAdapterLayout();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                initAdapterLayout();
                // 横屏
                break;
            case Configuration.ORIENTATION_UNDEFINED:
            default:
                break;
        }
    }

    /**
     * Computes the column layout from the current configuration and passes its three values to the
     * adapter in order.
     */
    private void initAdapterLayout() {
        ViewScreenAdaptationUtil.ViewScreenAdaptationParam adaptationParam =
                new ViewScreenAdaptationUtil.ViewScreenAdaptationParam();
        // The grid sits inside size_18 on both sides.
        adaptationParam.leftInset = adaptationParam.rightInset =
                ViewScreenAdaptationUtil.getDimenPixelSize(this, R.dimen.size_18);
        int[] param = ViewScreenAdaptationUtil.computeColumnLayout(this, adaptationParam);
        mAdapter.setLayout(param[0], param[1], param[2]);
    }
}
