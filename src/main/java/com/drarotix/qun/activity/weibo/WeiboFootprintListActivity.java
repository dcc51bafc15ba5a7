package com.drarotix.qun.activity.weibo;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.adapter.PariseAdapter;
import com.drarotix.qun.databinding.ActivityWeiboFootprintListBinding;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.utils.CqObjectUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The readers of a post (StartActivityUtils.openWeiboFootprint, extra "wid" String): the post
 * detail's footprint request (/v1/weibo/get_log_footprint_list, first page of 100, its "fp_list"),
 * one row each (icon and name) with PariseAdapter; a row opens that user.
 */
public class WeiboFootprintListActivity extends BaseActivity implements com.drarotix.qun.widget.recycle.XRecyclerView.LoadingListener {

    private ActivityWeiboFootprintListBinding binding;
    private final ArrayList<JSONObject> footprintList = new ArrayList<>();
    private PariseAdapter adapter;
    private String weiboId;

    private final OnWorkflowListener listListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            footprintList.clear();
            CqObjectUtils.addJsonObjects(footprintList, json.optJSONArray("fp_list"));
            showList();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errcode, String errmsg) {
            showList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWeiboFootprintListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        weiboId = getIntent().getStringExtra("wid");
        adapter = new PariseAdapter(this, footprintList);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.setLoadingListener(this);
        binding.recyclerView.setAdapter(adapter);
        load();
    }

    private void load() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_log_footprint_list");
        builder.addString("wid", weiboId);
        builder.addString("page", "1");
        builder.addString("limit", "100");
        ApiWorkflow.request(this, builder, listListener);
    }

    private void showList() {
        binding.recyclerView.refreshComplete();
        adapter.notifyDataSetChanged();
        binding.emptyTxt.setVisibility(footprintList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        load();
    }

    @Override
    public void onLoadMore() {
        binding.recyclerView.loadMoreComplete();
    }
}
