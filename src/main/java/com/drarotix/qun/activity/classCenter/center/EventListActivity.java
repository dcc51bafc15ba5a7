/*
 * Shows a paged list of activity events under a tappable search-bar header, loading pages of 30
 * from one of three endpoints. onCreate registers this class with the XRecyclerView and calls
 * refresh, which leads to onRefresh. onRefresh and onLoadMore set the page and call requestData,
 * and workflowListener handles the reply on the UI thread. The items list is shared with
 * EventListAdapter, so the listener edits it and then calls notifyDataSetChanged. The page field
 * picks what is requested and whether the list is cleared, and it is rolled back on failure.
 */
package com.drarotix.qun.activity.classCenter.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.model.EventItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private EventListAdapter adapter;
    /**
     * Set from the "hot" intent extra; it selects the hot endpoint, the title text and the
     * data_list key of the reply.
     */
    private boolean hot;
    private TextView titleTxt;
    private final List<ItemBase> items = new ArrayList<>();
    private int page = 1;
    /**
     * Taken from the "search" intent extra; when non-empty it overrides both other endpoints and
     * is sent as contents.
     */
    private String searchKey;
    private XRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_event_list);
        titleTxt = findViewById(R.id.title_txt);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLoadingListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        View headView = BaseActivityUtils.inflateWithFontScaleAttach(this, R.layout.search_bar_new, recyclerView, false);
        TextView textView = headView.findViewById(R.id.tv_tip);
        String text = getString(R.string.search_str) + getString(R.string.portal_activity);
        textView.setText(text);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EventListActivity.this, SearchHomeActivity.class);
                intent.putExtra("category", "activity");
                startActivity(intent);
            }
        });
        recyclerView.addHeaderView(headView);
        adapter = new EventListAdapter(this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(findViewById(R.id.empty_txt));
        // Both extras are read before refresh is called below, because requestData uses them to
        // pick the endpoint.
        hot = getIntent().getBooleanExtra("hot", false);
        if (hot) {
            titleTxt.setText(R.string.rmhd_str);
        }
        searchKey = getIntent().getStringExtra("search");
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        page++;
        requestData();
    }

    /**
     * Search beats hot, and hot beats the default category endpoint; for example, hot=true with
     * search "yoga" still calls search_with_type. The limit of 30 is the same number
     * onSuccessInUiThread compares against to stop loading.
     */
    public void requestData() {
        String apiName = "/v2/xcourse/category_activity";

        if (hot) {
            apiName = "/v2/xcourse/get_hot_activity";
        }
        if (!TextUtils.isEmpty(searchKey)) {
            apiName = "/v3/xcourse/search_with_type";
        }
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(apiName);
        builder.addInt("page", page);
        builder.addInt("limit", 30);
        builder.addString("type", "activity");
        if (!TextUtils.isEmpty(searchKey)) {
            builder.addString("contents", searchKey);
        }
        ClassCenterUtils.requestWithLocation(this, builder, workflowListener, false);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMsg) {
            super.onFailedInUiThread(json, errorCode, errorMsg);
            // Undoes the increment from onLoadMore so the next attempt asks for the same page;
            // page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            // Both completions are called because the listener cannot tell whether a refresh or a
            // load-more started the request.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // Page 1 means a refresh, so old rows are dropped; later pages append.
            if (page == 1) {
                items.clear();
            }
            JSONArray array = json.optJSONArray("activity_list");
            if (hot) {
                array = json.optJSONArray("data_list");
            }
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemJson = array.optJSONObject(i);
                    // Every row gets UI type 14, the type SearchAdapter binds with
                    // EventLineHolder; EventListAdapter uses EventLineHolder for every row anyway.
                    EventItem item = new EventItem(itemJson, 14);
                    items.add(item);
                }
                // A short page, such as 12 rows when 30 were asked for, means nothing is left, so
                // load-more is turned off; a missing array leaves it on.
                if (array.length() < 30) {
                    recyclerView.setNoMore(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

}
