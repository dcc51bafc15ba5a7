/*
 * Picker that shows all grades grouped under headings and returns the tapped grade to the caller
 * as the Parcelable extra "grade" with RESULT_OK. Unlike the city picker, it keeps no cache and
 * requests the whole list from the server every time it opens. The list stays empty until the
 * response arrives. The response is flattened into one list: a heading row of type 0 for each
 * "parent", then a row of type 1 for each of its "child" entries. A SpanSizeLookup makes headings
 * fill a whole row while grades take one cell each. GradeAdapter shares the same list object.
 */
package com.drarotix.qun.activity.classCenter.city;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.model.GradeItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.DeviceUtil;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;
import com.drarotix.qun.widget.recycle.MyRecycleView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GradeActivity extends BaseActivity implements MyRecycleAdapter.OnItemClickListener {

    private MyRecycleView recyclerView;
    private GridLayoutManager layoutManager;
    private GradeAdapter adapter;
    private ArrayList<GradeItem> grades;

    // 每行的数量
    private int getSpanCount() {
        // This is the same calculation as in CityActivity: screen width over label width, integer
        // division, with a minimum of 3.
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.label_width);
        int devWidth = DeviceUtil.getScreenWidth(this);
        int span = devWidth / itemWidth;
        if (span < 3) {
            span = 3;
        }
        return span;
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent();
        // Only type 1 rows get click listeners in GradeAdapter, so a heading row is never returned
        // here.
        intent.putExtra("grade", (Parcelable) grades.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    public void requestGradeList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_all_grade_list");
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_LANDSCAPE:
                // The span lookup calls getSpanCount too, so headings keep filling exactly one row
                // after rotation.
                layoutManager.setSpanCount(getSpanCount());
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        recyclerView = findViewById(R.id.recycler_view);

        // 设置为表格
        layoutManager = new GridLayoutManager(this, getSpanCount());
        // The lookup reads the grades field when layout runs, which is after the list is assigned
        // below, not when the lookup is created.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (grades.get(position).getType() == 0) {
                    // A heading takes the same value used as the span count, so it fills exactly
                    // one row.
                    return getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // 设置adapter
        grades = new ArrayList<>();
        adapter = new GradeAdapter(this, grades);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        // Without an "id" extra, 0 is used as the selected id.
        adapter.setSelectedId(intent.getIntExtra("id", 0));
        requestGradeList();
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject o) {
            JSONArray array = o.optJSONArray("data_list");
            // A response without "data_list" leaves the current rows as they are.
            if (array == null) {
                return;
            }
            // The list is cleared in place because the adapter holds this same reference.
            grades.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Elements that are not JSON objects are skipped, both here and among children.
                if (item == null) {
                    continue;
                }
                GradeItem grade = new GradeItem();
                grade.setName(item.optString("parent", ""));
                // A heading row carries only a name; its id is left at GradeItem's default.
                grade.setType(0);
                grades.add(grade);
                JSONArray children = item.optJSONArray("child");
                // A parent without a "child" array still shows as a heading with no grades under
                // it. For example, [{"parent":"A","child":[{"id":3,"level":"x"}]}] becomes A (type
                // 0) followed by x (type 1, id 3).
                if (children == null) {
                    continue;
                }
                for (int j = 0; j < children.length(); j++) {
                    JSONObject obj = children.optJSONObject(j);
                    if (obj == null) {
                        continue;
                    }
                    GradeItem gradeItem = new GradeItem();
                    gradeItem.setId(obj.optInt("id", 0));
                    gradeItem.setName(obj.optString("level", ""));
                    gradeItem.setType(1);
                    grades.add(gradeItem);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };
}
