/*
 * Last step of the three-level address picker: lists the counties of the city passed in and
 * returns the tapped one to the caller. The city id from the intent is sent as city_id to the area
 * list request, and the reply's data_list fills countyList, the list the adapter shows. A tap
 * builds a result intent with the county id under countyCode and the full name under name, sets
 * RESULT_OK and finishes. GetCityListActivity and then GetProvinceListActivity pass that same
 * intent up to their callers.
 */
package com.drarotix.qun.activity.classCenter.threeLevelsAddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CollectionUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCountyListActivity extends BaseActivity {

    /**
     * parentName holds the province and city names already joined by the city screen.
     */
    private String cityId, parentName;
    private GetProvinceListAdapter adapter;
    private ArrayList<ItemData> countyList = new ArrayList<>();
    private RecyclerView recyclerView;

    private void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GetProvinceListAdapter(this, countyList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GetProvinceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (CollectionUtils.isNotEmpty(countyList)) {
                    ItemData itemData = countyList.get(position);
                    Intent data = new Intent();
                    // With parentName "AB" and county "C", the name sent back is "ABC".
                    String combinedName = parentName + itemData.name;
                    data.putExtra("countyCode", itemData.id);
                    data.putExtra("name", combinedName);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        // The key is the lowercase "cityid" that start writes; any other key would leave cityId
        // null.
        cityId = intent.getStringExtra("cityid");
        parentName = intent.getStringExtra("name");
    }

    private void requestCountyList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_area_list");
        builder.addParam("city_id", cityId);
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            JSONArray dataList = json.optJSONArray("data_list");
            fillCountyList(dataList);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_county_list);
        readIntentExtras();
        initView();
        requestCountyList();
    }

    public static void start(Activity activity, String cityId, String name) {
        Intent intent = new Intent(activity, GetCountyListActivity.class);
        intent.putExtra("cityid", cityId);
        intent.putExtra("name", name);
        // Request code 256 is the one GetCityListActivity checks in onActivityResult before
        // forwarding the result.
        activity.startActivityForResult(intent, 256);
    }

    private void fillCountyList(JSONArray dataList) {
        // Each reply replaces the rows, and entries that are not valid objects are left out.
        countyList.clear();
        for (int i = 0, n = dataList.length(); i < n; i++) {
            JSONObject jsonObject = dataList.optJSONObject(i);
            if (CollectionUtils.isValid(jsonObject)) {
                ItemData itemData = new ItemData();
                itemData.id = jsonObject.optString("id");
                itemData.name = jsonObject.optString("name");
                itemData.state = 0;
                itemData.type = 5;
                countyList.add(itemData);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
