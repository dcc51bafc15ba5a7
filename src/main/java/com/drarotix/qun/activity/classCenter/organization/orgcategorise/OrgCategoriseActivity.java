/*
 * Two-pane category picker: grades on the left, and the selected grade's courses on the right in
 * rows of two. Whether an org_id arrived in the intent's bundle decides the mode, which picks the
 * endpoint and the title. The response is parsed into two parallel lists, leftData and rightData,
 * which the adapters hold by reference, so one notify each redraws them. A tap on the left sets
 * the same index in both adapters, and a tap on a course cell opens that course's list.
 */
package com.drarotix.qun.activity.classCenter.organization.orgcategorise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.organization.orgcategorise.model.CourseData;
import com.drarotix.qun.activity.classCenter.organization.orgcategorise.model.CourseItemData;
import com.drarotix.qun.activity.classCenter.organization.orgcategorise.model.GradeItemData;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrgCategoriseActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView leftListView;

    /**
     * Index i holds the list of two-cell CourseItemData rows for grade i of leftData. Both lists
     * must keep the same length and order, because RightAdapter looks its rows up by the left
     * selection.
     */
    private final ArrayList rightData = new ArrayList();
    private final ArrayList leftData = new ArrayList<>();
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    private String orgId;

    /**
     * MODE_ORG lists one organisation's course types; MODE_ALL lists every course category.
     */
    private static final int MODE_ORG = 1;
    private static final int MODE_ALL = 2;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_categorise);
        // Order matters: determineMode needs orgId, initView needs the mode for the title, and
        // requestCategories needs the mode plus the adapters that bindResult notifies.
        readIntent(getIntent());
        determineMode();
        initView();
        requestCategories();
    }

    private void readIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // orgId stays null when the bundle is missing, which leads to MODE_ALL.
            orgId = bundle.getString("org_id");
        }
    }

    private void determineMode() {
        if (T.isNotEmpty(orgId)) {
            mode = MODE_ORG;
        } else {
            mode = MODE_ALL;
        }
    }

    private void initView() {
        leftListView = findViewById(R.id.lv_list_left);
        leftListView.setOnItemClickListener(this);
        RecyclerView rightListView = findViewById(R.id.rv_list_right);
        rightListView.setLayoutManager(new LinearLayoutManager(this));
        leftAdapter = new LeftAdapter(this, leftData);
        leftListView.setAdapter(leftAdapter);
        rightAdapter = new RightAdapter(this, rightData, this);
        rightListView.setAdapter(rightAdapter);
        TextView titleView = findViewById(R.id.tv_title);
        // Only the all-categories mode sets a title here; org mode keeps whatever tv_title text
        // the layout declares.
        if (!isOrgMode()) {
            titleView.setText(R.string.all_categorise);
        }
    }

    private boolean isOrgMode() {
        return mode == MODE_ORG;
    }

    /**
     * 解析课程分类的接口返回
     */
    private void bindResult(JSONObject jsonObject) {
        // Parsing appends to the existing lists without clearing them, so a second response would
        // add to the earlier data rather than replace it.
        parseCategories(jsonObject);
        // The gray left background is set only when T.isNonEmptyArrayList accepts leftData.
        if (T.isNonEmptyArrayList(leftData)) {
            leftListView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_f8));
        }
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    private void parseCategories(JSONObject jsonObject) {
        try {
            // optJSONArray returns null for a missing or non-array field. The check below returns
            // early, leaving both lists untouched, unless T.isNonEmptyJsonArray accepts the
            // result.
            JSONArray data_list = jsonObject.optJSONArray("data_list");
            if (!T.isNonEmptyJsonArray(data_list)) {
                return;
            }
            int count = data_list.length();
            for (int i = 0; i < count; i++) {//列表大分类
                JSONObject obj = data_list.optJSONObject(i);
                GradeItemData itemData = parseGrade(obj);
                // Each grade adds exactly one entry to leftData and one to rightData, even when it
                // has no children, so their indices stay aligned.
                leftData.add(itemData);
                JSONArray array = obj.optJSONArray("children");//右侧数据表格
                ArrayList itemDatas = new ArrayList();
                if (T.isNonEmptyJsonArray(array)) {
                    int childCount = array.length();
                    // Children are grouped into rows of two: j steps by 2 and k picks j and j+1.
                    // Example: five children give rows [0,1], [2,3] and [4], so three rows, the
                    // last holding one course.
                    for (int j = 0; j < childCount; j += 2) {//第一层，2个一组排列
                        CourseItemData item = new CourseItemData();
                        item.items = new ArrayList<>();
                        for (int k = 0; k < 2; k++) {//第二层，拼接item一行显示2个元素
                            int index = j + k;
                            // The break stops an odd tail from reading past childCount.
                            if (index < childCount) {
                                JSONObject child = array.optJSONObject(index);
                                CourseData data = parseCourse(child);
                                item.items.add(data);
                            } else {
                                break;
                            }
                        }
                        itemDatas.add(item);
                    }
                }
                rightData.add(itemDatas);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private CourseData parseCourse(JSONObject child) {
        CourseData course = new CourseData();
        course.courseName = SJ.getString(child, "name");
        course.courseId = SJ.getString(child, "id");
        return course;
    }

    private GradeItemData parseGrade(JSONObject obj) {
        GradeItemData itemData = new GradeItemData();
        itemData.gradeName = SJ.getString(obj, "id");
        itemData.gradeId = SJ.getString(obj, "name");
        return itemData;
    }

    /**
     * Runs on the UI thread, so bindResult can touch the lists and adapters directly.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            bindResult(json);
        }
    };

    /**
     * 请求课程二级分类列表
     */
    public void requestCategories() {
        // Org mode sends org_id to the organisation course-type endpoint. The other mode requests
        // the full category list with no parameters. Both responses go to workflowListener.
        if (isOrgMode()) {//机构进入，调用机构分类列表
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_org_course_type");
            builder.addString("org_id", orgId);
            ApiWorkflow.request(this, builder, workflowListener, true);
        } else {//全部课程，调用全部分类列表
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_course_category");
            ApiWorkflow.request(this, builder, workflowListener, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same position goes to both adapters so the right pane shows the tapped grade's rows.
        // Each adapter needs its own notify, since the setters redraw nothing.
        leftAdapter.setSelectedPosition(position);
        leftAdapter.notifyDataSetChanged();
        rightAdapter.setSelectedPosition(position);
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // RightAdapter.bindItemView sets these tags, and other clicks are ignored. orgId is passed
        // as readIntent left it, so in MODE_ALL it may be null.
        if (view.getTag() instanceof CourseData) {
            CourseData course = (CourseData) view.getTag();
            ClassCenterUtils.openCourseList(this, orgId, course.courseId, course.courseName);
        }
    }
}
