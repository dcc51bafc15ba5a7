/*
 * Shows a paged list of the logged-in user's own comments or, when the "all_weibo" extra is set or
 * the activity runs inside a parent activity, a group-log timeline of posts. onCreate builds the
 * views, shows rows from a per-user JSON cache at once, and then calls onRefresh.
 * GetEvaluationMaterialList fetches 20 rows per page and, on success, rewrites items and copies
 * them into allItems. The filter bar narrows items by keyword using allItems as the source. A
 * broadcast receiver registered in onCreate and unregistered in onDestroy re-runs the refresh, and
 * after a send it also prepends locally queued entries.
 */
package com.drarotix.qun.activity.weibolist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.QunCommentAdapter;
import com.drarotix.qun.activity.weibo.DetailActivity;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.UeModelManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.FilterBar;
import com.drarotix.qun.weiboviewholder.weiboitemV6.NewSearchByUserMgr;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecorationNoFirstLine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MePublishActivity extends BaseActivity implements XRecyclerView.LoadingListener,
        View.OnClickListener {

    /**
     * Last page loaded successfully: a refresh sets it to 1 and load-more sets it to the page it
     * requested, so the next onLoadMore asks for page + 1.
     */
    private int page = 1;
    /**
     * Rows the adapter displays; the adapter is built on this same list, so it is always cleared
     * and refilled in place and never replaced.
     */
    private final List items = new ArrayList();
    private AllSentReceiver receiver;
    /**
     * Copy of items taken after each successful fetch; keyword filtering reads from it, so
     * narrowing items does not lose the loaded rows.
     */
    private final List allItems = new ArrayList();
    /**
     * Set once in onCreate; it selects the title, the endpoint, the cache file name and the
     * response array key ("weibo_list" or "comment_list").
     */
    private boolean allWeibo;

    private XRecyclerView recyclerView;
    private QunCommentAdapter adapter;
    private FilterBar filterBar;

    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(allWeibo ? R.string.XNW_MePublishActivity_1 : R.string.XNW_MePublishActivity_2));
        findViewById(R.id.tv_content_none);

        recyclerView = findViewById(R.id.recycler_view11);
        recyclerView.setHeaderBackgroundResourceColor(R.color.color_f7f7f8);
        recyclerView.setLoadingListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GrayStripeDecorationNoFirstLine(this, 1, 0));
        // The adapter gets the shared items list, so every change to items must be followed by a
        // notifyDataSetChanged call.
        adapter = new QunCommentAdapter(this, items, searchByUserListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(findViewById(R.id.empty_txt));
        recyclerView.triggerRefresh();

        filterBar = findViewById(R.id.filterBar);
        filterBar.setOnFilterListener(new FilterBar.OnFilterListener() {
            @Override
            public void onFilter(String filter) {
                filterByKeyword(filter);
            }
        });
        adapter.setOnItemClickListener(itemClickListener);
    }

    private void addSearchBar() {
        LinearLayout header = (LinearLayout) LayoutInflater.from(this).
                inflate(R.layout.search_bar, null);
        header.findViewById(R.id.ll_search_bar).setOnClickListener(this);
        recyclerView.addHeaderView(header);
    }

    private final WeiboTypeAdapter.OnItemClickListener itemClickListener = new WeiboTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // In comment mode a row wraps its post under "weibo", so the post is unwrapped first;
            // in all-weibo mode the row itself is the post.
            JSONObject o = (JSONObject) items.get(position);
            if (!allWeibo) {
                o = o.optJSONObject("weibo");
                int weiboType = WeiboViewHolderUtils.getWeiboType(o);
                switch (weiboType) {
                    // Types 12 and 9 open the committed-detail screen. Control then returns,
                    // so DetailActivity is not started for the same object.
                    case 12:
                    case 9:
                        StartActivityUtils.openCommittedDetail(MePublishActivity.this,
                                SJ.getLong(o, "id"), 0L, true);
                        return;
                }
            }
            // Any post that is not diverted above opens DetailActivity, provided the object is
            // non-empty.
            if (T.isNonEmptyJsonObject(o)) {
                DetailActivity.start(MePublishActivity.this, WeiboDataUtil.isType13(o),
                        SJ.getString(o, "id"),
                        SJ.getString(o, "fwid"),
                        null,
                        2,
                        SJ.getInt(o, "is_top"));
            }
        }
    };

    /**
     * A non-empty keyword filters allItems locally on their "content" field, for example 30 loaded
     * rows down to those containing the keyword. Pull-refresh and load-more are turned off so that
     * a network page cannot overwrite or extend the filtered view. An empty keyword refetches page
     * 1 and turns both back on.
     */
    private void filterByKeyword(String keyword) {
        if (T.isNotEmpty(keyword)) {
            List filterData = CqObjectUtils.filterByKeywords(this.allItems, new String[]{"content"}, keyword);
            this.items.clear();
            this.items.addAll(filterData);
            adapter.notifyDataSetChanged();
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadingMoreEnabled(false);
        } else {
            onRefresh();
            recyclerView.setPullRefreshEnabled(true);
            recyclerView.setLoadingMoreEnabled(true);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activite_activeproduction);
        // allWeibo mode is also chosen when the activity has a parent, even without the extra.
        allWeibo = getIntent().getBooleanExtra("all_weibo", false)
                || getParent() != null;
        initView();
        // All-weibo mode replaces the filter bar and title bar with a search-bar header; comment
        // mode instead pushes onto UeModelManager, which onDestroy pops.
        if (allWeibo) {
            filterBar.setVisibility(View.GONE);
            findViewById(R.id.rl_title).setVisibility(View.GONE);
            addSearchBar();
        } else {
            UeModelManager.INSTANCE.push(3);
        }

        // The receiver object is created only once; it is registered here and unregistered in
        // onDestroy.
        if (receiver == null) {
            receiver = new AllSentReceiver();
        }
        IntentFilter filter = new IntentFilter(
                Constants.ACTION_SEND_SUCCESS);
        filter.addAction(Constants.ACTION_SEND_SUCCESS);
        filter.addAction(Constants.ACTION_REFRESH_LIST);
        filter.addAction(Constants.ACTION_RELOAD_LIST);
        registerReceiver(receiver, filter);


        // The cache is keyed by login uid and by a file name that depends on the mode; cached rows
        // are shown right away and replaced when the refresh below succeeds.
        String cache = CacheData.readCache(AppUtils.getLoginUid(), allWeibo ? "allweibo.json"
                : "mecomment.json");
        if (cache != null && !"".equals(cache)) {
            CqObjectUtils.parseJsonListFromResponse(items, cache, allWeibo ? "weibo_list" : "comment_list");
            adapter.notifyDataSetChanged();
        }
        onRefresh();
        disableAutoFit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (!allWeibo) {
            UeModelManager.INSTANCE.pop();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more requests the page after the last one loaded; for example, after page 3 it asks
        // for page 4, with 20 rows.
        GetEvaluationMaterialList task = new GetEvaluationMaterialList(2,
                page + 1,
                Integer.toString(20),
                this);
        task.execute();
    }

    @Override
    public void onRefresh() {
        // Refresh always asks for page 1, which the success handler treats as replacing the whole
        // list.
        GetEvaluationMaterialList task = new GetEvaluationMaterialList(1,
                1,
                Integer.toString(20),
                this);
        task.execute();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Reacts to the send-success, refresh-list and reload-list broadcasts registered in onCreate.
     */
    private final class AllSentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_SEND_SUCCESS.equals(action)) {
                // Queued local entries are shown first. A refetch follows only when
                // AutoSend.getContId() is 0, after a 500 ms pause; otherwise the prepended local
                // entries stay without a refetch.
                reloadQuickLogs();
                if (0 == AutoSend.getContId()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ignored) {
                    }
                    onRefresh();
                } else {
                    return;
                }
            } else if (Constants.ACTION_REFRESH_LIST
                    .equals(action)) {
                onRefresh();
            } else if (Constants.ACTION_RELOAD_LIST
                    .equals(action)) {
                onRefresh();
            }
        }
    }

    // 加载评论列表或群日志时间线
    class GetEvaluationMaterialList extends ApiWorkflow {

        private final int type;
        private final int page;
        private final String limit;

        // type 1是刷新 2是加载更多
        GetEvaluationMaterialList(int type,
                                  int page,
                                  String limit, MePublishActivity activity) {
            super(null, false, activity);
            this.type = type;
            this.page = page;
            this.limit = limit;
        }

        @Override
        public void execute() {
            super.execute();
            // When the owning activity is no longer live, no request is enqueued.
            MePublishActivity activty = (MePublishActivity) getLiveActivity();
            if (activty == null) {
                return;
            }
            String url = allWeibo ? "/v1/weibo/get_qun_log_timeline" : "/v1/weibo/get_comment_list";
            ApiEnqueue.Builder b = new ApiEnqueue.Builder(
                    url);
            // The logged-in user's uid is sent as "gid".
            b.addString("gid", Long.toString(AppUtils.getLoginUid()));
            b.addString("passport", AppUtils.getPassport());
            b.addString("page", "" + page);
            b.addString("limit", limit);

            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        @Override
        protected void onFailedInUiThread(JSONObject response, int errorCode, String errorDesc) {
            super.onFailedInUiThread(response, errorCode, errorDesc);
            // Both indicators are completed because the task does not track whether it was started
            // by pull-refresh or by load-more.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        protected void onSuccessInUiThread(JSONObject response) {
            super.onSuccessInUiThread(response);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            MePublishActivity activty = (MePublishActivity) getLiveActivity();
            JSONArray datas = response.optJSONArray(allWeibo ? "weibo_list" : "comment_list");
            if (activty == null) {
                return;
            }
            switch (type) {
                case 1: // 刷新

                    // Only refresh responses are cached, so the cache holds the first page that
                    // onCreate shows on the next start.
                    CacheData.saveIfValid(AppUtils.getLoginUid(),
                            allWeibo ? "allweibo.json" : "mecomment.json",
                            response.toString());

                    activty.page = 1;
                    activty.items.clear();
                    CqObjectUtils.addJsonObjects(activty.items, datas);
                    break;
                case 2: // 加载更多

                    // Load-more records the page it requested, so a failed load-more leaves page
                    // unchanged and the same page is retried next time.
                    activty.page = page;
                    CqObjectUtils.addJsonObjects(activty.items, datas);
                    break;
            }
            // Once the group-log timeline has loaded, its unread counters are reset, recounted and
            // broadcast.
            if (allWeibo) {
                UnreadMgr.resetQunLogs(MePublishActivity.this);
                UnreadMgr.clearAllQunLogCount(MePublishActivity.this);
                UnreadMgr.recountQunLogUnread(MePublishActivity.this);
                UnreadMgr.sendUnreadBroadcast(MePublishActivity.this, false);
            }
            // allItems is refreshed after both refresh and load-more, so filtering always covers
            // every loaded page.
            activty.allItems.clear();
            activty.allItems.addAll(activty.items);
            activty.adapter.notifyDataSetChanged();
            HomeDataManager.syncHomeData(activty, OnlineData.getCurrentGidFor());

        }
    }

    private final NewSearchByUserMgr.ISearchByUser searchByUserListener = new NewSearchByUserMgr.ISearchByUser() {

        @Override
        public void onAccountSelected(String account) {
        }
    };

    /**
     * Prepends entries from DbSending.queryQuickLogs, then removes the local rows (localid > 0)
     * directly after them, stopping at the first server row or null. For example, with 2 quick
     * entries and the old list [L1(localid 5), L2(localid 6), S1(localid 0)], the list becomes
     * [Q1, Q2, L1, L2, S1]. The loop starts at index 2, removes L1 and L2, and stops at S1. i is
     * not advanced after a removal because the next row shifts into index i.
     */
    private void reloadQuickLogs() {
        DbSending db = new DbSending();
        ArrayList<JSONObject> quickList = db.queryQuickLogs();
        if (T.isNonEmptyArrayList(quickList)) {
            items.addAll(0, quickList);

            // 去掉紧跟在新插入条目之后的本地条目(localid > 0)
            for (int i = quickList.size(); i < items.size(); ) {
                JSONObject item = (JSONObject) items.get(i);
                if (item == null) {
                    break;
                }

                long localid = item.optLong("localid");
                if (localid > 0) {
                    items.remove(i);
                } else {
                    break;
                }
            }
        }

        // The adapter is notified even when nothing was inserted.
        adapter.notifyDataSetChanged();
    }
}
