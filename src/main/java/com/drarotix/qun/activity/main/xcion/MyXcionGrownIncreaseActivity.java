/*
 * Shows the user's honour levels as a three-column grid, with the current honour label from
 * per-user preferences in the title. onCreate first fills the grid from a JSON cache kept per
 * logged-in user, when one exists, then always starts GetMyXcionGrownIncreaseWorkflow. Its success
 * callback rewrites that cache and replaces both honour_rule_list and level. The adapter takes the
 * list and the level together, so each load builds a new adapter instead of notifying the old one.
 * mAdapter stays null until one of the two sources supplies data.
 */
package com.drarotix.qun.activity.main.xcion;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.main.xcion.adapter.MyXcionGrowthIncreaseAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的作用：成就等级
 */
public final class MyXcionGrownIncreaseActivity extends BaseActivity {
    private MyXcionGrowthIncreaseAdapter mAdapter;

    private RecyclerView recycler_view;
    private TextView tv_honour;
    /**
     * Filled by both the cache path and the network path; the network path clears it first so
     * cached rows are not duplicated.
     */
    private final List<JSONObject> honour_rule_list = new ArrayList<>();
    /**
     * Read from the same response as the list; stays 0 when no data arrives, or keeps its previous
     * value if parsing fails.
     */
    private int level;

    private static final String ALLMYXCIONBROWNINCREASE_JSON="myxciongrownincrease.json";

    private void initView() {
        tv_honour = findViewById(R.id.tv_honour);
        recycler_view = findViewById(R.id.recycler_view);
        // GridLayoutManager extends LinearLayoutManager, so it fits this variable type; the 3 is
        // the column count.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        tv_honour.setText("(" + getResources().getString(R.string.xcion_my_level) +
                CacheMyAccountInfo.getStringPref(this, AppUtils.getCurrentUid(), "xcion_honour") + "）");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xcion_grown_increase);
        initView();

        // Last successful response, saved by onSuccessInUiThread, lets the grid show before the
        // request returns; a missing or empty cache skips straight to the request.
        String data = CacheData.readCache(AppUtils.getLoginUid(),ALLMYXCIONBROWNINCREASE_JSON);
        if(data != null && !"".equals(data)){
            CqObjectUtils.parseJsonListFromResponse(honour_rule_list,data,"honour_rule_list");
            try {
                JSONObject object = new JSONObject(data);
                // The list is already parsed before this try, so a JSONException here keeps the
                // parsed rows but leaves level unchanged.
                level = SJ.getInt(object,"level");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAdapter = new MyXcionGrowthIncreaseAdapter(MyXcionGrownIncreaseActivity.this, honour_rule_list, level);
            recycler_view.setAdapter(mAdapter);
        }

        // Runs whether or not the cache hit, so cached data is always followed by a fresh request.
        new GetMyXcionGrownIncreaseWorkflow(this).execute();
        disableAutoFit();
    }

    final class GetMyXcionGrownIncreaseWorkflow extends ApiWorkflow {

        GetMyXcionGrownIncreaseWorkflow(final Activity activity) {
            super(null, false,activity);
        }

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_honour_rule_list");
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject response) {
            super.onSuccessInUiThread(response);
            // Saved before parsing, under the same file name onCreate reads, so the next visit
            // starts from this response.
            CacheData.saveIfValid(AppUtils.getLoginUid(), ALLMYXCIONBROWNINCREASE_JSON, response.toString());
            List<JSONObject> list = CqObjectUtils.toJsonObjectList(
                    response.optJSONArray("honour_rule_list"));
            honour_rule_list.clear();
            honour_rule_list.addAll(list);
            level = SJ.getInt(response,"level");
            mAdapter = new MyXcionGrowthIncreaseAdapter(MyXcionGrownIncreaseActivity.this, honour_rule_list, level);
            recycler_view.setAdapter(mAdapter);
        }
    }
}
