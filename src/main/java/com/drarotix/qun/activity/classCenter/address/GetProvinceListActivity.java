/*
 * First step of the region picker: it fetches the province list, shows it with the shared adapter,
 * and opens the city step for the province tapped. Results flow back up the chain. The county step
 * sets the result, the city step forwards it, and this screen forwards it once more to the
 * activity that called start, then finishes. Each step launches the next with request code 256 and
 * relays only RESULT_OK replies for that code.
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

public final class GetProvinceListActivity extends BaseActivity {

    private final ArrayList items = new ArrayList();
    private GetProvinceListAdapter adapter;
    private RecyclerView recyclerView;
    private GetProvinceListActivity self;

    /**
     * The caller receives the chosen county in onActivityResult under request code 256 and reads
     * the "countyCode" and "name" extras.
     */
    public final static void start(Activity activity) {
        Intent intent = new Intent(activity, GetProvinceListActivity.class);
        activity.startActivityForResult(intent, 256);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling a deeper step leaves this screen open for another choice.
        if(Activity.RESULT_OK == resultCode && 256 == requestCode) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_prionces_list);
        self = this;
        // initView comes before the request so fillItems has an adapter to notify.
        initView();
        requestProvinces();
    }

    private void requestProvinces() {
        // No parameters are added, so the whole province list is requested.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_province_list");
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONArray array = json.optJSONArray("data_list");
            GetProvinceListActivity.this.fillItems(array);
        }
    };

    /**
     * Each non-empty object becomes an entry with its "id" as the code and its "name" as the name;
     * the list is cleared first so a repeated response does not duplicate rows.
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
                    // The province's own name seeds the name that the later steps extend.
                    GetCityListActivity.start(self, item.code, item.name);
                }
            }
        });
    }
}
