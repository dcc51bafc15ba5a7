/*
 * Fragment that shows the system-notification list in an XRecyclerView, paged 20 at a time from
 * "/v1/weibo/get_system_notify_list". On view creation it shows the cached first page, then
 * refreshes at once. A refresh sets page to 0, and the success listener clears the list and
 * rewrites the cache only for that first page. msgList holds raw JSONObjects and is shared live
 * with the adapter through its data source, together with filteredList as the filter indices. A
 * long press offers deletion through DelSystemTask, whose success broadcast reaches SysMsgReceiver
 * and triggers another refresh, and a tap opens homework details or SystemItemActivity depending
 * on type and status.
 */
package com.drarotix.qun.activity.msgsystem;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MsgSystemFragment extends BaseFragment implements
        XRecyclerView.LoadingListener {

    /**
     * Read and saved under the logged-in user's uid, so each account keeps its own cache.
     */
    private final String cacheFileName = "systemnotify.json";

    private XRecyclerView recyclerView;
    private final List filteredList = new ArrayList<>();
    /**
     * Count of pages loaded so far; each request asks for page + 1. Example: onRefresh sets 0, so
     * the request asks for page 1, and success raises page to 1.
     */
    private int page;
    private Xnw app;

    private final List msgList = new ArrayList<>();
    private MyAlertDialog optionsDialog;
    /**
     * Id of the last long-pressed message; the reused dialog's click listener reads this field
     * when delete is chosen.
     */
    private String selectedId;
    private SysMsgReceiver receiver;
    private MsgSystemRecyclerAdapter adapter;

    public MsgSystemFragment() {
    }

    /**
     * True only when status is 1 and type is 2, 3, 4, 6, 7 or 11. Example: type 6 with status 1
     * gives true, type 6 with status 0 gives false, type 5 with status 1 gives false.
     */
    public static boolean isRedirectable(final int type, final int status) {
        if (status != 1) {
            return false;
        }
        return type == 2
                || type == 3
                || type == 4
                || type == 6
                || type == 7
                || type == 11;
    }

    public static MsgSystemFragment newInstance() {
        return new MsgSystemFragment();
    }

    /**
     * Records the selected id first, then shows a dialog that is built on the first call and
     * reused on later ones. Always returns true.
     */
    private boolean showOptionsDialog(View v, int position) {
        if (T.isNonEmptyList(msgList)) {
            JSONObject object = (JSONObject) msgList.get(position);
            if (T.isNonEmptyJsonObject(object)) {
                selectedId = object.optString("id");
            }
        }
        if (optionsDialog == null) {
            optionsDialog = new MyAlertDialog.Builder(v.getContext())
                    .setTitle(getResources().getString(R.string.options_name)).setItems(
                            R.array.delete_item, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Item 0 of R.array.delete_item deletes the message and item 1
                                    // closes the dialog; with no selected id, delete just closes
                                    // it.
                                    switch (which) {
                                        case 0:
                                            if (T.isNotEmpty(selectedId)) {
                                                new DelSystemTask((Activity) v.getContext(), selectedId).execute();
                                            } else {
                                                dialog.dismiss();
                                            }
                                            break;
                                        case 1:
                                            dialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).create();
        }
        optionsDialog.show();
        return true;
    }

    /**
     * Posts the message id as "nid" to "/v1/weibo/del_sysmsg". Being static, it holds no reference
     * to the fragment, only the activity it is given.
     */
    private static class DelSystemTask extends ApiWorkflow {

        private final String nid;

        DelSystemTask(Activity act, String nidx) {
            super(null, true, act);
            this.nid = nidx;
        }

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/del_sysmsg");
            builder.addString("nid", nid);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject response) {
            super.onSuccessInUiThread(response);
            // getLiveActivity can return null once the activity is gone, and then no broadcast is
            // sent.
            Context context = getLiveActivity();
            if (null != context) {
                // SysMsgReceiver in this fragment picks this action up and reloads the list, so
                // the deleted row disappears.
                Intent intent = new Intent(Constants.SYSTEM_MSG_ACTION);
                context.sendBroadcast(intent);// 发送广播
            }

        }
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject response, int code, String summary) {
            super.onFailedInUiThread(response, code, summary);
            // Both spinners are stopped on failure; page is unchanged, so the next load-more asks
            // for the same page again.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // page 0 means this response is the first page of a refresh: the old rows are dropped
            // and the raw response becomes the new cache.
            if (page == 0) {
                msgList.clear();
                CacheData.saveIfValid(AppUtils.getLoginUid(), cacheFileName, json.toString());
            }
            recyclerView.refreshComplete();
            appendMessages(json);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * The receiver object is created once and reused; onDestroy unregisters it and clears the
     * field.
     */
    private void registerReceiver(Activity activity) {
        if (null == receiver) {
            receiver = new SysMsgReceiver();
        }
        final IntentFilter itFilter = new IntentFilter(Constants.SYSTEM_MSG_ACTION);
        activity.registerReceiver(receiver, itFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if ((null != receiver) && (null != getActivity())) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * page is raised before parsing and lowered again when "data_list" is empty, so it counts only
     * pages that returned rows. The unread count is cleared only when page ends at 1. Example: a
     * refresh whose list is empty takes page 0 to 1 and back to 0, so the unread count is left
     * alone.
     */
    private void appendMessages(JSONObject json) {
        try {

            page++;
            List list = CqObjectUtils.optJsonList(json, "data_list");
            if (T.isNonEmptyList(list)) {
                msgList.addAll(list);
            } else {
                page--;
                // An empty page ends the load-more spinner; the rollback above makes the next
                // load-more request the same page number.
                recyclerView.loadMoreComplete();
            }
            if (page == 1) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    UnreadMgr.setSystemInfoCount(activity, 0);
                    UnreadMgr.sendUnreadBroadcast(activity, true);
                }
            }
            // Rebuilds the adapter's filter after msgList changes; the caller then calls
            // notifyDataSetChanged.
            adapter.resetFilter();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initView(View root) {
        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLoadingListener(this);
        recyclerView.setHeaderBackgroundResourceColor(R.color.gray_f6);
        // The data source returns the fragment's own lists, so the adapter always sees their
        // current contents.
        adapter = new MsgSystemRecyclerAdapter(new FilteredRecyclerAdapter.AdapterDataSource() {

            @Override
            public Context getContext() {
                return getActivity();
            }

            @Override
            public List getFilterIndices() {
                return filteredList;
            }

            @Override
            public List getItems() {
                return msgList;
            }
        });
        adapter.setListener(new FilteredRecyclerAdapter.OnAdapterListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                showOptionsDialog(view, position);
            }

            @Override
            public void onItemClick(View view, int position) {
                MsgSystemFragment.this.onItemClick(view, position);
            }

            @Override
            public void onRefresh() {
                MsgSystemFragment.this.onRefresh();
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(root.getContext());
        // Auto-measure is switched on before the manager is attached.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(root.findViewById(R.id.empty_txt));

        // Cached rows appear before any network call; onRefresh below resets page to 0, so this
        // first page is replaced when the fresh response arrives.
        String json = CacheData.readCache(AppUtils.getLoginUid(), cacheFileName);

        if (null != json && !"".equals(json)) {
            List list = JsonUtils.parseList(json, "data_list");
            if (T.isNonEmptyList(list)) {
                msgList.addAll(list);
                adapter.resetFilter();
                adapter.notifyDataSetChanged();
                page = 1;
            }

        }
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.msgsystempage, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for SysMsgReceiver, which checks network availability with it.
        app = (Xnw) getActivity().getApplication();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //创建view，初始化
        initView(view);
        Context context = view.getContext();
        // The view's context is cast to Activity, so this fragment expects its views to be
        // inflated with an Activity context.
        registerReceiver((Activity) context);
    }

    @Override
    public void onLoadMore() {
        loadPage(false);
    }

    /**
     * Resets paging to the first page and re-enables load-more, which may have been ended by an
     * empty page.
     */
    @Override
    public void onRefresh() {
        page = 0;
        recyclerView.setLoadingMoreEnabled(true);
        loadPage(false);
    }

    /**
     * Requests the page after the last one loaded, 20 rows at a time. forceOnErrorPop is passed
     * through to ApiWorkflow.request, and both callers here pass false.
     */
    public void loadPage(boolean forceOnErrorPop) {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_system_notify_list");
        builder.addInt("page", page + 1).addInt("limit", 20);
        ApiWorkflow.request(this, builder, workflowListener, forceOnErrorPop);
    }

    /**
     * The bounds check keeps a stale position from reading past the list. A missing required key
     * throws JSONException, which is caught, so nothing opens.
     */
    public void onItemClick(View v, int pos) {
        if (msgList.size() > 0 && pos < msgList.size()) {
            try {
                JSONObject json = (JSONObject) msgList.get(pos);
                int type = json.getInt("type");
                // Type 10 opens a submitted-homework detail; without "extra_param" the work id and
                // uid are both 0.
                if (type == 10) {
                    JSONObject extraParam = json.optJSONObject("extra_param");
                    long workId = 0;
                    long uid = 0;
                    if (null != extraParam) {
                        workId = extraParam.optLong("work_id");
                        uid = SJ.getLong(extraParam, "uid");
                    }

                    HomeworkUtils.openSubmittedDetail(v.getContext(), json.optLong("xid"), workId, uid);
                    return;
                } else {
                    int status = json.getInt("status");

                    boolean redirectable = isRedirectable(type, status);
                    if (redirectable) {
                        String content = json.getString("content");
                        long ctime = json.getLong("ctime");
                        String nid = json.getString("id");
                        JSONObject extraParam = json.optJSONObject("extra_param");
                        String uid = null;
                        if (null != extraParam) {
                            uid = extraParam.optString("uid");
                        }

                        // Falls back to the message's top-level "uid" when "extra_param" is absent
                        // or its "uid" is empty.
                        if (!T.isNotEmpty(uid)) {
                            uid = Long.toString(json.getLong("uid"));
                        }

                        String qid = json.getString("qid");
                        Context context = v.getContext();
                        Intent intent = new Intent(context, SystemItemActivity.class);
                        intent.putExtra("msgcontent", content);
                        intent.putExtra("ctime", ctime);
                        intent.putExtra("nid", nid);
                        intent.putExtra("uid", uid);
                        intent.putExtra("qid", qid);
                        intent.putExtra("type", type);
                        // For type 6, a missing "target_qid" throws JSONException, so no activity
                        // starts at all.
                        if (type == 6 && null != extraParam) {
                            String targetQid = extraParam.getString("target_qid");
                            intent.putExtra("target_qid", targetQid);
                        }
                        startActivity(intent);
                    }
                }
            } catch (NullPointerException | JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Inner class, so it can call the fragment's onRefresh; it reloads only when the network is
     * available.
     */
    private final class SysMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                if (Constants.SYSTEM_MSG_ACTION.equals(action)) {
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
