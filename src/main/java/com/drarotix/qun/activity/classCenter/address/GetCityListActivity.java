/*
 * Second step of a three-level region picker: it lists the cities of the province whose id and
 * name it was started with, and opens the county step for the city tapped. The list is fetched
 * once in onCreate and shown through the shared province adapter. When the county step finishes
 * with a result, this screen passes that result back unchanged to its own caller and closes, so
 * the county choice reaches whoever started the chain.
 */
package com.drarotix.qun.activity.classCenter.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.create.schoolnode.data.ItemData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GetCityListActivity extends BaseActivity {

    /**
     * Shared with the adapter by reference; fillItems edits it in place and then notifies the
     * adapter.
     */
    private final ArrayList items = new ArrayList();
    private GetProvinceListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Holds this activity so the anonymous click listener can pass it to
     * GetCountyListActivity.start as the launching Activity.
     */
    private GetCityListActivity self;
    private String provinceId;
    private String parentName;

    /**
     * The province name is carried along so each level can build the full name by plain string
     * concatenation.
     */
    public final static void start(Activity activity, String provinceId, String name) {
        Intent intent = new Intent(activity, GetCityListActivity.class);
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, 256);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 256 is the request code used by GetCountyListActivity.start, so only a successful county
        // pick is relayed; a cancel leaves this screen open.
        if(Activity.RESULT_OK == resultCode && 256 == requestCode) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_city_list);
        self = this;
        // Extras are read before the request because requestCities sends provinceId, and initView
        // runs before it so the adapter exists when the response arrives.
        readIntentExtras();
        initView();
        requestCities();
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // If "data_list" is missing, an empty array is passed to fillItems instead.
            JSONArray array = json.optJSONArray("data_list");
            if (array == null) {
                array = new JSONArray();
            }
            GetCityListActivity.this.fillItems(array);
        }
    };

    /**
     * Rebuilds the list from the response and skips any element that is not a non-empty JSON
     * object. Each kept entry takes its code from "id" and its name from "name".
     * notifyDataSetChanged is called inside the loop, once per element.
     */
    private void fillItems(JSONArray array) {
        items.clear();
        for (int i = 0, size = array.length(); i < size; i++) {
            JSONObject obj = array.optJSONObject(i);
            if (ValueUtil.isNonEmptyJsonObject(obj)) {
                ItemData item = new ItemData();
                item.code = obj.optString("id");
                item.name = obj.optString("name");
                item.selectable = 0;
                item.viewType = 5;
                items.add(item);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GetProvinceListAdapter(this, items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GetProvinceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (ValueUtil.isNonEmptyArrayList(items)) {
                    ItemData item = (ItemData) items.get(position);
                    // No separator is inserted: a province named "A" and a city named "B" give
                    // "AB", which becomes the prefix for the county step.
                    String name = parentName + item.name;
                    GetCountyListActivity.start(self, item.code, name);
                }
            }
        });
    }

    private void readIntentExtras() {
        provinceId = getIntent().getStringExtra("provinceId");
        parentName = getIntent().getStringExtra("name");
    }

    private void requestCities() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_city_list");
        builder.addString("province_id", provinceId);
        ApiWorkflow.request(this, builder, workflowListener, true);
    }
}
