/*
 * Shows the signed-in user's course list from a paged API. It first fills the list from a per-user
 * cached copy of page one and then refreshes from the network. The courses list is shared by
 * reference with the adapter, so each change to it is followed by notifyDataSetChanged. Refresh
 * always requests page 1 and replaces the list, while load-more requests currentPage + 1 and
 * appends. The page listener updates currentPage, the load-more switch and the empty label, and
 * writes the page-one JSON back to the cache.
 */
package com.drarotix.qun.activity.qun.join;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.MyCourseAdapter;
import com.drarotix.qun.activity.search.SearchRecyclerView;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.engine.behavior.BehaviorBean;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.BehaviorRoot;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCourseActivity extends BaseActivity implements View.OnClickListener, SearchRecyclerView.OnSearchListener, XRecyclerView.LoadingListener {

    private MyCourseAdapter adapter;
    private XRecyclerView   recyclerView;

    /**
     * The same instance is handed to MyCourseAdapter, and it is cleared only when a page-1
     * response arrives, so cached rows stay visible until a refresh succeeds.
     */
    private final List<JSONObject> courses = new ArrayList<>();

    /**
     * Holds the last page that loaded successfully; a failed load-more leaves it unchanged, so the
     * next load-more asks for the same page again.
     */
    private int currentPage = 0;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);

        // initViews must run before the cache block below, because that block calls
        // notifyDataSetChanged on the adapter created there.
        initViews();

        String cache = CacheData.readCache(AppUtils.getLoginUid(), "mycourse.json");
        if (cache != null && !"".equals(cache)) {
            // The cache holds the whole page-1 response, so rows are read from its "class_list"
            // array just as they are from a live response.
            CqObjectUtils.fillList(courses, cache, "class_list");
            adapter.notifyDataSetChanged();
        }

        recyclerView.startRefresh();
        disableAutoFit();

        // The behavior root set here is cleared again in onDestroy.
        BehaviorReporter.INSTANCE.setRoot(new BehaviorRoot("0","20"));
        BehaviorReporter.INSTANCE.reportBean(this,new BehaviorBean("0","22","0","20","0","20"));
    }

    private void initViews() {
        findViewById(R.id.top_find_course).setOnClickListener(this);
        adapter = new MyCourseAdapter(this, courses);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.empty_txt);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void onSearchTextChanged(String value) {
    }

    @Override
    public void onSearchVisibilityChanged(boolean isVisbleToUser) {
        if (!isVisbleToUser) {
            // When the search view is hidden, the empty label is hidden and the adapter is reset
            // on the list.
            resetList();
        }
    }

    private void resetList() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        recyclerView.resetAdapter(adapter, true);
    }

    @Override
    public void onRefresh() {
        new GetMyCourseWorkflow(1, this, pageListener).execute();
    }

    @Override
    public void onLoadMore() {
        new GetMyCourseWorkflow(currentPage + 1, this, pageListener).execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_find_course) {
            // Posts a string resource on the event bus and then closes this screen.
            EventBusUtils.post(getString(R.string.str_xuetang));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BehaviorReporter.INSTANCE.setRoot(null);
    }

    private static class GetMyCourseWorkflow extends ApiPageWorkflow {
        /**
         * The limit is sent as the string "20", while page is sent as an int.
         */
        private final String limit = String.valueOf(20);
        private final int page;
        GetMyCourseWorkflow(final int idx, final BaseActivity act, OnPageListener pageListener) {
            super(idx, act, pageListener, false);
            this.page = idx;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/my_course_list");
            builder.putString("type", "pub");
            builder.putInt("page", page);
            builder.putString("limit", limit);

            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

    private final ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public boolean interceptSuccess(final int page, @NonNull final JSONObject json) {
            recyclerView.stopLoading();
            currentPage = page;

            List<JSONObject> list = CqObjectUtils.toList(json.optJSONArray("class_list"));
            // Load-more stays enabled after any non-empty page: page 2 with 5 rows keeps it on,
            // and a later page with 0 rows turns it off.
            boolean isMore = list.isEmpty() ? false : true;
            recyclerView.setLoadingMoreEnabled(isMore);

            // Page 1 replaces the list, as on a refresh; higher pages are appended to it.
            if (page == 1) {
                courses.clear();
            }
            courses.addAll(list);
            adapter.notifyDataSetChanged();

            emptyView.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
            return false;
        }

        @Override
        public boolean interceptFailure() {
            recyclerView.stopLoading();
            return false;
        }
        @Override
        public void onPageDataLoaded(final int page, @NonNull final JSONObject json) {
            // Only page 1 is cached, which matches what onCreate reads back from "mycourse.json".
            if (page == 1) {
                CacheData.writeCache(AppUtils.getLoginUid(), "mycourse.json", json.toString());
            }
        }
    };
}
