/*
 * Pages through the homework the user has published in the current group. onCreate shows the
 * cached first page at once and then calls onRefresh. A pull-down reloads page 1, and scrolling to
 * the end fetches the next page. Broadcasts about a sent log or a notify receipt reload page 1
 * without the empty-list toast. pageIndex is shared by all these paths, and every request is
 * carried by a GetHomeworkTask that loads in the background and hands its result to the base task.
 */
package com.drarotix.qun.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseAsyncSrvActivity;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkSentActivity extends BaseAsyncSrvActivity implements AdapterView.OnItemClickListener,
        PullDownView.OnPullDownListener {
    private ListView mListView;
    private lava mApp;
    /**
     * Holds the last page requested; 0 means nothing is loaded yet, so onMore refuses to page.
     * Each request pre-increments it, so the first one asks for page "1".
     */
    private int pageIndex = 0;
    private CommonAdapter mAdapter;
    private MyReceiver mReceiver = null;

    @Override
    public BaseAdapter GetAdapter() {
        return mAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticelistpage);

        mApp = (lava) this.getApplication();
        mApp.activityRegister(this);
        initView();
        // jsonList comes from the base activity; the adapter shows it and the tasks fill it.
        mAdapter = new CommonAdapter(this, jsonList, mApp.getMyGid());
        mListView.setAdapter(mAdapter);
        mPullDownView.enableAutoFetchMore(true, 1);

        if (mReceiver == null) {
            mReceiver = new MyReceiver();
        }

        IntentFilter filter = new IntentFilter(Constants.ACTION_RIZHI_SENT);
        filter.addAction(Constants.ACTION_QUN_NOTIFY_RECEIPT);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(mReceiver, filter);

        // The cached first page is shown before the network answers; raising pageIndex to 1 lets
        // onMore ask for page 2 even if the refresh fails.
        String cache = CacheData.readCache(mApp.getMyGid(), "homework_sent.json");
        if (T.valid(cache)) {
            CqObjectUtils.AddToList(jsonList, cache, "work_list");
            mAdapter.notifyDataSetChanged();
            mPullDownView.notifyDidLoad();
            pageIndex++;
        }

        onRefresh();
    }

    private void initView() {
        mPullDownView = (PullDownView) findViewById(R.id.followlist);
        mPullDownView.setOnPullDownListener(this);
        mListView = mPullDownView.getListView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        if (PreStart(this, 1, 1)) {
            // Resetting and then pre-incrementing always requests page "1" with 20 items. The
            // argument 1, as opposed to 2 in onMore, marks a refresh.
            pageIndex = 0;
            GetHomeworkTask task = new GetHomeworkTask(Integer.toString(++pageIndex),
                    Integer.toString(20));
            task.execute(1);
        }
    }

    @Override
    public void onMore() {
        // Paging starts only after a first page exists; e.g. with pageIndex 1 this requests page
        // "2".
        if (pageIndex > 0 && PreStart(this, 1, 2)) {
            GetHomeworkTask task = new GetHomeworkTask(Integer.toString(++pageIndex),
                    Integer.toString(20));
            task.execute(2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (T.valid(jsonList)) {
            // The position is checked against the current list, which a running refresh may have
            // changed.
            if (pos >= 0 && pos < jsonList.size()) {
                JSONObject jsonWeibo = jsonList.get(pos);
                StartActivityUtils.jumpWeiboDetail(HomeworkSentActivity.this, jsonWeibo);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.activityRemove(this);
        unregisterReceiver(mReceiver);
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (T.valid(action)) {
                if (action.equals(Constants.ACTION_QUN_NOTIFY_RECEIPT) || Constants.ACTION_RIZHI_SENT.equals(action)) {
                    pageIndex = 0;
                    // 只刷新数据。不显示提示
                    GetHomeworkTask task = new GetHomeworkTask(false);
                    task.pageNumber = Integer.toString(++pageIndex);
                    task.execute(1);
                }
            }
        }
    }

    private class GetHomeworkTask extends InfoAsyncTask {
        /**
         * These defaults apply only to the boolean constructor.
         */
        private String pageNumber = "0";
        private String pageSize = Integer.toString(20);
        private boolean hint;

        public GetHomeworkTask(String page, String size) {
            super();
            this.pageNumber = page;
            this.pageSize = size;
            hint = true;
        }

        public GetHomeworkTask(boolean hint) {
            super();
            this.hint = hint;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected List<JSONObject> doInBackground(Integer... params) {
            super.doInBackground(params);
            String json = WeiBoData.listGroupPaged(Long.toString(mApp.getMyGid()),
                    "/api/get_published_work_list", pageNumber, pageSize);
            List<JSONObject> ret = null;

            if (T.valid(json)) {
                // Only a refresh (type 1) writes the cache, and only when validmsg accepts the
                // response, so a failed reply leaves the cached page intact.
                if (mType == 1) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        if (CqObjectUtils.validmsg(obj)) {
                            CacheData.writeCache(mApp.getMyGid(), "homework_sent.json", json);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ret = CqObjectUtils.toList(json, "work_list");
            } else {
                lava.Loge("jk", "err: notice_____" + json);
            }

            return ret;
        }

        @Override
        protected void onPostExecute(List<JSONObject> result) {
            // This runs before super.onPostExecute, so jsonList still holds the old items. If the
            // user has scrolled and the newest id differs, the list jumps back to the top.
            if (T.valid(result) && mListView.getFirstVisiblePosition() > 0) {
                if (result.get(0).optLong("id") != jsonList.get(0).optLong("id")) {
                    mListView.setSelection(0);
                }
            }
            super.onPostExecute(result);
            // The toast needs page "1", hint set, and a non-null empty list; a null result, from
            // an invalid response, shows nothing.
            if ("1".equals(pageNumber) && hint && result != null && result.size() == 0) {
                Toast.makeText(mContext, "您还没有布置过作业呢！", Toast.LENGTH_LONG).show();
            }
        }
    }
}
