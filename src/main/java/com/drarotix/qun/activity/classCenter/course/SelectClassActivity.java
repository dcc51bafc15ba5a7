/*
 * Shows the classes of one course, loaded from the server page by page, and returns the class the
 * user taps to the caller. onCreate reads the course id and the current class from the intent,
 * builds the list and starts a refresh. Each load runs a GetListWorkflow that asks for one page of
 * 20 rows, and parseClasses turns the reply into ClassInfo objects. onListLoaded puts those
 * objects into the classes list the adapter shows, and the listener tracks the page number,
 * fetching more and the empty view. Choosing a class sets the result and closes the screen.
 */
package com.drarotix.qun.activity.classCenter.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.classCenter.model.AttendanceTime;
import com.drarotix.qun.activity.classCenter.model.classInfo.ClassInfo;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SelectClassActivity extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener, ClassAdapter.IClassSelected {

    /**
     * The class the caller passed in as "classInfo"; it is handed to the adapter and is never
     * changed here.
     */
    private ClassInfo classInfo;
    private TextView emptyView;
    private ListView listView;
    /**
     * Number of the last page that loaded; onMore asks for page + 1, and each refresh resets it to
     * 1.
     */
    private int page;
    /**
     * Sent as course_id with every request, so the list holds only this course's classes.
     */
    private String courseId;
    private ClassAdapter classAdapter;
    /** The classes shown (the base list, dataList, keeps JSON rows only). */
    private final List<ClassInfo> classes = new ArrayList<>();

    private void initView() {
        emptyView = findViewById(R.id.tv_content_none);
        pullDownView = findViewById(R.id.pull_down_view);
        pullDownView.setOnPullDownListener(this);
        listView = pullDownView.getListView();
        listView.setSelector(R.color.transparent);
        listView.setDivider(null);
        // The adapter gets this same classes instance, so rows added or cleared in onListLoaded
        // show on the next redraw without a new adapter.
        classAdapter = new ClassAdapter(this, classes, classInfo);
        listView.setAdapter(classAdapter);
        // Fetching more starts on; after each refresh the listener keeps it on only when a full
        // page came back.
        pullDownView.enableAutoFetchMore(true, 1);
        // No pull-to-refresh header: the list refreshes only when the screen opens.
        pullDownView.enableRefresh(false);
    }

    /**
     * A refresh replaces the classes, a next page is appended; the base then stops the spinner,
     * switches fetching more and redraws the list.
     */
    @Override
    protected void onListLoaded(int type, List list) {
        if (list != null) {
            // Any type other than TYPE_MORE (a refresh) starts from an empty list, so old rows
            // never mix with page 1.
            if (type != TYPE_MORE) {
                classes.clear();
            }
            for (Object item : list) {
                // Items that are not ClassInfo are skipped; parseList here only ever yields
                // ClassInfo objects.
                if (item instanceof ClassInfo) {
                    classes.add((ClassInfo) item);
                }
            }
        }
        // classes is updated before the base call, so the base's handling runs with the new rows
        // in place.
        super.onListLoaded(type, list);
    }

    private void loadData() {
        onRefresh();
    }

    private void readIntentExtras() {
        courseId = getIntent().getStringExtra("id");
        classInfo = getIntent().getParcelableExtra("classInfo");
    }

    /** Without a network the pull-down view is told the load is over, so it stops waiting. */
    private boolean checkNetwork(int type) {
        // Returns true when online and lets the caller send the request; otherwise no request is
        // sent.
        if (NetCheck.isConnected()) {
            return true;
        }
        if (type == TYPE_MORE) {
            pullDownView.notifyDidMore();
        } else {
            pullDownView.notifyDidRefresh();
        }
        return false;
    }

    @Override
    public void onMore() {
        if (checkNetwork(TYPE_MORE)) {
            // Asks for the page after the last one loaded (page, set in onListReady).
            new GetListWorkflow(courseId, this, TYPE_MORE, listener, page + 1).execute();
        }
    }

    @Override
    public void onRefresh() {
        if (checkNetwork(TYPE_REFRESH)) {
            // Refresh always restarts from page 1.
            new GetListWorkflow(courseId, this, TYPE_REFRESH, listener, 1).execute();
        }
    }

    @Override
    public void onClassSelected(ClassInfo info) {
        Intent intent = new Intent();
        // The chosen ClassInfo goes back under "class" with RESULT_OK, and the caller reads it in
        // its onActivityResult.
        intent.putExtra("class", info);
        setResult(RESULT_OK, intent);
        finish();
    }

    private static class GetListWorkflow extends GetListExWorkflow {
        private final String courseId;
        private final int page;

        GetListWorkflow(String courseId, BaseAsyncSrvActivity activity, int loadType, OnListListener listener, int page) {
            super(activity, loadType, listener);
            this.courseId = courseId;
            this.page = page;
        }

        @Override
        public void execute() {
            super.execute();
            // The limit of 20 must match the 20 in onListReady's full-page check, or fetching more
            // would switch on or off at the wrong time.
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_class_list");
            builder.addString("course_id", courseId)
                    .addInt("page", page)
                    .addInt("limit", 20);
            // The enqueued call is handed to pushCall; the reply comes back through mCallback.
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected List parseList(JSONObject json) {
            // A missing or empty reply, or an empty class_list, gives an empty list rather than
            // null. A refresh then clears the screen, and since 0 is not 20, fetching more is
            // switched off.
            if (T.isNonEmptyJsonObject(json)) {
                JSONArray classArray = json.optJSONArray("class_list");
                if (T.isNonEmptyJsonArray(classArray)) {
                    return parseClasses(classArray);
                }
            }
            return new ArrayList();
        }
    }

    private final OnListListener listener = new OnListListener() {
        @Override
        public void onRawData(int type, JSONObject json) {
        }

        @Override
        public void onListReady(int type, List listData) {
            // The empty view shows only while the adapter has no rows.
            emptyView.setVisibility(classAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            if (TYPE_REFRESH == type) {
                // a full page of 20 means more may follow
                pullDownView.enableAutoFetchMore(20 == listData.size(), 1);
                // For example, a refresh with 20 rows sets page to 1 and turns fetching more on,
                // so the next onMore asks for page 2.
                page = 1;
            } else if (!listData.isEmpty()) {
                // A more-load with rows moves page on by one. An empty one leaves page as it is,
                // so the next onMore asks for the same page again.
                page++;
            }
        }

        @Override
        public void onFailed() {
            // A failed load leaves page and the rows as they were; only the empty view is updated.
            emptyView.setVisibility(classAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);
        readIntentExtras();
        initView();
        loadData();
    }

    /**
     * Maps each JSON row of class_list to a ClassInfo, in the same order; missing numbers become 0
     * through optInt and optLong.
     */
    private static List parseClasses(JSONArray dataList) {
        List<ClassInfo> list = new ArrayList<>();
        for (int i=0;i<dataList.length();i++) {
            JSONObject object = dataList.optJSONObject(i);
            ClassInfo item = new ClassInfo();
            // The course name comes only from the nested "course" object; without it the name is
            // left unset.
            JSONObject courseObj = object.optJSONObject("course");
            if (null != courseObj) {
                item.setCourseName(SJ.getString(courseObj, "name"));
            }
            item.setCourseId(SJ.getString(object, "course_id"));
            item.setOrgId(SJ.getString(object, "org_id"));
            item.setId(SJ.getString(object, "id"));
            item.setName(SJ.getString(object, "name"));
            JSONArray teacherArray = object.optJSONArray("teacher_list");
            StringBuilder sb = new StringBuilder();
            if (null != teacherArray) {
                // Teacher names are joined by a comma with no space, with none after the last. For
                // example, ["A", "B"] gives "A,B" and a single teacher gives "A".
                for (int j=0;j<teacherArray.length();j++) {
                    JSONObject teacherObj = teacherArray.optJSONObject(j);
                    String name = teacherObj.optString("name");
                    if (j < teacherArray.length() - 1) {
                        sb.append(name).append(",");
                    } else {
                        sb.append(name);
                    }
                }
                // The teacher is set only when teacher_list exists, so an empty array gives ""
                // while a missing one leaves it unset.
                item.setTeacher(sb.toString());
            }
            item.setRegStartTime(object.optLong("reg_start_time"));
            item.setRegEndTime(object.optLong("reg_end_time"));
            item.setSuitableMin(object.optInt("suitable_min"));
            item.setSuitableMax(object.optInt("suitable_max"));
            item.setSuitableType(object.optInt("suitable_type"));
            item.setClassHour(object.optInt("class_hour"));
            item.setStartTime(object.optInt("start_time"));
            item.setEndTime(object.optInt("end_time"));
            // 上课时间
            JSONArray timeArray = object.optJSONArray("class_time_str");
            // Class times are set only when class_time_str exists; each entry keeps its date,
            // start and end as strings.
            if (null != timeArray) {
                List<AttendanceTime> timeList = new ArrayList<>();
                item.setAttendanceTimeList(timeList);
                for (int k=0;k<timeArray.length();k++) {
                    JSONObject timeObject = timeArray.optJSONObject(k);
                    AttendanceTime timeObj = new AttendanceTime();
                    String date = timeObject.optString("date");
                    String startTime = timeObject.optString("start_time");
                    String endTime = timeObject.optString("end_time");
                    timeObj.setDate(date);
                    timeObj.setStartTime(startTime);
                    timeObj.setEndTime(endTime);
                    timeList.add(timeObj);
                }
            }
            item.setAddress(object.optString("address"));
            item.setAttention(object.optString("attention"));
            item.setRegCount(object.optInt("reg_count"));
            item.setRegMin(object.optInt("reg_min"));
            item.setRegMax(object.optInt("reg_max"));
            item.setPrice(object.optString("price"));
            item.setStatus(object.optInt("status"));
            // The branch is the name of the nested school_qun object, and it is set only when that
            // object is present and not empty.
            if (T.isNonEmptyJsonObject(SJ.getJSONObject(object,"school_qun"))){
                item.setSchoolBranch(SJ.getString(SJ.getJSONObject(object,"school_qun"),"name"));
            }
            list.add(item);
        }
        return list;
    }

    @Override
    public BaseAdapter getAdapter() {
        return classAdapter;
    }

}
