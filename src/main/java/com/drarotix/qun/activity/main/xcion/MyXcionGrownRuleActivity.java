/*
 * Shows the growth-value rules as a vertical list under an inflated header, with pull-to-refresh
 * and load-more turned off, so the data comes from a single request. The adapter is created once
 * in initView over growth_value_rule_list and is only notified afterwards. onCreate first loads
 * rows from a JSON cache kept per logged-in user, then always starts GetMyXcionGrownRuleWorkflow.
 * Its success callback saves the response to that cache and replaces the rows. Both paths append
 * one empty JSONObject after the rules, so the adapter receives one row more than the number of
 * rules.
 */
package com.drarotix.qun.activity.main.xcion;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.main.xcion.adapter.XcionGrownRuleAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类的作用：成长值规则
 */
public final class MyXcionGrownRuleActivity extends BaseActivity{
    private XcionGrownRuleAdapter mAdapter;
    private XRecyclerView recycler_view;

    private final List<JSONObject> growth_value_rule_list = new ArrayList<>();

    private static final String ALLMYXCIONBROWNRULE_JSON="myxciongrownrule.json";


    private void initView(){
        // Inflated with a null parent, then attached through addHeaderView at the end of initView.
        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_my_xcion_grown_rule_head, null);
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        // The adapter keeps this same list for the activity's lifetime, which is why later loads
        // change the list in place and call notifyDataSetChanged.
        mAdapter = new XcionGrownRuleAdapter(growth_value_rule_list);
        recycler_view.setAdapter(mAdapter);
        recycler_view.setPullRefreshEnabled(false);
        recycler_view.setLoadingMoreEnabled(false);
        recycler_view.setEmptyView(findViewById(R.id.empty_txt));
        recycler_view.addHeaderView(mHeaderView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xcion_grown_rule);
        initView();

        String data = CacheData.readCache(AppUtils.getLoginUid(),ALLMYXCIONBROWNRULE_JSON);
        if(data != null && !"".equals(data)){
            // The list is still empty here, so the parsed rules become its whole content before
            // the trailing empty object is added.
            CqObjectUtils.parseJsonListFromResponse(growth_value_rule_list,data,"growth_value_rule_list");
            try {
                // Trailing empty row; the network path appends the same one, so the list has the
                // same shape whichever source filled it.
                growth_value_rule_list.add(new JSONObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
        }

        new GetMyXcionGrownRuleWorkflow(this).execute();
        disableAutoFit();
    }

    final class GetMyXcionGrownRuleWorkflow extends ApiWorkflow {
        GetMyXcionGrownRuleWorkflow( Activity activity) {
            super(null, false,activity);
        }

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_growth_value_rule_list");
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject response) {
            super.onSuccessInUiThread(response);
            CacheData.saveIfValid(AppUtils.getLoginUid(), ALLMYXCIONBROWNRULE_JSON, response.toString());
            List<JSONObject> list = CqObjectUtils.toJsonObjectList(
                    response.optJSONArray("growth_value_rule_list"));
            // Cleared first so cached rows, including the cached trailing empty object, are
            // replaced rather than kept.
            growth_value_rule_list.clear();
            try {
                // The empty object goes onto the parsed list before addAll, which keeps it last,
                // as in onCreate.
                list.add(new JSONObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
            growth_value_rule_list.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }
}
