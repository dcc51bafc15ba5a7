/*
 * Shows a qun's live course news feed as a paged list and merges the server pages with items still
 * waiting to be sent from the local sending database. onRefresh and onLoadMore both go through
 * requestPage, which stamps each call with a sequence number so that only the latest reply reaches
 * the shared workflowListener. That listener either replaces newsList or appends to it, and on
 * page one it reinserts pending local items after the pinned ones. EventBus events and send
 * broadcasts either start a refresh or update single items in the adapter. The adapter is built
 * over newsList itself, so changes to the list are followed by notifyDataSetChanged.
 */
package com.drarotix.qun.activity.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.homework.model.HomeworkFlag;
import com.drarotix.qun.activity.live.adapter.LiveCourseNewsListAdapter;
import com.drarotix.qun.activity.notify.model.NoticeFlag;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveCourseNewsFragment extends BaseFragment implements XRecyclerView.LoadingListener {


    private TextView emptyView;
    private LiveCourseNewsListAdapter newsAdapter;
    /**
     * Read from the "qun-id" argument and 0 if it is absent, in which case insertSendingItems
     * skips the local query.
     */
    private long qunId;
    private XRecyclerView recyclerView;
    private MyReceiver receiver;
    /**
     * Count of pinned items at the head of newsList, taken from the last refresh reply; local
     * sending items are inserted at this index.
     */
    private int topCount;

    // 1: refresh, 2: load more
    protected int loadType = 1;
    /**
     * Highest page loaded so far; onLoadMore asks for the next one.
     */
    private int currentPage = 1;

    /**
     * Shared with the adapter, so it is changed in place and never replaced.
     */
    private final List<JSONObject> newsList = new ArrayList<>();

    // sequence number of the latest request; replies to earlier ones are dropped
    private int requestSeq;
    /**
     * True while a refresh is in flight; onLoadMore returns early then, so a next-page reply
     * cannot be appended to a list that the refresh is about to clear.
     */
    private boolean refreshPending;
    // the latest request's listener; ApiWorkflow holds it only weakly
    private OnWorkflowListener requestListener;

    /**
     * Shared by refresh and load more; the tag holds the page number of the reply being handled.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Stops the refresh or load-more indicator before the reply is processed.
            recyclerView.finishLoading();
            List<JSONObject> list = CqObjectUtils.getJsonList(json, "weibo_list");
            // A refresh reply replaces the list and resets paging, while a load-more reply appends
            // to it.
            if (loadType == 1) {
                if (list != null && emptyView != null) {
                    emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                }
                topCount = SJ.getInt(json, "top_count");
                int topTotal =SJ.getInt(json, "top_total");
                // Example: top_total 5 with 20 items returned stores top_total 5 on the item at
                // index 2.
                if(topTotal > 3 && list != null && list.size() > 3){
                    try {// mark the third item with the total number of pinned items
                        list.get(2).put("top_total", topTotal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                newsList.clear();
                currentPage = 1;
                // Loading the first page also clears this qun's unread count and refreshes the
                // overall unread count.
                UnreadMgr.clearQunUnread(getActivity(), qunId);
                UnreadMgr.refreshUnreadCount(getActivity());
            } else if(getTag() != null) {
                // The tag is the page that requestPage asked for, so currentPage only advances
                // once that page arrives; for example, with currentPage 1 a load more asks for
                // page 2 and sets currentPage to 2 here.
                currentPage = (int) getTag();
            }
            // list may be null when the reply has no list field.
            if (list != null) {
                newsList.addAll(list);
            }
            // Local items belong only at the head of the list, so they are merged only on page
            // one.
            if (currentPage == 1) {
                insertSendingItems();
            }
            if (newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMsg) {
            super.onFailedInUiThread(json, errorCode, errorMsg);
            recyclerView.finishLoading();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with the host activity; onDestroy unregisters it on that same activity.
        this.registerReceiver3();
        if (getArguments() != null) {
            qunId = getArguments().getLong("qun-id");
        }
    }

    private void registerReceiver3() {
        IntentFilter intentFilter = new IntentFilter(Constants.SEND_STATE_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Constants.SEND_RESULT_ACTION);
        receiver = new MyReceiver();
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onStart.
        EventBusUtils.unregister(this);
        if (null != receiver) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_course_news_list, container, false);

        newsAdapter = new LiveCourseNewsListAdapter(getActivity(), newsList);
        newsAdapter.setOffsetNotifyItem(1);

        recyclerView = (XRecyclerView) root.findViewById(R.id.recycler_view);
        emptyView = (TextView)root.findViewById(R.id.empty_txt);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.addItemDecoration(new GrayStripeDecoration(getContext(),0,0));
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setLoadingListener(this);
        recyclerView.startRefresh();

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    @Override
    public void onRefresh() {
        // Setting loadType before requestPage lets requestPage capture the kind of request
        // together with the call.
        loadType = 1;
        requestPage(1);
    }

    @Override
    public void onLoadMore() {
        // During a refresh the next page number would be based on the old list, so load more is
        // ignored.
        if (refreshPending) {
            return;
        }
        loadType = 2;
        requestPage(currentPage + 1);
    }

    private void requestPage(final int page) {
        // Captured so that the reply restores the loadType of its own request, even if another
        // call has changed the field since.
        final int type = loadType;
        // Each call supersedes the earlier ones: replies whose seq no longer matches requestSeq
        // are ignored, on success and on failure alike.
        final int seq = ++requestSeq;
        // Set only for refreshes; a load-more request leaves it false.
        refreshPending = type == 1;
        requestListener = new OnWorkflowListener() {
            @Override
            public void onSuccessInUiThread(@NonNull JSONObject json) {
                if (seq != requestSeq) {
                    return;
                }
                refreshPending = false;
                loadType = type;
                // Hands the requested page to the shared listener, which reads it back when
                // handling a load-more reply.
                workflowListener.setTag(page);
                workflowListener.onSuccessInUiThread(json);
            }

            @Override
            public void onFailedInUiThread(JSONObject json, int errorCode, String errorMsg) {
                if (seq != requestSeq) {
                    return;
                }
                refreshPending = false;
                workflowListener.onFailedInUiThread(json, errorCode, errorMsg);
            }
        };
        // Pages hold 20 items, and page numbers start at 1.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/get_weibo_list");
        builder.addParam("qid", qunId);
        builder.addParam("page", page);
        builder.addParam("limit", 20);
        ApiWorkflow.request(getActivity(), builder, requestListener, false);
    }

    private boolean insertSendingItems() {
        DbSending dbSending = new DbSending();
        dbSending.clearSuccessData();

        // drop local items that follow the pinned ones before re-inserting them
        while (topCount < this.newsList.size()) {
            // Example: with topCount 2 and a list of [pin, pin, local, server], the local item at
            // index 2 is removed, and the loop stops at the first item without a positive localid.
            JSONObject obj = this.newsList.get(topCount);
            if (null != obj && obj.optLong("localid")>0) {
                this.newsList.remove(topCount);
            } else {
                break;
            }
        }

        // maxTime is the ctime of the first item after the pinned ones, or 0 when there is none;
        // it is passed to the sending-database query.
        long maxTime = 0;
        if (topCount < this.newsList.size()) {
            JSONObject obj = this.newsList.get(topCount);
            if (null != obj) {
                maxTime = obj.optLong("ctime");
            }
        }
        // The removal above still runs when qunId is 0 or less; only the query and the insertion
        // are skipped.
        if (qunId <= 0) {
            return false;
        }
        ArrayList<JSONObject> array = dbSending.queryByChannel(qunId, maxTime);
        if (T.isNotEmpty(array)) {
            for (JSONObject item : array) {
                // Only NORMAL items are inserted, each at index topCount, so the last matching
                // item in the array ends up first.
                if (WeiboViewHolderUtils.getType(item) == WeiboViewHolderUtils.JTYPE.NORMAL){
                    // The index check keeps add within bounds; when topCount equals the size, the
                    // item is appended.
                    if (null != newsList && topCount <= newsList.size()) {
                        emptyView.setVisibility(View.GONE);
                        newsList.add(topCount, item);
                    }
                }
            }
            // Returns true whenever T.isNotEmpty accepts the array, even if none of its items were
            // NORMAL.
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag flag) {
        newsAdapter.onUpdateItem(flag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag flag) {
        // Types 1 and 4 refresh only when this qun's id appears in qunIds, types 5, 6 and 7
        // refresh whatever the qun, and any other type updates the matching item through the
        // adapter.
        if (flag.type == 1
                || flag.type == 4) {
            if (null != flag.qunIds && flag.qunIds.contains(String.valueOf(qunId))) {
                onRefresh();
            }
        } else if (flag.type == 5
                || flag.type == 6
                || flag.type == 7) {
            onRefresh();
        } else {
            newsAdapter.onUpdateItem(flag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteFlag flag) {
        // The listed types refresh only when the event's qunId equals this fragment's; other types
        // update the item through the adapter, as in the handlers below.
        if (flag.type == 1
                || flag.type == 5
                || flag.type == 6) {
            if (flag.qunId == qunId) {
                onRefresh();
            }
        } else {
            newsAdapter.onUpdateItem(flag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupGameFlag flag) {
        if (flag.type == 1
                || flag.type == 6
                || flag.type == 7) {
            if (flag.qunId == qunId) {
                onRefresh();
            }
        } else {
            newsAdapter.onUpdateItem(flag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoticeFlag flag) {
        if (flag.type == 3) {
            if (flag.qunId == qunId) {
                onRefresh();
            }
        } else {
            newsAdapter.onUpdateItem(flag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeworkFlag flag) {
        if (flag.type == 2) {
            if (flag.qunId == qunId) {
                onRefresh();
            }
        } else {
            newsAdapter.onUpdateItem(flag);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface ActionType {
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a send-related broadcast the pending items are merged again; the run of local
            // items after the pinned ones is removed first, so those items are not inserted twice.
            if (AutoSend.isSendAction(intent)){
                insertSendingItems();
                newsAdapter.notifyDataSetChanged();
            }
        }
    }
}
