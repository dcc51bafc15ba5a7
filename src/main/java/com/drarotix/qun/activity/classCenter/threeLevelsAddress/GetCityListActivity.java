/*
 * Second step of a three-level address picker: lists the cities of the province passed in and, on
 * a tap, opens the county list for that city. The province id from the intent is sent as
 * province_id to the city list request, and the reply's data_list fills cityList, the same list
 * object the adapter shows. The tapped city's name is appended to the province name and handed on,
 * so the county screen can build the full name. When the county screen returns RESULT_OK, its
 * result intent is passed straight back to this screen's caller and this screen closes.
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

public class GetCityListActivity extends BaseActivity {

    /**
     * Set in onCreate so the anonymous click listener can hand the activity to
     * GetCountyListActivity.start.
     */
    private GetCityListActivity activity;
    private String provinceId,  provinceName;
    private GetProvinceListAdapter adapter;
    /**
     * Shared with the adapter by reference, so rows added here appear once notifyDataSetChanged
     * runs.
     */
    private ArrayList<ItemData> cityList = new ArrayList<>();
    private RecyclerView recyclerView;

    private void initView(){
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GetProvinceListAdapter(this,cityList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GetProvinceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(CollectionUtils.isNotEmpty(cityList)){
                    ItemData itemData = cityList.get(position);
                    // Names are joined with no separator: province "A" and city "B" give "AB".
                    String parentName = provinceName + itemData.name;
                    GetCountyListActivity.start(activity, itemData.id, parentName);
                }
            }
        });
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        // These keys have to match the ones start writes.
        provinceId = intent.getStringExtra("provinceId");
        provinceName = intent.getStringExtra("name");
    }


    private void requestCityList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_city_list");
        builder.addParam("province_id", provinceId);
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            JSONArray dataList = json.optJSONArray("data_list");
            // A missing or non-array data_list is treated as empty, so the list is cleared instead
            // of keeping earlier rows.
            if (dataList == null) {
                dataList = new JSONArray();
            }
            fillCityList(dataList);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 256 is the request code GetCountyListActivity.start uses; a result other than RESULT_OK,
        // such as a back press, leaves this screen open on the city list.
        if (resultCode == RESULT_OK && requestCode == 256) {
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_city_list);
        activity = this;
        // Extras are read before the request, which sends provinceId, and activity is set before
        // any click listener can run.
        readIntentExtras();
        initView();
        requestCityList();
    }

    public static void start(Activity activity,String provinceId,String name){
        Intent intent = new Intent(activity,GetCityListActivity.class);
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, 256);
    }

    private void fillCityList(JSONArray dataList) {
        // Clearing first makes each reply replace the rows instead of appending to them.
        cityList.clear();
        // Entries that are not valid objects are skipped.
        for (int i = 0, n = dataList.length(); i < n; i++) {
            JSONObject jsonObject = dataList.optJSONObject(i);
            if (CollectionUtils.isValid(jsonObject)) {
                ItemData itemData = new ItemData();
                itemData.id = jsonObject.optString("id");
                itemData.name = jsonObject.optString("name");
                itemData.state = 0;
                itemData.type = 5;
                cityList.add(itemData);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
