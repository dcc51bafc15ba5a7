/*
 * Shows a paged list of attendance records for one group, fetched from
 * /v1/weibo/get_attendance_list 20 at a time. onCreate builds pageEntity from the intent's
 * "bundle" extra, registers a broadcast receiver and wires the views, then either loads the first
 * page or shows the empty text. Pull-to-refresh, load-more and the broadcast all go through
 * requestRecords, whose responses reach workflowListener, which parses them into pageEntity.items
 * and redraws the adapter. Tapping a tagged item opens ClassAttendanceDetailActivity, a long press
 * offers deletion through DeleteDetailWorkflow, and the right-hand button opens a panel that
 * starts manual or remote attendance.
 */
package com.drarotix.qun.activity.qun.attendance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.qun.aiattend.param.AiAttendanceRecord;
import com.drarotix.qun.activity.qun.attendance.adapter.AttendanceRecordListAdapter;
import com.drarotix.qun.activity.qun.attendance.model.AttendanceRecordPageEntity;
import com.drarotix.qun.activity.qun.attendance.utils.AttendanceCommonUtil;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.QunMemberWriteHelper;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考勤记录
 */
public final class AttendanceRecordListActivity extends BaseActivity implements
        View.OnClickListener, XRecyclerView.LoadingListener, View.OnLongClickListener {

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so the list refreshes
     * whenever ACTION_ATTENDANCE_UPDATED is broadcast while the activity exists.
     */
    private MyReceiver receiver;

    /**
     * Counts the pages appended so far. onRefresh resets it to 0 and requestRecords asks for page
     * + 1. parseAttendanceList raises it before reading the response and lowers it again when the
     * array is empty. Example: after two non-empty loads page is 2, so the next load asks for page
     * 3, and an empty answer leaves page at 2.
     */
    private int page;
    private XRecyclerView recyclerView;

    private AttendanceRecordListAdapter adapter;
    /**
     * Shared with the adapter. Its generic fields carry this screen's state: content is the qid,
     * remark the group name, title the cache file name, footer the evaluation item id and checked
     * the first-load flag.
     */
    private AttendanceRecordPageEntity pageEntity;
    /**
     * Built once on the first permitted long press and reused afterwards. Its delete handler reads
     * pageEntity.selectedId when the user taps, so it acts on the record pressed most recently.
     */
    private MyAlertDialog optionsDialog;
    /**
     * Overlay panel holding the manual, remote and cancel choices. It is shown only from tv_right
     * and hidden again by any choice or by a tap on the panel itself.
     */
    private View selectorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attandance_record_list_page);
        // Order matters here. initView builds the adapter from pageEntity and reads
        // detailDisabled, so pageEntity must exist first, and onRefresh's callbacks use
        // recyclerView, so initView must run before it.
        initPageEntity();
        initReceiver();
        initView();
        if (hasAttendPermission()) {
            onRefresh();
        } else {
            // Without permission no request is sent at all. The list is hidden and the empty text
            // is shown directly.
            recyclerView.setVisibility(View.INVISIBLE);
            findViewById(R.id.empty_txt).setVisibility(View.VISIBLE);
        }
    }

    private void openOnlineRecordList() {
        // pageEntity.extras is the same Bundle that came with the intent, so these puts change it
        // for every later launch as well. This method and openManualAttendance differ only in
        // targetActivity.
        pageEntity.extras.putString("detail_id", "");
        pageEntity.extras.putSerializable("targetActivity", ClassAttendanceRecordsOnlineActivity.class);
        pageEntity.extras.putBoolean("hasNext", true);
        // Both launchers pass the group's bundle and request code 2 to the subject-selection step,
        // and hasNext marks that the selection continues on to targetActivity.
        QunUtils.startClassSubjectSelect(this, pageEntity.extras, 2);
    }

    private void initReceiver() {
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.ACTION_ATTENDANCE_UPDATED);
        registerReceiver(receiver, filter);
    }

    private void initView() {
        TextView tv = findViewById(R.id.tv_right);
        tv.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLoadingListener(this);
        // Sets the colour of the refresh header. The empty view registered below is the same
        // empty_txt view that onCreate shows directly when there is no permission.
        recyclerView.setHeaderBackgroundResourceColor(R.color.gray_f6);

        adapter = new AttendanceRecordListAdapter(this, pageEntity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(findViewById(R.id.empty_txt));

        selectorView = findViewById(R.id.rl_selector);
        selectorView.setOnClickListener(this);
        findViewById(R.id.tv_attend_manual).setOnClickListener(this);
        findViewById(R.id.tv_attend_remote).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // The tv_right click listener stays attached even when this hides the button.
        hideIfDetailDisabled(tv);
    }

    /**
     * A non-empty footer, which is set only when an EvaluationItem came with the intent, grants
     * access whatever the permission holds. Otherwise permission must be non-null and have at
     * least one of the four flags set. Example: opened from an evaluation item with a null
     * permission, this still returns true.
     */
    private boolean hasAttendPermission() {
        if (Macro.isNotEmptyString(pageEntity.footer))
            return true;
        QunPermission perm = pageEntity.permission;
        return perm != null && (perm.isTeacher || perm.canPost || perm.canComment || perm.isAdmin);
    }

    private void hideIfDetailDisabled(TextView readOnlyView) {
        // The extra is read as "disable_detail", so detailDisabled == true means details are
        // disabled: the right-hand button is hidden, item taps open nothing and long presses show
        // no menu.
        if (pageEntity.detailDisabled) {
            // INVISIBLE rather than GONE keeps the button's space in the title bar.
            readOnlyView.setVisibility(View.INVISIBLE);
        }
    }

    private void initPageEntity() {
        pageEntity = new AttendanceRecordPageEntity();
        // The activity expects its launcher to supply the "bundle" extra, because args is
        // dereferenced right away.
        Bundle args = getIntent().getBundleExtra("bundle");
        pageEntity.content = args.getString("qid");
        pageEntity.remark = args.getString("qun_name");
        pageEntity.permission = args.getParcelable("permission");
        // Builds the cache key for the first page. Example: qid "123" and current uid 45 give
        // "123_45_recordlist.json".
        pageEntity.title = pageEntity.content + "_" + AppUtils.getCurrentUid() + "_" + "recordlist.json";
        // The activity itself handles both item taps and button taps. onClick tells them apart by
        // the position tag.
        pageEntity.clickListener = this;
        pageEntity.longClickListener = this;
        pageEntity.extras = args;
        // The first onRefresh passes isClick = true to ApiWorkflow.request and then clears this
        // flag, so every later refresh passes false.
        pageEntity.checked = true;
        // Holds the disable_detail flag, defaulting to false.
        pageEntity.detailDisabled = args.getBoolean("disable_detail", false);
        EvaluationItem item = args.getParcelable("item");
        if (item != null) {
            // Once set, footer adds item_id to every request and also bypasses the permission
            // flags.
            pageEntity.footer = item.getId();
        }
    }

    @Override
    public void onRefresh() {
        // This guard also covers broadcasts and DeleteDetailWorkflow, because both of them call
        // onRefresh.
        if (!hasAttendPermission()) {
            return;
        }
        // Starting again from page 0 makes the next response replace the list rather than append
        // to it, and load-more is switched back on.
        page = 0;
        recyclerView.setLoadingMoreEnabled(true);
        if (pageEntity.checked) {
            requestRecords(true);
            pageEntity.checked = false;
        } else
            requestRecords(false);

    }

    @Override
    public void onLoadMore() {
        // Does not reset page, so the request continues after the last page that loaded.
        requestRecords(false);
    }

    public void requestRecords(boolean isClick) {
        // With page at 0 the first request asks for page 1. Each later page asks for 20 more
        // records.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_attendance_list")
                .addInt("page", page + 1).addInt("limit", 20);
        builder.addString("qid", pageEntity.content);
        // Filters the list to one evaluation item only when the screen was opened for one.
        if (T.isNotEmptyString(pageEntity.footer)) {
            builder.addString("item_id", pageEntity.footer);
        }
        ApiWorkflow.request(this, builder, workflowListener, isClick);
    }

    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Only the action registered in initReceiver causes a refresh.
                if (Constants.ACTION_ATTENDANCE_UPDATED.equals(action)) {
                    onRefresh();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int jsonErrorCode, String jsonErrorMsg) {
            super.onFailedInUiThread(json, jsonErrorCode, jsonErrorMsg);
            // Both spinners are stopped because a failure can come from either a refresh or a
            // load-more. page is unchanged, so retrying asks for the same page again.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Only the first page's raw response is cached, under the login uid and
            // pageEntity.title. page is still 0 here because parseAttendanceList has not yet
            // raised it.
            if (page == 0)
                CacheData.saveIfValid(AppUtils.getLoginUid(), pageEntity.title, json.toString());
            // The refresh header is stopped before parsing. The load-more footer is stopped only
            // in parseAttendanceList, when the page comes back empty.
            recyclerView.refreshComplete();
            parseAttendanceList(json);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Item views carry a position tag, so they are handled before the id switch and never
        // reach it.
        if (hasPositionTag(v)) {
            openRecordDetail(v);
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.tv_cancel:
            case R.id.rl_selector:
                // Cancel and a tap on the panel background both just close the panel.
                selectorView.setVisibility(View.GONE);
                break;
            case R.id.tv_attend_remote:
                selectorView.setVisibility(View.GONE);
                openOnlineRecordList();
                break;
            case R.id.tv_attend_manual:
                selectorView.setVisibility(View.GONE);
                openManualAttendance();
                break;
            case R.id.tv_right:
                // Checked again at click time because the button stays clickable even without
                // permission.
                if (hasAttendPermission()) {
                    selectorView.setVisibility(View.VISIBLE);
                } else {
                    selectorView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    // List item views carry their position as an Integer tag
    private boolean hasPositionTag(View v) {
        // The position is stored under the R.id.decode_failed key, and the list is read with that
        // same key.
        Object obj = (v.getTag(R.id.decode_failed));
        return obj instanceof Integer;
    }

    private void openManualAttendance() {
        // Empty detail_id, unlike openRecordDetail, which passes a record's id.
        pageEntity.extras.putString("detail_id", "");
        pageEntity.extras.putSerializable("targetActivity", ClassAttendanceDetailActivity.class);
        pageEntity.extras.putBoolean("hasNext", true);
        QunUtils.startClassSubjectSelect(this, pageEntity.extras, 2);
    }

    private void openRecordDetail(View view) {
        try {
            // Detail pages stay closed while the disable_detail flag is set.
            if (pageEntity.detailDisabled) return;
            // The early return above keeps the tag from being read while details are disabled.
            int position = (Integer) view.getTag(R.id.decode_failed);
            // The bounds check skips stale positions, for example a tag left on a view after a
            // refresh made the list shorter.
            if (T.isNotEmptyList(pageEntity.items) && position < pageEntity.items.size()) {
                AiAttendanceRecord item = (AiAttendanceRecord) pageEntity.items.get(position);
                QunMemberWriteHelper helper = new QunMemberWriteHelper(AppUtils.getCurrentUid(),
                        Long.parseLong(pageEntity.content), item.userId);
                // Editing is allowed for the group owner, for an admin on a record of a non-admin,
                // or for the record's own user. Example: an admin opening another admin's record
                // gets enableModify = false.
                boolean updateAble = helper.isOwner() || (helper.isAdmin() && !helper.isTargetAdmin()) || helper.isSelf();
                Bundle args = new Bundle();
                args.putString("qid", pageEntity.content);
                args.putString("detail_id", String.valueOf(item.id));
                args.putString("qun_name", pageEntity.remark);
                args.putBoolean("enableModify", updateAble);
                args.putString("subject_name", item.subjectName);// 内容/小节
                args.putString("subject_id", item.subjectId);
                args.putBoolean("is_zp", item.isZp);
                args.putBoolean("from_portal", false);
                StartActivityUtils.startActivityWithBundle(this, args, ClassAttendanceDetailActivity.class);
            }
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void parseAttendanceList(JSONObject jsonObject) {
        try {
            // The old items are cleared only when the response belongs to a refresh. page is
            // raised before the array is read, and the else branch lowers it again.
            if (page == 0
                    && T.isNotEmptyList(pageEntity.items)) {
                pageEntity.items.clear();
            }
            page = page + 1;
            JSONArray attendanceEntities = jsonObject.optJSONArray("attendance_list");
            if (T.isNotEmptyArray(attendanceEntities)) {
                int size = attendanceEntities.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObj = attendanceEntities.optJSONObject(i);
                    AiAttendanceRecord item = new AiAttendanceRecord();
                    // Each item gets viewType 2 and is initialised before its fields are filled.
                    item.viewType = 2;
                    item.init();
                    item.id = SJ.getLong(jsonObj, "id");
                    item.lateCount = SJ.getInt(jsonObj, "late_total");
                    item.leaveCount = SJ.getInt(jsonObj, "leave_total");
                    item.absentCount = SJ.getInt(jsonObj, "absent_total");
                    // Present is what is left after the other states. Example: student_total 30
                    // with 2 late, 1 leave and 3 absent gives 24.
                    item.presentCount = SJ.getInt(jsonObj, "student_total") - item.lateCount - item.leaveCount - item.absentCount;
                    item.subjectName = AttendanceCommonUtil.getSubjectName(jsonObj);
                    item.subjectId = AttendanceCommonUtil.getSubjectTid(jsonObj);
                    item.type = SJ.getInt(jsonObj, "type");
                    item.ctime = SJ.getLong(jsonObj, "ctime");
                    item.utime = SJ.getLong(jsonObj, "utime");
                    item.timeText = TimeUtil.formatTime(item.ctime);
                    // User icon, name and id are read only when pageEntity.hasContent() returns
                    // true. userId later feeds the permission checks on tap and long press.
                    if (pageEntity.hasContent()) {
                        JSONObject user = SJ.getJSONObject(jsonObj, "user");
                        item.userIcon = SJ.getString(user, "icon");
                        item.userName = DisplayNameUtil.getDisplayName(user);
                        item.userId = SJ.getLong(user, "id");
                    }
                    // When there is no non-empty "qun" object, a positive attendance_total
                    // replaces the present count worked out above. Example: an attendance_total of
                    // 25 gives presentCount 25 whatever the subtraction gave.
                    JSONObject attendanceDtl = SJ.getJSONObject(jsonObj, "qun");
                    if (T.isNotEmptyJson(attendanceDtl)) {
                        item.qunName = SJ.getString(attendanceDtl, "name");
                    } else {
                        int all = SJ.getInt(jsonObj, "attendance_total");
                        if (all > 0) {
                            item.presentCount = all;
                        }
                    }
                    // A null "qun" object is stored as an empty string rather than null.
                    item.qunJson = attendanceDtl != null ? attendanceDtl.toString() : "";
                    JSONObject attendanceMUser = SJ.getJSONObject(jsonObj, "muser");
                    if (T.isNotEmptyJson(attendanceMUser)) {
                        item.modifierId = SJ.getString(attendanceMUser, "id");
                        item.modifierName = DisplayNameUtil.getDisplayName(attendanceMUser);
                    }
                    // Any positive is_zp marks the record, and the flag goes to the detail page as
                    // is_zp.
                    item.isZp = SJ.optInt(jsonObj, 0, "is_zp") > 0;
                    pageEntity.items.add(item);
                }
            } else {
                // An empty page undoes the raise above and stops the load-more spinner.
                // onSuccessInUiThread still notifies the adapter afterwards.
                page = page - 1;
                recyclerView.loadMoreComplete();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one record through ApiEnqueue.removeAttendance, using the group id and record id it
     * was given. On success it reloads the list from the first page.
     */
    private final class DeleteDetailWorkflow extends ApiWorkflow {
        private final String qid;
        private final String detailId;

        DeleteDetailWorkflow(Activity act, String qid, String detailId) {
            super("", false, act);
            this.qid = qid;
            this.detailId = detailId;
        }

        @Override
        public void execute() {
            super.execute();
            // mCallback comes from ApiWorkflow, so the result of the removal comes back through
            // this workflow's success path.
            pushCall(ApiEnqueue.removeAttendance(mCallback, qid, detailId, null));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            // A full refresh rather than a local removal keeps items and the page count in step
            // with the server.
            AttendanceRecordListActivity.this.onRefresh();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press even while details are disabled, so no menu
        // appears.
        if (pageEntity.detailDisabled) return true;
        int position;
        try {
            boolean isPosition = (v.getTag(R.id.decode_failed) instanceof Integer);
            if (isPosition) {
                position = (Integer) v.getTag(R.id.decode_failed);
                if (T.isNotEmptyList(pageEntity.items)) {
                    AiAttendanceRecord item = (AiAttendanceRecord) pageEntity.items.get(position);
                    // Stored on pageEntity so the dialog, which is built once and reused, deletes
                    // the record that was just pressed.
                    pageEntity.selectedId = item.id;
                    QunMemberWriteHelper helper = new QunMemberWriteHelper(AppUtils.getCurrentUid(),
                            Long.parseLong(pageEntity.content), item.userId);
                    // Same rule as enableModify in openRecordDetail. Users who fail it get no
                    // dialog.
                    if (helper.isOwner() || (helper.isAdmin() && !helper.isTargetAdmin()) || helper.isSelf()) {
                        if (optionsDialog == null) {
                            optionsDialog = new MyAlertDialog.Builder(this).setTitle(getResources().getString(R.string.options_name))
                                    .setItems(R.array.delete_item, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                // Index 0 of R.array.delete_item starts the
                                                // deletion, and index 1 only closes the dialog.
                                                case 0:
                                                    new DeleteDetailWorkflow(AttendanceRecordListActivity.this, pageEntity.content, pageEntity.selectedId + "").execute();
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
                        optionsDialog.show();
                    }
                }
            }
        } catch (NumberFormatException | Resources.NotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
        // Always reports the long press as handled, whichever branch ran or failed.
        return true;
    }

}
