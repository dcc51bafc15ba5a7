/*
 * Lists the classes a teacher runs, page by page, in an XRecyclerView with load-more on and
 * pull-refresh off. onCreate reads the organisation and teacher ids from the intent, binds the
 * adapter to classList and requests the first page. Each TeacherClassListTask reports to
 * workflowListener. On success it parses data_list into ClassInfo objects, appends them to
 * classList, redraws and advances page. The ids must be read before any request because every task
 * takes them as arguments. A failure only stops the loading indicator and leaves page unchanged,
 * so the next load-more asks for the same page again.
 */
package com.drarotix.qun.activity.classCenter.detail;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.model.AttendanceTime;
import com.drarotix.qun.activity.classCenter.model.classInfo.ClassInfo;
import com.drarotix.qun.activity.classCenter.task.TeacherClassListTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 老师开设的班级列表
 */

public final class TaCourseActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private TaCourseAdapter adapter;
    /**
     * Each request sends pageSize and a 1-based page number; page starts at 1 and goes up by one
     * after each successful response.
     */
    private final int pageSize = 10;
    private int page = 1;
    private String teacherUid;
    private String orgId;
    /**
     * The same list object is handed to TaCourseAdapter; rows are only ever appended here, so
     * entries from all loaded pages build up and each redraw shows them all.
     */
    private final List classList = new ArrayList();

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int error_no, String error_msg) {
            super.onFailedInUiThread(json, error_no, error_msg);
            // Only ends the loading state after the parent handler runs; page stays the same, so a
            // retry asks for the page that failed.
            recyclerView.finishLoading();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            parseClassList(json);
            refreshAdapter();
            // Incremented after parsing, so the first success moves page from 1 to 2 and the next
            // load-more fetches page 2.
            page++;

        }
    };

    private void requestClassList() {
        new TeacherClassListTask("", false, this, workflowListener, teacherUid, orgId, pageSize, page).execute();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);
        // Paging is driven through onLoadMore; pull-to-refresh is turned off, so onRefresh has no
        // work to do.
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(false);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent, orgId and teacherUid stay null and are passed as such into every
        // request.
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        orgId = extras.getString("org_id");
        teacherUid = extras.getString("teacher_uid");

    }

    private void parseClassList(JSONObject json) {
        JSONArray jsonArray = json.optJSONArray("data_list");
        // Nothing is added when data_list is absent or empty; the adapter then just redraws the
        // rows it already has.
        if (Macro.isNotEmptyJsonArray(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so an array of five items can
                // yield fewer than five classes.
                if (item != null) {
                    ClassInfo classInfo = new ClassInfo();
                    classInfo.setId(SJ.getStringByKeys(item, "class_id", "id"));
                    JSONObject course = item.optJSONObject("course");
                    if (course != null) {
                        classInfo.setCourseId(course.optString("id"));
                        classInfo.setCourseName(course.optString("name"));
                    }
                    String name = SJ.getString(item, "name");
                    classInfo.setName(name);
                    // Times are stored exactly as read; the adapter multiplies the registration
                    // times by 1000, treating them as seconds.
                    long regStartTime = SJ.getLong(item, "reg_start_time");
                    classInfo.setRegStartTime(regStartTime);
                    long regEndTime = SJ.getLong(item, "reg_end_time");
                    classInfo.setRegEndTime(regEndTime);
                    classInfo.setSuitableType(SJ.getInt(item, "suitable_type"));
                    int regMin = SJ.getInt(item, "suitable_min");
                    classInfo.setSuitableMin(regMin);
                    int regMax = SJ.getInt(item, "suitable_max");
                    classInfo.setSuitableMax(regMax);
                    int classHour = SJ.getInt(item, "class_hour");
                    classInfo.setClassHour(classHour);
                    long startTime = SJ.getLong(item, "start_time");
                    classInfo.setStartTime(startTime);
                    long endTime = SJ.getLong(item, "end_time");
                    classInfo.setEndTime(endTime);
                    // Each class_time_str entry becomes one AttendanceTime holding its date, start
                    // and end strings; a missing array gives an empty list, which the adapter's
                    // size check handles.
                    JSONArray attendanceTimeObject = item.optJSONArray("class_time_str");
                    List attendanceTimeList = new ArrayList();
                    if (attendanceTimeObject != null) {
                        for (int j = 0; j < attendanceTimeObject.length(); j++) {
                            JSONObject jsonObject = attendanceTimeObject.optJSONObject(j);

                            AttendanceTime attendanceTime = new AttendanceTime();
                            String date = SJ.getString(jsonObject, "date");
                            attendanceTime.setDate(date);
                            String startTimeStr = SJ.getString(jsonObject, "start_time");
                            attendanceTime.setStartTime(startTimeStr);
                            String endTimeStr = SJ.getString(jsonObject, "end_time");
                            attendanceTime.setEndTime(endTimeStr);

                            attendanceTimeList.add(attendanceTime);
                        }
                    }

                    classInfo.setAttendanceTimeList(attendanceTimeList);
                    String address = SJ.getString(item, "address");
                    classInfo.setAddress(address);
                    String attention = SJ.getString(item, "attention");
                    classInfo.setAttention(attention);
                    int regCount = SJ.getInt(item, "reg_count");
                    classInfo.setRegCount(regCount);
                    int maxCount = SJ.getInt(item, "reg_count");
                    // The class's cap, which the adapter shows as the total.
                    classInfo.setRegMax(SJ.getInt(item, "reg_max"));
                    String price = SJ.getString(item, "price");
                    classInfo.setPrice(price);
                    // The campus name is set only when school_qun is a non-empty object; otherwise
                    // the branch is left unset.
                    JSONObject schoolBranch = SJ.getJSONObject(item, "school_qun");// 校区
                    if (Macro.isNotEmptyJsonObject(schoolBranch)) {
                        String branch = SJ.getString(schoolBranch, "name");
                        classInfo.setSchoolBranch(branch);
                    }

                    // Appended rather than replacing anything, so each page adds to the rows
                    // already shown.
                    classList.add(classInfo);
                }
            }
        }
    }

    private void setupAdapter() {

        adapter = new TaCourseAdapter(this, classList);
        recyclerView.setAdapter(adapter);
    }

    private void refreshAdapter() {
        // Ends the loading state before redrawing, so the load-more footer clears whether or not
        // new rows arrived.
        recyclerView.finishLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_course);
        initView();
        readIntentExtras();
        setupAdapter();
        requestClassList();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        new TeacherClassListTask("", false, this, workflowListener, teacherUid, orgId, pageSize, page).execute();
    }
}
