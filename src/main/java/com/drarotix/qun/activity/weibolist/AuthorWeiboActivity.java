/*
 * Shows a paged search of one group's posts filtered by an author keyword, and keeps the rows
 * current. onCreate reads the intent extras, builds the list over the shared dataList, registers a
 * broadcast receiver and starts the first load through onRefresh. onRefresh and onMore each run an
 * AuthorWeiboWorkflow for page 1 or page + 1, with 15 rows per request. The shared listener then
 * resets or advances the page counter and shows the empty view when no rows are present. The
 * receiver reloads on send or refresh broadcasts, and patches the favourite, footprint or praise
 * fields of rows whose id matches the broadcast's wid before redrawing.
 */
package com.drarotix.qun.activity.weibolist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.adapter.QunCommonAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群内，根据作者查看其微博
 *
 */
public final class AuthorWeiboActivity extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener,
        AdapterView.OnItemClickListener {

    private String author;
    private String keyword;
    private long qunId;

    private CommonAdapter adapter;
    private AllSentReceiver receiver;

    private int page;
    private TextView emptyView;

    /**
     * Stores the extras under "author", "keyword" and "mQunId", the same keys readExtras looks up,
     * so both places must change together.
     */
    public static void start(Context context, long qunId, String keyword, String author) {
        Intent intent = new Intent(context, AuthorWeiboActivity.class);
        intent.putExtra("author", author);
        intent.putExtra("keyword", keyword);
        intent.putExtra("mQunId", qunId);
        context.startActivity(intent);
    }

    /**
     * Must run after readExtras, because the title shows author. The adapter wraps the shared
     * dataList, so every page load and every count patch from the receiver shows through it.
     */
    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(author);

        pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
        emptyView = findViewById(R.id.tv_content_none);
        pullDownView.setOnPullDownListener(AuthorWeiboActivity.this);

        ListView mListView = pullDownView.getListView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);

        adapter = new QunCommonAdapter(this, dataList, AppUtils.getCurrentUid(), false);
        mListView.setAdapter(adapter);

        pullDownView.enableAutoFetchMore(true, 1);
    }

    /**
     * A missing extra leaves its field at its default: author and keyword stay null and qunId
     * stays 0.
     */
    public void readExtras() {
        if (getIntent().hasExtra("author")) {
            author = getIntent().getStringExtra("author");
        }
        if (getIntent().hasExtra("keyword")) {
            keyword = getIntent().getStringExtra("keyword");
        }
        if (getIntent().hasExtra("mQunId")) {
            qunId = getIntent().getLongExtra("mQunId", -1);
        }
    }

    @Override
    public void onMore() {
        // Asks for one past the last loaded page, and page itself only moves in onListReady.
        // Example: after page 2 has loaded, this requests page 3, and page becomes 3 when that
        // list arrives.
        AuthorWeiboWorkflow categorySearchWorkflow = new AuthorWeiboWorkflow(this, 0, keyword, qunId, listListener, page + 1);
        categorySearchWorkflow.execute();
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Both the refresh and load-more workflows report here. onRawData and onFailed do nothing, so
     * a failed load leaves page and the empty view as they were.
     */
    private final OnListListener listListener = new OnListListener() {

        @Override
        public void onRawData(int type, JSONObject jsonObject) {

        }

        @Override
        public void onListReady(int pageNo, List list) {
            // Uses the adapter's count after the rows arrive, so the empty view shows only when no
            // rows at all are present.
            emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            // Page 1 means a refresh, so the counter restarts. Any other page adds one instead of
            // taking pageNo, which assumes pages arrive in order.
            if (pageNo == 1) {
                page = 1;
            } else {
                page++;
            }
        }

        @Override
        public void onFailed() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.author_weibo_list);

        // The receiver is created once, and onDestroy unregisters that same instance.
        if (receiver == null) {
            receiver = new AllSentReceiver();
        }

        IntentFilter filter = new IntentFilter(Constants.ACTION_WEIBO_SENT);
        filter.addAction(Constants.ACTION_WEIBO_SENT);
        filter.addAction(Constants.ACTION_WEIBO_REFRESH);
        filter.addAction(Constants.ACTION_PRAISE_CHANGED);
        filter.addAction(Constants.ACTION_FAV_CHANGED);
        filter.addAction(Constants.ACTION_FOOTPRINT_CHANGED);
        registerReceiver(receiver, filter);

        // Extras must be read before initView sets the title and before onRefresh puts keyword and
        // qunId into the request.
        readExtras();
        initView();

        onRefresh(); // the first time, load data

        disableAutoFit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem can return null here, so the click is simply dropped.
        JSONObject obj = (JSONObject) adapter.getItem(position);

        if (null == obj) {
            return;
        }
        try {
            // A positive localid, or an id that is not positive, marks a post that is not yet on
            // the server, so nothing opens. If "id" is absent, getLong throws, the exception is
            // caught below, and again nothing opens.
            if (obj.optLong("localid") > 0 || !(obj.getLong("id") > 0)) {
                // in sending
                return;
            }
            StartActivityUtils.openWeiboByType(this, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Always asks for page 1, which gives listType 1 and makes onListReady reset page to 1.
        AuthorWeiboWorkflow categorySearchWorkflow = new AuthorWeiboWorkflow(this, 0, keyword, qunId, listListener, 1);
        categorySearchWorkflow.execute();
    }


    /**
     * Static, so it reaches the activity only through the constructor argument. parseList takes
     * the rows from the response's "data_list" array.
     */
    private static class AuthorWeiboWorkflow extends GetListExWorkflow {
        private final long page;
        private final String keyword;
        private final long qunId;

        public AuthorWeiboWorkflow(final BaseAsyncSrvActivity activity, int mode, String keyword, long qunId, OnListListener listListener, int page) {
            super(activity, mode, listListener);
            this.page = page;
            this.keyword = keyword;
            this.qunId = qunId;
            // The first page gets list type 1 and any later page gets 2. For example, page 3 gives
            // 2.
            this.listType = page == 1 ? 1 : 2;
        }

        @Override
        public void execute() {
            super.execute();

            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/search_weibo_in_qun");
            builder.addLong("page", page);
            builder.addLong("limit", 15L);
            // The keyword is sent with "=" in front, so "abc" goes out as "=abc".
            builder.addString("keyword", "=" + keyword);
            builder.addLong("qid", qunId);
            // The enqueued call goes to pushCall, and the response arrives at the inherited
            // mCallback.
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected List parseList(JSONObject json) {
            return CqObjectUtils.optJsonList(json, "data_list");
        }
    }

    /**
     * An inner, non-static class, so it can reach dataList, adapter and onRefresh directly.
     */
    private final class AllSentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.equals(action, Constants.ACTION_WEIBO_SENT)) {
                // A send broadcast refreshes only when AutoSend.getContId() is 0, after a 500 ms
                // pause on the thread that delivers the broadcast. An interrupted sleep is ignored
                // and the refresh still runs.
                if (AutoSend.getContId() == 0) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }

                    onRefresh();
                }
            } else if (Objects.equals(action, Constants.ACTION_WEIBO_REFRESH)) {
                onRefresh();
            } else if (Constants.ACTION_FOOTPRINT_CHANGED.equals(action)) {
                updateFootprint(intent);
            } else if (Objects.equals(action, Constants.ACTION_PRAISE_CHANGED)) {
                //点赞
                updatePraise(intent);
            } else if (Constants.ACTION_FAV_CHANGED.equals(action)) {
                // 收藏发送变化
                updateFavorite(intent);
            }
        }

        /**
         * 收藏
         */
        private void updateFavorite(final Intent intent) {
            // An is_fav of 1 adds one to fav_count and any other value subtracts one. For example,
            // a count of 4 becomes 5 with is_fav 1 and 3 with is_fav 0. A missing wid reads as 0
            // and matches rows whose id is absent or 0.
            final int is_fav = intent.getIntExtra("is_fav", 0); // 当前的状态
            final long wid = intent.getLongExtra("wid", 0);

            try {
                // The loop does not stop at the first match, so every row with that id is updated.
                for (int i = 0; i < dataList.size(); i++) {
                    final JSONObject obj = (JSONObject) dataList.get(i);
                    // The id is read with optLong so that it compares fully with the long wid.
                    final long id = obj.optLong("id");
                    if (id == wid) {
                        int count = SJ.getInt(obj, "fav_count");
                        if (is_fav == 1) {
                            count += 1;
                        } else {
                            count -= 1;
                        }
                        ((JSONObject) dataList.get(i)).put("fav_count", count);
                        ((JSONObject) dataList.get(i)).put("is_fav", is_fav);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Clears the cache and notifies even when no row matched.
            adapter.clearCache();
            adapter.notifyDataSetChanged();
        }

        /**
         * 足迹
         */
        private void updateFootprint(final Intent intent) {
            // The broadcast value replaces footprint_count outright instead of adding to it.
            final int footprintCount = intent.getIntExtra("footprint_count", 0);
            final long wid = intent.getLongExtra("wid", 0);

            try {
                for (int i = 0; i < dataList.size(); i++) {
                    final JSONObject obj = (JSONObject) dataList.get(i);
                    final long id = obj.optLong("id");
                    if (id == wid) {
                        ((JSONObject) dataList.get(i)).put("footprint_count", footprintCount);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.clearCache();
            adapter.notifyDataSetChanged();
        }

        /**
         * 点赞
         */
        private void updatePraise(final Intent intent) {
            // The broadcast's praise count and praised flag are copied as they are into each
            // matching row's "yizan" and "up".
            final int yizan_cnt = intent.getIntExtra("yizan", 0);
            final int yizan_flag = intent.getIntExtra("praised", 0);
            final long wid = intent.getLongExtra("wid", 0);

            try {
                for (int i = 0; i < dataList.size(); i++) {
                    final JSONObject obj = (JSONObject) dataList.get(i);
                    final long id = obj.optLong("id");
                    if (id == wid) {
                        ((JSONObject) dataList.get(i)).put("yizan", yizan_cnt);
                        ((JSONObject) dataList.get(i)).put("up", yizan_flag);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.clearCache();
            adapter.notifyDataSetChanged();
        }
    }
}
