/*
 * Shows a paged list of items for one group, taken from the "weibo_list" array of each server
 * page. Refresh always asks for page 1 through refreshRunner.runIfDue, and load-more asks for the
 * page after the last one that succeeded. Both kinds of request report to the shared pageListener.
 * Its interceptSuccess replaces the list on page 1, appends on later pages, turns load-more on
 * only when a page had items, and stops both spinners. Its onPageDataLoaded caches a non-empty
 * first page for the logged-in user and updates group unread counts. EventBus GroupGameFlag events
 * either trigger a refresh or go to the adapter.
 */
package com.drarotix.qun.activity.groupgame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.GroupGameTopListAdapter;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.engine.net.SingleRunner;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 竞技场活动群排行榜
 */
public final class GroupGameTopListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    /**
     * Backing list handed to the adapter in initViews; it is changed only in interceptSuccess,
     * which then calls notifyDataSetChanged.
     */
    private final List weiboList = new ArrayList();
    private Context context;
    private TextView emptyView;
    private XRecyclerView recyclerView;
    private GroupGameTopListAdapter adapter;
    /**
     * Last page reported successful, starting at 0; onLoadMore requests this plus one.
     */
    private int pageIndex;
    /**
     * 0 when the intent has no "qid" extra.
     */
    private long qunId;
    private String channel;
    private final ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public void onPageDataLoaded(int page, JSONObject json) {
            // Only a first page whose list is non-empty is cached, so an empty first page is never
            // written to the cache file.
            if (page == 1 && ValueUtil.isNonEmptyList(CqObjectUtils.toJsonObjectList(json.optJSONArray("weibo_list")))) {
                final String cacheFileName = cacheFileName(qunId);
                CacheData.saveIfValid(AppUtils.getLoginUid(), cacheFileName, json.toString());
            }

            UnreadMgr.updateQunUnread(context, qunId, json);
            UnreadMgr.refreshQunLogUnreadAsync(context);
        }

        @Override
        public boolean interceptSuccess(int pageIndex, JSONObject json) {
            // Records the page so paging continues from it, e.g. after page 3 succeeds the next
            // onLoadMore asks for page 4.
            GroupGameTopListActivity.this.pageIndex = pageIndex;
            final List weiboList = CqObjectUtils.toJsonObjectList(json.optJSONArray("weibo_list"));
            // An empty page turns load-more off, which ends paging until the next refresh
            // re-enables it.
            final boolean enabled = ! weiboList.isEmpty();
            recyclerView.setLoadingMoreEnabled(enabled);
            // Page 1 means a refresh: old items are dropped, and the empty view is shown only when
            // the first page has no items.
            if (pageIndex == 1) {
                GroupGameTopListActivity.this.weiboList.clear();
                emptyView.setVisibility(weiboList.isEmpty() ? View.VISIBLE : View.GONE);
            }
            GroupGameTopListActivity.this.weiboList.addAll(weiboList);
            adapter.notifyDataSetChanged();
            // Both stop calls are made because the listener does not know whether a refresh or a
            // load-more started the request.
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
            return false;
        }

        @Override
        public boolean interceptFailure() {
            // On failure the list and pageIndex stay as they were, so a later load-more retries
            // the same next page.
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
            return false;
        }
    };
    private final SingleRunner refreshRunner = new SingleRunner(1, new Runnable() {
        @Override
        public void run() {
            // Refresh always restarts at page 1; the last argument is true only while nothing is
            // displayed yet.
            final int pageIndex = 1;
            final ApiPageWorkflow fragment = new GetWeiboTopListWorkflow(GroupGameTopListActivity.this, qunId, channel, pageIndex, pageListener, weiboList.isEmpty());
            fragment.execute();
        }
    });

    /**
     * Per-group cache name, e.g. qunId 42 gives "qun42wb_text.json".
     */
    private static String cacheFileName(final long qunId) {
        return "qun" + qunId + "wb_text.json";
    }

    private void initViews() {
        emptyView = findViewById(R.id.tv_none);
        recyclerView = findViewById(R.id.top_xrecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new GrayLineDecoration(this, 0, 1));
        adapter = new GroupGameTopListAdapter(weiboList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
    }

    public void loadArguments() {
        // channel may be null here; GetWeiboTopListWorkflow then sends "activity" instead.
        qunId = getIntent().getLongExtra("qid", 0);
        channel = getIntent().getStringExtra("mChannels");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the unread updates made from pageListener.
        context = this;
        loadArguments();
        setContentView(R.layout.activity_groupgame_top_list);
        // Must follow setContentView so findViewById finds the views, and must precede
        // triggerRefresh because pageListener uses recyclerView and adapter.
        initViews();
        EventBusUtils.register(this);
        recyclerView.triggerRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GroupGameFlag msg) {
        // Types 2, 3, 6 and 7 refresh the list only when the event's group matches this screen;
        // every other type goes to the adapter whatever its group.
        switch (msg.type) {
            case 2:
            case 6:
            case 7:
            case 3:
                if (msg.qunId == qunId) {
                    onRefresh();
                }
                break;
            default:
                adapter.onUpdateItem(msg);
        }
    }

    @Override
    public void onLoadMore() {
        final int pageIndex = this.pageIndex + 1;
        final boolean explicitly = false;
        // Load-more always passes explicitly as false, unlike a refresh of an empty list.
        final ApiPageWorkflow workflow = new GetWeiboTopListWorkflow(this, qunId, channel, pageIndex, pageListener, explicitly);
        workflow.execute();
    }

    @Override
    public void onRefresh() {
        refreshRunner.runIfDue();
    }

    private static class GetWeiboTopListWorkflow extends ApiPageWorkflow {
        private final long qunId;
        private final int page;
        private final int pageSize;
        private final String channel;

        GetWeiboTopListWorkflow(Activity aty, long qunId, String channel,
                                int pageIndex, OnPageListener listener, boolean explicitly) {

            super(pageIndex, aty, listener, explicitly);
            this.channel = channel;
            this.qunId = qunId;
            this.page = pageIndex;
            // Page size is fixed at 20 items per request.
            this.pageSize = 20;
        }

        @Override
        public void execute() {
            super.execute();

            // pageIndex,pageCount,
            pushCall(ApiEnqueue.getActivityTopWeiboList(mCallback, qunId, ValueUtil.isNotEmpty(channel) ? channel : "activity", page, pageSize));
        }
    }
}
