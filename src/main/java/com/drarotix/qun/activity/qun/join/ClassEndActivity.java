/*
 * Shows the graduated classes, fetched once when the screen is created. onCreate sets up a
 * recycler view with pull-refresh and load-more turned off and an empty list behind its adapter,
 * then sends a single request for up to 300 entries. The success listener appends each JSON object
 * from the response's list array and refreshes the adapter.
 */
package com.drarotix.qun.activity.qun.join;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.MyClassesAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClassEndActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private MyClassesAdapter adapter;

    /**
     * Must be created before the request is sent, since the success listener adds to it.
     */
    private List classes;

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONArray classArray = json.optJSONArray("list");
            if (null != classArray) {
                for (int i = 0; i < classArray.length(); i++) {
                    JSONObject item = classArray.optJSONObject(i);
                    if (null != item) {
                        // Entries that are not JSON objects are skipped; results are appended and
                        // the list is never cleared, which fits the single load per onCreate.
                        classes.add(item);
                    }
                }
                // The adapter is only refreshed when the response has a list array.
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void loadGraduatedClasses() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_graduated_xzb_list");
        // A single page of at most 300 classes is requested, and no further pages are loaded.
        builder.addInt("limit", 300);
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_class_end);

        recyclerView = findViewById(R.id.recycler_view);

        classes = new ArrayList<>();
        adapter = new MyClassesAdapter((ArrayList) classes);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        loadGraduatedClasses();
    }
}
