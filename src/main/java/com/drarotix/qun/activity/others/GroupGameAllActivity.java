/*
 * Lists group activity posts in pages of 20, with pull-to-refresh, load-more and an in-page title
 * search, and opens a tapped post's detail page. On start, the cached first page from
 * get_activity_timeline.json is shown and then a refresh is fetched. A successful refresh rewrites
 * that cache and resets page to 1; load-more asks for page + 1 and stores that number only on
 * success. Both adapters read the shared dataList, the search one through filteredIds, and
 * getAdapter returns whichever list is visible. The activity is registered with EventBus from
 * onCreate to onDestroy and refreshes when a VoteFlag of type 1 arrives.
 */
package com.drarotix.qun.activity.others;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.search.Search3Helper;
import com.drarotix.qun.activity.weibo.GroupGameSponsorActivity;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupGameAllActivity extends BaseAsyncSrvActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {
    private CommonAdapter adapter;
    private CommonAdapter searchAdapter;
    private Search3Helper searchHelper;
    private ListView listView;
    /**
     * The last page loaded successfully; it stays 0 until the first refresh succeeds.
     */
    private int page = 0;
    /**
     * Indexes into dataList, rebuilt by CqObjectUtils.filterIndicesByField on the "title" field
     * each time the search text changes.
     */
    private final List<Integer> filteredIds = new ArrayList<>();
    /**
     * Taken from the "from_type" extra, 0 when absent, and passed on to the detail page.
     */
    private int fromType;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_game_list);
        fromType = getIntent().getIntExtra("from_type", 0);
        initViews();
        EventBusUtils.register(this);

        disableAutoFit();
    }


    private void initViews() {
        final ImageView createImg = findViewById(R.id.iv_create);
        createImg.setOnClickListener(this);
        createImg.setVisibility(View.GONE);
        final TextView titleView = findViewById(R.id.top_title);
        titleView.setText(R.string.str_activity);

        pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
        pullDownView.setOnPullDownListener(this);
        listView = pullDownView.getListView();
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        initSearchBar();
        adapter = new CommonAdapter(this, dataList, mLava.getMyUid());
        listView.setAdapter(adapter);

        pullDownView.enableAutoFetchMore(true, 1);

        final String cache = CacheData.readCache(Xnw.currentUid(), "get_activity_timeline.json");
        // The cached first page fills the list before the network refresh starts, so the screen
        // has content while loading.
        if ((cache != null) && !"".equals(cache)) {
            CqObjectUtils.parseJsonListFromResponse(dataList, cache, "activity_list");
            adapter.notifyDataSetChanged();
        }
        onRefresh();
        disableAutoFit();
    }

    private void initSearchBar() {
        final LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.search_bar, null);
        final View ll2 = ll.findViewById(R.id.ll_search_bar);
        ll2.setOnClickListener(this);
        // The search bar is a list header, which shifts main-list positions by one; onItemClick
        // takes that off again.
        listView.addHeaderView(ll);

        searchHelper = new Search3Helper(this, findViewById(android.R.id.content), 0, false);
        searchAdapter = new CommonAdapter(this, filteredIds, dataList, OnlineData.getGid(), false);
        searchHelper.getListView().setAdapter(searchAdapter);
        searchHelper.getListView().setOnItemClickListener(this);
        searchHelper.setOnFilter(new Search3Helper.OnFilter() {

            @Override
            public void setFilter(final String cns) {
                CqObjectUtils.filterIndicesByField(filteredIds, dataList, "title", cns);
                searchAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public BaseAdapter getAdapter() {
        return (searchHelper.isSearchShown() ? searchAdapter : adapter);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.ll_search_bar) {
            openSearch();
        }
        if (v.getId() == R.id.iv_create) {
            final Intent intent = new Intent();
            intent.setClass(this, GroupGameSponsorActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View v, int position,
                            final long id) {

        // Position 0 of the main list is the search-bar header, so position 1 maps to dataList
        // index 0; the search list has no header and needs no shift.
        if (!searchHelper.isSearchShown()) {
            position--;
        }
        JSONObject json = (JSONObject) getAdapter().getItem(position);
        if (json == null) {
            return;
        }
        try {
            // Rows with a positive "localid" are not opened. A row without "id" makes getLong
            // throw a JSONException, which is caught and logged.
            if (json.optLong("localid") > 0) {
                return;
            }
            if (json.getLong("id") > 0) {
                StartActivityUtils.jumpWeiboDetail(this, json, 0, fromType);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        if (!checkCanLoad(this, 1, 1)) {
            return;
        }
        // Action 1 asks for page 1 with 20 rows; onSuccessInUiThread reads that action to reset
        // page and rewrite the cache.
        new GetGroupGameWorkflow(1, Integer.toString(1), Integer.toString(20), this).execute();
    }

    @Override
    public void onMore() {
        if (!checkCanLoad(this, 1, 2)) {
            return;
        }
        // With page 3 loaded, this requests page 4, and page becomes 4 only after the response
        // succeeds.
        new GetGroupGameWorkflow(2, Integer.toString(page + 1), Integer.toString(20), this).execute();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && searchHelper.isSearchShown()) {
            closeSearch();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeSearch() {
        searchHelper.hideSearch();
    }

    private void openSearch() {
        searchHelper.showSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final VoteFlag event) {
        if (event.type == 1) {
            onRefresh();
        }
    }

    /**
     * Static, so it keeps no implicit reference to the activity; results reach the activity
     * through getLiveActivity, which can return null once the activity is gone.
     */
    private static class GetGroupGameWorkflow extends BaseAsyncSrvActivity.GetListExWorkflow {
        private final String page;
        private final String pageSize;

        public GetGroupGameWorkflow(final int action, final String page, final String pageSize,
                                    final BaseAsyncSrvActivity activity) {
            super(activity, action);
            this.page = page;
            this.pageSize = pageSize;
        }

        @Override
        public void execute() {
            super.execute();
            // The tree has no builder for this list; the endpoint is named as the page's cache file
            // (get_activity_timeline.json), with page and limit as the other timelines send them.
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_activity_timeline");
            builder.addString("page", page);
            builder.addString("limit", pageSize);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        @NonNull
        protected List<JSONObject> parseList(final JSONObject result) {
            return CqObjectUtils.toJsonObjectList(
                    result.optJSONArray("activity_list"));
        }

        @Override
        protected void onSuccessInUiThread(@NonNull final JSONObject json) {
            super.onSuccessInUiThread(json);
            final GroupGameAllActivity activity = (GroupGameAllActivity) getLiveActivity();
            if (activity == null) {
                return;
            }
            // Only a refresh rewrites the cache, so the cache always holds a first page and never
            // a later one.
            if (loadType == 1) {
                activity.page = 1;
                CacheData.writeCache(Xnw.currentUid(), "get_activity_timeline.json", json.toString());
            } else if (loadType == 2) {
                activity.page = Integer.parseInt(page);
            }
            // Every successful load, whether refresh or more, clears the group-game unread count
            // and broadcasts the change.
            UnreadMgr.clearGroupGameUnread(activity);
            UnreadMgr.sendUnreadBroadcast(activity, false);
        }
    }
}
