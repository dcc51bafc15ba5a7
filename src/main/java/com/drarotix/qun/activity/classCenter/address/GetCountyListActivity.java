/*
 * Last step of the region picker: it lists the counties of the city it was started with and, when
 * one is tapped, returns that county's code and full name to its caller and closes. The caller
 * passes in the combined province-and-city name, and this screen appends the county name to it.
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

public final class GetCountyListActivity extends BaseActivity {

    private final ArrayList items = new ArrayList();
    private GetProvinceListAdapter adapter;
    private RecyclerView recyclerView;
    private String parentName;
    private String cityId;

    /**
     * The city id travels under the key "cityid", which readIntentExtras reads back.
     */
    public final static void start(Activity activity, String cityid, String name) {
        Intent intent = new Intent(activity, GetCountyListActivity.class);
        intent.putExtra("cityid", cityid);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, 256);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_county_list);
        readIntentExtras();
        initView();
        // initView must run before requestCounties so the adapter exists when fillItems notifies
        // it.
        requestCounties();
    }

    private void requestCounties() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_area_list");
        builder.addString("city_id", cityId);
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // fillItems needs a non-null array here, since it calls length() on it with no check.
            JSONArray array = json.optJSONArray("data_list");
            GetCountyListActivity.this.fillItems(array);
        }
    };

    /**
     * Same parsing as the other steps: each non-empty object becomes an entry with "id" as the
     * code and "name" as the name, and the adapter is notified once per element.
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

    private void readIntentExtras() {
        cityId = getIntent().getStringExtra("cityid");
        parentName = getIntent().getStringExtra("name");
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
                    Intent intent = new Intent();
                    // With a parent name "AB" and a county named "C" the result name is "ABC"; the
                    // code is the county's "id" value on its own.
                    String name = parentName + item.name;
                    intent.putExtra("countyCode", item.code);
                    intent.putExtra("name", name);
                    // The result goes back to GetCityListActivity, which forwards it with the same
                    // extras to its caller.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

}
