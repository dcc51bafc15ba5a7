/*
 * Lists the user's tests. onCreate binds the views, registers with EventBus, attaches a MyAdapter
 * over testList, then requests the list with MyTestTask. On success the "test_list" array becomes
 * TestItems sorted newest first, copied into testList in place, and the adapter is notified. An
 * empty result shows the empty text instead. A TestFlag event of type 0 reloads the list, and
 * onDestroy unregisters from EventBus.
 */
package com.drarotix.qun.activity.live.question.result.freetest;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.question.model.TestFlag;
import com.drarotix.qun.activity.live.question.task.MyTestTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的测试
 */
public class MyTestListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView emptyText;
    private MyAdapter adapter;
    /**
     * Shared with the adapter, so it must be updated with clear and addAll rather than reassigned.
     */
    private ArrayList<TestItem> testList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test_list);

        // initViews must run before initAdapter, which sets the adapter on recyclerView.
        // Registering before loadTests means a reload event can arrive during the first load.
        initViews();
        EventBusUtils.register(this);
        initAdapter();
        loadTests();
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            List<TestItem> tests = parseTests(json);
            // parseTests never returns null, so sorting before the empty check is fine.
            Collections.sort(tests, new TimeReverseComparator());

            if (T.isNotEmpty(tests)) {
                testList.clear();
                testList.addAll(tests);
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int requestCode, String info) {
            // After the base failure handling, the empty text is hidden as well.
            super.onFailedInUiThread(json, requestCode, info);
            emptyText.setVisibility(View.GONE);
        }
    };


    /**
     * 我的测试列表
     */
    private void loadTests() {
        MyTestTask task = new MyTestTask(this, workflowListener, 1, 999);
        task.execute();
    }

    private List<TestItem> parseTests(JSONObject json) {
        List<TestItem> tests = new ArrayList<>();

        // optJSONArray gives null when the key is missing, which leaves the list empty.
        JSONArray array = json.optJSONArray("test_list");
        if (T.isNotEmpty(array)) {
            for (int i = 0; i < array.length(); i++) {
                // Each entry must be a JSON object; optJSONObject yields null otherwise, and
                // TestItem then dereferences it.
                JSONObject j = array.optJSONObject(i);
                TestItem testItem = new TestItem(j);
                tests.add(testItem);
            }
        }
        return tests;
    }

    private void initAdapter() {
        adapter = new MyAdapter(this, testList);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        emptyText = findViewById(R.id.empty_txt);
        recyclerView = findViewById(R.id.lv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Delivered on the main thread; only type 0 triggers a reload, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TestFlag flag) {
        if (flag.type == 0) {
            loadTests();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

}
