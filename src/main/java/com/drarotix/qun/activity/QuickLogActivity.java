/*
 * Shows the user's quick logs as a pull-down list, either the published ones or the unpublished
 * drafts, picked by the "isSent" intent extra. onCreate first fills jsonList from a per-user cache
 * file, then calls onRefresh, which starts QuickLogTimeLineTask; a clean first-page reply is
 * written back to that cache, and onMore asks for later pages. The search box refilters
 * mFilterList, which the adapter shares. Tapping an item opens its detail or fetches its draft for
 * editing, and a confirmed long press posts the position through cbHandler to OnDelete. Broadcasts
 * that a log was sent or the album changed also call onRefresh.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.QuickLogAdapter;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.ChannelState;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.drarotix.qun.pojo.BasicStringPair;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickLogActivity extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        View.OnClickListener {

    /**
     * Set when a refresh starts and cleared by the refresh task's onPostExecute, so a pull or
     * broadcast that arrives during a refresh starts no second one; onMore does not check it.
     */
    private boolean mExecuting;
    private TextView tv_title;
    private ListView mListView;
    private QuickLogAdapter mAdapter;
    private EditText et_search_text;
    private lava mApp;
    /**
     * Id of the log onShare sends to groups; onShare does nothing unless it is above zero.
     */
    private long mSelectedId;
    /**
     * Count of pages loaded. onRefresh resets it to 0 and pre-increments it to ask for page 1, and
     * onMore asks for the next one: after a refresh it is 1, so the first onMore requests page 2.
     */
    private int pageNumber = 0;
    private  String sort = "utime";
    /**
     * Request code that onActivityResult matches to read the chosen groups.
     */
    private final static int CHOSE_QUNS = 6;
    /**
     * Shared with the adapter and refilled by the search watcher from the "content" field of
     * jsonList's rows.
     */
    private final List<Integer> mFilterList = new ArrayList<Integer>();
    private AlertDialog dialogConfirm;
    /**
     * Created once in onCreate, registered there and unregistered in onDestroy.
     */
    private AllSentReceiver mReceiver = null;

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * activity alive; a message handled after the activity is collected is dropped.
     */
    private static class cbHandler extends Handler {
        WeakReference<QuickLogActivity> mActivity;

        cbHandler(QuickLogActivity activity) {
            mActivity = new WeakReference<QuickLogActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuickLogActivity theActivity = mActivity.get();
            if (null != theActivity) {
                // Only ON_DELETE is handled; its obj is the list position boxed as an Integer.
                switch (msg.what) {
                    case ON_DELETE:
                        theActivity.OnDelete((Integer) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * The default is overwritten in onCreate, where a missing extra gives false, the unsent list.
     */
    private boolean mIsSent=true;
    private cbHandler mHandler = new cbHandler(this);
    private static final int ON_DELETE = 12;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quicklogpage);
        mApp = (lava) getApplication();
        initView();
        // Read after initView, because tv_title must exist before the title is changed.
        mIsSent=getIntent().getBooleanExtra("isSent", false);
        if(mIsSent){
            tv_title.setText("我的日志");
        }
        mPullDownView = (PullDownView) findViewById(R.id.pull_down_view);
        mPullDownView.setOnPullDownListener(this);

        mListView = mPullDownView.getListView();
        mListView.setDivider(null);
        // The adapter takes the list mode as the weibolist twin passes it: 1 the sent logs, 2 the
        // unsent ones (its own handler is not part of it).
        mAdapter = new QuickLogAdapter(this, mFilterList,jsonList, mIsSent ? 1 : 2);
        mListView.setOnItemClickListener(this);
        // Long-press delete is offered only on the unsent list.
        if(!mIsSent)
            mListView.setOnItemLongClickListener(this);
        mListView.setAdapter(mAdapter);

        mPullDownView.enableAutoFetchMore(true, 1);

        if (mReceiver == null) {
            mReceiver = new AllSentReceiver();
        }

        // Both actions lead AllSentReceiver to onRefresh.
        IntentFilter mFilter = new IntentFilter(Constants.ACTION_RIZHI_SENT);
        mFilter.addAction(Constants.ACTION_RIZHI_SENT);
        mFilter.addAction(Constants.ACTION_ALBUM_REFRESH);
        registerReceiver(mReceiver, mFilter);
        // The cache file is chosen by mode and keyed by the user's gid, and it has the same names
        // the timeline task writes after a clean refresh.
        String homeData = CacheData.readCache(lava.GetMyGid(),mIsSent? "mepublish.json":"quicklog.json");
        // With cached data the list is shown at once and counted as page 1, before the server
        // replies.
        if (T.valid(homeData)) {
            CqObjectUtils.AddToList(jsonList, homeData,
                    getName());
            mAdapter.resetFilter();
            mAdapter.notifyDataSetChanged();
            mPullDownView.notifyDidLoad();
            pageNumber++;
        }

        // Reloads from the server even when the cache was shown, so the cached rows are replaced.
        onRefresh();

        disableAutoFit();

    }



    /**
     * For type 1, the value passed to execute on the refresh path, the loaded rows are dropped.
     * Other types leave them, and 0 is returned in each case.
     */
    @Override
    protected int UpdateHeaderData(int type) {
        switch (type) {
            case 1:
                jsonList.clear();
                break;
        }

        return 0;
    }

    private void initView() {

        tv_title = findViewById(R.id.tv_title);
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
                // Each edit refilters and redraws. Pull-to-refresh stays on only while T.valid
                // rejects the text, so typing turns it off and clearing the box turns it back on.
                String text = s.toString();
                CqObjectUtils.filter2List(mFilterList, jsonList, "content", text);
                mAdapter.notifyDataSetChanged();
                mPullDownView.enableRefresh(!T.valid(text));
            }
        });
        // Clearing the text through this button also runs afterTextChanged, which resets the
        // filter.
        Button btn_qun_close = findViewById(R.id.btn_qun_close);
        btn_qun_close.setOnClickListener(this);
        // 搜索
        Button btn_qun_funnel = findViewById(R.id.btn_qun_funnel);
        btn_qun_funnel.setOnClickListener(this);

    }

    @Override
    public void onRefresh() {
        // Any open confirmation dialog is closed before reloading.
        if (dialogConfirm != null) {
            dialogConfirm.dismiss();
        }
        // Starts only when PreStart allows it and no refresh is running. The first execute
        // argument 1 marks a refresh, and the request asks for page 1 with 20 rows.
        if (PreStart(this, 1, 1) && !mExecuting) {
            mExecuting = true;
            pageNumber = 0;
            new QuickLogTimeLineTask(this, sort, Integer
                    .toString(++pageNumber), Integer
                    .toString(20)).execute(
                    1, 20);
        }
    }

    @Override
    public void onMore() {
        if (dialogConfirm != null) {
            dialogConfirm.dismiss();
        }
        // A pageNumber of 0 here means no page has loaded yet; it is logged, and the pre-increment
        // then asks for page 1.
        if (PreStart(this, 1, 2)) {
            if (pageNumber == 0) {
                lava.Loge("Qun", getClass().getName() + " pageNumber=0");
            }
            new QuickLogTimeLineTask(this, sort, Integer
                    .toString(++pageNumber), Integer
                    .toString(20)).execute(2,
                    20);
        }
    }

    /**
     * Key of the row array in the server JSON, used both when parsing replies and when loading the
     * cache.
     */
    private String getName() {
        return mIsSent? "weibo_list":"content_list";
    };

    /**
     * Carries its paging values as strings, ready for the request map.
     */
    private class QuickLogTimeLineTask extends
            BaseAsyncSrvActivity.InfoAsyncTask {
        private String pageNumber;
        private String pageSize;
        private String sort;

        public QuickLogTimeLineTask(Context context, String sort,
                                    String pageNumber, String pageSize) {
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
            this.sort = sort;
        }

        @Override
        protected List<JSONObject> doInBackground(Integer... params) {
            super.doInBackground(params);
            // Asked as the weibolist twin asks it (type pub/nopub, page, limit; no sort key).
            java.util.Map<String, String> map = new java.util.HashMap<>();
            map.put("type", mIsSent ? "pub" : "nopub");
            map.put("page", pageNumber);
            map.put("limit", pageSize);
            // The endpoint depends on mode: the user timeline for published logs, the quick log
            // list for drafts.
            String jsonData = WeiBoData.request(Long
                    .toString(lava.GetMyGid()), mIsSent? "/api/get_user_timeline":"/api/get_quicklog_list", map);
            List<JSONObject> list = toList(jsonData, getName());
            // Only an error-free refresh is cached, so the cache always holds a first page and
            // never a later one.
            if (mErrCode == 0 && list != null && mType == 1) {
                CacheData.writeCache(lava.GetMyGid(), mIsSent? "mepublish.json": "quicklog.json", jsonData);
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<JSONObject> result) {
            super.onPostExecute(result);
            // On success the filter is rebuilt over the new rows before the list redraws.
            if (mErrCode == 0) {
                mAdapter.resetFilter();
                mAdapter.notifyDataSetChanged();
                ChannelState.changed(lava.GetMyGid(), 0, "weibo", false);
                // A refresh that returns an empty list tells the user there is nothing in this
                // mode.
                if (mType == 1 && result != null && result.size() == 0) {
                    Toast.makeText(mContext, mIsSent?"您还没有发表过日志呢！":"您没有未发表的日志！",
                            Toast.LENGTH_LONG).show();
                }

            }
            // Cleared even after an error, so a failed refresh does not block later ones.
            if (mType == 1) {
                mExecuting = false;
            }
        }

    }

    @Override
    public BaseAdapter GetAdapter() {
        return mAdapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        JSONObject jsonObject = (JSONObject) mAdapter.getItem(position);
        try {
            if (jsonObject != null) {
                // A positive localid marks a row still waiting in the local send queue. Such rows,
                // and rows whose server id is not positive, do nothing on tap.
                long localID = jsonObject.optLong("localid");
                if (localID <= 0) {
                    // getLong throws when "id" is missing; the catch below only logs it.
                    long srvID = jsonObject.getLong("id");
                    if(srvID>0){
                        // Published logs open their detail view; a draft is fetched fresh from the
                        // server before the editor opens.
                        if(mIsSent)
                            StartActivityUtils.jumpWeiboDetail(this, jsonObject);
                        else
                            new GetDraftTask(srvID+"", "").execute();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qun_close:
                et_search_text.setText("");

                break;
            // Opens the writing screen with operation_type and weibo_type both 0.
            case R.id.btn_write_quicklog:
                Intent intent = new Intent(this, AddQuickLogActivity.class);
                intent.putExtra("operation_type", 0);
                intent.putExtra("weibo_type", 0);
                startActivity(intent);
                break;
        }
    }


    /**
     * Fetches one log by server id (wid) for editing; byid is passed as empty from onItemClick.
     */
    private class GetDraftTask extends AsyncTask<Void, Void, JSONObject> {

        protected String wid;
        protected String byid;

        public GetDraftTask(String wid, String byid) {
            this.wid = wid;
            this.byid = byid;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject json = null;
            // 获得微吧的草稿数据
            String jsonData = WeiBoData.queryWeiboSource(
                    Long.toString(lava.GetMyGid()), "/api/get_weibo",
                    wid, byid);
            try {
                if (T.valid(jsonData)) {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // The "content" object is returned only when errcode is 0; an empty reply, an
                    // error code or a parse failure all give null.
                    long mErr = jsonObject.getInt("errcode");
                    if (mErr == 0) {
                        json = jsonObject.getJSONObject("content");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (T.valid(result)) {
                // 更新缓存中的草稿数据
                mApp.mServerDataManger.updateWeibo(
                        Integer.parseInt(wid),
                        result, System.currentTimeMillis());
                // The local copy is updated with the fetched data and the current time before the
                // editor opens.
                StartActivityUtils.openEditJournal(QuickLogActivity.this, result);
            }
        }

    }

    /**
     * Runs on the main thread via cbHandler after the user confirms.
     */
    private void OnDelete(int position) {
        JSONObject jsonObject;
        try {
            jsonObject = (JSONObject) mAdapter.getItem(position);
            long localid = jsonObject.optLong("localid");
            // A queued row is removed from the local send table and the list reloaded without any
            // server call; any other row is deleted on the server by its id.
            if (localid > 0) {// 在发送队列时可以删除
                // 先从发送队列删除这条数据
                DbSending db = new DbSending();
                db.delete(localid);
                onRefresh();
            } else {
                long id = jsonObject.getLong("id");
                new DeleteTask(id).execute();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to delete one quick log by id.
     */
    private class DeleteTask extends AsyncTask<Void, Void, Integer> {

        private Long wid;

        public DeleteTask(Long obj) {
            this.wid = obj;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Stays -1 when there is no reply or it cannot be parsed, which onPostExecute reports
            // as a failure.
            int mErr = -1;
            String jsonData = WeiBoData.shareWeibo(
                    Long.toString(lava.GetMyGid()),
                    "/api/del_quicklog", Long.toString(wid), false);
            if (jsonData != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    mErr = jsonObject.getInt("errcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return mErr;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only errcode 0 counts as success; the list is then reloaded so the deleted row
            // disappears.
            if (result == 0) {
                onRefresh();
                Toast.makeText(QuickLogActivity.this,
                        R.string.delete_weibo_success, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(QuickLogActivity.this,
                        R.string.delete_weibo_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 分享微博到指定班级或小组
     */
    public class ShareWeiBoTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Group ids as one comma-separated string, as built in onActivityResult.
         */
        private String mQunids;
        private String mid;

        public ShareWeiBoTask(String wid, String qunIDs) {
            this.mid = wid;
            this.mQunids = qunIDs;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The request sends the user's gid and passport with the log id and the target groups.
            List<BasicStringPair> paras = new ArrayList<BasicStringPair>();
            paras.add(new BasicStringPair("gid", Long.toString(lava
                    .GetMyGid())));
            paras.add(new BasicStringPair("passport", lava.GetPassport()));
            paras.add(new BasicStringPair("wid", mid));
            paras.add(new BasicStringPair("target_list", mQunids));

            String jsonData = RequestServerUtil.request(
                    "/api/share_quicklog", paras);
            int mErr = -1;
            if (jsonData != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    mErr = jsonObject.getInt("errcode");
                    // A non-zero errcode logs the whole reply, and the toast shows the code.
                    if (mErr != 0) {
                        lava.Loge("Qun", "share " + jsonData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return mErr;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 0) {
                Toast.makeText(QuickLogActivity.this, R.string.share_quicklog_succ,
                        Toast.LENGTH_SHORT).show();
                onRefresh();
            } else {
                Toast.makeText(QuickLogActivity.this,
                        "分享失败(" + result
                    + ")", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position,
                                   long id) {
        // The dialog appears only while getHeaderViewState returns 0. True is returned in every
        // case, which consumes the long press so no item click follows.
        if (mPullDownView.getHeaderViewState() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage("你确定要删除吗？");
            builder.setPositiveButton(R.string.str_ok,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete is posted through the handler with the tapped position
                            // rather than run inside the dialog callback.
                            Message _msg = Message.obtain(mHandler, ON_DELETE, position);
                            mHandler.sendMessage(_msg);

                        }
                    });
            builder.setNegativeButton(R.string.str_cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.create().show();
        }
        return true;
    }

    private void onShare(String quns) {
        if (mSelectedId > 0) {
            new ShareWeiBoTask(Long.toString(mSelectedId), quns)
                    .execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOSE_QUNS:
                // The chosen group ids come back as an Integer list. Its toString, such as "[3,
                // 7]", loses the brackets to give "3, 7" for target_list.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<Integer> quns = data
                            .getIntegerArrayListExtra("write_to");
                    String qunStr = quns.toString();
                    onShare(qunStr.substring(1, qunStr.length() - 1));
                }
                break;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate.
        unregisterReceiver(mReceiver);
        mApp.activityRemove(this);
    }

    /**
     * Reloads the list when a log is sent or the album changes.
     */
    private class AllSentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constants.ACTION_RIZHI_SENT)) {
                // Reloads only when AutoSend reports no local id in flight (0). It waits 500 ms
                // first, on the main thread, before refreshing.
                if (AutoSend.getSendingLocalID() == 0) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    onRefresh();
                }
            }else if(action.equals(Constants.ACTION_ALBUM_REFRESH)){
                onRefresh();
            }
        }
    }
}
