/*
 * Shows a qun's top weibo posts for one channel in an XRecyclerView, loading them 20 per page
 * through GetWeiboTopListWorkflow. Pull-to-refresh and matching EventBus events go through
 * refreshRunner, which requests page 1. Load-more requests the page after the last one recorded.
 * Every response reaches pageListener: interceptSuccess replaces or extends weiboList, the list
 * the adapter also holds. onPageDataLoaded caches a non-empty page 1 and updates unread state. The
 * qid and channels extras are read in onCreate before the first request, since every workflow is
 * built from them.
 */
package com.drarotix.qun.activity.qun;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.QunTopweiboListAdapter;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.QuestionnaireFlag;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public final class TopWeiBoListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    /**
     * Raw list of weibo items. The same instance is handed to the adapter in initViews, so
     * clearing or adding here followed by notifyDataSetChanged is how the screen changes.
     */
    private final List weiboList = new ArrayList();
    private long qunId;
    private String channels;
    /**
     * Number of the last page delivered to interceptSuccess; onLoadMore asks for page + 1.
     */
    private int page;
    private QunTopweiboListAdapter adapter;
    private XRecyclerView recyclerView;
    private TextView emptyView;
    private Context context;

    /**
     * Always requests page 1. weiboList.isEmpty() is passed as the showDialog argument, so it is
     * true only while nothing is listed yet, such as on the first load.
     */
    private final SingleRunner refreshRunner = new SingleRunner(1, new Runnable() {
        @Override
        public void run() {
            new GetWeiboTopListWorkflow(TopWeiBoListActivity.this, qunId, channels,
                    1, pageListener, weiboList.isEmpty()).execute();
        }
    });

    private final ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {

        @Override
        public boolean interceptFailure() {
            // Stops the refresh indicator on failure so the pull-down state does not stay stuck;
            // weiboList is left unchanged.
            recyclerView.refreshComplete();
            return false;
        }

        @Override
        public void onPageDataLoaded(int page, JSONObject data) {
            // Only the first page is cached and drives unread updates. A page 1 whose weibo_list
            // is empty skips the save, so whatever was cached before is not overwritten.
            if (page == 1) {
                JSONArray array = data.optJSONArray("weibo_list");
                if (ValueUtil.isNonEmptyList(CqObjectUtils.toList(array))) {
                    // Keyed by the logged-in uid plus a per-qun file name, for example qunId 42
                    // gives "qun42wb_text.json".
                    String fileName = buildCacheFileName(qunId);
                    CacheData.saveIfValid(AppUtils.getLoginUid(), fileName, data.toString());
                }
                UnreadMgr.updateQunUnread(context, qunId, data);
                UnreadMgr.refreshQunLogUnreadAsync(context);
            }
        }

        @Override
        public boolean interceptSuccess(int page, JSONObject data) {
            // Load-more stays enabled as long as the returned page is non-empty. A short last page
            // therefore still allows one more request, and only an empty page turns it off.
            TopWeiBoListActivity.this.page = page;
            JSONArray arrayWeibo = data.optJSONArray("weibo_list");
            List tmp = CqObjectUtils.toList(arrayWeibo);
            boolean hasMore = !tmp.isEmpty();
            recyclerView.setLoadingMoreEnabled(hasMore);
            // Page 1 replaces the list and decides the empty view; later pages only append. The
            // clear must come before addAll, or a refresh would duplicate items.
            if (page == 1) {
                weiboList.clear();
                emptyView.setVisibility(tmp.isEmpty() ? View.VISIBLE : View.GONE);
            }
            weiboList.addAll(tmp);
            adapter.notifyDataSetChanged();
            recyclerView.refreshComplete();
            return false;
        }
    };

    /**
     * Example: qunId 7 yields "qun7wb_text.json".
     */
    private static String buildCacheFileName(long qunId) {
        return "qun" + qunId + "wb_text.json";
    }

    /**
     * Fetches one page of the channel's top weibo list with a fixed page size of 20. The page
     * number is passed both to the superclass and to the API call.
     */
    private static class GetWeiboTopListWorkflow extends ApiPageWorkflow {
        private final long qunId;
        private final String channel;
        private final int page;
        private final int pageSize;

        GetWeiboTopListWorkflow(Activity activity, long qunId, String channel, int page,
                                OnPageListener listener, boolean showDialog) {
            super(page, activity, listener, showDialog);
            this.channel = channel;
            this.qunId = qunId;
            this.page = page;
            this.pageSize = 20;
        }

        @Override
        public void execute() {
            super.execute();
            // When ValueUtil.isNotEmpty rejects the channel, such as when the channels extra was
            // absent, the "weibo" channel is requested instead.
            String useType = !ValueUtil.isNotEmpty(channel) ? "weibo" : channel;
            // mCallback comes from ApiPageWorkflow, so the response is routed back to the
            // OnPageListener given in the constructor.
            pushCall(ApiEnqueue.getChannelTopWeiboList(mCallback, qunId, useType, page, pageSize));
        }
    }


    private void initViews() {
        emptyView = findViewById(R.id.tv_none);
        recyclerView = findViewById(R.id.top_xrecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter receives weiboList itself, not a copy made here.
        adapter = new QunTopweiboListAdapter(weiboList);
        recyclerView.setAdapter(adapter);
        // Makes this activity receive the recycler view's onRefresh and onLoadMore callbacks.
        recyclerView.setLoadingListener(this);
    }

    public void readIntentExtras() {
        // Defaults to 0 when the extra is missing; channels may be null and then falls back to
        // "weibo" in the workflow.
        qunId = getIntent().getLongExtra("qid", 0L);
        channels = getIntent().getStringExtra("channels");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        readIntentExtras();
        setContentView(R.layout.activity_topweibo_list);

        // initViews must run before refresh(), because it assigns recyclerView and adapter.
        initViews();
        recyclerView.refresh();
        // Registered here and unregistered in onDestroy, so the onEvent subscribers are live for
        // the activity's lifetime.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag flag) {
        // Comment changes only update the matching item through the adapter; no reload is made.
        adapter.onUpdateItem(flag);
    }

    @Override
    public void onLoadMore() {
        // Requests the next page directly without a dialog, bypassing refreshRunner.
        new GetWeiboTopListWorkflow(this, qunId, channels,
                page + 1, pageListener, false).execute();

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and every event-triggered refresh share this runner, which decides
        // whether the page 1 request runs now.
        refreshRunner.runIfDue();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag flag) {
        // Types 1 and 4 refresh only when this qun's id appears as a substring of flag.qunId, for
        // example qunId 12 is found in "12,34". Types 5 to 7 refresh for any qun, and every other
        // type updates the item in place.
        switch (flag.type) {
            case 1:
            case 4:
                if (flag.qunId != null && flag.qunId.contains(String.valueOf(qunId))) {
                    onRefresh();
                }
                break;
            case 5:
            case 6:
            case 7:
                onRefresh();
                break;
            default:
                adapter.onUpdateItem(flag);
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteFlag flag) {
        // Types 1, 5 and 6 refresh only on an exact qunId match; for another qun they are dropped,
        // not passed to the adapter.
        switch (flag.type) {
            case 1:
            case 5:
            case 6:
                if (flag.qunId == qunId) {
                    onRefresh();
                }
                break;
            default: {
                adapter.onUpdateItem(flag);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupGameFlag flag) {
        // Same pattern as the vote handler, but the refreshing types are 1, 6 and 7.
        switch (flag.type) {
            case 1:
            case 6:
            case 7:
                if (flag.qunId == qunId) {
                    onRefresh();
                }
                break;
            default: {
                adapter.onUpdateItem(flag);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuestionnaireFlag flag) {
        // Types 1, 5 and 6 refresh on an exact qunId match, and every other type updates the item
        // through the adapter.
        switch (flag.type) {
            case 1:
            case 5:
            case 6:
                if (flag.qunId == qunId) {
                    onRefresh();
                }
                break;
            default: {
                adapter.onUpdateItem(flag);
                break;
            }
        }
    }
}
