/*
 * Shows one group's feed channel as a pull-to-refresh list and keeps it in step with the server,
 * the local send queue and bus events. The group id and channel id come from the fragment
 * arguments. For the "weibo" channel a cached first page is shown at once, then page 1 is
 * requested. Every page result goes through pageListener: on page 1 it clears the list, puts
 * locally queued posts at its head and appends the server items, while later pages only append.
 * Refresh, send results and matching bus events rebuild the local head and request page 1 again.
 */
package com.drarotix.qun.activity.qun.discussion;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.qun.adapter.QunWeiboOtherDefaultAdapter;
import com.drarotix.qun.activity.qun.listener.IWeiboSendListener;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.engine.net.SingleRunner;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StringUtils2;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

// weibo + vote
public class DiscussionContentFragment extends BaseFragment implements
        IWeiboSendListener, XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private TextView emptyText;
    private QunWeiboOtherDefaultAdapter adapter;
    private long qid;
    private String channelId;
    /**
     * Backs the adapter directly, so each change is followed by notifyDataSetChanged. Locally
     * queued posts (localid > 0) sit at its head, with server items after them.
     */
    private final List<JSONObject> weiboList = new ArrayList<>();
    private final SingleRunner loadRunner = new SingleRunner(3, new Runnable() {
        @Override
        public void run() {
            // Page 1 requests go through loadRunner. Progress is shown only while nothing is
            // listed, so after a cache hit the reload runs without a progress indicator.
            new GetWeiboListWorkflow(DiscussionContentFragment.this,
                    qid, 1, pageListener,
                    weiboList.isEmpty(), channelId).execute();
        }
    });

    /**
     * Last page number delivered; onLoadMore asks for the one after it.
     */
    private int currentPage;

    private final ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public void onPageDataLoaded(int otherCount, @NonNull JSONObject json) {
            // otherCount is used as the page number. Only page 1 of the "weibo" channel is cached,
            // which is the only cache loadContent reads back.
            if (otherCount == 1 && "weibo".equals(channelId)) {
                String fileName = cacheFileName(qid);
                CacheData.writeCache(Xnw.currentUid(), fileName, json.toString());
            }

            // Unread counts are updated from every loaded page, not just the first.
            UnreadMgr.updateQunUnread(getContext(), qid, json);
            UnreadMgr.refreshQunLogUnreadAsync(getContext());
        }

        @Override
        public boolean interceptSuccess(int otherCount, @NonNull JSONObject data) {
            showEmptyState();

            currentPage = otherCount;
            List<JSONObject> list = CqObjectUtils.toList(data.optJSONArray("weibo_list"));
            // An empty page turns load-more off: if page 3 returns no items, scrolling stops
            // asking for page 4 until a later page 1 with items turns it back on.
            boolean hasMore = !list.isEmpty();
            recyclerView.setLoadingMoreEnabled(hasMore);

            // On page 1 the old list is dropped and the send queue re-read. Rows already sent are
            // deleted first, and with the list now empty the queue query gets ctime 0.
            if (otherCount == 1) {
                weiboList.clear();
                refreshLocalItems(true);
            }

            weiboList.addAll(list);
            adapter.notifyDataSetChanged();
            return false;
        }

        @Override
        public boolean interceptFailure() {
            showEmptyState();
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qid = getArguments().getLong("qid");
            channelId = getArguments().getString("channel_id");
        }

        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discussion_list, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        adapter = new QunWeiboOtherDefaultAdapter(getContext(), weiboList);
        recyclerView = v.findViewById(R.id.recyclerView);
        emptyText = v.findViewById(R.id.empty_txt);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if ("vote".equals(channelId) || "activity".equals(channelId)) {
            recyclerView.addItemDecoration(new GrayLineDecoration(getContext(), 0, 1));
        } else {
            recyclerView.addItemDecoration(new GrayStripeDecoration(getContext(), 0, 0));
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        loadContent();
    }

    private void loadContent() {
        if ("weibo".equals(channelId)) {
            String fileName = cacheFileName(qid);
            String string = CacheData.readCache(Xnw.currentUid(), fileName);
            if (StringUtils2.isNotEmpty(string)) {
                try {
                    // Cached JSON takes the same path as a live page 1, so the list appears before
                    // the network reply. A corrupt cache is only logged, and the request below
                    // still runs.
                    pageListener.interceptSuccess(1, new JSONObject(string));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        requestList();
    }

    private void requestList() {
        loadRunner.runIfDue();
    }

    private static class GetWeiboListWorkflow extends ApiPageWorkflow {
        private final long qid;
        private final int page, pageSize;
        private final String channelId;

        GetWeiboListWorkflow(Fragment fragment, long qid, int page,
                             OnPageListener pageListener, boolean showProgress, String channelId) {
            super(page, fragment.getActivity(), pageListener, showProgress);
            this.qid = qid;
            this.page = page;
            // Page size is fixed at 20 items per request.
            this.pageSize = 20;
            this.channelId = channelId;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_channel_weibo_list");
            builder.addLong("qid", qid).addString("channel_id", channelId).addInt("page", page).addInt("limit", pageSize);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

    private static String cacheFileName(long qid) {
        // For example, qid 42 gives "discuss42.json", stored under the current user id.
        return "discuss" + qid + ".json";
    }

    private void showEmptyState() {
        emptyText.setText(R.string.no_content);
        // Ends the pull-to-refresh indicator on both success and failure.
        recyclerView.refreshComplete();
    }

    // region LoadingListener
    @Override
    public void onRefresh() {
        resetList();
        requestList();
    }

    @Override
    public void onLoadMore() {
        // Load-more bypasses loadRunner and never shows progress; after page 2 it requests page 3.
        new GetWeiboListWorkflow(this, qid, currentPage + 1, pageListener, false, channelId).execute();
    }

    private void resetList() {
        // Keeps already-sent rows in the queue and only re-syncs the local head, before any server
        // reply arrives.
        refreshLocalItems(false);
        adapter.notifyDataSetChanged();
    }
    // endregion

    // region IWeiboSendListener
    @Override
    public void onSendSuccess() {
        // A successful send reloads page 1, while a failed send only re-reads the queue without a
        // network request.
        onRefresh();
    }

    @Override
    public void onSendFailed() {
        resetList();
    }
    // endregion

    private void refreshLocalItems(boolean clearSuccess) {
        DbSending dbSending = new DbSending();
        if (clearSuccess) {
            dbSending.clearSuccessData();
        }

        // 删除本地
        while (weiboList.size() > 0) {
            JSONObject json = weiboList.get(0);
            // Only the unbroken run of local items at the head is removed. The loop stops at the
            // first item without a positive localid.
            if (json != null && json.optLong("localid") > 0) {
                weiboList.remove(0);
            } else {
                break;
            }
        }

        // The ctime of the first remaining item, or 0 when the list is empty, is passed to the
        // queue query. For example, a head item with ctime 1000 gives queryByChannel(qid, 1000).
        long ctime = 0;
        if (weiboList.size() > 0) {
            JSONObject json = weiboList.get(0);
            if (json != null) {
                ctime = json.optLong("ctime");
            }
        }

        // Without a positive group id the local head is still stripped, but nothing is
        // re-inserted.
        if (qid <= 0) {
            return;
        }
        ArrayList<JSONObject> al = dbSending.queryByChannel(qid, ctime);
        if (StringUtils2.hasItems(al)) {
            // Queued rows go in front of the server items, in the order the query returns them.
            weiboList.addAll(0, al);
        }
    }

    // region EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag flag) {
        // Comment updates are handed to the adapter without reloading the list.
        adapter.onUpdateItem(flag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag flag) {
        // flag.qunId holds group ids as text; a substring match on qid also matches ids that contain
        // it, e.g. 12 inside 123.
        if (flag.type == 1 && flag.qunId != null && flag.qunId.contains(String.valueOf(qid))) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteFlag flag) {
        // Unlike WeiboFlag, the group id is compared exactly, and only type 1 triggers a reload.
        if (flag.type == 1 && flag.qunId == qid) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupGameFlag flag) {
        if (flag.type == 1 && flag.qunId == qid) {
            onRefresh();
        }
    }
    // endregion
}
