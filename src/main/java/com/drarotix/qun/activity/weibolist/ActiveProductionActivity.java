/*
 * Shows the works posted under one activity, identified by the qid, wid and uid intent extras,
 * with refresh, paging, keyword filtering, opening and deleting. onCreate fills the shared row
 * list from a per-user cache file for the wid, then starts a refresh. GetOpusListTask fetches
 * pages from /v1/weibo/get_opus_list and either replaces or extends that list, which the adapter
 * displays directly. A broadcast receiver and EventBus subscriptions react to sends and to praise,
 * favourite and footprint changes, mostly by patching matching rows and refreshing. Long-press
 * deletion goes through a confirm dialog and the handler, then removes either a local DbSending
 * record or the server item via DeleteTask.
 */
package com.drarotix.qun.activity.weibolist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.QunGroupGameProductAdapter;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.FilterBar;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动作品列表
 */
public final class ActiveProductionActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    /**
     * Message view whose text is set to no_content after an empty refresh and to result_empty
     * after a filter that matches nothing.
     */
    private TextView contentNoneView;
    private QunGroupGameProductAdapter adapter;
    private XRecyclerView recyclerView;

    private final String timeKey = "utime";

    /**
     * Rows as JSONObjects; the adapter is built on this same list object, so in-place changes here
     * appear once notifyDataSetChanged runs.
     */
    private final List list = new ArrayList();
    /**
     * Last page loaded successfully: reset to 1 by a refresh and set to the requested page by
     * load-more, so a failed load-more leaves it unchanged and the next attempt asks for the same
     * page again.
     */
    private int page = 1;
    /**
     * Each stays 0 when its intent extra is absent; wid also names the cache file and is sent as
     * activity_wid.
     */
    private long qid, wid, uid;

    private Xnw app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activite_activeproduction);

        // Extras must be read before the cache read below, because the cache file name is built
        // from wid.
        readIntentExtras();

        app = (Xnw) getApplication();
        if (receiver == null) {
            receiver = new AllSentReceiver();
        }
        // Five actions are handled by AllSentReceiver; the registration is undone in onDestroy.
        IntentFilter filter = new IntentFilter(Constants.ACTION_ALL_SENT);
        filter.addAction(Constants.ACTION_ALL_SENT);
        filter.addAction(Constants.ACTION_REFRESH);
        filter.addAction(Constants.ACTION_PRAISE_CHANGED);
        filter.addAction(Constants.ACTION_FAVORITE_CHANGED);
        filter.addAction(Constants.ACTION_FOOTPRINT_CHANGED);
        registerReceiver(receiver, filter);

        initView();

        // Cached rows are shown at once, e.g. wid 123 reads opus_123.json for the login user and
        // parses its opus_list array; the refresh that follows replaces them when the server
        // answers.
        String opusCache = CacheData.readCache(AppUtils.getLoginUid(), "opus_" + wid + ".json");
        if (ValueUtil.isNotEmpty(opusCache)) {
            CqObjectUtils.parseJsonListFromResponse(list, opusCache, "opus_list");
            adapter.notifyDataSetChanged();
        }
        onRefresh();
        disableAutoFit();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("activity_qid"))
            qid = intent.getLongExtra("activity_qid", 0);
        if (intent.hasExtra("activity_wid"))
            wid = intent.getLongExtra("activity_wid", 0);
        if (intent.hasExtra("activity_uid"))
            uid = intent.getLongExtra("activity_uid", 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registration from onCreate and the EventBus registration from
        // onStart.
        unregisterReceiver(receiver);
        EventBusUtils.unregister(this);
        app.removeActivity(this);
    }

    /**
     * Both subscribers run on the main thread and pass the changed item to the adapter to update
     * in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag flag) {
        adapter.onUpdateItem(flag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag flag) {
        adapter.onUpdateItem(flag);
    }

    /**
     * Asks for the page after the last one loaded: with page 2 loaded this requests page 3, and
     * page only advances when that response arrives.
     */
    @Override
    public void onLoadMore() {
        // 2: 加载更多
        new GetOpusListTask(2, qid, wid, page + 1, this).execute();
    }

    /**
     * Requests page 1 with type 1, so on success the list is cleared and replaced and page goes
     * back to 1.
     */
    @Override
    public void onRefresh() {
        // 1: 刷新
        new GetOpusListTask(1, qid, wid, 1, this).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    private void initView() {
        final TextView titleV = findViewById(R.id.tv_title);
        titleV.setText(getString(R.string.XNW_QuickLogActivity_2));

        contentNoneView = findViewById(R.id.tv_content_none);

        // The XRecyclerView reports pull-to-refresh and load-more to this activity's onRefresh and
        // onLoadMore.
        recyclerView = findViewById(R.id.recycler_view11);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GrayStripeDecoration(this, 0, 0));
        recyclerView.setLoadingListener(this);

        adapter = new QunGroupGameProductAdapter(list);
        recyclerView.setAdapter(adapter);

        recyclerView.setEmptyView(findViewById(R.id.empty_txt));

        FilterBar filterBar = findViewById(R.id.filterBar);
        filterBar.setOnFilterListener(new FilterBar.OnFilterListener() {
            @Override
            public void onFilter(String etxt) {
                // A non-empty keyword narrows the list in place to rows whose content field
                // matches, e.g. 3 matches out of 20 rows leave 3 rows and the other 17 are gone
                // until a refresh. Load-more stays off while filtered, since a page appended by
                // GetOpusListTask would not be filtered. An empty keyword turns load-more back on
                // and refreshes to restore the full list.
                if (ValueUtil.isNotEmpty(etxt)) {
                    String[] fields = {
                            "content"
                    };
                    List filterList = CqObjectUtils.filterByKeywords(list, fields,
                            etxt);
                    list.clear();
                    list.addAll(filterList);
                    recyclerView.setLoadingMoreEnabled(false);
                    adapter.notifyDataSetChanged();
                    contentNoneView
                            .setVisibility(ValueUtil.isNonEmptyList(list) ? View.GONE
                                    : View.VISIBLE);
                    contentNoneView.setText(R.string.result_empty);
                } else {
                    recyclerView.setLoadingMoreEnabled(true);
                    onRefresh();
                }
            }
        });

        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
    }

    private final WeiboTypeAdapter.OnItemClickListener itemClickListener = new WeiboTypeAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            try {
                JSONObject jsonObject = (JSONObject) list.get(position);
                if (jsonObject != null) {
                    // Rows with a positive localid or a non-positive id are not opened; a row
                    // without id makes getLong throw, which is caught, so nothing opens either.
                    if (jsonObject.optLong("localid") > 0
                            || jsonObject.getLong("id") <= 0) {
                        return;
                    }
                    // The activity wid and uid are written into the row object itself, so they
                    // stay on it after the detail screen is opened.
                    jsonObject.put("activity_wid", wid);
                    jsonObject.put("activity_uid", uid);
                    StartActivityUtils.openWeiboByType(ActiveProductionActivity.this, jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so delete messages are handled
     * on that thread.
     */
    private final cbHandler handler = new cbHandler(this);

    /**
     * Holds the activity only weakly; if it has been collected, a pending message is dropped. Only
     * what 12 is handled, with the row to delete in obj.
     */
    private static class cbHandler extends Handler {

        private final WeakReference activityRef;

        cbHandler(ActiveProductionActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ActiveProductionActivity activity = (ActiveProductionActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // 12: 删除条目
                case 12:
                    activity.deleteItem((JSONObject) msg.obj);
                    break;
            }
        }
    }

    private final WeiboTypeAdapter.OnItemLongClickListener itemLongClickListener = new WeiboTypeAdapter.OnItemLongClickListener() {

        @Override
        public void onItemLongClick(final int position) {
            final JSONObject row = (JSONObject) list.get(position);
            new MyAlertDialog.Builder(ActiveProductionActivity.this)
                    .setMessage(getString(R.string.XNW_QuickLogActivity_6))
                    .setPositiveButton(R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The delete is posted through the handler instead of being
                                    // run directly in the dialog callback; it carries the row
                                    // read when the dialog opened.
                                    handler.sendMessage(Message.obtain(handler,
                                            12,
                                            row));
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(R.string.str_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
        }
    };

    /**
     * A positive localid marks a row stored in DbSending: it is removed from that store and the
     * list refreshed with no server call. Otherwise the id is deleted on the server by DeleteTask,
     * which refreshes only on success. A null row, a missing id or an IllegalArgumentException is
     * caught and only logged.
     */
    private void deleteItem(JSONObject jsonObject) {
        try {
            long localid = jsonObject.optLong("localid");
            if (localid > 0) {
                new DbSending().delete(localid);
                ActiveProductionActivity.this.onRefresh();
                return;
            }

            long id = jsonObject.getLong("id");
            DeleteTask task = new DeleteTask(id);
            task.execute();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private AllSentReceiver receiver;

    private final class AllSentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // onReceive runs on the main thread for this registration, so the 500 ms sleep pauses
            // that thread before refreshing; the refresh happens only when AutoSend.getContId()
            // returns 0.
            if (action.equals(Constants.ACTION_ALL_SENT)) {
                long localId = AutoSend.getContId();
                if (localId == 0) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    ActiveProductionActivity.this.onRefresh();
                }
            } else if (action.equals(Constants.ACTION_REFRESH)) {
                ActiveProductionActivity.this.onRefresh();
            } else if (Constants.ACTION_FOOTPRINT_CHANGED.equals(action)) {
                // Rows whose id equals the broadcast wid get the new footprint_count; a missing
                // wid extra defaults to 0, which matches rows with an absent or zero id because
                // optLong returns 0 for them. The following refresh replaces the list with server
                // data on success.
                int footprintCount = intent.getIntExtra("footprint_count", 0);
                long wid = intent.getLongExtra("wid", 0);
                try {
                    for (int i = 0; i < list.size(); i++) {
                        // optLong reads the whole id before comparing with the long wid, so
                        // ids above the int range also match.
                        if (((JSONObject) list.get(i)).optLong("id") == wid) {
                            ((JSONObject) list.get(i)).put("footprint_count", footprintCount);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ActiveProductionActivity.this.onRefresh();
            } else if (action.equals(Constants.ACTION_PRAISE_CHANGED)) {
                // For matching rows, yizan is stored under yizan and praised under up, followed by
                // a refresh.
                int yizan = intent.getIntExtra("yizan", 0);
                int praised = intent.getIntExtra("praised", 0);
                long wid = intent.getLongExtra("wid", 0);
                try {
                    for (int i = 0; i < list.size(); i++) {
                        if (((JSONObject) list.get(i)).optLong("id") == wid) {
                            ((JSONObject) list.get(i)).put("yizan", yizan);
                            ((JSONObject) list.get(i)).put("up", praised);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ActiveProductionActivity.this.onRefresh();
            } else if (Constants.ACTION_FAVORITE_CHANGED.equals(action)) {
                int isFav = intent.getIntExtra("is_fav", 0);
                long wid = intent.getLongExtra("wid", 0);
                try {
                    for (int i = 0; i < list.size(); i++) {

                        JSONObject jsonObject = (JSONObject) list.get(i);
                        if (jsonObject.optLong("id") == wid) {
                            // fav_count changes relative to its current value: is_fav 1 adds one
                            // and any other value subtracts one, e.g. 5 becomes 6 or 4.
                            int favCount = SafeJson.getInt(jsonObject, "fav_count");
                            if (isFav == 1) {
                                favCount += 1;
                            } else {
                                favCount -= 1;
                            }
                            ((JSONObject) list.get(i)).put("fav_count", favCount);
                            ((JSONObject) list.get(i)).put("is_fav", isFav);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                ActiveProductionActivity.this.onRefresh();
            }

        }
    }


    /**
     * Deletes one opus on the server through /v1/weibo/del_quicklog in the background and reports
     * the outcome on the main thread.
     */
    private final class DeleteTask extends AsyncTask<Void, Void, Integer> {
        private final Long opusId;

        public DeleteTask(Long opusId) {
            this.opusId = opusId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // -1 stands for no response, an unparsable body or a missing errcode; otherwise the
            // server's errcode is returned, and only 0 counts as success.
            int code = -1;
            String result = WeiBoData.deleteWeibo(Long.toString((AppUtils
                            .getLoginUid())), "/v1/weibo/del_quicklog",
                    Long.toString(opusId));

            if (result != null) {
                try {
                    final JSONObject obj = new JSONObject(result);
                    code = obj.getInt("errcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return code;
        }

        @Override
        protected void onPostExecute(Integer code) {
            // A failed deletion leaves the list as it is and only shows the failure toast.
            if (code == 0) {
                ActiveProductionActivity.this.onRefresh();
                Toast.makeText(ActiveProductionActivity.this,
                        R.string.delete_weibo_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ActiveProductionActivity.this,
                        R.string.delete_weibo_fail, Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Fetches one page of works: type 1 replaces the list and type 2 appends to it. page, qid and
     * wid are copied at construction, so later changes to the activity's fields do not affect a
     * request already built.
     */
    public final class GetOpusListTask extends ApiWorkflow {

        private final int page;
        private final long wid;
        private final long qid;
        private final long limit;
        private final int type;

        public GetOpusListTask(int type, long qid, long wid, int page, ActiveProductionActivity activity) {
            super(null, false, activity);
            this.type = type;
            this.qid = qid;
            this.wid = wid;
            this.page = page;
            // Page size is fixed at 20 rows per request.
            this.limit = 20;
        }

        @Override
        public void execute() {
            super.execute();

            // No request is built when the activity is no longer live.
            if (getLiveActivity() == null)
                return;
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                    "/v1/weibo/get_opus_list");
            // gid carries the login user id, while the activity's qid is sent separately as qid.
            builder.addString("gid",
                    Long.toString(AppUtils.getLoginUid()));
            builder.addString("activity_wid", wid + "");
            builder.addString("page", page + "");
            builder.addString("limit", limit + "");
            builder.addString("qid", qid + "");
            builder.addString("passport", AppUtils.getPassport());
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onFailedInUiThread(JSONObject joResult, int code, String msg) {
            super.onFailedInUiThread(joResult, code, msg);
            // Both loading indicators are stopped whichever kind of request failed; the list and
            // page keep their values.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        protected void onSuccessInUiThread(JSONObject jobj) {
            super.onSuccessInUiThread(jobj);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // The indicators are stopped even when the activity is gone; only the list update
            // below is skipped.
            final ActiveProductionActivity activity = (ActiveProductionActivity) getLiveActivity();
            final JSONArray ja = jobj.optJSONArray("opus_list");

            if (activity == null)
                return;
            // Only a refresh is written to the cache, so the file holds the page-1 response that
            // onCreate reads next time.
            if (type == 1 && contentNoneView != null) {
                // 刷新
                CacheData.saveIfValid(AppUtils.getLoginUid(), "opus_" + wid + ".json", jobj.toString());
                activity.page = 1;
                activity.list.clear();
                CqObjectUtils.addJsonObjects(activity.list, ja);
                contentNoneView.setVisibility(ValueUtil
                        .isNonEmptyJsonArray(ja) ? View.GONE : View.VISIBLE);
                contentNoneView.setText(R.string.no_content);
            } else if (type == 2) {
                // 加载更多
                activity.page = page;
                CqObjectUtils.addJsonObjects(activity.list, ja);
            }
            activity.adapter.notifyDataSetChanged();

            // Every successful load, refresh or load-more, also triggers a home data sync for the
            // current gid.
            HomeDataManager.syncHomeData(activity, OnlineData.getCurrentGidFor());
        }
    }

}
