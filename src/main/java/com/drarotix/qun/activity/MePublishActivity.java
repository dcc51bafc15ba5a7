/*
 * Shows a paged, searchable list in one of two modes: the group's log timeline, or the current
 * user's comments, chosen once in onCreate and kept in mIsAllWeibo. The mode's cached JSON is
 * shown first. onRefresh and onMore then run MePublishTask to fetch 20 items per page from the
 * matching endpoint. jsonList holds the loaded items and mFilterList is rebuilt from it by the
 * search text; both go to CommonAdapter, and search edits, local merges and task results re-filter
 * through notifyChanged. AllSentReceiver is registered in onCreate and unregistered in onDestroy;
 * it merges locally queued posts and triggers refreshes.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的.我的日志.
 */
@SuppressLint("InflateParams")
public class MePublishActivity extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private lava mApp;
    private ListView mListView;
    private CommonAdapter mAdapter;
    /**
     * Last page requested: onRefresh resets it to 0 and pre-increments, so a refresh asks for page
     * "1" and each onMore asks for the next page.
     */
    private int pageNumber = 0;
    private final List<Integer> mFilterList = new ArrayList<Integer>();
    private AllSentReceiver mReceiver = null;
    private LinearLayout search_bar;
    private EditText et_search_text;
    /**
     * True in group-log mode, set from the "all_weibo" extra or when this activity runs inside a
     * parent activity. It picks the title, endpoint, cache file, JSON key and click handling.
     */
    private boolean mIsAllWeibo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quicklogpage);

        mApp = (lava) getApplication();
        mApp.activityRegister(this);

        Intent intent = getIntent();
        mIsAllWeibo = intent.getBooleanExtra("all_weibo", false) || null != getParent();

        initView();
        if (mIsAllWeibo) {
            // In group-log mode the in-layout search row (the text box's grandparent) and the
            // title bar are hidden, and a search bar is added as a list header instead.
            View parent = (View) et_search_text.getParent().getParent();
            parent.setVisibility(View.GONE);

            findViewById(R.id.rl_title).setVisibility(View.GONE);

            initSearchBar();
        }

        // The adapter receives mFilterList and jsonList; later code changes those lists and then
        // calls notifyDataSetChanged rather than building a new adapter.
        mAdapter = new CommonAdapter(this, mFilterList, jsonList, mApp.getMyGid(), false);
        mListView.setAdapter(mAdapter);

        mPullDownView.enableAutoFetchMore(true, 1);

        // A single receiver instance is kept; registering here must stay paired with the
        // unregisterReceiver call in onDestroy.
        if (mReceiver == null) {
            mReceiver = new AllSentReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.ACTION_RIZHI_SENT);
        filter.addAction(Constants.ACTION_RIZHI_SENT);
        filter.addAction(Constants.ACTION_DELETE_COMMENT);
        filter.addAction(Constants.ACTION_ALBUM_REFRESH);
        // 注册
        registerReceiver(mReceiver, filter);

        // The mode's cached response is shown at once, before onRefresh below fetches fresh data;
        // a missing or empty cache leaves the list empty until then.
        String str = CacheData.readCache(lava.GetMyGid(), mIsAllWeibo ? "allweibo.json" : "mecomment.json");
        if (str != null && !str.equals("")) {
            CqObjectUtils.AddToList(jsonList, str, "weibo_list");
            mAdapter.resetFilter();
            mAdapter.notifyDataSetChanged();
        }

        onRefresh();

        disableAutoFit();

    }

    /**
     * The header is added before onCreate calls setAdapter, which older ListView versions require,
     * since they reject headers added after an adapter is set.
     */
    private void initSearchBar() {
        search_bar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.search_bar, null);
        search_bar.findViewById(R.id.ll_search_bar).setOnClickListener(this);
        mListView.addHeaderView(search_bar);
    }

    /**
     * Puts locally stored quick logs at the front of jsonList and drops stale local copies from
     * the previous merge. Example: jsonList [L1, L2, S1], where L1 and L2 have a positive localid,
     * and the database now returns [L2']. After addAll the list is [L2', L1, L2, S1]; the loop
     * removes L1 and L2 at index 1 and stops at S1, leaving [L2', S1]. With clearSuccess true,
     * db.clearSuccessData() runs before the query.
     */
    protected void updateFromLocalDB(final boolean clearSuccess) {
        final DbSending db = new DbSending();

        if (clearSuccess) {
            db.clearSuccessData();
        }

        final ArrayList<JSONObject> localData = db.queryQuickLogs();

        if (T.valid(localData)) {

            jsonList.addAll(0, localData);

            // jsonList中现存local数据的多余。
            for (int i = localData.size(); i < jsonList.size();) {
                final JSONObject json = jsonList.get(i);
                if (json != null && json.optLong("localid") > 0) {
                    jsonList.remove(i);
                } else {
                    break;
                }
            }
        }
        notifyChanged();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(mIsAllWeibo ? "群日志" : "我的评论");

        mPullDownView = (PullDownView) findViewById(R.id.pull_down_view);
        mPullDownView.setOnPullDownListener(this);

        mListView = mPullDownView.getListView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);

        et_search_text = findViewById(R.id.et_search_text);
        et_search_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters by the trimmed text, so clearing the box or typing only spaces
                // filters by the empty string.
                String content = s.toString().trim();

                notifyChanged(content);
            }
        });

        Button btn_qun_close = findViewById(R.id.btn_qun_close);
        btn_qun_close.setOnClickListener(this);
    }

    /**
     * Rebuilds mFilterList from jsonList by the "content" field against the given text, then
     * redraws; the current search text is reapplied every time, so newly added items respect it.
     */
    private void notifyChanged(String content) {
        CqObjectUtils.filter2List(mFilterList, jsonList, "content", content);

        mAdapter.notifyDataSetChanged();
    }

    private void notifyChanged() {
        String content = et_search_text.getText().toString().trim();
        notifyChanged(content);
    }

    @Override
    public void onRefresh() {
        // PreStart decides whether a fetch may start now. onRefresh executes with 1 and onMore
        // with 2; doInBackground writes the cache only when mType is 1.
        if (PreStart(this, 1, 1)) {
            pageNumber = 0;
            new MePublishTask(Integer.toString(++pageNumber), Integer.toString(20)).execute(1);
        }
    }

    @Override
    public void onMore() {
        if (PreStart(this, 1, 2)) {
            // pageNumber is incremented before the task starts; for example, after a refresh (page
            // 1) the first call requests page "2" with size 20.
            new MePublishTask(Integer.toString(++pageNumber), Integer.toString(20)).execute(2);
        }
    }

    private class MePublishTask extends InfoAsyncTask {
        private String pageNumber;
        private String pageSize;

        public MePublishTask(String pageNumber, String pageSize) {
            super();
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<JSONObject> doInBackground(Integer... params) {
            super.doInBackground(params);
            String str = null;

            // Both modes send the same group id and paging values; only the endpoint differs.
            if (mIsAllWeibo) {
                str = WeiBoData.listGroupPaged(Long.toString(lava.GetMyGid()), "/api/get_qun_log_timeline",
                        pageNumber, pageSize);
            } else {
                str = WeiBoData.listGroupPaged(Long.toString(lava.GetMyGid()), "/api/get_comment_list", pageNumber,
                        pageSize);
            }

            JSONArray jsonArray = null;

            try {
                if (T.valid(str)) {
                    JSONObject jso = new JSONObject(str);

                    if (CqObjectUtils.validmsg(jso)) {

                        if (mType == 1) {
                            // 下拉刷新,保存缓存
                            CacheData.writeCache(lava.GetMyGid(), mIsAllWeibo ? "allweibo.json" : "mecomment.json", str);
                        }
                        // Group-log responses carry items under "weibo_list" and comment responses
                        // under "comment_list"; when validmsg fails, jsonArray stays null.
                        jsonArray = jso.getJSONArray(mIsAllWeibo ? "weibo_list" : "comment_list");

                        // In group-log mode each valid response clears the group-log unread counts
                        // through UnreadMgr, recalculates the total and sends the update
                        // broadcast.
                        if (mIsAllWeibo) {
                            UnreadMgr.clearAllQunLog(mContext);
                            UnreadMgr.clearQunsLog(mContext);
                            UnreadMgr.calcQunLogTotal(mContext);
                            UnreadMgr.sendBroadcast(mContext, false);
                        }
                    }
                }
            } catch (NullPointerException e) {
            } catch (JSONException e) {
            }
            // The parse failures caught above are swallowed, so jsonArray can still be null when
            // it reaches CqObjectUtils.toList.
            return CqObjectUtils.toList(jsonArray);
        }

        @Override
        protected void onPostExecute(final List<JSONObject> result) {
            super.onPostExecute(result);
            // The base class's onPostExecute runs first; the filter is then rebuilt with the
            // current search text whenever its size differs from jsonList's.
            if (mFilterList.size() != jsonList.size()) {
                notifyChanged();
            }

            // The empty-state toast appears only when page "1" comes back as a non-null empty
            // list, never for an empty later page.
            if ("1".equals(pageNumber) && result != null && result.size() == 0) {
                Toast.makeText(mContext, mIsAllWeibo ? "您还没有发表过日志呢！" : "您还没有发表过评论呢！", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the ListView's own adapter, so positions include the
        // search header in group-log mode. In comment mode each row wraps its post under "weibo",
        // and that inner object is what the detail screen receives.
        JSONObject jo = (JSONObject) parent.getItemAtPosition(position);
        if (!mIsAllWeibo) {
            jo = jo.optJSONObject("weibo");
        }
        if (T.valid(jo)) {
            StartActivityUtils.jumpWeiboDetail(this, jo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_qun_close:
            et_search_text.setText("");
            break;

        default:
            break;
        }
    }

    private class AllSentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each send event merges the local queue without clearing sent rows. The 500 ms pause
            // comes before the refresh, which runs only when AutoSend reports no local id still
            // sending.
            if (action.equals(Constants.ACTION_RIZHI_SENT)) {
                updateFromLocalDB(false);
                if (AutoSend.getSendingLocalID() == 0) {
                    // 发完最后一个后再拉取一次数据
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }

                    onRefresh();
                }
            } else if (action.equals(Constants.ACTION_DELETE_COMMENT)) {
                onRefresh();
            } else if (action.equals(Constants.ACTION_ALBUM_REFRESH)) {
                onRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(mReceiver);
        mApp.activityRemove(this);
    }

    @Override
    public BaseAdapter GetAdapter() {
        return mAdapter;
    }
}
