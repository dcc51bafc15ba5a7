/*
 * Shows the entries that mention the current user in a pull-down list, with pull-to-refresh and
 * automatic load-more in pages of 20. On create it fills jsonList from the cached "atme.json", so
 * content appears before the network answers. On resume and on refresh page 1 is fetched again;
 * each page-1 result is written back to that cache and clears the unread @-me count. The callbacks
 * and the task share pageNumber and isTaskRunning: the page is advanced before a request and
 * stepped back when a load-more fails. Tapping an entry opens its detail screen.
 */
package com.drarotix.qun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.util.List;

import org.json.JSONObject;

public class MsgAtMeActivity extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {
    private CommonAdapter mAdapter;
    private ListView mListView;
    /**
     * Last page requested; 0 means none is loaded yet, and a cached list counts as page 1.
     */
    private int pageNumber = 0;// 当前页
    private lava mApp;
    /**
     * Set before a request starts and cleared in onPostExecute; onResume skips its reload while it
     * is true.
     */
    private boolean isTaskRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgatmepage);

        mApp = (lava) getApplication();
        mApp.activityRegister(this);

        TextView tv_title = ((TextView) findViewById(R.id.tv_atme_title));
        tv_title.setText("@我的");
        mPullDownView = (PullDownView) findViewById(R.id.msg_atme_view);
        mPullDownView.setOnPullDownListener(this);

        mListView = mPullDownView.getListView();
        mListView.setDivider(null);

        mAdapter = new CommonAdapter(this, jsonList, mApp.getMyGid(),false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mPullDownView.enableAutoFetchMore(true, 1);
        String jsonData = CacheData.readCache(lava.GetMyGid(), "atme.json");
        // The cache is used only when non-empty; after parsing, pageNumber becomes 1, so a
        // load-more asks for page 2.
        if (jsonData != null && jsonData.equals("") == false) {
            parseAtMe(jsonData);
            // 刷新界面
            mAdapter.notifyDataSetChanged();
            // 完成刷新
            mPullDownView.notifyDidLoad();
            pageNumber += 1;
        }
        isTaskRunning = false;
        // 取消自动滚动
        disableAutoFit();
    }

    @Override
    public BaseAdapter GetAdapter() {
        return mAdapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only while mApp.isWorking() is true and no request is running. The counter is
        // reset and then pre-incremented, so the request is for page "1" with 20 per page, run as
        // type 1.
        if(mApp.isWorking()){
            if (!isTaskRunning) {
                isTaskRunning = true;
                pageNumber = 0;
                new WeiBoAtmeTask(Integer.toString(++pageNumber), Integer.toString(20)).execute(new Integer[] {1});
            }
        }
    }

    private class WeiBoAtmeTask extends BaseAsyncSrvActivity.InfoAsyncTask{
        private String pageNumber;
        private String pageSize;

        public WeiBoAtmeTask(String pageNumber, String pageSize) {
            super();
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
        }

        @Override
        protected List<JSONObject> doInBackground(Integer... params) {
            super.doInBackground(params);
            boolean ok;
            String jsonData = WeiBoData.listGroupPaged(Long.toString(lava.GetMyGid()), "/api/get_atme_list",
                    pageNumber, pageSize);
            if (jsonData != null && !"".equals(jsonData)) {
                ok = true;
            } else {
                ok = false;
            }
            // json stays null when the reply is null or empty, and onPostExecute treats that as a
            // failure.
            List<JSONObject> json=null;
            if (ok == true) {
                // Only type-1 (page-1) requests write the cache, so later pages never overwrite
                // it.
                if(mType==1){
                    CacheData.writeCache(lava.GetMyGid(), "atme.json", jsonData);
                }
                json=json2List(jsonData, "atme_list");
            } else {
                lava.Loge("jk", "err: WeiBoAtme__" + jsonData);
            }
            return json;
        }

        @Override
        protected void onPostExecute(List<JSONObject> result) {
            super.onPostExecute(result);
            // A type-1 finish clears the unread @-me count and broadcasts the change, even when
            // the request failed.
            if(mType==1){
                UnreadMgr.setAtMe(mContext, 0);
                UnreadMgr.sendBroadcast(MsgAtMeActivity.this, false);
            }
            // A failed load-more steps the page number back so the same page is asked for again.
            if (result == null && mType == 2) {
                MsgAtMeActivity.this.pageNumber--;
            }
            isTaskRunning = false;
        }
    }

    private boolean parseAtMe(String jsonData) {
        boolean ok=false;

        List<JSONObject> json = json2List(jsonData, "atme_list");
        // Appends to jsonList instead of replacing it; returns false and adds nothing when
        // json2List gives null.
        if (json != null){
            jsonList.addAll(json);
            ok=true;
        }
        return ok;
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Starts only when PreStart allows it, and, like onResume, restarts from page 1.
        if(PreStart(this,1, 1)){
            isTaskRunning = true;
            pageNumber = 0;
            new WeiBoAtmeTask(Integer.toString(++pageNumber), Integer.toString(20)).execute(new Integer[] {1});
        }
    }

    // 加载更多
    @Override
    public void onMore() {
        if(PreStart(this,1, 2)){
            isTaskRunning = true;
            // Moves to the next page before the request; if the request fails, the page number
            // is stepped back when the task finishes.
            new WeiBoAtmeTask(Integer.toString(++pageNumber), Integer.toString(20)).execute(new Integer[] {2});
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The bounds check keeps a position beyond jsonList from throwing.
        if (jsonList != null && jsonList.size() > 0 && position < jsonList.size()) {
            JSONObject jsonWeibo = jsonList.get(position);
            if (T.valid(jsonWeibo)) {
                // An entry that wraps its post in a "weibo" object opens that object with mode 2;
                // otherwise the entry itself is passed.
                JSONObject weibo = jsonWeibo.optJSONObject("weibo");
                if(T.valid(weibo)){
                    StartActivityUtils.jumpWeiboDetail(mContext,weibo,2);
                }else {
                    StartActivityUtils.jumpWeiboDetail(mContext,jsonWeibo);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the activityRegister call in onCreate.
        mApp.activityRemove(this);
    }
}
