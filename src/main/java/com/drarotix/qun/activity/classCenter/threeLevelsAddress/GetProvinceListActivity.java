/*
 * Entry point of a three-level address picker: lists provinces from a request with no parameters
 * and, on a tap, opens GetCityListActivity with the province's id and name. The reply's data_list
 * fills provinceList, the same list object the adapter shows. The chosen county travels back as a
 * result intent from the county screen through the city screen. This screen forwards it with
 * RESULT_OK and closes, so the caller of start receives countyCode and name in onActivityResult
 * under request code 256.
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

public class GetProvinceListActivity extends BaseActivity {

    /**
     * Set in onCreate before any click can happen, for use inside the click listener.
     */
    private GetProvinceListActivity activity;
    private GetProvinceListAdapter adapter;
    private ArrayList<ItemData> provinceList = new ArrayList<>();
    private RecyclerView recyclerView;

    private void initView(){
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GetProvinceListAdapter(this,provinceList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GetProvinceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(CollectionUtils.isNotEmpty(provinceList)){
                    ItemData itemData = provinceList.get(position);
                    // Only the province name is passed on; the city screen appends the city name
                    // to it.
                    GetCityListActivity.start(activity,itemData.id,itemData.name);
                }
            }
        });
    }

    private void requestProvinceList(){
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_province_list");
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            JSONArray dataList = json.optJSONArray("data_list");
            fillProvinceList(dataList);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result under request code 256 is passed up; a cancelled city screen
        // returns the user to the province list.
        if (resultCode == RESULT_OK && requestCode == 256) {
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_prionces_list);
        activity = this;
        initView();
        requestProvinceList();
    }

    /**
     * The caller must be an Activity because the selection comes back through onActivityResult.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity,GetProvinceListActivity.class);
        activity.startActivityForResult(intent, 256);
    }

    private void fillProvinceList(JSONArray dataList) {
        // Clearing before refilling keeps a repeated reply from duplicating rows.
        provinceList.clear();
        for (int i = 0, n = dataList.length(); i < n; i++) {
            JSONObject jsonObject = dataList.optJSONObject(i);
            if (CollectionUtils.isValid(jsonObject)) {
                ItemData itemData = new ItemData();
                itemData.id = jsonObject.optString("id");
                itemData.name = jsonObject.optString("name");
                itemData.state = 0;
                itemData.type = 5;
                provinceList.add(itemData);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
