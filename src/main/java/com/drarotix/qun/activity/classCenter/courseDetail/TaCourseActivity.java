/*
 * Lists the classes a teacher runs in an organization, one page at a time. onCreate reads "org_id"
 * and "teacher_uid" from the intent, binds classList to the adapter and requests the first page;
 * later pages come from onLoadMore as the list reaches its end. Each success parses the reply's
 * "data_list" into classList, refreshes the list and moves page on by one. A failure only stops
 * the loading indicator, so the next load-more asks for the same page again. Pull-to-refresh is
 * turned off and onRefresh does nothing.
 */
package com.drarotix.qun.activity.classCenter.courseDetail;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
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

public class TaCourseActivity extends BaseActivity implements XRecyclerView.LoadingListener{

    private XRecyclerView recyclerView;
    private TaCourseAdapter adapter;
    private String teacherUid;
    private String orgId;
    /**
     * Rows per request; page counts from 1 and names the next page to fetch.
     */
    private int pageSize = 10;
    private int page = 1;
    /**
     * Filled by parseClassList and shared with the adapter, so pages accumulate rather than
     * replace each other.
     */
    private List<ClassInfo> classList = new ArrayList<>();

    private void parseClassList(JSONObject root){
        JSONArray arr = root.optJSONArray("data_list");
        // An empty or missing array adds nothing, yet the caller still advances page.
        if (!Macro.isValidArray(arr)) {
            return;
        }
        int total = root.optInt("total");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject jsonObject = arr.optJSONObject(i);
            // Entries that are not objects are skipped one by one.
            if (jsonObject == null) continue;

            ClassInfo classInfo = new ClassInfo();
            // 班级id
            classInfo.setId(SJ.getStringByKeys(jsonObject, "class_id", "id"));
            // 课程id
            JSONObject jsonObject1 = jsonObject.optJSONObject("course");
            if (jsonObject1 != null) {
                classInfo.setCourseId(jsonObject1.optString("id"));
                classInfo.setCourseName(jsonObject1.optString("name"));
            }
            // 班级名称
            classInfo.setName(SJ.getString(jsonObject, "name"));
            // 开始报名时间
            classInfo.setRegStartTime(SJ.getLong(jsonObject,"reg_start_time"));
            // 结束报名时间
            classInfo.setRegEndTime(SJ.getLong(jsonObject, "reg_end_time"));
            // The suitable age or grade range, as the adapter's range line reads it.
            classInfo.setSuitableType(SJ.getInt(jsonObject, "suitable_type"));
            classInfo.setSuitableMin(SJ.getInt(jsonObject, "suitable_min"));
            // 最大年龄
            classInfo.setSuitableMax(SJ.getInt(jsonObject,"suitable_max"));
            classInfo.setClassHour(SJ.getInt(jsonObject,"class_hour"));
            // 上课时间
            classInfo.setStartTime(SJ.getLong(jsonObject,"start_time"));
            // 下课时间
            classInfo.setEndTime(SJ.getLong(jsonObject, "end_time"));
            // 上课详细时间
            JSONArray jsonArray = jsonObject.optJSONArray("class_time_str");
            // Every class gets a list, empty when "class_time_str" is absent, so the adapter can
            // take its size without a null check.
            List<AttendanceTime> attendanceTimes = new ArrayList<>();
            if (jsonArray != null) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object = jsonArray.optJSONObject(j);
                    AttendanceTime attendanceTime = new AttendanceTime();
                    attendanceTime.setDate(SJ.getString(object, "date"));
                    attendanceTime.setStartTime(SJ.getString(object, "start_time"));
                    attendanceTime.setEndTime(SJ.getString(object, "end_time"));
                    attendanceTimes.add(attendanceTime);
                }
            }
            classInfo.setAttendanceTimeList(attendanceTimes);
            classInfo.setAddress(SJ.getString(jsonObject,"address"));
            classInfo.setAttention(SJ.getString(jsonObject, "attention"));
            classInfo.setRegCount(SJ.getInt(jsonObject,"reg_count"));
            int regCount = SJ.getInt(jsonObject, "reg_count");
            classInfo.setRegMax(SJ.getInt(jsonObject, "reg_max"));

            classInfo.setPrice(SJ.getString(jsonObject,"price"));
            // The branch name is set only when "school_qun" is a valid object; otherwise it stays
            // at ClassInfo's default.
            if( Macro.isValidObject(SJ.getJSONObject(jsonObject,"school_qun"))){
                classInfo.setSchoolBranch(SJ.getString(SJ.getJSONObject(jsonObject,"school_qun"),"name"));
            }
            classList.add(classInfo);
        }


    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int code, String msg) {
            super.onFailedInUiThread(json, code, msg);
            // page is left unchanged, so the next request retries the same page.
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject root) {
            // Parse, then refresh, then advance: after page 1 loads, page becomes 2, and the next
            // onLoadMore asks for page 2.
            parseClassList(root);
            onLoadComplete();
            page += 1;
        }
    };

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(false);
    }
    private void requestClassList(){
        // Sends the current page; page moves on only in onSuccessInUiThread.
        new TeacherClassListTask("",false,this,workflowListener,teacherUid,orgId,pageSize,page).execute();
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        if (intent == null) return;
        Bundle extras = intent.getExtras();
        orgId = extras.getString("org_id");
        teacherUid = extras.getString("teacher_uid");

    }

    private void initAdapter(){
        adapter = new TaCourseAdapter(this,classList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_course);
        initView();
        // Must come before requestClassList, which passes teacherUid and orgId to the task;
        // initView must come before initAdapter, which sets the adapter on recyclerView.
        readIntentExtras();
        initAdapter();
        requestClassList();
    }

    private void onLoadComplete() {
        recyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Same request as requestClassList, fetching the page left by the last success.
        new TeacherClassListTask("",false,this,workflowListener,teacherUid,orgId,pageSize,page).execute();
    }
}
