/*
 * Shows a grid of cities and returns the one the user taps to the caller as the Parcelable extra
 * "city" with RESULT_OK. The list first comes from CenterStore's cache. Only when that cache is
 * empty is the city list requested from the server. The success callback refills the same list
 * object in place, saves it and refreshes the grid. CityAdapter holds a reference to that same
 * list, so refilling it is what changes the display. The "code" extra from the caller marks which
 * city is highlighted.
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
import com.drarotix.qun.activity.classCenter.center.CenterStore;
import com.drarotix.qun.activity.classCenter.model.CityItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.DeviceUtil;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;
import com.drarotix.qun.widget.recycle.MyRecycleView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CityActivity extends BaseActivity implements MyRecycleAdapter.OnItemClickListener {

    private MyRecycleView recyclerView;
    private GridLayoutManager layoutManager;
    private CityAdapter adapter;
    private List<CityItem> cities;

    // 每行的数量
    private int getSpanCount() {
        // Columns are the screen width divided by the label width, using integer division and
        // never fewer than 3. For example, 1080 / 300 gives 3, and 720 / 300 gives 2, which is
        // raised to 3.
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
        // CityItem must be Parcelable or this cast throws; SelectMainActivity reads the value back
        // with getParcelableExtra("city").
        intent.putExtra("city", (Parcelable) cities.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    public void requestCityList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_city_list");
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_LANDSCAPE:
                // Only portrait and landscape changes recompute the column count, so the grid
                // follows the new screen width without rebuilding the activity.
                layoutManager.setSpanCount(getSpanCount());
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        recyclerView = findViewById(R.id.recycler_view);

        // 设置为表格
        layoutManager = new GridLayoutManager(this, getSpanCount());
        recyclerView.setLayoutManager(layoutManager);
        // 设置adapter
        cities = CenterStore.getCityList(this);
        adapter = new CityAdapter(this, cities);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        String code = intent.getStringExtra("code");
        // The code is null when the caller passes no city; CityAdapter turns that into "", which
        // it needs before the first bind.
        adapter.setSelectedCode(code);

        // A non-empty cache is shown as is and never refreshed from this screen.
        if (cities.size() == 0) {
            requestCityList();
        }
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject o) {
            // The "city_list_update" value is saved even when the response has no "data_list".
            CenterStore.saveCityJson(CityActivity.this.getBaseContext(), o.optString("city_list_update", ""));
            JSONArray array = o.optJSONArray("data_list");
            if (array != null) {
                // The list is cleared in place rather than replaced, because the adapter keeps
                // this same reference; a new list object would leave the grid showing the old one.
                cities.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    CityItem city = new CityItem();
                    // Missing "city_name" or "city_code" fields become "".
                    city.setName(item.optString("city_name", ""));
                    city.setCode(item.optString("city_code", ""));
                    cities.add(city);
                }
                CenterStore.saveCityList(CityActivity.this, cities);
                adapter.notifyDataSetChanged();
            }
        }
    };
}
