package com.drarotix.qun.activity.classCenter;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.model.EventItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private EventListAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * Shared by reference with EventListAdapter; rows are changed here and then shown through
     * notifyDataSetChanged.
     */
    private List<ItemBase> items = new ArrayList<>();
    /**
     * 1-based page sent with each request; raised by onLoadMore, reset by onRefresh, lowered on a
     * failed later page.
     */
    private int page = 1;

    private boolean isHot;
    private String keyword;

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_center_event_list);

        titleView = findViewById(R.id.tv_title);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLoadingListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Unlike the course list, the search screen is given only the category, with no hot flag
        // or keyword.
        View view = BaseActivity.inflate(this, R.layout.search_bar_new, recyclerView, false);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        tvTip.setText(getString(R.string.search_str)
                + getString(R.string.portal_activity));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventListActivity.this, SearchHomeActivity.class);
                intent.putExtra("category", "activity");
                startActivity(intent);
            }
        });
        recyclerView.addHeaderView(view);

        adapter = new EventListAdapter(this, items);
        recyclerView.setAdapter(adapter);

        View emptyView = findViewById(R.id.emptyView);
        recyclerView.setEmptyView(emptyView);

        // The title is set only for hot lists; otherwise the layout's own text stays.
        isHot = getIntent().getBooleanExtra("hot", false);
        if (isHot) {
            titleView.setText(R.string.rmhd_str);
        }
        keyword = getIntent().getStringExtra("search");

        recyclerView.refresh();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadEvents();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadEvents();
    }

    public void loadEvents() {
        // The keyword wins over the hot flag: hot alone gives get_hot_activity, neither gives
        // category_activity, and any non-empty keyword gives search_with_type.
        String path = isHot ? "/v2/xcourse/get_hot_activity" : "/v2/xcourse/category_activity";
        if (!TextUtils.isEmpty(keyword)) {
            path = "/v3/xcourse/search_with_type";
        }


        ApiEnqueue.Builder b = new ApiEnqueue.Builder(path);
        b.put("page", page);
        b.put("limit", 30);
        // The type "activity" is sent on all three paths.
        b.put("type", "activity");
        // On this path the keyword is sent under "contents", not "keyword".
        if (!TextUtils.isEmpty(keyword)) {
            b.put("contents", keyword);
        }
        ClassCenterUtils.requestWithLocation(this, b, workflowListener, false);
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int httpCode, String errMsg) {
            super.onFailedInUiThread(json, httpCode, errMsg);
            // Only pages above 1 roll back, so a retried load-more asks for the same page again.
            if(page > 1) {
                page--;
            }
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // Page 1 replaces the rows and later pages append; nothing is cleared on failure.
            if(page == 1) {
                items.clear();
            }

            // The list key depends only on isHot: hot responses are read from "data_list" and all
            // others from "activity_list", so a hot search with a keyword is also read from
            // "data_list".
            JSONArray eventArray = json.optJSONArray("activity_list");
            if (isHot) {
                eventArray = json.optJSONArray("data_list");
            }
            if (eventArray != null) {
                for (int i=0; i<eventArray.length(); i++) {
                    JSONObject jsonObject = eventArray.optJSONObject(i);
                    // Every row gets ui type 14; EventListAdapter builds an EventLineHolder
                    // whatever the type.
                    ItemBase item = new EventItem(jsonObject, 14);
                    items.add(item);
                }

                // A page shorter than the limit of 30 ends load-more; a missing array leaves that
                // state unchanged.
                if (eventArray.length() < 30) {
                    recyclerView.setNoMore(true);
                }
            }

            // Redraws the whole list, since page 1 may have cleared it.
            adapter.notifyDataSetChanged();
        }
    };
}
