/*
 * Shows the current user's smart-attendance records as a paged list of 20 per page, built from
 * "/v1/weibo/get_smart_attendance_list" responses. onCreate first fills the list from the cached
 * first page, then requests page 1. Every response goes through listListener into parseData, which
 * appends records to pageEntity.records, and the adapter shares that list. pageIndex counts the
 * pages already parsed: onRefresh sets it to 0 so the next parsed page replaces the list, and
 * onLoadMore asks for page pageIndex + 1. A refresh follows pull-down, broadcasts, push events, a
 * finished recording, a delete and results from screens this one starts.
 */
package com.drarotix.qun.activity.qun.aiattend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.activity.qun.attendance.ClassAttendanceDetailActivity;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.qun.aiattend.param.AiAttendanceRecord;
import com.drarotix.qun.activity.qun.aiattend.param.AiAttendanceRecordPageEntity;
import com.drarotix.qun.activity.qun.attendance.utils.AttendanceCommonUtil;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.QunMemberWriteHelper;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.push.OnPushAiAttendListener;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.JsonFieldUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists smart-attendance records page by page. Each record row carries its index in
 * pageEntity.records as an Integer tag under R.id.decode_failed, and both the click and
 * long-press paths use that index to find the record.
 */
public class AiAttendanceRecordListActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, OnPushAiAttendListener, XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    /**
     * Set on each long press and read by the reused options dialog when an item is picked, so a
     * delete always targets the row most recently long-pressed.
     */
    AiAttendanceRecord selectedRecord;
    /**
     * Number of pages parsed so far. The next request asks for page pageIndex + 1, and parseData
     * clears the list only while this is 0.
     */
    private int pageIndex;
    private AiAttendanceListAdapter adapter;
    private TextView rightText;
    private MyReceiver receiver;
    /**
     * A list index to scroll to once enough pages have loaded; -1 means none. It is set from the
     * result of the attending screen.
     */
    private int pendingPosition = -1;
    private AiAttendanceRecordPageEntity pageEntity;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Built on the first long press by a user who may delete, then reused.
     */
    private MyAlertDialog optionsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_attandance_list_page);
        initReceiver();
        initPageEntity();
        initViews();
        // The cached page is parsed while pageIndex is 0, which raises it to 1. onRefresh then
        // sets it back to 0 so the network's first page replaces the cached rows instead of adding
        // to them.
        loadCache();
        onRefresh();
        // Cleared again in onDestroy.
        PushDataMgr.setAiAttendListener(this);
    }

    private void loadCache() {
        String responseString = CacheData.readCache(Xnw.getGid(), pageEntity.cacheKey);
        // A missing or empty cache entry leaves the list empty until the first response arrives.
        if (responseString != null && !"".equals(responseString)) {
            try {
                JSONObject data = new JSONObject(responseString);
                parseData(data);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initPageEntity() {
        pageEntity = new AiAttendanceRecordPageEntity();
        pageEntity.activity = this;
        Bundle data = getIntent().getBundleExtra("bundle");
        if (data != null) pageEntity.qid = data.getString("qid");
        // The key combines the qid with the current user id. With qid "12" and uid 34 it is
        // "12_34_recordlist.json", so each user and group keeps a separate cached first page.
        pageEntity.cacheKey = pageEntity.qid + "_" + Xnw.getApp().getUid() + "_recordlist.json";
        pageEntity.clickListener = this;
        pageEntity.longClickListener = this;
        // Makes the first onRefresh call requestList with true and later calls with false.
        pageEntity.firstLoad = true;
    }

    private void initReceiver() {
        if (null == receiver) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.AI_ATTENDANCE_REFRESH_ACTION);
        // Both actions are handled in MyReceiver; the receiver is unregistered in onDestroy.
        filter.addAction("shut_down_ai_page");
        registerReceiver(receiver, filter);
    }

    private void initViews() {
        rightText = findViewById(R.id.tv_right);
        rightText.setOnClickListener(this);
        recyclerView = findViewById(R.id.pull_refresh);
        recyclerView.setLoadingListener(this);
        recyclerView.setHeaderBackgroundResourceColor(R.color.gray_f6);
        // The adapter and this activity share pageEntity. parseData fills pageEntity.records, and
        // notifyDataSetChanged redraws from that same list.
        adapter = new AiAttendanceListAdapter(this, pageEntity);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        View emptyView = findViewById(R.id.empty_txt);
        recyclerView.setEmptyView(emptyView);

        // When the adapter reports a finished recording, the whole list is reloaded from page 1.
        adapter.setOnRecordListener(new AiAttendanceListAdapter.OnRecordAiAttendanceListener() {
            @Override
            public void onRecordFinished() {
                onRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Record rows are recognised only by their Integer index tag, and this test runs before
        // the id test.
        if (isRecordView(v)) {
            handleItemClick(v);
            return;
        }

        if (v.getId() == R.id.tv_right) {
            // The flow reports success through refreshListener, which reloads the list. Its
            // failure callback is empty, so a failed flow leaves the list as it is.
            AiAttendUtils.startAiAttendFlow(this, refreshListener, null);
        }
    }

    private final OnWorkflowListener refreshListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int errno, String error) {
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            onRefresh();
        }
    };

    @Override
    public boolean onLongClick(View v) {
        try {
            if (v.getTag(R.id.decode_failed) instanceof Integer) {
                int failed = (int) v.getTag(R.id.decode_failed);
                // Only the non-empty check guards the index here. The index comes from the row's
                // tag.
                if (DataValidator.hasItems(pageEntity.records)) {
                    selectedRecord = pageEntity.records.get(failed);
                    // Permission is judged for the current user against the record's group and the
                    // record's author.
                    QunMemberWriteHelper writeHelper = new QunMemberWriteHelper(Xnw.getApp().getUid(), selectedRecord.qunId, selectedRecord.userId);
                    // Delete is offered to the group master, to a manager whose managing is not
                    // forbidden, or to the author of the record. Anyone else gets no dialog.
                    final boolean canDelete = writeHelper.isQunMaster() || (writeHelper.isQunManager() && !writeHelper.isManageForbidden()) || writeHelper.isAuthor();
                    if (canDelete) {
                        if (null == optionsDialog) {
                            optionsDialog = new MyAlertDialog.Builder(this)
                                    .setTitle(getResources().getString(R.string.options_name))
                                    .setItems(R.array.delete_item, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Item 0 starts the delete request, which refreshes
                                            // the list when it succeeds. Item 1 only closes the
                                            // dialog.
                                            switch (which) {
                                                case 0:
                                                    new DeleteDetailWorkflow(AiAttendanceRecordListActivity.this, String
                                                            .valueOf(selectedRecord.qunId), "" + selectedRecord.id).execute();
                                                    dialog.dismiss();
                                                    break;

                                                case 1:
                                                    dialog.dismiss();
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                    }).create();
                        }
                        optionsDialog.showDialog();
                    }
                }
            }
        } catch (Resources.NotFoundException | NullPointerException e) {
            e.printStackTrace();
        }

        // The long press is always consumed, even when no dialog is shown, so no click follows it.
        return true;
    }

    private void handleItemClick(View v) {
        try {
            Bundle bundle = null;
            // Some rows carry the record object itself under R.id.decode. They open the attending
            // screen with request code 3, which onActivityResult handles. The optional position is
            // passed so the list can scroll back to that row afterwards.
            if (v.getTag(R.id.decode) instanceof AiAttendanceRecord) {
                bundle = new Bundle();
                AiAttendanceRecord item = (AiAttendanceRecord) v.getTag(R.id.decode);
                bundle.putLong("attendance_id", item.id);
                Object tag = v.getTag(R.id.decode_succeeded);
                if (v.getTag(R.id.decode_succeeded) instanceof Integer) {
                    bundle.putInt("position", (Integer) tag);
                }
                AiAttendUtils.startAttending(v.getContext(), bundle, 3);
            } else {
                // Rows without the object tag fall back to the index tag. isRecordView already
                // confirmed that this tag is an Integer.
                int failed = (int) v.getTag(R.id.decode_failed);
                if (DataValidator.hasItems(pageEntity.records) && failed < pageEntity.records.size()) {
                    AiAttendanceRecord selectedRecord = pageEntity.records.get(failed);
                    // While the adapter still animates a record as in progress, only a hint dialog
                    // appears and the detail screen is not opened.
                    boolean isProcess = adapter.shouldShowEndAnimation(selectedRecord);
                    if (isProcess) {
                        showAttendingDialog();
                    } else {
                        QunMemberWriteHelper writeHelper = new QunMemberWriteHelper(Xnw.getApp().getUid(), selectedRecord.qunId, selectedRecord.userId);
                        // The same rule as for delete decides whether the detail screen allows
                        // edits.
                        final boolean canEdit = writeHelper.isQunMaster() || (writeHelper.isQunManager() && !writeHelper.isManageForbidden()) || writeHelper.isAuthor();
                        // The detail screen with the extras the attendance record list passes.
                        Bundle args = new Bundle();
                        args.putString("qid", String.valueOf(selectedRecord.qunId));
                        args.putString("detail_id", String.valueOf(selectedRecord.id));
                        args.putString("qun_name", selectedRecord.qunName);
                        args.putBoolean("enableModify", canEdit);
                        args.putString("subject_name", selectedRecord.subjectName);
                        args.putString("subject_id", selectedRecord.subjectId);
                        args.putBoolean("from_portal", false);
                        StartActivityUtils.startActivityWithBundle(this, args, ClassAttendanceDetailActivity.class);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void showAttendingDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.hint_attending).setPositiveButton(R.string.i_know, null);
        builder.create().showDialog();
    }

    private boolean isRecordView(View v) {
        // Only rows carry an Integer under this tag, so other views such as the header's right
        // text fail the test.
        return v.getTag(R.id.decode_failed) instanceof Integer;
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.AI_ATTENDANCE_REFRESH_ACTION.equals(action)) {
                onRefresh();
            } else if ("shut_down_ai_page".equals(action)) {
                finish();
            }
        }
    }

    /**
     * Sends a delete request for one attendance record. When it succeeds, the list reloads from
     * page 1 so the removed row disappears.
     */
    private class DeleteDetailWorkflow extends ApiWorkflow {
        private final String qunId;
        private final String attendanceId;

        public DeleteDetailWorkflow(Activity activity, String qid, String attendanceId) {
            super("", false, activity);
            qunId = qid;
            this.attendanceId = attendanceId;
        }

        @Override
        public void execute() {
            // The parent's execute runs before the call is queued through pushCall.
            super.execute();
            pushCall(ApiEnqueue.removeAttendance(mCallback, qunId, attendanceId, null));
        }

        @Override
        protected void onSuccessInUiThread(@NonNull JSONObject json) {
            super.onSuccessInUiThread(json);
            onRefresh();
        }
    }

    private void parseData(JSONObject json) {
        try {
            // A first page replaces the old rows. This also holds for an empty first page, which
            // leaves the list empty.
            clearIfFirstPage();
            // The index is raised before the contents are known and is lowered again below if the
            // page is empty. After two full pages it goes 2 to 3, and an empty third page brings
            // it back to 2, so the next load-more asks for page 3 again.
            pageIndex++;
            JSONArray jsonArray = json.optJSONArray("data_list");
            if (DataValidator.hasElements(jsonArray)) {
                int length = jsonArray.length();
                JSONObject jsonObject;
                for (int i = 0; i < length; i++) {
                    jsonObject = jsonArray.optJSONObject(i);
                    AiAttendanceRecord record = new AiAttendanceRecord();
                    record.reset();
                    record.id = JsonFieldUtil.getLong(jsonObject, "id");
                    record.lateCount = JsonFieldUtil.getInt(jsonObject, "late_total");
                    record.leaveCount = JsonFieldUtil.getInt(jsonObject, "leave_total");
                    record.absentCount = JsonFieldUtil.getInt(jsonObject, "absent_total");
                    // The present count is the total minus late, leave and absent. For example 40
                    // - 2 - 1 - 3 = 34. A negative result falls back to attend_total, and below 0
                    // it becomes 0.
                    record.attendCount = JsonFieldUtil.getInt(jsonObject, "student_total") - record.lateCount - record.leaveCount - record.absentCount;
                    if (record.attendCount < 0) {
                        record.attendCount = JsonFieldUtil.getInt(jsonObject, "attend_total");
                        if (record.attendCount < 0) record.attendCount = 0;
                    }
                    // The subject (content/section) of the record, as the attendance record list
                    // reads it.
                    record.subjectName = AttendanceCommonUtil.getSubjectName(jsonObject);
                    record.subjectId = AttendanceCommonUtil.getSubjectTid(jsonObject);
                    // The info text shown for a record is the subject name.
                    record.attendanceInfo = record.subjectName;
                    record.type = JsonFieldUtil.getInt(jsonObject, "type");
                    record.ctime = JsonFieldUtil.getLong(jsonObject, "ctime");
                    record.utime = JsonFieldUtil.getLong(jsonObject, "utime");
                    // ctime is formatted for display here, while the adapter's time offset is
                    // applied separately.
                    record.timeText = TimeUtil.formatTime(record.ctime);
                    // The author's icon and name are filled only when pageEntity.hasContent() is
                    // true. The author id below is always read.
                    if (pageEntity.hasContent()) {
                        JSONObject user = JsonFieldUtil.getJSONObject(jsonObject, "user");
                        record.userIcon = JsonFieldUtil.getString(user, "icon");
                        record.userName = DisplayNameUtil.getDisplayName(user);
                    }
                    record.userId = JsonFieldUtil.getLong(JsonFieldUtil.getJSONObject(jsonObject, "user"), "id");
                    JSONObject qun = JsonFieldUtil.getJSONObject(jsonObject, "qun");
                    // A group object with fields supplies the group's name and id.
                    if (DataValidator.hasFields(qun)) {
                        record.qunDisplayName = JsonFieldUtil.getString(qun, "name");
                        record.qunName = JsonFieldUtil.getString(qun, "name");
                        record.qunId = JsonFieldUtil.getLong(qun, "id");
                    } else { // 当 qun 为空时才取这个参数
                        // 应出勤数
                        int attendanceTotal = JsonFieldUtil.getInt(jsonObject, "attendance_total");
                        // Only a positive value overrides the count computed above. For example an
                        // attendance_total of 30 replaces 34, while 0 keeps 34.
                        if (attendanceTotal > 0) record.attendCount = attendanceTotal;
                    }
                    // Stores an empty string when the record has no group object.
                    record.qunJson = null != qun ? qun.toString() : "";
                    JSONObject muser = JsonFieldUtil.getJSONObject(jsonObject, "muser");
                    if (DataValidator.hasFields(muser)) {
                        record.modifierId = JsonFieldUtil.getString(muser, "id");
                        record.modifierName = DisplayNameUtil.getDisplayName(muser);
                    }
                    pageEntity.records.add(record);
                }
            } else {
                // An empty page ends the load-more spinner and undoes the increment above.
                pageIndex--;
                recyclerView.loadMoreComplete();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void clearIfFirstPage() {
        if (pageIndex == 0) {
            if (DataValidator.hasItems(pageEntity.records)) pageEntity.records.clear();
        }
    }

    public void requestList(boolean bClean) {
        // Each call asks for the page after the last one parsed, 20 records at a time.
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_smart_attendance_list");
        builder.addParam("page", pageIndex + 1).addParam("limit", 20);
        // Captured when the request is sent, because pageIndex may change before the response
        // arrives.
        final boolean firstPage = pageIndex == 0;
        ApiWorkflow.request(this, builder, new OnWorkflowListener() {
            {
                // Nothing else holds this listener, so the workflow keeps it strongly.
                isWeak = false;
            }

            @Override
            public void onFailedInUiThread(JSONObject json, int errno, String error) {
                // Both outcomes are handed to the shared listListener.
                listListener.onFailedInUiThread(json, errno, error);
            }

            @Override
            public void onSuccessInUiThread(@NonNull JSONObject response) {
                // A first-page response always replaces the list, even if another page arrived first.
                if (firstPage) pageIndex = 0;
                listListener.onSuccessInUiThread(response);
            }
        }, bClean);
    }

    /**
     * Handles every list response: it writes the cache, sets the time offset, parses, redraws,
     * keeps loading until a pending position exists, then updates unread counts.
     */
    private OnWorkflowListener listListener = new OnWorkflowListener() {
        // upper bound of extra page loads while looking for pendingPosition
        private final int maxRetries = 50;
        // Counts the extra pages loaded for pending positions. It is never reset, so the 50-page
        // limit applies across the activity's whole life.
        public int retryCount;

        @Override
        public void onFailedInUiThread(JSONObject json, int errno, String error) {
            super.onFailedInUiThread(json, errno, error);
            // Both spinners are stopped, because a failed request may have come from either a
            // refresh or a load-more.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject response) {
            if (pageIndex == 0) {//只有首页才缓存
                CacheData.writeCache(Xnw.getGid(), pageEntity.cacheKey, response.toString());
            }
            // Device time in seconds minus the response's ts field. A device time of 1000 and ts
            // 990 give an offset of 10.
            long serverTime = System.currentTimeMillis() / 1000L;
            long ts = JsonFieldUtil.getLong(response, "ts");
            adapter.setTimeOffset(serverTime - ts);
            recyclerView.refreshComplete();
            // This runs while pageIndex still holds the old count, so the cache write above
            // happens only for page-1 responses.
            parseData(response);
            adapter.notifyDataSetChanged();
            if (pendingPosition >= 0) {
                // The wanted row is not loaded yet, so the next page is requested and the check
                // runs again on that response. A pending position of 45 with 20 rows loads pages 2
                // and 3, then scrolls once 60 rows are present.
                if (pendingPosition >= adapter.getItemCount()) {
                    if (retryCount >= maxRetries) {
                        // After 50 extra pages the search stops, the list scrolls to the top if it
                        // has rows, and the pending position is dropped.
                        if (adapter.getItemCount() > 0) layoutManager.scrollToPosition(0);
                        pendingPosition = -1;
                    } else {
                        retryCount++;
                        onLoadMore();
                    }
                } else {
                    // 当定位到具体的某一个position.
                    layoutManager.scrollToPosition(pendingPosition);
                    pendingPosition = -1;
                }
            }
            // Unread state is updated after each successful page, whichever page it is.
            UnreadMgr.updateAiAttendUnread(AiAttendanceRecordListActivity.this);
            UnreadMgr.notifyUnreadChanged(AiAttendanceRecordListActivity.this, false);
        }
    };

    @Override
    public void onRefresh() {
        // Makes the next request ask for page 1 and the next parse replace the list.
        pageIndex = 0;
        // Load-more is turned back on here, since a refresh starts paging over.
        recyclerView.setLoadingMoreEnabled(true);
        if (pageEntity.firstLoad) {
            requestList(true);
            pageEntity.firstLoad = false;
        } else {
            requestList(false);
        }
    }

    @Override
    public void onLoadMore() {
        requestList(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 2:
                    onRefresh();
                    break;
                // Request code 3 comes from the attending screen opened in handleItemClick.
                case 3:
                    Bundle bundle = data.getBundleExtra("bundle");
                    // The timetable prompt is shown only when the returned bundle says
                    // has_schedule is true.
                    final boolean hasSchedule = null != bundle && bundle.getBoolean("has_schedule", false);
                    if (hasSchedule) {
                        String qunName = null;
                        long qunId = 0;
                        if (null != bundle) {
                            qunName = bundle.getString("qun_name");
                            qunId = bundle.getLong("qid");
                        }
                        showPerfectTimetableDialog(qunId, qunName);
                    }
                    onRefresh();
                    // The position is stored after the refresh request is sent. The response is
                    // handled later on the UI thread, so listListener sees it and scrolls there.
                    if (null != bundle) pendingPosition = bundle.getInt("position", -1);
                    break;
                default:
                    break;
            }
    }

    @SuppressLint("StringFormatInvalid")
    private void showPerfectTimetableDialog(final long qunId, final String qunName) {
        try {
            String message = getString(R.string.tip_perfect_school_timetable);
            // The format string receives the group name for both of its placeholders. Any failure
            // here or while building the dialog is caught below.
            message = String.format(Locale.getDefault(), message, qunName, qunName);
            new MyAlertDialog.Builder(this).setMessage(message)
                    .setPositiveButton(R.string.go_perfect, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button opens the school timetable for the group from
                            // the returned bundle.
                            QunUtils.openSchoolTimetable(AiAttendanceRecordListActivity.this, qunId, qunName);
                        }
                    }).setNegativeButton(R.string.i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAiAttendChanged() {
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so push events stop reaching this finished
        // activity.
        PushDataMgr.setAiAttendListener((OnPushAiAttendListener) null);
        if (null != receiver) unregisterReceiver(receiver);
    }
}
