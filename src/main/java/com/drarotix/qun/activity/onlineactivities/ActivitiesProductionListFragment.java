/*
 * Shows an online activity selected by channel id and qid as a list header, with its opus items
 * paged 20 at a time below. The opus request needs the activity id, so detailListener stores that
 * id and only then requests the current page. For the same reason, onRefresh and reloadByChannel
 * reset the list and request the detail alone. EventBus stays registered from onCreate to
 * onDestroy, while views exist only from onCreateView to onDestroyView, so the handlers check
 * adapter for null.
 */
package com.drarotix.qun.activity.onlineactivities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.onlineactivities.adapter.ActivitiesProductionAdapter;
import com.drarotix.qun.activity.onlineactivities.view.ActivitiesProductionHeadView;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public final class ActivitiesProductionListFragment extends BaseFragment implements
        XRecyclerView.LoadingListener {

    /**
     * Read from the arguments in onCreate; it stays 0 when no arguments were set.
     */
    private long qid;
    /**
     * Taken from the detail's "online_activity" object and sent as the opus request's id.
     */
    private long activityId;
    private long channelId;
    /**
     * Passed to the header's bindData together with the detail.
     */
    private String parentId;
    private XRecyclerView recyclerView;
    private ActivitiesProductionHeadView headView;
    private ActivitiesProductionAdapter adapter;
    private final List opusList = new ArrayList<>();
    private int page = 1;
    private final OnWorkflowListener detailListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            final JSONObject detail = json.optJSONObject("activity");
            if (null != detail) {
                headView.bindData(detail, parentId, detail.optInt("is_top", 0));
                JSONObject onlineActivity = detail.optJSONObject("online_activity");
                activityId = SJ.getLong(onlineActivity, "id");
                // The opus page is requested only from here, after activityId is known, so a
                // response without "activity" leaves the list empty.
                loadOpusPage(page);
            }
        }
    };
    private final OnWorkflowListener opusListListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject node, int errorCode, String errorMessage) {
            super.onFailedInUiThread(node, errorCode, errorMessage);
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            recyclerView.loadMoreComplete();
            // Advanced on each success so load-more fetches the next page. Loading more is
            // switched off below once a page returns fewer than 20 items, until onRefresh or
            // reloadByChannel switches it back on.
            page++;
            List list = CqObjectUtils.optJsonList(json, "opus_list");
            if (T.isNonEmptyList(list)) {
                opusList.addAll(list);
                adapter.notifyDataSetChanged();
            }
            if (list.size() < 20) {
                recyclerView.setLoadingMoreEnabled(false);
            }
        }
    };

    /**
     * onCreate reads the arguments back with the same keys.
     */
    public static ActivitiesProductionListFragment newInstance(long qid, long channelId, String parentId) {
        ActivitiesProductionListFragment fragment = new ActivitiesProductionListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("qid", qid);
        bundle.putLong("channelId", channelId);
        bundle.putString("parentId", parentId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qid = getArguments().getLong("qid");
            channelId = getArguments().getLong("channelId");
            parentId = getArguments().getString("parentId");
        }
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_normalitem_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because the views are nulled here, the event handlers and reloadByChannel check adapter
        // before touching the list views.
        releaseViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull NormalCommentFlag bean) {
        if (null != adapter) {
            adapter.onUpdateItem(bean);
        }
    }

    @Override
    public void onLoadMore() {
        loadOpusPage(page);
    }

    @Override
    public void onRefresh() {
        // Requests no opus items itself; detailListener fetches page 1 once the refreshed detail
        // arrives.
        page = 1;
        opusList.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setLoadingMoreEnabled(true);
        requestDetail();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requested only after the views exist, because detailListener binds the header.
        requestDetail();
    }

    private void releaseViews() {
        headView = null;
        recyclerView = null;
        adapter = null;
    }

    private void requestDetail() {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/online_activity/detail_by_channel_id");
        b.addLong("channel_id", channelId);
        b.addLong("qid", qid);
        ApiWorkflow.request(this, b, detailListener, true);
    }

    private void loadOpusPage(int page) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/online_activity/opus_list");
        b.addLong("id", activityId);
        b.addLong("qid", qid);
        b.addInt("page", page);
        b.addInt("limit", 20);
        ApiWorkflow.request(this, b, opusListListener, false);
    }

    private void initView(View view) {
        headView = new ActivitiesProductionHeadView(getActivity());
        LinearLayout headLayout = headView.findViewById(R.id.rl_head_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        headView.setLayoutParams(params);
        recyclerView = view.findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
        adapter = new ActivitiesProductionAdapter(opusList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        recyclerView.addHeaderView(headView);
    }

    /**
     * Works with or without views: the list data and page are reset either way, and the new
     * channelId decides which activity the next detail response loads.
     */
    public void reloadByChannel(long channelId) {
        opusList.clear();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
            recyclerView.setLoadingMoreEnabled(true);
        }
        this.channelId = channelId;
        page = 1;
        requestDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull WeiboFlag event) {
        if (null != adapter) {
            switch (event.type) {
                case 1:
                case 4:
                case 18:
                case 19:
                    final String unitId = event.qunId;
                    // qid is a long here, so for example qid 12 refreshes for any qunId containing
                    // "12".
                    if (unitId != null && unitId.contains(String.valueOf(qid))) {
                        onRefresh();
                        return;
                    }
                    break;
                // Unlike the activity screen, a type 5 event here only refreshes the list.
                case 5:
                case 6:
                case 7:
                    onRefresh();
                    break;
                default:
                    adapter.onUpdateItem(event);
                    break;
            }
        }
    }
}
