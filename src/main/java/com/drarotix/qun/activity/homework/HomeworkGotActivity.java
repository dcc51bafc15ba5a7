/*
 * Shows a paged list of homework posts, either for one group (qunId > 0) or as a timeline with no
 * group, and lets permitted users start a new homework. onCreate reads the intent extras, fills
 * the list from a per-user cache file, then asks for page 1. Pulling down reloads page 1, and
 * scrolling asks for page + 1 through GetHomeworkWorkflow, whose replies write the cache and
 * record the page. A broadcast receiver refreshes the list, opens a homework by id, or patches
 * count fields in place. When hosted by a tab activity, the group id comes from the parent, and a
 * separate cache file and a "myself" list are used.
 */
package com.drarotix.qun.activity.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.base.BaseTabActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.NotMoreCheckUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkGotActivity extends BaseAsyncSrvActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {
    private Xnw app;
    private long qunId;
    /**
     * With no group, true selects the work timeline endpoint and the homeworkall.json cache.
     */
    private boolean showAll;
    /**
     * 0 opens the send screen directly; 1 adds from_portal to timeline requests and marks the add
     * screen as from the portal; 2 takes the group id from the "qid" extra. Any value other than 0
     * uses the type chooser.
     */
    private int fromPortal;
    private boolean canSend;
    private ListView listView;
    /**
     * Last page number known, whether from the cache or the network; 0 blocks onMore.
     */
    private int page = 0;
    private long uid;
    private RelativeLayout sendLayout;
    private AlertDialog typeDialog;
    private MyReceiver receiver = null;
    /**
     * Group lists keyed by the type that openAddHomework receives (2 for class, 0 for common);
     * entries are only ever put, never removed.
     */
    private SparseArray<List<JSONObject>> typedQuns = new SparseArray<>();
    private CommonAdapter adapter;
    private TextView emptyView;

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticelistpage);
        app = (Xnw) getApplication();
        app.addActivity(this);

        uid = Xnw.getUid();
        readIntentExtras();

        // As a tab child the parent must be a HomeworkTabActivity, and its group id overrides the
        // one from the intent.
        if (getParent() != null) {
            final HomeworkTabActivity pr = (HomeworkTabActivity) getParent();
            pr.setCurrentActivity(this);
            qunId = pr.getQunId();
        }
        initViews();
        adapter = new CommonAdapter(this, dataList, app.getLoginUid());
        listView.setAdapter(adapter);

        pullDownView.enableAutoFetchMore(true, 1);

        // Registered here and unregistered in onDestroy, so the two calls stay paired.
        if (receiver == null) {
            receiver = new MyReceiver();
        }

        final IntentFilter intentFilter = new IntentFilter(Constants.ACTION_REFRESH_LIST);
        intentFilter.addAction(Constants.ACTION_WEIBO_CHANGED);
        intentFilter.addAction(Constants.ACTION_WORK_CHANGED);
        intentFilter.addAction(Constants.ACTION_OPEN_WORK);
        intentFilter.addAction(Constants.ACTION_WORK_COUNT_CHANGED);
        registerReceiver(receiver, intentFilter);

        try {
            final String str = CacheData
                    .read(app.getLoginUid(), getCacheFileName());
            // Group lists are stored under weibo_list and timelines under work_list, the same keys
            // parseList reads.
            CqObjectUtils.fillList(dataList, str, qunId > 0 ? "weibo_list" : "work_list");
            adapter.notifyDataSetChanged();
            pullDownView.notifyDidLoad();
            // Counting the cached page lets onMore run before the first network reply.
            page++;
        } catch (NullPointerException ignored) {

        }
        // onRefresh is called whether or not the cache loaded.
        this.onRefresh();
    }

    /**
     * The same name is used to read here and to write in cacheResponse. Examples: group 42 in a
     * tab gives homeworkmyself42.json, group 42 on its own gives homeworkgot42.json, no group with
     * showAll gives homeworkall.json, and anything else gives homeworkgot.json.
     */
    private String getCacheFileName() {
        String name;
        if (qunId > 0) {
            if (getParent() != null) {
                name = "homeworkmyself" + this.qunId + ".json";
            } else {
                name = "homeworkgot" + this.qunId + ".json";
            }
        } else if (showAll) {
            name = "homeworkall.json";
        } else {
            name = "homeworkgot.json";
        }
        return name;
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        qunId = intent.getLongExtra("qunid", 0);
        // Sending is allowed unless allow_send is explicitly false and is_master is false; with
        // neither extra present, allow_send defaults to true.
        canSend = intent.getBooleanExtra("is_master", false)
                || intent.getBooleanExtra("allow_send", true);
        showAll = intent.getBooleanExtra("all", false);
        fromPortal = intent.getIntExtra("from_portal", 0);
        // Portal mode 2 requires a numeric "qid" string extra; Long.parseLong throws when it is
        // missing or not a number.
        if (fromPortal == 2) {
            qunId = Long.parseLong(intent.getExtras().getString("qid"));
        }
    }

    private void initViews() {
        View rl = this.findViewById(R.id.rl_1);
        if (getParent() != null) {
            rl.setVisibility(View.GONE);
        }
        TextView tv = (TextView) this.findViewById(R.id.tv_title);
        tv.setText(R.string.zuoye_tip);

        // The send button appears for the all-homework timeline, or for a group when the user can
        // send.
        if (showAll || (canSend && qunId > 0)) {
            tv = (TextView) this.findViewById(R.id.tv_right);
            tv.setText(R.string.send_zuoye_str);
            tv.setVisibility(View.VISIBLE);
            sendLayout = (RelativeLayout) findViewById(R.id.rl_right);
            sendLayout.setOnClickListener(this);
            sendLayout.setVisibility(View.VISIBLE);
        }

        pullDownView = (PullDownView) this
                .findViewById(R.id.followlist);
        pullDownView.setOnPullDownListener(this);
        listView = pullDownView.getListView();
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        emptyView = (TextView) findViewById(R.id.tv_none);
    }

    @Override
    public void onRefresh() {
        // Loads page 1 with a limit of 20; refresh type 1 makes the reply overwrite the cache
        // file, sync unread state and update the empty view.
        if (checkCanLoad(this, 1, 1)) {
            new GetHomeworkWorkflow(this, qunId, 1,
                    Integer.toString(20), showAll, fromPortal == 1).loadPage(1);
        }
    }

    @Override
    public void onMore() {
        // Example: after page 3 is recorded, this asks for page 4 with type 2, which skips the
        // cache write and the unread sync.
        if (page > 0 && checkCanLoad(this, 1, 2)) {
            new GetHomeworkWorkflow(this, qunId, page + 1,
                    Integer.toString(20), showAll, fromPortal == 1).loadPage(2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!com.drarotix.qun.utils.T.hasItems(dataList)) {
            return;
        }
        // Positions outside dataList are ignored.
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        JSONObject json = dataList.get(position);
        // The user's own posts open the general detail screen; other posts open the
        // received-homework detail with the post id and ruid.
        if (WeiboViewHolderUtils.isMine(json, app.getLoginUid())) {
            StartActivityUtils.startWeiboDetail(this, json);
        } else {
            HomeworkUtils.openReceiveDetail(this, SJ.getLong(json, "id"),
                    SJ.getLong(json, "ruid"));
        }
    }

    /**
     * True when standalone, or when the tab host's current tab is index 0; the receiver uses it so
     * broadcasts only act for the visible tab.
     */
    private boolean isCurrentTab() {
        if (getParent() != null) {
            final BaseTabActivity tabActivity = (BaseTabActivity) getParent();
            final int currentTab = tabActivity.getTabHost().getCurrentTab();
            return currentTab == 0;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.removeActivity(this);
        unregisterReceiver(receiver);
    }

    private void showTypeChooser() {
        List<JSONObject> classList = QunsContentProvider
                .getWritedHomeworkQuns(mContext, uid, 1);
        List<JSONObject> commonList = QunsContentProvider.getWritedHomeworkQuns(mContext, uid, 2);

        // Provider type 1 is stored under key 2 and provider type 2 under key 0, matching the
        // qtype values passed to openAddHomework.
        if (classList.size() > 0) {
            typedQuns.put(2, classList);
        }

        if (commonList.size() > 0) {
            typedQuns.put(0, commonList);
        }

        // Example: one class group and no common groups skips the dialog and opens type 2
        // directly; two class groups show the dialog.
        boolean isClassOnly = com.drarotix.qun.utils.T.hasItems(classList) && classList.size() == 1
                && !com.drarotix.qun.utils.T.hasItems(commonList);
        boolean isCommonOnly = com.drarotix.qun.utils.T.hasItems(commonList) && commonList.size() == 1
                && !com.drarotix.qun.utils.T.hasItems(classList);
        if (isClassOnly) {
            openAddHomework(2);
        } else if (isCommonOnly) {
            openAddHomework(0);
        } else {
            // The dialog is built once and reused, so which rows are visible is fixed by the lists
            // seen on the first build.
            if (typeDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View v = View.inflate(this, R.layout.homework_type_list, null);
                builder.setView(v);
                TextView tvCourse = (TextView) v
                        .findViewById(R.id.tv_qun_type_course);
                tvCourse.setOnClickListener(this);
                // The course row is hidden; if it were clicked, it would open type 2 like the
                // class row.
                tvCourse.setVisibility(View.GONE);

                TextView tvClass = (TextView) v
                        .findViewById(R.id.tv_qun_type_class);
                tvClass.setOnClickListener(this);
                if (!com.drarotix.qun.utils.T.hasItems(classList)) {
                    tvClass.setVisibility(View.GONE);
                }

                TextView tvCommon = (TextView) v
                        .findViewById(R.id.tv_qun_type_normal);
                tvCommon.setOnClickListener(this);
                if (!com.drarotix.qun.utils.T.hasItems(commonList)) {
                    tvCommon.setVisibility(View.GONE);
                }
                typeDialog = builder.create();
            }

            typeDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                // Repeated taps that come too quickly are ignored.
                if (NotMoreCheckUtil.isFastClick()) {
                    return;
                }
                if (fromPortal == 0) {
                    int qtype = WeiboEditViewHelper.queryQunType(this, qunId);
                    QunUtils.openSendHomework(mContext, qunId, qtype);
                } else {
                    showTypeChooser();
                }
                break;
            case R.id.tv_qun_type_course:
            case R.id.tv_qun_type_class:
                openAddHomework(2);
                break;
            case R.id.tv_qun_type_normal:
                openAddHomework(0);
                break;
        }
    }

    private void openAddHomework(int qtype) {
        Intent i = new Intent(this, AddHomeworkActivity.class);
        i.putExtra("channel", "work");
        i.putExtra("operation_type", 0);
        i.putExtra("weibo_type", 1);
        i.putExtra("quntype", qtype);
        long qid = 0;
        boolean isOnlyOne = false;
        boolean isFromPortal = fromPortal == 1;
        // From the portal, a group id is passed only when exactly one group of the chosen type
        // exists; with two class groups, qid stays 0 and no "qid" extra is sent.
        if (isFromPortal) {
            List<JSONObject> list = typedQuns.get(qtype);
            if (com.drarotix.qun.utils.T.hasItems(list) && list.size() == 1) {
                qid = SJ.getLong(list.get(0), "id");
                isOnlyOne = true;
            }
        } else if (qunId > 0) {
            qid = qunId;
            isOnlyOne = true;
        }
        i.putExtra("qun_only_one", isOnlyOne);
        i.putExtra("is_from_portal", isFromPortal);
        // Both branches that set qid also set isOnlyOne, so in practice the id is sent whenever it
        // is positive.
        if (qid > 0 && (isOnlyOne || !isFromPortal)) {
            i.putExtra("qid", qid);
        }
        // The chooser is closed before the add screen starts.
        if (typeDialog != null && typeDialog.isShowing()) {
            typeDialog.dismiss();
        }
        startActivity(i);
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (!com.drarotix.qun.utils.T.hasText(action)) {
                return;
            }
            // These three actions reload page 1, but only while this list is the current tab.
            if (action.equals(Constants.ACTION_REFRESH_LIST) || action.equals(Constants.ACTION_WORK_CHANGED)
                    || Constants.ACTION_WEIBO_CHANGED.equals(action)) {
                if (isCurrentTab()) {
                    HomeworkGotActivity.this.onRefresh();
                }
            } else if (Constants.ACTION_OPEN_WORK.equals(action)) {
                final long workId = intent.getLongExtra("work_id", 0);
                if (workId > 0 && isCurrentTab()) {
                    // Linear search that opens the first post whose id matches.
                    for (int i = 0, size = dataList.size(); i < size; i++) {
                        JSONObject json = dataList.get(i);
                        if (workId == json.optLong("id")) {
                            HomeworkUtils.openReceiveDetail(context, SJ.getLong(json,
                                    "id"), SJ.getLong(json, "ruid"));
                            break;
                        }
                    }
                }
            } else if (Constants.ACTION_WORK_COUNT_CHANGED.equals(action)) {
                int signedCount = -1;
                int unsignedCount = -1;
                int committedCount = -1;
                int uncommittedCount = -1;
                // Missing extras stay -1, and -1 later means "keep the stored value".
                if (intent.hasExtra("signed_total")) {
                    signedCount = intent.getIntExtra("signed_total", 0);
                }
                if (intent.hasExtra("unsigned_total")) {
                    unsignedCount = intent.getIntExtra("unsigned_total", 0);
                }
                if (intent.hasExtra("committed_total")) {
                    committedCount = intent.getIntExtra("committed_total", 0);
                }
                if (intent.hasExtra("uncommitted_total")) {
                    uncommittedCount = intent.getIntExtra("uncommitted_total",
                            0);
                }
                // A missing "wid" gives 0, which matches only posts whose id is missing or 0,
                // since optLong returns 0 in those cases.
                final long workId = intent.getLongExtra("wid", 0);
                try {
                    JSONObject weibo = null;
                    // The loop does not break, so every post with this id is updated.
                    for (int i = 0, size = dataList.size(); i < size; i++) {
                        weibo = dataList.get(i);
                        // Compared as long against the long id.
                        if (weibo.optLong("id") != workId) {
                            continue;
                        }
                        // Any count that was sent overwrites, including a drop to 0; missing
                        // counts keep the old value.
                        signedCount = signedCount >= 0 ? signedCount : SJ
                                .getInt(weibo, "signed_total");
                        weibo.put("signed_total", signedCount);
                        unsignedCount = unsignedCount >= 0 ? unsignedCount
                                : SJ.getInt(weibo, "unsigned_total");
                        weibo.put("unsigned_total", unsignedCount);
                        committedCount = committedCount >= 0 ? committedCount
                                : SJ.getInt(weibo, "committed_total");
                        weibo.put("committed_total", committedCount);
                        uncommittedCount = uncommittedCount >= 0 ? uncommittedCount
                                : SJ.getInt(weibo, "uncommitted_total");
                        weibo.put("uncommitted_total", uncommittedCount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The list is redrawn even when no post matched or a put failed.
                HomeworkGotActivity.this.adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Runs one page request for the activity; loadType 1 (refresh) also writes the cache, syncs
     * unread state and updates the empty view, while other types only record the page.
     */
    static class GetHomeworkWorkflow extends BaseAsyncSrvActivity.GetListExWorkflow {
        private final long qunId;
        private final int page;
        private final String limit;
        private final boolean fromTimeline;
        private final boolean fromPortal;
        private final boolean isMyself;

        public GetHomeworkWorkflow(BaseAsyncSrvActivity activity, long qunId, int page,
                                   String limit, boolean fromTimeline, boolean fromPortal) {
            super(activity, 1);
            this.qunId = qunId;
            this.page = page;
            this.limit = limit;
            this.fromTimeline = fromTimeline;
            this.fromPortal = fromPortal;
            // True inside a tab host; it adds full_list=myself to group requests, matching the
            // homeworkmyself cache name.
            this.isMyself = activity.getParent() != null;
        }

        public void loadPage(int refreshType) {
            // Set before start() and the request so that cacheResponse and onFinished read the
            // right type.
            this.loadType = refreshType;
            super.start();
            // A positive group id uses the channel list; anything else uses a timeline.
            if (qunId > 0) {
                loadChannelList();
            } else {
                loadTimeline();
            }
        }

        @Override
        protected void cacheResponse(@NonNull JSONObject json) {
            super.cacheResponse(json);
            final HomeworkGotActivity activity = (HomeworkGotActivity) getActivity();
            if (activity != null) {
                if (loadType == 1) {
                    // JSONObject.length() counts top-level keys, not characters; a reply with 8192
                    // or more keys is cached as an empty string.
                    CacheData.writeCache(Xnw.getUid(), activity.getCacheFileName(), json.length() < 8192 ? json.toString() : "");
                }
                // The page is recorded only after a reply is cached, so a failed request does not
                // advance onMore.
                activity.page = page;
            }
        }

        @Override
        protected void onFinished(@NonNull JSONObject json) {
            super.onFinished(json);
            final HomeworkGotActivity activity = (HomeworkGotActivity) getActivity();
            if (activity != null && loadType == 1) {
                UnreadMgr.syncUnread(activity);
                UnreadMgr.refreshUnread(activity, false);
                HomeDataManager.refresh(activity, OnlineData.getUserId());
                // The empty-view text shows only after a refresh, and only when the parsed page
                // has no items.
                if (resultList != null) {
                    activity.emptyView.setVisibility(resultList.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        }

        private void loadChannelList() {
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                    "/v1/weibo/get_channel_weibo_list");
            builder.addParam("qid", qunId);
            builder.addString("channel_id", "work");
            builder.addParam("page", page);
            // The limit is sent as text, such as "20".
            builder.addString("limit", limit);
            if (isMyself) {
                builder.addString("full_list", "myself");
            }
            addCall(ApiEnqueue.enqueue(builder, callback));
        }

        private void loadTimeline() {
            // fromTimeline is the activity's showAll flag; here qid is 0 or below, because groups
            // take the other path.
            final String mehod = fromTimeline ?
                    "/v1/weibo/get_work_timeline" : "/v1/weibo/get_received_work_list";
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(mehod);
            builder.addParam("qid", qunId);
            builder.addParam("page", page);
            builder.addString("limit", limit);
            if (fromPortal) {
                builder.addString("from_portal", "1");
            }
            addCall(ApiEnqueue.enqueue(builder, callback));
        }

        @Override
        protected List<JSONObject> parseList(final JSONObject json) {
            // Uses the same list key that onCreate uses to fill the list from the cache.
            return CqObjectUtils.getList(json, qunId > 0 ? "weibo_list" : "work_list");
        }
    }

}
