package com.drarotix.qun.activity.qun;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.homework.model.HomeworkFlag;
import com.drarotix.qun.activity.live.fragment.model.CourseClassTransactionData;
import com.drarotix.qun.activity.qun.adapter.QunWeiboListAdapter;
import com.drarotix.qun.activity.qun.listener.IWeiboSendListener;
import com.drarotix.qun.activity.qun.model.QunContentTransactionData;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.QuestionnaireFlag;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The plain post list of a group's content area: the posts of the selected labels' channels (all
 * posts with no label), twenty a page, with the posts still being sent from this device on top.
 */
public final class NormalItemFragment extends ItemFragment
        implements IWeiboSendListener, XRecyclerView.LoadingListener {

    private static final int PAGE_SIZE = 20;

    private final List<JSONObject> weiboList = new ArrayList<>();
    private QunWeiboListAdapter adapter;
    private XRecyclerView recyclerView;
    private int pageIndex;

    public NormalItemFragment() {
    }

    /**
     * change (a switch from the photo wall) needs nothing more here: the list always loads anew.
     */
    public static NormalItemFragment newInstance(QunContentTransactionData data, List labels, boolean change) {
        NormalItemFragment fragment = new NormalItemFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", data);
        ArrayList<Object> list = new ArrayList<>();
        if (labels != null) {
            list.addAll(labels);
        }
        arguments.putSerializable("selected-labels", list);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        setChildFragment();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            QunContentTransactionData data = (QunContentTransactionData) args.getSerializable("data");
            if (data != null) {
                qunId = listedQunId(data);
            }
            List list = (List) args.getSerializable("selected-labels");
            if (list != null) {
                items.addAll(list);
            }
        }
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_normalitem_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The sort and mode bar is the list's header, so it scrolls with the posts.
        View toolbar = inflater.inflate(R.layout.toolbar_qun_content, null);
        initSortBar(toolbar);
        recyclerView.addHeaderView(toolbar);
        adapter = new QunWeiboListAdapter(getContext(), weiboList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateSortVisibility();
        onRefresh();
    }

    @Override
    public void bindItems(List items, boolean more) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        if (recyclerView != null) {
            updateSortVisibility();
            onRefresh();
        }
    }

    @Override
    public void bindData(QunContentTransactionData data, List items, boolean append) {
        if (data != null) {
            qunId = listedQunId(data);
        }
        bindItems(items, append);
    }

    @Override
    public void onRefresh() {
        requestPage(1);
    }

    @Override
    public void onLoadMore() {
        requestPage(pageIndex + 1);
    }

    @Override
    public void onSendSuccess() {
        onRefresh();
    }

    @Override
    public void onSendFailed() {
        onRefresh();
    }

    @Override
    public void onSendingChanged() {
        insertLocalSending();
        adapter.notifyDataSetChanged();
    }

    /** The group whose posts the page lists: a course group's class tab lists its class's, the others their group's. */
    private static long listedQunId(QunContentTransactionData data) {
        return data instanceof CourseClassTransactionData ? ((CourseClassTransactionData) data).getLongClassId() : data.qid;
    }

    /**
     * The channel ids of the selected labels, joined by commas; empty when no label is selected.
     */
    private String getChannelIds() {
        StringBuilder ids = new StringBuilder();
        for (Object item : items) {
            if (item instanceof QunLabelData && T.isNotEmpty(((QunLabelData) item).channelId)) {
                if (ids.length() > 0) ids.append(',');
                ids.append(((QunLabelData) item).channelId);
            }
        }
        return ids.toString();
    }

    private void requestPage(int page) {
        if (loading || getActivity() == null) {
            return;
        }
        loading = true;
        String channelIds = getChannelIds();
        ApiEnqueue.Builder builder;
        if (T.isNotEmpty(channelIds)) {
            builder = new ApiEnqueue.Builder("/v1/weibo/get_channels_weibo_list");
            builder.addString("channel_id", channelIds);
        } else {
            builder = new ApiEnqueue.Builder("/v1/weibo/get_channel_weibo_list");
            builder.addString("channel_id", "weibo");
        }
        builder.addString("qid", String.valueOf(qunId));
        builder.addInt("page", page);
        builder.addInt("limit", PAGE_SIZE);
        OnWorkflowListener listener = new PageListener();
        listener.setTag(page);
        ApiWorkflow.request(this, builder, listener, false);
    }

    private final class PageListener extends OnWorkflowListener {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            loading = false;
            int page = (Integer) getTag();
            pageIndex = page;
            List<JSONObject> list = CqObjectUtils.toList(json.optJSONArray("weibo_list"));
            if (page == 1) {
                weiboList.clear();
            }
            weiboList.addAll(list);
            if (page == 1) {
                insertLocalSending();
            }
            // A page that comes back empty is the last one.
            recyclerView.setLoadingMoreEnabled(!list.isEmpty());
            adapter.notifyDataSetChanged();
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            updateSortVisibility();
            if (requestListener != null) {
                requestListener.onResult(json);
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errcode, String errmsg) {
            super.onFailedInUiThread(json, errcode, errmsg);
            loading = false;
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            if (requestListener != null) {
                requestListener.onRequestDone();
            }
        }
    }

    /**
     * Puts the posts of this group that are still being sent (or failed) at the top, in place of
     * those shown before.
     */
    private void insertLocalSending() {
        for (int i = weiboList.size() - 1; i >= 0; i--) {
            if (weiboList.get(i).optLong("localid") > 0) {
                weiboList.remove(i);
            }
        }
        if (qunId <= 0) {
            return;
        }
        DbSending sending = new DbSending();
        sending.clearSuccessData();
        long ctime = weiboList.isEmpty() ? 0 : weiboList.get(0).optLong("ctime");
        ArrayList<JSONObject> sendingList = sending.queryByChannel(qunId, ctime);
        if (T.isValid(sendingList)) {
            int index = 0;
            for (JSONObject item : sendingList) {
                if (WeiboViewHolderUtils.getJType(item) == WeiboViewHolderUtils.JTYPE.NORMAL) {
                    weiboList.add(index++, item);
                }
            }
        }
    }

    @Override
    protected void showSort() {
        if (eventListener != null) {
            eventListener.onSortRequested();
        }
    }

    @Override
    protected void toggleMode() {
        if (eventListener != null) {
            eventListener.onModeChanged();
        }
    }

    @Override
    protected void publishNew(RadioButton rb) {
    }

    @Override
    protected void showNewComments() {
    }

    @Override
    protected void loadMoreReaders() {
    }

    @Override
    protected void loadMoreComments() {
    }

    @Override
    protected void loadMorePraises() {
    }

    @Override
    protected void showEssential() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag flag) {
        adapter.onUpdateItem(flag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag flag) {
        // A new post in this group, or a deletion or move, reloads the list; other changes update
        // the one post.
        if (flag.type == 1) {
            if (flag.qunId != null && flag.qunId.contains(String.valueOf(qunId))) {
                onRefresh();
            }
        } else if (flag.type == 5 || flag.type == 6 || flag.type == 7) {
            onRefresh();
        } else {
            adapter.onUpdateItem(flag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteFlag flag) {
        if (flag.type == 1 || flag.type == 2 || flag.type == 5 || flag.type == 6) {
            if (flag.qunId == qunId) {
                onRefresh();
            }
        } else {
            adapter.onUpdateItem(flag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupGameFlag flag) {
        if (flag.type == 1 || flag.type == 6 || flag.type == 7) {
            if (flag.qunId == qunId) {
                onRefresh();
            }
        } else {
            adapter.onUpdateItem(flag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuestionnaireFlag flag) {
        if (flag.type == 1 || flag.type == 5 || flag.type == 6) {
            if (flag.qunId == qunId) {
                onRefresh();
            }
        } else {
            adapter.onUpdateItem(flag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeworkFlag flag) {
        if (flag.qunId == qunId) {
            onRefresh();
        } else {
            adapter.onUpdateItem(flag);
        }
    }
}
