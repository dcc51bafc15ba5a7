/*
 * A paged homework list. When it is hosted inside a HomeworkTabActivity, qid comes from that
 * parent and selects the channel weibo endpoint, the weibo_list key and a per-qun cache file.
 * Otherwise qid stays 0 and the published work list, the work_list key and homeworksent.json are
 * used. onRefresh and onLoadMore set page and loadType, then loadData sends the request, and the
 * shared workflowListener either replaces or extends items according to loadType. When the network
 * check fails, onRefresh shows the last cached first page instead. HomeworkFlag events and
 * MyReceiver broadcasts refresh the list or update its items in place.
 */
package com.drarotix.qun.activity.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.homework.adapter.HomeWorkListAdapter;
import com.drarotix.qun.activity.homework.model.HomeworkFlag;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class QunALlHomeworkListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private View emptyView;
    private Xnw app;
    private long userId;
    private Context context;
    private HomeWorkListAdapter adapter;
    private XRecyclerView recyclerView;
    // 1: 刷新, 2: 加载更多
    protected int loadType = 1;
    /**
     * The page is 1-based; onLoadMore advances it before the request, and a failed request steps
     * it back.
     */
    private int page = 1;
    private MyReceiver receiver = null;
    /**
     * The adapter holds this same list, so it is changed in place and never replaced.
     */
    private List<JSONObject> items = new ArrayList<>();
    /**
     * Stays 0 unless a parent activity supplies an id, and that value decides the endpoint, the
     * JSON key and the cache file.
     */
    private long qid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_list);
        context = QunALlHomeworkListActivity.this;
        app = (Xnw) getApplication();
        if (getParent() != null) {
            // The cast requires the parent to be a HomeworkTabActivity.
            qid = ((HomeworkTabActivity) getParent()).getQunId();
        }
        initViews();
        recyclerView.triggerRefresh();
    }

    private void initViews() {
        findViewById(R.id.rl_title).setVisibility(View.GONE);
        emptyView = findViewById(R.id.tv_none);
        adapter = new HomeWorkListAdapter(items);
        adapter.setOffsetNotifyItem(1);
        recyclerView = findViewById(R.id.xrecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        adapter.setOnItemClickListener(new WeiboTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The bounds check ignores a position that no longer fits the list.
                if (EmptyCheckUtil.isNotEmpty(items) && position >= 0
                        && position < items.size()) {
                    JSONObject item = items.get(position);
                    // Items the current user sent open the send detail by string id; other items
                    // open the receive detail with id and ruid.
                    if (WeiboViewHolderUtils.isSender(item, app.getUid())) {
                        HomeworkUtils.openSendDetail(context, SJ.getString(item, "id"), false, 0);
                    } else {
                        HomeworkUtils.openReceiveDetail(context, SJ.getLong(item, "id"), SJ.getLong(item, "ruid"));
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // When offline, the last cached first page is shown, and page and loadType are left as
        // they were.
        if (!checkNetwork(QunALlHomeworkListActivity.this)) {
            // Read under the current user id, the id the save below writes under.
            String data = CacheData.readCache(Xnw.getCurrentUserId(), getCacheFileName());
            if (EmptyCheckUtil.isNotEmpty(data)) {
                CqObjectUtils.parseList(items, data, qid > 0 ? "weibo_list" : "work_list");
                if (items != null && emptyView != null) {
                    emptyView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
            // Called on both paths so the refresh indicator stops even when there is no cache.
            recyclerView.refreshComplete();
            return;
        }
        page = 1;
        loadType = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so onFailedInUiThread steps it back: a failed load
        // of page 3 returns page to 2, and the next load-more asks for 3 again.
        page += 1;
        loadType = 2;
        loadData();
    }

    private void loadData() {
        if (qid > 0) loadChannelWeiboList();
        else loadPublishedWorkList();
    }

    /**
     * 获取布置的作业
     */
    private void loadPublishedWorkList() {
        // Chosen only when qid is not above 0, so the qid sent here is 0; pages hold 20 items.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_published_work_list");
        builder.put("qid", qid);
        builder.put("page", page);
        builder.put("limit", 20);
        ApiWorkflow.request(QunALlHomeworkListActivity.this, builder, workflowListener, false);
    }

    /**
     * 根据圈子id、频道名获取作业动态列表
     */
    private void loadChannelWeiboList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_channel_weibo_list");
        builder.put("qid", qid);
        // Asks for the full list of the work channel in the current qun, 20 items per page.
        builder.put("full_list", "all");
        builder.put("channel_id", "work");
        builder.put("page", page);
        builder.put("limit", 20);
        ApiWorkflow.request(QunALlHomeworkListActivity.this, builder, workflowListener, false);
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // The indicator stops first, whatever the errcode turns out to be.
            recyclerView.refreshComplete();
            // A missing errcode reads as -1 and goes to the error branch.
            if (json.optInt("errcode", -1) == 0) {
                List<JSONObject> temp = CqObjectUtils.getList(json, qid > 0 ? "weibo_list" : "work_list");
                if (loadType == 1) {
                    // Only refresh responses are cached, so the offline view always shows the
                    // first page of the last refresh.
                    CacheData.saveIfValid(Xnw.getCurrentUserId(), getCacheFileName(), json.toString());
                    UnreadMgr.clearWorkUnread(context);
                    UnreadMgr.refresh(context, false);
                    HomeDataManager.update(context, OnlineData.getUid());
                    // The empty view changes only on refresh, based on the size of that first
                    // page.
                    if (temp != null && emptyView != null) {
                        emptyView.setVisibility(temp.size() != 0 ? View.GONE : View.VISIBLE);
                    }
                    // Items are cleared only once a response has arrived, so the old rows stay on
                    // screen while the request runs.
                    items.clear();
                }
                items.addAll(temp);
                if (adapter != null) adapter.notifyDataSetChanged();
            } else {
                // The server msg is replaced: the toast shows the generic err_server_return_1
                // text, with the class name added in debug builds.
                String err = json.optString("msg");
                String defaultStr = context.getResources().getString(R.string.err_server_return_1);
                if (PathUtil.isDebug()) {
                    err = defaultStr + " " + getClass().getName();
                } else {
                    err = defaultStr;
                }
                if (err == null)
                    err = context.getResources().getString(R.string.net_status_tip);
                Xnw.showToast(context, err, true);
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errorType, String errorMsg) {
            super.onFailedInUiThread(json, errorType, errorMsg);
            // The page never drops below 1, so a failed refresh stays on page 1.
            if (page > 1) page--;
            recyclerView.refreshComplete();
        }
    };

    /**
     * Returns true only when a main server is known and NetCheck reports a connection. With no
     * known server it broadcasts a find-server request if the device is connected, or shows a
     * toast if not.
     */
    protected boolean checkNetwork(Context thiz) {
        if (!EmptyCheckUtil.isNotEmpty(Xnw.getMainServer())) {
            if (Xnw.isNetConnected(thiz)) thiz.sendBroadcast(new Intent(Constants.ACTION_FIND_MAIN_SERVER));
            else
                Xnw.showToast(thiz, getString(R.string.XNW_BaseAsyncFindMainSrvActivity_2), true);
            return false;
        } else if (!NetCheck.isConnected()) {
            Xnw.showToast(thiz, getString(R.string.XNW_BaseAsyncFindMainSrvActivity_3), true);
            return false;
        }
        return true;
    }

    private String getCacheFileName() {
        // For example, qid 42 gives homeworkall42.json.
        if (qid > 0) return "homeworkall" + qid + ".json";
        return "homeworksent.json";
    }

    /**
     * 注册EventBus
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Events arrive from the first onStart until onDestroy unregisters.
        EventBusUtils.register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.removeActivity(this);
        EventBusUtils.unregister(this);
        if (receiver != null) unregisterReceiver(receiver);
    }

    /**
     * Priority 1 delivers the event here before lower-priority subscribers on the main thread.
     * Type 2 reloads the whole list, and every other type goes to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onMessageEventMain(HomeworkFlag msg) {
        if (msg.type == 2) {
            onRefresh();
        } else
            adapter.onUpdateItem(msg);
    }

    /**
     * Refresh and reload actions reset the page and start a refresh, and a count update writes new
     * totals into the item whose id matches wid.
     */
    private class MyReceiver extends BroadcastReceiver {
        QunALlHomeworkListActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!EmptyCheckUtil.isNotEmpty(action)) {
                return;
            }
            if (action.equals(Constants.ACTION_WORK_LIST_REFRESH) ||
                    Constants.ACTION_WORK_LIST_RELOAD.equals(action)) {
                activity.page = 1;
                activity.recyclerView.triggerRefresh();
            } else if (Constants.ACTION_WORK_COUNT_UPDATE.equals(action)) {
                // Each total stays 0 when its extra is absent.
                int signedTotal = 0;
                if (intent.hasExtra("signed_total")) {
                    signedTotal = intent.getIntExtra("signed_total", 0);
                }
                int unsignedTotal = 0;
                if (intent.hasExtra("unsigned_total")) {
                    unsignedTotal = intent.getIntExtra("unsigned_total", 0);
                }
                int committedTotal = 0;
                if (intent.hasExtra("committed_total")) {
                    committedTotal = intent.getIntExtra("committed_total", 0);
                }
                int uncommittedTotal = 0;
                if (intent.hasExtra("uncommitted_total")) {
                    uncommittedTotal = intent.getIntExtra("uncommitted_total", 0);
                }
                long wid = intent.getLongExtra("wid", 0);
                try {
                    for (int i = 0; i < activity.items.size(); i++) {
                        JSONObject item = activity.items.get(i);
                        // The id is read as a long and compared as a string with wid.
                        String id = item.optLong("id") + "";
                        if (String.valueOf(wid).equals(id)) {
                            // A total of 0 or less keeps the item's own value; for example, a
                            // signed_total of 0 with an item holding 5 leaves 5.
                            if (signedTotal <= 0) signedTotal = SJ.getInt(item, "signed_total");
                            item.put("signed_total", signedTotal);
                            if (unsignedTotal <= 0) unsignedTotal = SJ.getInt(item, "unsigned_total");
                            item.put("unsigned_total", unsignedTotal);
                            if (committedTotal <= 0) committedTotal = SJ.getInt(item, "committed_total");
                            item.put("committed_total", committedTotal);
                            if (uncommittedTotal <= 0) uncommittedTotal = SJ.getInt(item, "uncommitted_total");
                            item.put("uncommitted_total", uncommittedTotal);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole list is redrawn after the loop, even when no item matched.
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * SOURCE retention keeps this member-less annotation in the source only, so it has no effect
     * at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface ActionType {
    }
}
