/*
 * Shows a paged list of pinned vote posts for one group, identified by the "qid" extra, with an
 * optional channel. onCreate reads the extras, builds the list and registers for VoteFlag events,
 * then triggerRefresh starts the first load. A refresh runs through refreshRunner, which starts a
 * page-1 GetWeiboTopListWorkflow. Load-more asks for page + 1. Both report to pageListener. The
 * listener replaces or appends items, toggles the empty view, caches a non-empty first page and
 * updates unread counts.
 */
package com.drarotix.qun.activity.vote.votelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.VoteTopListAdapter;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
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
import org.json.JSONArray;
import org.json.JSONObject;

public final class VoteTopListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    /**
     * Set to this in onCreate and used by the page listener for unread updates.
     */
    private Context context;
    private long qid;
    private String channels;

    /**
     * The last page that loaded successfully. onLoadMore asks for the one after it, and the value
     * stays 0 until the first success.
     */
    private int page;

    private VoteTopListAdapter adapter;
    private TextView emptyView;
    private XRecyclerView recyclerView;

    /**
     * Shared with the adapter. It is cleared on a page-1 success and appended to on later pages,
     * then the adapter is told the whole set changed.
     */
    private final List items = new ArrayList();

    private void initViews() {
        emptyView = findViewById(R.id.tv_none);

        recyclerView = findViewById(R.id.top_xrecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        GrayLineDecoration decoration = new GrayLineDecoration(this, 0, 1);
        recyclerView.addItemDecoration(decoration);
        adapter = new VoteTopListAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
    }

    public void loadIntentExtras() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing.
        qid = intent.getLongExtra("qid", 0);
        channels = intent.getStringExtra("mChannels");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Extras are read before the views and the first refresh, so qid and channels are set when
        // the first request is built.
        loadIntentExtras();
        setContentView(R.layout.activity_vote_top_list);
        initViews();

        // Registered before the first refresh so that events arriving during loading are handled.
        // It is undone in onDestroy.
        EventBusUtils.register(this);
        recyclerView.triggerRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteFlag event) {
        final int flag = event.type;
        // Types 1, 3, 5 and 6 reload the whole list, but only when the event's group equals qid.
        // Every other type goes to the adapter for an in-place update, whatever its group.
        if (flag == 1 || flag == 5 || flag == 6 || flag == 3) {
            if (event.qunId == qid) {
                onRefresh();
            }
        } else {
            adapter.onUpdateItem(event);
        }
    }

    @Override
    public void onLoadMore() {
        // For example, after page 2 loaded this requests page 3. The cache flag is always false
        // for later pages.
        new GetWeiboTopListWorkflow(this, qid, channels, page + 1, pageListener, false).execute();
    }

    @Override
    public void onRefresh() {
        refreshRunner.runIfDue();
    }

    private final SingleRunner refreshRunner = new SingleRunner(1, new Runnable() {
        @Override
        public void run() {
            // The last argument is true only while items is empty, as on the first load.
            new GetWeiboTopListWorkflow(VoteTopListActivity.this, qid, channels, 1, pageListener, items.isEmpty()).execute();
        }
    });

    private static class GetWeiboTopListWorkflow extends ApiPageWorkflow {

        private final int pageSize;
        private final String channels;
        private final long qid;
        private final int page;

        GetWeiboTopListWorkflow(Activity act, long qid, String channels, int page, OnPageListener cb, boolean cached) {
            super(page, act, cb, cached);
            this.channels = channels;
            this.qid = qid;
            this.page = page;
            // Every request asks for 20 posts.
            this.pageSize = 20;
        }

        @Override
        public void execute() {
            super.execute();
            // A null or empty channel falls back to "vote".
            String ch = ValueUtil.isNotEmpty(channels) ? channels : "vote";
            pushCall(ApiEnqueue.getVoteTopWeiboList(mCallback, qid, ch, page, pageSize));
        }
    }

    /**
     * Cache key per group. For example, qid 42 gives "qun42wb_text.json".
     */
    private static String buildCacheFileName(long qid) {
        return "qun" + qid + "wb_text.json";
    }

    private final ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public boolean interceptFailure() {
            // A failure stops both the refresh and load-more indicators, whichever one was
            // running.
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
            return false;
        }

        @Override
        public void onPageDataLoaded(int page, JSONObject json) {
            // Only a first page holding at least one post is cached, keyed by the logged-in user
            // and this group.
            if (page == 1) {
                JSONArray weiboArray = json.optJSONArray("weibo_list");
                List weiboList = CqObjectUtils.toJsonObjectList(weiboArray);
                if (ValueUtil.isNonEmptyList(weiboList)) {
                    String key = buildCacheFileName(qid);
                    CacheData.saveIfValid(AppUtils.getLoginUid(), key, json.toString());
                }
            }
            // Unread counts are updated for every page that loads, not just the first.
            UnreadMgr.updateQunUnread(context, qid, json);
            UnreadMgr.refreshQunLogUnreadAsync(context);
        }

        @Override
        public boolean interceptSuccess(int page, JSONObject json) {
            // Recorded here so the next onLoadMore continues from this page.
            VoteTopListActivity.this.page = page;
            final JSONArray weiboArray = json.optJSONArray("weibo_list");
            final List weiboList = CqObjectUtils.toJsonObjectList(weiboArray);
            // Load-more stays on while the last page returned any post and turns off only on an
            // empty page. A page of 5 posts still leaves it on.
            boolean can = !weiboList.isEmpty();
            recyclerView.setLoadingMoreEnabled(can);

            if (page == 1) {
                // Page 1 replaces the list. The empty view shows only when page 1 itself is empty.
                items.clear();
                emptyView.setVisibility(weiboList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            items.addAll(weiboList);
            adapter.notifyDataSetChanged();
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();

            return false;
        }
    };
}
