/*
 * Screen listing the user's tests, newest first. onCreate sets the layout, finds the views,
 * registers for EventBus, creates the adapter over the tests list and then requests the data. On
 * success the response's test_list is parsed and sorted by creation time, descending. A non-empty
 * result replaces the list contents and refreshes the adapter, while an empty one shows the empty
 * text. A TestFlag event with type 0 reloads the list, and the activity unregisters in onDestroy.
 */
package com.drarotix.qun.activity.live.test.question.result.freetest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.question.model.TestFlag;
import com.drarotix.qun.activity.live.test.question.task.MyTestTask;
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

public final class MyTestListActivity extends BaseActivity {

    private TextView emptyView;
    private RecyclerView recyclerView;

    /**
     * The adapter holds this same list instance, so it is updated in place with clear and addAll,
     * never reassigned.
     */
    private final ArrayList<TestItem> tests = new ArrayList<>();
    private MyAdapter adapter;

    private void initView() {
        emptyView = findViewById(R.id.empty_txt);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test_list);
        initView();
        EventBusUtils.register(this);
        // The adapter is created before loading so the success callback finds it non-null.
        // initView must run first because the adapter is set on recyclerView.
        setupAdapter();
        loadTests();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void setupAdapter() {
        adapter = new MyAdapter(this, tests);
        recyclerView.setAdapter(adapter);
    }

    private void loadTests() {
        // The request passes 1 and 999 as its two numeric arguments.
        final MyTestTask task = new MyTestTask(this, workflowListener, 1, 999);
        task.execute();
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int errcode, String msg) {
            super.onFailedInUiThread(json, errcode, msg);
            // On failure the empty text is hidden, and the list and its visibility are left as
            // they were.
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            List<TestItem> list = parseTests(json);
            // Sorting happens before the emptiness check, and an empty list sorts without effect.
            Collections.sort(list,new TimeReverseComparator());
            if (T.isNonEmptyList(list)) {
                tests.clear();
                tests.addAll(list);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    private List<TestItem> parseTests(JSONObject json) {
        List<TestItem> result = new ArrayList<>();
        JSONArray testList = json.optJSONArray("test_list");
        // A missing or empty test_list array yields an empty list.
        if (T.isNonEmptyJsonArray(testList)) {
            for (int i = 0; i < testList.length(); ++i) {
                JSONObject obj = testList.optJSONObject(i);
                result.add(new TestItem(obj));
            }
        }

        return result;
    }

    /**
     * Delivered on the main thread, so loadTests and the later view updates run on the UI thread.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TestFlag testFlag) {
        if (testFlag.type == 0) {
            loadTests();
        }
    }
}
