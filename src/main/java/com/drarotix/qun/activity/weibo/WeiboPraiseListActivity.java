package com.drarotix.qun.activity.weibo;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.adapter.PariseAdapter;
import com.drarotix.qun.databinding.ActivityWeiboPraiseListBinding;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.utils.CqObjectUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The users who praised a post (StartActivityUtils.openPraiseList, extra "wid" long): the post
 * detail's praise request (/v1/weibo/get_log_up_list, its "praise_list"), one row each with
 * PariseAdapter; a row opens that user.
 */
public class WeiboPraiseListActivity extends BaseActivity implements com.drarotix.qun.widget.recycle.XRecyclerView.LoadingListener {

    private ActivityWeiboPraiseListBinding binding;
    private final ArrayList<JSONObject> praiseList = new ArrayList<>();
    private PariseAdapter adapter;
    private long weiboId;

    private final OnWorkflowListener listListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            praiseList.clear();
            CqObjectUtils.addJsonObjects(praiseList, json.optJSONArray("praise_list"));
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
        binding = ActivityWeiboPraiseListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        weiboId = getIntent().getLongExtra("wid", 0);
        binding.titleTxt.setText(R.string.praise_str);
        adapter = new PariseAdapter(this, praiseList);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.setLoadingListener(this);
        binding.recyclerView.setAdapter(adapter);
        load();
    }

    private void load() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_log_up_list");
        builder.addLong("wid", weiboId);
        ApiWorkflow.request(this, builder, listListener);
    }

    private void showList() {
        binding.recyclerView.refreshComplete();
        adapter.notifyDataSetChanged();
        binding.emptyTxt.setVisibility(praiseList.isEmpty() ? View.VISIBLE : View.GONE);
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
