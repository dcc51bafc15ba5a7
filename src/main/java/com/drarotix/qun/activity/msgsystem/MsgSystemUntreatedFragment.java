/*
 * Shows system notifications that still need handling, loaded page by page from
 * get_system_notify_list with need_deal set. On view creation a first page from the per-user cache
 * file is shown, then a refresh starts if the user has a passport. loadListener appends each
 * successful page to dataList; a first page also clears the list and rewrites the cache. The
 * adapter reads dataList and filteredItems through dataSource. Taps go to openItem, which opens
 * homework details or SystemItemActivity by item type, and a broadcast receiver refreshes on
 * ACTION_SYSTEM_MSG_REFRESH.
 */
package com.drarotix.qun.activity.msgsystem;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.adapter.FilteredRecyclerAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.JsonUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息系统页面-未处理消息
 */
public final class MsgSystemUntreatedFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Filter indices exposed to the adapter through getFilterIndices; this class never writes to
     * the list itself.
     */
    private final List filteredItems = new ArrayList();

    /**
     * Notification JSON objects in server order. Only a successful first-page response clears it;
     * appendPage and the cache read in initView add to it, and openItem indexes it by the tapped
     * position.
     */
    private final List dataList = new ArrayList();
    @SuppressWarnings("FieldCanBeLocal")
    private final FilteredRecyclerAdapter.AdapterDataSource dataSource = new FilteredRecyclerAdapter.AdapterDataSource() {
        @Override
        public Context getContext() {
            // Rebuilds the reference after onDestroy cleared it or the activity was collected; the
            // result can still be null when the fragment is detached.
            if (contextRef == null || contextRef.get() == null) {
                contextRef = new WeakReference(getActivity());
            }
            return (Context) contextRef.get();
        }

        @Override
        public List getFilterIndices() {
            return filteredItems;
        }

        @Override
        public List getItems() {
            return dataList;
        }
    };
    /**
     * Weak reference to the host activity, so the adapter's data source does not keep the activity
     * alive.
     */
    private WeakReference contextRef;
    private Xnw app;
    private MsgSystemUnreadRecyclerAdapter adapter;
    /**
     * Count of pages loaded. loadPage asks for pageIndex + 1, so 0 means the next response is page
     * 1 and replaces the list. Example: after the cache fills one page, pageIndex is 1 and a
     * load-more asks for page 2.
     */
    private int pageIndex;
    private XRecyclerView recyclerView;
    /**
     * Cache file, kept per login uid, that holds the raw JSON of the latest first page.
     */
    private final String cacheName = "systemuntreatednotify.json";
    private SysMsgReceiver sysMsgReceiver;
    private final OnWorkflowListener loadListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject response, int reason, String desc) {
            // The listener cannot tell whether a refresh or a load-more failed, so it stops both
            // indicators; pageIndex is unchanged, so the same page is requested again.
            super.onFailedInUiThread(response, reason, desc);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(JSONObject jsonObject) {
            // pageIndex is still 0 here because appendPage increments it later. Only a first page
            // clears the list and is cached, so the cache never holds later pages.
            if (pageIndex == 0) {
                dataList.clear();
                CacheData.saveIfValid(AppUtils.getLoginUid(), cacheName, jsonObject.toString());
            }
            recyclerView.refreshComplete();
            appendPage(jsonObject);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * True for types 2, 3, 4, 6, 7 and 11 only while status is 1, always true for type 10, and
     * false for every other type. Example: type 4 with status 0 gives false, and type 10 with
     * status 0 gives true.
     */
    public static boolean isActionable(final int type, final int status) {
        switch (type) {
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 11:
                return status == 1;
        }
        return type == 10;
    }

    public static MsgSystemUntreatedFragment newInstance() {
        return new MsgSystemUntreatedFragment();
    }

    private void appendPage(JSONObject jsonObject) {
        try {
            // Incremented first and rolled back when data_list is empty. An empty page leaves
            // pageIndex on the same page for the next load-more and stops the load-more footer.
            pageIndex++;
            final List list = CqObjectUtils.optJsonList(jsonObject, "data_list");
            if (T.isNonEmptyList(list)) {
                dataList.addAll(list);
            } else {
                pageIndex--;
                recyclerView.loadMoreComplete();
            }

            // Reaching 1 means the first page has just arrived, so the unread system count is
            // zeroed and broadcast. An empty first page drops pageIndex back to 0 and skips this.
            if (pageIndex == 1) {
                final FragmentActivity activity = getActivity();
                if (activity != null) {
                    UnreadMgr.setSystemInfoCount(activity, 0);
                    UnreadMgr.sendUnreadBroadcast(activity, true);
                }
            }
            // The filter is rebuilt after dataList changes and before the listener calls
            // notifyDataSetChanged.
            adapter.resetFilter();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initView(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLoadingListener(this);
        recyclerView.setHeaderBackgroundResourceColor(R.color.gray_f6);

        // The adapter gets the data source rather than the lists, so it sees every later change to
        // dataList.
        adapter = new MsgSystemUnreadRecyclerAdapter(dataSource);

        adapter.setListener(new FilteredRecyclerAdapter.OnAdapterListener() {
            @Override
            public void onItemLongClick(View v, int pos) {

            }

            @Override
            public void onItemClick(View v, int pos) {
                openItem(v, pos);
            }

            @Override
            public void onRefresh() {
                MsgSystemUntreatedFragment.this.onRefresh();
            }
        });

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(v.getContext());
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        final View emptyTxt = v.findViewById(R.id.empty_txt);
        recyclerView.setEmptyView(emptyTxt);
        // Shows the cached first page before any network call. pageIndex is set to 1 to match a
        // loaded first page; the refresh below resets it to 0 and replaces these rows.
        final String data = CacheData.readCache(AppUtils.getLoginUid(), cacheName);
        if (null != data && !"".equals(data)) {
            final List dataList = JsonUtils.parseList(data, "data_list");
            if (T.isNonEmptyList(dataList)) {
                this.dataList.addAll(dataList);
                adapter.resetFilter();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
            }
        }

        // Without a login passport no request is made and only cached items appear.
        if (AppUtils.hasPassport())
            onRefresh();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.msgsystempage, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (Xnw) getActivity().getApplication();
        contextRef = new WeakReference(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        final Context context = view.getContext();
        // The receiver is registered only once the views exist, because onReceive calls onRefresh,
        // which uses recyclerView.
        registerSysReceiver((Activity) context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens only when a receiver was created and the fragment still has an
        // activity.
        if (null != sysMsgReceiver) {
            if (null != getActivity()) {
                getActivity().unregisterReceiver(sysMsgReceiver);
            }
        }
        // After this, getContext in dataSource builds a fresh reference on demand.
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    private void registerSysReceiver(Activity activity) {
        if (null == sysMsgReceiver) {
            sysMsgReceiver = new SysMsgReceiver();
        }
        final IntentFilter intentFilter = new IntentFilter(
                Constants.ACTION_SYSTEM_MSG_REFRESH);
        activity.registerReceiver(sysMsgReceiver, intentFilter);
    }

    /**
     * Asks for page pageIndex + 1, 20 items at a time, limited to items needing action; the result
     * reaches loadListener on the UI thread. Both callers here pass false for isForceRefresh.
     */
    public void loadPage(boolean isForceRefresh) {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_system_notify_list");
        builder.addInt("page", pageIndex + 1)
                .addInt("limit", 20)
                .addInt("need_deal", 1);
        ApiWorkflow.request(this, builder, loadListener, isForceRefresh);
    }

    public void openItem(View v, int index) {
        // Taps on an empty list, or past the end of dataList, are ignored.
        if (dataList.size() <= 0 || index >= dataList.size()) {
            return;
        }
        try {
            final JSONObject item = (JSONObject) dataList.get(index);
            final int type = item.getInt("type");
            // Types 9 and 10 open homework details directly, without the status check.
            if (type == 9) {
                long xid = SJ.getLong(item, "xid");
                long ruid = SJ.getLong(item.optJSONObject("extra_param"), "ruid");
                HomeworkUtils.openReceiveDetail(v.getContext(), xid, ruid);
            } else if (type == 10) {
                // Both ids stay 0 when the item has no extra_param.
                long workId = 0, uid = 0;
                final JSONObject extraParamObj = item.optJSONObject("extra_param");
                if (extraParamObj != null) {
                    workId = extraParamObj.optLong("work_id");
                    uid = SJ.getLong(extraParamObj, "uid");
                }
                HomeworkUtils.openSubmittedDetail(v.getContext(), item.optLong("xid"), workId, uid);
            } else if (isActionable(type, item.getInt("status"))) {
                final String msgContent = item.getString("content");
                final long ctime = item.getLong("ctime");
                final String nid = item.getString("id");

                final JSONObject jObjExtra = item.optJSONObject("extra_param");
                // A uid in extra_param wins. Otherwise the item's numeric uid is used as a string,
                // and a missing uid throws JSONException, which is caught below so nothing opens.
                String uid = jObjExtra != null ? jObjExtra.optString("uid") : null;
                if (!T.isNotEmpty(uid))
                    uid = Long.toString(item.getLong("uid"));

                final String qid = item.getString("qid");
                final Intent intent = new Intent(v.getContext(), SystemItemActivity.class);
                intent.putExtra("msgcontent", msgContent);
                intent.putExtra("ctime", ctime);
                intent.putExtra("nid", nid);
                intent.putExtra("uid", uid);
                intent.putExtra("qid", qid);
                intent.putExtra("type", type);

                // Only type 6 carries target_qid, which SystemItemActivity reads when accept is
                // pressed.
                if (type == 6 && jObjExtra != null) {
                    final String targetQid = jObjExtra.getString("target_qid");
                    intent.putExtra("target_qid", targetQid);
                }
                startActivity(intent);
            }
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes loadPage fetch page 1 and makes loadListener clear the list and
        // rewrite the cache.
        pageIndex = 0;
        recyclerView.setLoadingMoreEnabled(true);
        loadPage(false);
    }

    @Override
    public void onLoadMore() {
        loadPage(false);
    }

    private final class SysMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                // Refreshes only while the network is up; app is set in onCreate.
                if (Constants.ACTION_SYSTEM_MSG_REFRESH.equals(action)) {
                    if (AppUtils.isNetworkAvailable(app)) {
                        onRefresh();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
