/*
 * Shows a paged list of notices, either one group's notify channel (when the intent carries a
 * positive qun id) or the user's received or full notify timeline, and lets permitted users start
 * writing a new notice. onCreate reads the intent extras, builds the list views, asks the server
 * which group types may receive notices, and triggers a refresh. onRefresh and onLoadMore set page
 * and pageMode and call requestData. Responses land in noticeListListener, which replaces or
 * appends to the shared noticeList and notifies the adapter. First-page responses are cached per
 * user and shown when the network check fails, while a broadcast receiver and an EventBus
 * subscription keep the list in step with changes made elsewhere.
 */
package com.drarotix.qun.activity.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseTabActivity;
import com.drarotix.qun.activity.notify.adapter.NoticeListAdapter;
import com.drarotix.qun.activity.notify.model.NoticeFlag;
import com.drarotix.qun.activity.notify.write.WriteNoticeUtils;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.NotMoreCheckUtil;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the XRecyclerView loading listener in initViews, so the list's refresh and
 * load-more gestures call onRefresh and onLoadMore.
 */
public final class NoticeListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private final static String TAG = NoticeListActivity.class.getSimpleName();

    private View rightTextView;
    private View emptyView;

    /**
     * Taken from the "qunid" extra and 0 when absent. Any value above 0 switches the request, the
     * JSON list key and the cache file name to the group's notify channel.
     */
    private long qunId;
    private boolean isMaster;
    /**
     * 1 when opened from the portal. It adds from_portal to notice requests, is passed to the
     * adapter and the editor, and sends the write button through the allowed type list instead of
     * the current group.
     */
    private int fromPortal;

    /**
     * Selects the timeline endpoint over the received list and the "noticeall" cache file, and
     * also lets the write button be shown.
     */
    private boolean showAll;

    // 1: first page (refresh), 2: load more
    private int pageMode = 1;
    /**
     * Page number sent to the server, starting at 1. It is raised before each load-more and
     * lowered again when that request fails.
     */
    private int page = 1;
    private Context activityContext;

    private XRecyclerView recyclerView;
    private NoticeListAdapter adapter;

    /**
     * Editor type code: 0 normal, 1 school, 2 class. The write-button and dialog handlers set it,
     * and requestQunList turns it back into a type string.
     */
    private int selectedType;
    /**
     * Type strings parsed from the qun_type_list response, such as "class", "school" or "normal".
     */
    private List qunTypes;

    /**
     * Display labels for the allowed types, added in the fixed order school, class, normal.
     * showTypeDialog offers them as its items.
     */
    private final List selectedLabels = new ArrayList();
    private String[] notifyTypeLabels;

    /**
     * The same list instance is handed to the adapter, so every change here must be followed by an
     * adapter notification.
     */
    private final List noticeList = new ArrayList();

    private final OnWorkflowListener noticeListListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
            super.onFailedInUiThread(json, errCode, errMsg);
            // Gives a failed load-more page back. For example, if page 3 fails, page returns to 2
            // and the next load-more asks for 3 again. A failed refresh stays at 1.
            if (page > 1) {
                page--;
            }
            // Both completion calls are made because either the refresh or the load-more indicator
            // may be running.
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();

            // A missing errcode reads as -1 and counts as an error; the list is left untouched in
            // that case.
            int errCode = json.optInt("errcode", -1);
            if (errCode != 0) {
                String errMsg = activityContext.getResources().getString(R.string.err_server_return_1);
                if (PathUtil.isDebugMode()) {
                    errMsg += " " + this.getClass().getName();
                }
                AppUtils.showToast(activityContext, errMsg, true);
                return;
            }

            // Group channel replies carry "weibo_list" and others "notify_list". onRefresh must
            // use the same key when it parses the cached copy.
            List list = CqObjectUtils.getJsonObjectList(json, qunId > 0 ? "weibo_list" : "notify_list");

            if (1 == pageMode) {
                // Only a first-page reply is cached. When the unread notify count is above zero,
                // that count and its flag are cleared and the home unread data is refreshed.
                boolean isReadAll = UnreadMgr.getNotifyUnreadCount(NoticeListActivity.this) > 0;
                String key = getCacheFileName();
                CacheData.saveIfValid(AppUtils.getCurrentUserId(), key, json.toString());
                if (isReadAll) {
                    UnreadMgr.clearNotifyUnread(activityContext);
                    UnreadMgr.setNotifyUnreadFlag(activityContext, false);
                    HomeDataManager.refreshUnread(activityContext, OnlineData.getUserId());
                }
                if (null != emptyView) {
                    emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                }

                // The old items are cleared only once a first page has arrived, so a failed
                // refresh keeps the previous list on screen.
                noticeList.clear();
            }

            // In load-more mode the new page is simply appended after the existing items.
            noticeList.addAll(list);
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private final OnWorkflowListener qunListListener = new GetQunInfoWorkflow.OnGetQunListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            ArrayList list = CqObjectUtils.toJsonObjectList(json.optJSONArray("qun_list"));
            // Starts from this screen's group. From the portal, when exactly one allowed group
            // comes back, its id is used and editing is enabled. With several groups, qid and
            // hasQun still reflect qunId.
            long qid = qunId;
            boolean hasQun = qid > 0;
            if (fromPortal == 1) {
                if (list.size() == 1) {
                    qid = SJ.optLong((JSONObject) list.get(0), "id");
                    hasQun = true;
                }
            }
            writeNotice(selectedType, hasQun, qid);
        }
    };

    private final OnWorkflowListener qunTypeListListener = new GetQunInfoWorkflow.OnGetQunListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONArray array = json.optJSONArray("qun_type_list");
            Gson gson = new Gson();
            // Gson reads the JSON array into a List<String> through the TypeToken, because a
            // generic type cannot be passed as a plain class.
            qunTypes = gson.fromJson(array.toString(), new TypeToken<List<String>>() {
            }.getType());
            boolean hasAllClass = qunTypes.contains("class");
            boolean hasSchool = qunTypes.contains("school");
            boolean hasNormal = qunTypes.contains("normal");

            // Indexes 0, 1 and 2 of the label array are used as school, class and normal.
            // showTypeDialog relies on the same order when it maps a chosen label back to a type.
            notifyTypeLabels = getResources().getStringArray(R.array.notify_type_array);
            if (hasSchool) {
                selectedLabels.add(notifyTypeLabels[0]);
            }
            if (hasAllClass) {
                selectedLabels.add(notifyTypeLabels[1]);
            }
            if (hasNormal) {
                selectedLabels.add(notifyTypeLabels[2]);
            }
            // The write button appears only when showing all notices, or for a master of a
            // specific group, and even then only if at least one of the three known types is
            // allowed.
            if (showAll ||
                    (isMaster && qunId > 0)) {
                rightTextView.setVisibility(hasAllClass || hasSchool || hasNormal ? View.VISIBLE : View.GONE);
            } else {
                rightTextView.setVisibility(View.GONE);
            }
        }
    };

    private MyReceiver receiver;

    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (T.isNotEmpty(action)) {
                Log.d(TAG, intent.getAction() + " ==== " + intent.getIntExtra("errcode", -1));
                // List changes and auto-send success or failure start a refresh, but only while
                // this screen is the visible tab or stands alone.
                if (action.equals(Constants.ACTION_NOTIFY_LIST_CHANGED)
                        || action.equals(Constants.ACTION_WEIBO_LIST_CHANGED)
                        || AutoSend.isSendSuccessBroadcast(intent) || AutoSend.isSendFailBroadcast(intent)) {
                    if (!isCurrentTab() || recyclerView == null) {
                        return;
                    }
                    recyclerView.triggerRefresh();
                } else if (action.equals(Constants.ACTION_FAV_CHANGED)) {
                    // The favourite flag is changed in place on every item whose id matches wid.
                    // The adapter is not notified here.
                    int isFav = intent.getIntExtra("is_fav", 0);
                    long wid = intent.getLongExtra("wid", 0);
                    try {
                        for (int i = 0; i < noticeList.size(); i++) {
                            if (((JSONObject) noticeList.get(i)).optLong("id") == wid) {
                                ((JSONObject) noticeList.get(i)).put("is_fav", isFav);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (Constants.ACTION_SIGN_TOTAL_CHANGED.equals(action)) {
                    // A missing or non-positive extra keeps the item's stored total. For example,
                    // signed_total 5 with no unsigned_total extra sets signed to 5 and writes the
                    // stored unsigned value back unchanged.
                    int signedCount = 0;
                    if (intent.hasExtra("signed_total")) {
                        signedCount = intent.getIntExtra("signed_total", 0);
                    }
                    int unsignedCount = 0;
                    if (intent.hasExtra("unsigned_total")) {
                        unsignedCount = intent.getIntExtra("unsigned_total", 0);
                    }
                    long wid = intent.getLongExtra("wid", 0);
                    try {
                        for (int i = 0; i < noticeList.size(); i++) {
                            JSONObject json = ((JSONObject) noticeList.get(i));
                            if (json.optLong("id") == wid) {
                                if (signedCount <= 0) {
                                    signedCount = SJ.optInt(json, "signed_total");
                                }
                                json.put("signed_total", signedCount);

                                if (unsignedCount <= 0) {
                                    unsignedCount = SJ.optInt(json, "unsigned_total");
                                }
                                json.put("unsigned_total", unsignedCount);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoticeFlag event) {
        // Type 3 reloads from page 1. Any other type is passed to the adapter to update the
        // matching item.
        if (event.type == 3) {
            onRefresh();
        } else {
            adapter.onUpdateItem(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        activityContext = this;
        // The receiver is registered first. initViews must run before requestQunTypeList and
        // initListeners, because their code uses rightTextView and adapter. The first refresh is
        // triggered last.
        initReceiver();
        initIntentData();
        initViews();
        requestQunTypeList();
        initListeners();

        recyclerView.triggerRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onRefresh() {
        // When offline, the cached first page for the logged-in user is parsed into the list and
        // page is left unchanged. If no cache text exists, the screen stays as it is.
        if (!checkNetwork(this)) {
            String text = CacheData.readCache(AppUtils.getLoginUserId(), getCacheFileName());
            if (T.isNotEmpty(text)) {
                String listKey = qunId > 0 ? "weibo_list" : "notify_list";
                CqObjectUtils.parseJsonObjectList(noticeList, text, listKey);
                if (null != noticeList && null != emptyView) {
                    emptyView.setVisibility(noticeList.size() == 0 ? View.VISIBLE : View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // A refresh always restarts at page 1 in first-page mode, so the reply replaces the list.
        page = 1;
        pageMode = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Load-more raises page before the request, and noticeListListener lowers it again if the
        // request fails.
        page++;
        pageMode = 2;
        requestData();
    }

    private void requestData() {
        if (qunId > 0) {
            requestChannelWeiboList();
        } else {
            requestNoticeList();
        }
    }

    private void initListeners() {
        adapter.setOnItemClickListener(new WeiboTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against a stale position after the list has been replaced.
                if (T.isNotEmptyList(noticeList)) {
                    if (position >= 0 && position < noticeList.size()) {
                        JSONObject json = (JSONObject) noticeList.get(position);
                        StartActivityUtils.openWeiboSendOrReceive(activityContext, json, fromPortal);
                    }
                }
            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeated taps flagged by NotMoreCheckUtil.
                if (NotMoreCheckUtil.isDuplicateCall()) {
                    return;
                }

                // Outside the portal, the editor opens for this screen's group using the type that
                // WeiboEditViewHelper reports for it.
                if (fromPortal == 0) {
                    int type = WeiboEditViewHelper.queryQunType(activityContext, qunId);
                    writeNotice(type, true, qunId);
                } else {
                    // With a single allowed type the dialog is skipped. An unrecognised string
                    // leaves selectedType at its previous value.
                    if (qunTypes.size() == 1) {
                        String type = (String) qunTypes.get(0);
                        switch (type) {
                            case "class":
                                selectedType = 2;
                                break;
                            case "school":
                                selectedType = 1;
                                break;
                            case "normal":
                                selectedType = 0;
                                break;
                        }
                        requestQunList(selectedType);
                    } else {
                        showTypeDialog();
                    }
                }
            }
        });
    }

    private void requestQunList(int type) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_allow_sendnotify_qun_list");
        // "class" is kept as the default for any code outside 0 to 2.
        String qunType = "class";
        switch (type) {
            case 0:
                qunType = "normal";
                break;
            case 1:
                qunType = "school";
                break;
            case 2:
                qunType = "class";
                break;
        }

        builder.addString("type", qunType);
        ApiWorkflow.request(this, builder, qunListListener, true, false, false);
    }

    private boolean isCurrentTab() {
        if (null != getParent()) {
            // Inside a tab host, this screen counts as current only when tab 0 is selected.
            // Standalone, it always counts as current.
            return ((BaseTabActivity) getParent()).getTabHost().getCurrentTab() == 0;
        }
        return true;
    }

    private void writeNotice(int type, boolean edit, long qid) {
        WriteNoticeUtils.openNoticeEditor(this, type, fromPortal == 1, edit, qid);
    }

    private boolean checkNetwork(Context context) {
        // Without a main server URL, it broadcasts a server lookup if a network exists, or shows a
        // toast if not. Either way it returns false, so onRefresh falls back to the cache.
        if (!T.isNotEmpty(AppUtils.getMainServerUrl())) {
            if (AppUtils.hasNetwork(context)) {
                context.sendBroadcast(new Intent(Constants.ACTION_FIND_MAIN_SERVER));
            } else {
                AppUtils.showToast(context, getString(R.string.XNW_BaseAsyncFindMainSrvActivity_2), true);
            }
            return false;
        }

        if (!NetCheck.isNetworkAvailable()) {
            AppUtils.showToast(context, getString(R.string.XNW_BaseAsyncFindMainSrvActivity_3), true);
            return false;
        }
        return true;
    }

    private String getCacheFileName() {
        // Gives each list mode its own cache file. For example, qunId 42 inside a tab host uses
        // "noticemyself42.json", and the same group opened standalone uses "noticegot42.json".
        if (qunId > 0) {
            if (null != getParent()) {
                return "noticemyself" + qunId + ".json";
            } else {
                return "noticegot" + qunId + ".json";
            }
        } else {
            if (showAll) {
                return "noticeall.json";
            } else {
                return "noticegot.json";
            }
        }
    }

    private void requestNoticeList() {
        // qid is sent even when it is 0. Both list requests ask for 20 items per page.
        String url = showAll ? "/v1/weibo/get_notify_timeline" : "/v1/weibo/get_received_notify_list";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
        builder.addLong("qid", qunId);
        builder.addString("api", "2");
        builder.addInt("page", page);
        builder.addInt("limit", 20);
        if (fromPortal == 1) {
            builder.addString("from_portal", "1");
        }
        ApiWorkflow.request(this, builder, noticeListListener, false);
    }

    private void requestChannelWeiboList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_channel_weibo_list");
        builder.addLong("qid", qunId);
        builder.addString("channel_id", "notify");
        builder.addInt("page", page);
        builder.addInt("limit", 20);
        ApiWorkflow.request(this, builder, noticeListListener, false);
    }

    private void initReceiver() {
        // Reuses an existing receiver instead of creating a second one.
        if (null == receiver) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.ACTION_NOTIFY_LIST_CHANGED);
        filter.addAction(Constants.ACTION_AUTO_SEND);
        filter.addAction(Constants.ACTION_WEIBO_LIST_CHANGED);
        filter.addAction(Constants.ACTION_SIGN_TOTAL_CHANGED);
        filter.addAction(Constants.ACTION_FAV_CHANGED);
        registerReceiver(receiver, filter);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // Missing extras default to no group, not master, received list only, and not from the
        // portal.
        qunId = intent.getLongExtra("qunid", 0);
        isMaster = intent.getBooleanExtra("is_master", false);
        showAll = intent.getBooleanExtra("all", false);
        fromPortal = intent.getIntExtra("from_portal", 0);
    }

    private void initViews() {
        rightTextView = findViewById(R.id.tv_right);
        emptyView = findViewById(R.id.tv_none);

        adapter = new NoticeListAdapter(noticeList, fromPortal == 1);
        adapter.setOffsetNotifyItem(1);

        recyclerView = findViewById(R.id.xrecyclerview);
        recyclerView.addItemDecoration(new GrayLineDecoration(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
    }

    private void requestQunTypeList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_allow_sendnotify_qun_type_list");
        ApiWorkflow.request(this, builder, qunTypeListListener, false, false, false);
    }

    private void showTypeDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activityContext);
        String[] ss = new String[selectedLabels.size()];
        // The array is sized by the labels gathered from the type response, so every dialog
        // entry has a label.
        String[] labels = (String[]) selectedLabels.toArray(ss);
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps the tapped label back to its index in the full label array. For example, if
                // only class and normal are allowed, tapping item 1 (normal) finds index 2, which
                // gives selectedType 0.
                String type = labels[which];
                for (int i = 0; i < notifyTypeLabels.length; i++) {
                    if (type.equals(notifyTypeLabels[i])) {
                        which = i;
                    }
                }
                switch (which) {
                    case 0:
                        selectedType = 1;
                        break;
                    case 1:
                        selectedType = 2;
                        break;
                    case 2:
                        selectedType = 0;
                        break;
                }
                requestQunList(selectedType);
            }
        });
        builder.create().show();
    }

    /**
     * Opens the activity without a qunid extra, so it lists the notify timeline or the received
     * notices according to all.
     */
    public static void start(Context context, int from_portal, boolean all) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        intent.putExtra("from_portal", from_portal);
        intent.putExtra("all", all);
        context.startActivity(intent);
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface ActionType {
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface Category {
    }
}
