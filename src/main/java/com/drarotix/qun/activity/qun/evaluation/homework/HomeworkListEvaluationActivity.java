/*
 * Shows a paged list of homework entries for one evaluation item in a group. On start it fills the
 * list from a per-user, per-item cache file, then always requests page 1 from the server; pulling
 * for more requests the page after loadedPage. The request workflow runs on a nested static class:
 * on a background thread it updates loadedPage and caches a page-1 response, and on the UI thread,
 * for page 1, it refreshes unread counts and home data. A broadcast receiver registered in
 * onCreate and removed in onDestroy refreshes the list, opens a given work, or patches a work's
 * counts in place. A write button, shown only to users who may publish in a current list, opens
 * the add screen.
 */
package com.drarotix.qun.activity.qun.evaluation.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.base.BaseTabActivity;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.activity.qun.evaluation.EvaluationUtils;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.NotMoreCheckUtil;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class HomeworkListEvaluationActivity extends BaseAsyncSrvActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {

    private Xnw app;
    private ListView listView;
    private CommonAdapter adapter;
    private long qid;
    private EvaluationItem evaluationItem;
    private boolean canWrite;
    private String childId;
    private boolean isOldWork;

    /**
     * Pages loaded so far; 0 blocks onMore. It becomes 1 after a cache load or a refresh, and the
     * requested page number after a more-load.
     */
    private int loadedPage = 0;

    // Intent Action
    private MyReceiver receiver = null;

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_homework_list_evaluation);

        // Registered with the application here and removed in onDestroy.
        app = (Xnw) getApplication();
        app.addActivity(this);

        readArguments();
        initViews();

        // The adapter is created before the cache is read, so the cached rows go straight into the
        // shown list.
        adapter = new CommonAdapter(this, dataList, app.getUid());
        adapter.setChildId(childId);
        listView.setAdapter(adapter);
        pullDownView.enableAutoFetchMore(true, 1);

        // Created once; the registration below and the unregister in onDestroy must stay paired.
        if (receiver == null) {
            receiver = new MyReceiver();
        }

        IntentFilter filter = new IntentFilter(Constants.ACTION_REFRESH_LIST);
        filter.addAction(Constants.ACTION_REFRESH_WEIBO);
        filter.addAction(Constants.ACTION_REFRESH_QUN);
        filter.addAction(Constants.ACTION_OPEN_WORK);
        filter.addAction(Constants.ACTION_WORK_TOTAL_CHANGED);
        registerReceiver(receiver, filter);

        // Only a NullPointerException is caught; when it occurs, loadedPage is not advanced. A
        // server refresh is requested afterwards in every case.
        try {
            String data = CacheData.readCache(app.getUid(), getCacheFileName());
            CqObjectUtils.fillList(dataList, data, "work_list");
            adapter.notifyDataSetChanged();
            pullDownView.notifyDidLoad();
            loadedPage++;
        } catch (NullPointerException e) {
        }
        onRefresh();
    }

    private void readArguments() {
        Bundle extras = getIntent().getExtras();
        // qid arrives as a string extra; a non-numeric value throws NumberFormatException here.
        qid = Long.parseLong(extras.getString("qid"));

        QunPermission perm = extras.getParcelable("permission");
        evaluationItem = extras.getParcelable("item");
        // Without a permission extra, canWrite stays false and childId stays null.
        if (perm != null) {
            // A child id is read only for parent or guardian roles; it filters the request as
            // s_uid and is given to the adapter.
            if (perm.isParentRole || perm.isGuardianRole)
                childId = extras.getString("child_id");
            canWrite = perm.canPublish;
        }
        isOldWork = extras.getBoolean("old", false);
    }

    private void initViews() {
        View titleLayout = findViewById(R.id.rl_1);
        // Hosted inside a parent (tab) activity, the screen hides its own title bar.
        if (getParent() != null) {
            titleLayout.setVisibility(View.GONE);
        }

        final TextView txTitle = ((TextView) findViewById(R.id.tx_title));
        txTitle.setText(evaluationItem.getName());

        // The write button needs publish rights, a positive group id and a list that is not marked
        // old.
        if (canWrite && qid > 0 && !isOldWork) {
            ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
            ivRight.setImageResource(R.drawable.selector_write);
            ivRight.setVisibility(View.VISIBLE);

            RelativeLayout rlRight = (RelativeLayout) findViewById(R.id.rl_right);
            rlRight.setOnClickListener(this);
            rlRight.setVisibility(View.VISIBLE);
        }

        pullDownView = (PullDownView) findViewById(R.id.followlist);
        pullDownView.setOnPullDownListener(this);
        listView = pullDownView.getListView();
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        if (!checkCanLoad(this, 1, 1)) {
            return;
        }
        // Load type 1 means refresh: page "1", 20 rows.
        new GetEvaluationWorkList(1, "1", Integer.toString(20), this).execute();
    }

    @Override
    public void onMore() {
        // No more-load is started until a first page is known.
        if (loadedPage <= 0) {
            return;
        }

        if (!checkCanLoad(this, 1, 2)) {
            return;
        }

        // Requests the page after the last one loaded, e.g. loadedPage 2 asks for page "3".
        new GetEvaluationWorkList(2, Integer.toString(1 + loadedPage),
                Integer.toString(20), this).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (T.hasItems(dataList)) {
            if (position >= 0 && position < dataList.size()) {
                JSONObject item = dataList.get(position);
                // The owner opens the full post; others open their receive detail by ruid and work
                // id.
                if (WeiboViewHolderUtils.isOwner(item, app.getUid())) {
                    StartActivityUtils.openWeibo(this, item, 0);
                } else {
                    HomeworkUtils.openReceiveDetail(this, SJ.getLong(item, "ruid"), SJ.getLong(item, "id"));
                }
            }
        }
    }

    /**
     * Static, so it holds no implicit activity reference; each step gets the activity from
     * getLiveActivity and stops when that is null.
     */
    private static class GetEvaluationWorkList extends
            BaseAsyncSrvActivity.GetListExWorkflow {

        private final String page;
        private final String limit;

        public GetEvaluationWorkList(int loadDataType, String page, String limit, BaseAsyncSrvActivity activity) {
            super(activity, loadDataType);
            this.page = page;
            this.limit = limit;
        }

        @Override
        public void execute() {
            super.execute();
            HomeworkListEvaluationActivity activity = (HomeworkListEvaluationActivity) getLiveActivity();
            // No request is made once the activity is gone.
            if (null == activity) return;

            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiBase() + "/v1/weibo/get_evaluation_work_list");
            builder.addParam("qid", "" + activity.qid);
            builder.addParam("item_id", activity.evaluationItem.getId());
            builder.addParam("page", page);
            builder.addParam("limit", limit);
            // s_uid is sent only when a child id is set.
            if (T.isNotEmpty(activity.childId)) {
                builder.addParam("s_uid", activity.childId);
            }
            pushCall(ApiEnqueue.enqueue(builder, mCallback));
        }

        @Override
        @NonNull
        protected List<JSONObject> parseList(JSONObject json) {
            JSONArray array = json.optJSONArray("work_list");
            return CqObjectUtils.toList(array);
        }

        @Override
        protected void onSuccessInBackground(@NonNull JSONObject json) {
            super.onSuccessInBackground(json);
            if (CqObjectUtils.isSuccess(json.toString())) {
                final HomeworkListEvaluationActivity act = (HomeworkListEvaluationActivity) getLiveActivity();
                if (null == act) return;

                // Refresh resets loadedPage to 1 and caches the whole response for the next start;
                // a more-load records the page number it asked for.
                if (loadType == 1) {
                    act.loadedPage = 1;
                    CacheData.writeCache(Xnw.currentUid(), act.getCacheFileName(), json.toString());
                } else if (loadType == 2) {
                    act.loadedPage = Integer.parseInt(page);
                }
            }
        }

        @Override
        protected void onSuccessInUiThread(@NonNull JSONObject json) {
            super.onSuccessInUiThread(json);
            // Only first-page results refresh unread counters and home data, and show a toast when
            // the list is empty.
            if ("1".equals(page)) {
                HomeworkListEvaluationActivity act = (HomeworkListEvaluationActivity) getLiveActivity();
                if (null == act) return;

                UnreadMgr.updateWorkUnread(act);
                UnreadMgr.refreshUnread(act, false);

                HomeDataManager.refresh(act, OnlineData.getCurrentId());

                if (parseList(json).isEmpty()) {
                    Toast.makeText(act, R.string.XNW_HomeworkGotActivity_1, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private String getCacheFileName() {
        // One cache file per uid and item id, e.g. uid 5 and item "9" give
        // "HomeworkEvaluation5-9.json".
        return "HomeworkEvaluation" + mLava.getUid() + "-" + evaluationItem.getId() + ".json";
    }

    private boolean isFirstTabActive() {
        // With no parent it counts as active; a parent is cast to BaseTabActivity and only tab 0
        // counts.
        if (this.getParent() != null) {
            TabHost tabHost = ((BaseTabActivity) this.getParent()).getTabHost();
            if (tabHost.getCurrentTab() != 0) {
                return false;
            }
        }
        return true;
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (!T.isNotEmpty(action)) {
                return;
            }

            if (action.equals(Constants.ACTION_REFRESH_LIST) || action.equals(Constants.ACTION_REFRESH_QUN)
                    || Constants.ACTION_REFRESH_WEIBO.equals(action)) {
                // Refresh actions reload page 1 only while this list is the visible first tab.
                if (isFirstTabActive()) {
                    onRefresh();
                }
            } else if (Constants.ACTION_OPEN_WORK.equals(action)) {
                long workId = intent.getLongExtra("work_id", 0);
                if (workId > 0) {
                    if (isFirstTabActive()) {
                        // Only rows already loaded are searched; the first with a matching id is
                        // opened, and no match does nothing.
                        for (JSONObject jsonObject : dataList) {
                            if (workId == jsonObject.optLong("id")) {
                                HomeworkUtils.openReceiveDetail(context, SJ.getLong(jsonObject, "ruid"),
                                        SJ.getLong(jsonObject, "id"));
                                break;
                            }
                        }
                    }
                }
            } else if (Constants.ACTION_WORK_TOTAL_CHANGED.equals(action)) {
                // Counts missing from the broadcast stay 0, which below means "keep the stored
                // value".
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
                    for (int i = 0; i < dataList.size(); i++) {
                        JSONObject jsonObject = dataList.get(i);
                        // The id is read as a long, the same type as wid.
                        if (jsonObject.optLong("id") == wid) {
                            // A positive broadcast count replaces the stored one; 0 keeps the
                            // row's count, e.g. 0 sent with 7 stored writes 7 back.
                            signedTotal = (signedTotal > 0 ? signedTotal : SJ.getInt(
                                    jsonObject, "signed_total"));
                            jsonObject.put("signed_total", signedTotal);
                            unsignedTotal = (unsignedTotal > 0 ? unsignedTotal : SJ.getInt(
                                    jsonObject, "unsigned_total"));
                            jsonObject.put("unsigned_total", unsignedTotal);

                            committedTotal = (committedTotal > 0 ? committedTotal : SJ.getInt(
                                    jsonObject, "committed_total"));
                            jsonObject.put("committed_total", committedTotal);
                            uncommittedTotal = (uncommittedTotal > 0 ? uncommittedTotal : SJ.getInt(
                                    jsonObject, "uncommitted_total"));
                            jsonObject.put("uncommitted_total", uncommittedTotal);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is notified even when no row matched.
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        app.removeActivity(this);
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_right:
                // Taps that come too quickly after the last one are ignored.
                if (NotMoreCheckUtil.isTooFast())
                    return;

                // The start throttle is reset so it does not block the add page.
                StartActivityUtils.clearClickState();

                // This screen's extras are forwarded unchanged to the add screen.
                EvaluationUtils.startAddHomework(this, getIntent().getExtras());
                break;
            default:
                break;
        }
    }
}
