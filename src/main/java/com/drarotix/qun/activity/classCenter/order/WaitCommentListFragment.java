/*
 * Shows a paged list of orders requested with uncomment=1 from the order-list endpoint, 20 per
 * page. The page field is the state shared by every path: onRefresh and onEventUpdate reset it to
 * 1, onLoadMore raises it, and the response listener reads it to decide whether to replace the
 * list or append to it. orderList is the one list the adapter draws from, so the listener changes
 * it in place and then notifies the adapter. onViewCreated wires the recycler, adapter and click
 * handlers, then calls refresh to start.
 */
package com.drarotix.qun.activity.classCenter.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonSyntaxException;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.adapter.OrderListAdapter;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderListResp;
import com.drarotix.qun.activity.classCenter.order.contract.OrderContract;
import com.drarotix.qun.activity.classCenter.order.presenter.OrderPresenter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.xson.Xson;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONObject;

/**
 * 待点评订单列表
 */
public final class WaitCommentListFragment extends BaseFragment implements OrderContract.View, XRecyclerView.LoadingListener {
    /**
     * The 1-based page to request; a failed load-more steps it back.
     */
    private long page = 1;
    private final long    limit      = 20;
    private final int     firstPage  = 1;
    private       Context context;
    private       View    emptyView;
    private       XRecyclerView     recyclerView;
    private       OrderListAdapter  adapter;
    private       OrderPresenter    presenter;
    private final List<OrderBean>  orderList  = new ArrayList<>();
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject req, int errcode, String errmsg) {
            super.onFailedInUiThread(req, errcode, errmsg);
            // A failed first page only stops the refresh indicator, and page stays 1.
            if (page == firstPage) {
                recyclerView.refreshComplete();
            } else {
                // Undoes the increment from onLoadMore: if page 3 failed, page returns to 2, and
                // the next load-more asks for 3 again.
                page--;
                recyclerView.loadMoreComplete();
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject response) {
            try {
                final Xson son = new Xson();
                String json = response.toString();
                OrderListResp resp = son.fromJson(json, OrderListResp.class);
                boolean isNonEmpty = ValueUtil.isNonEmptyList(resp.orderList);
                // Load-more stays on after any non-empty page, even one shorter than limit, and
                // turns off once a page comes back empty.
                recyclerView.setLoadingMoreEnabled(isNonEmpty);
                if (page == firstPage) {
                    emptyView.setVisibility(isNonEmpty ? View.GONE : View.VISIBLE);
                    // Clearing before addAll makes a first-page response replace the list instead
                    // of appending to it.
                    orderList.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // A null orderList makes addAll throw NullPointerException, which the catch logs,
                // so the adapter is not notified for that response.
                orderList.addAll(resp.orderList);
                adapter.notifyDataSetChanged();
            } catch (JsonSyntaxException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 请求数据
     */
    public void requestOrderList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_order_list");
        builder.addLong("page", page);
        builder.addLong("limit", limit);
        builder.addInt("uncomment", 1);
        // The listener runs when the response arrives and reads page at that point, not the value
        // sent here.
        ApiWorkflow.request(getActivity(), builder, workflowListener, false);
    }

    @Override
    public void onEventUpdate(Observable observable, Object data) {
        // An update event reloads from the first page, just as a pull-to-refresh does.
        page = 1;
        requestOrderList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        presenter = new OrderPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_order_listw, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released here and the field cleared, so the fragment no longer holds it
        // after destruction.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so the listener treats the response as an appended page.
        page = 1 + page;
        requestOrderList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestOrderList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener shows this view only when the first page comes back empty.
        emptyView = view.findViewById(R.id.tv_none);

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLoadingListener(this);
        recyclerView.addItemDecoration(new GrayStripeDecoration(getContext(), 1, 0));
        // The adapter is given orderList, the list the listener fills, so notifyDataSetChanged is
        // enough to redraw it.
        adapter = new OrderListAdapter(getActivity(), orderList);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (adapter != null) {
                    // position indexes orderList directly, so adapter rows must stay in list
                    // order.
                    OrderBean bean = orderList.get(position);
                    ClassCenterUtils.openOrderDetail(context, bean.getOrder_code(), bean.getType());
                }
            }
        });
        adapter.setActionListener(new OrderListAdapter.OnActionListener() {
            @Override
            public void onAction(int position, int actionId) {
                if (adapter != null) {
                    OrderBean orderBean = orderList.get(position);
                    switch (actionId) {
                        // Action id 1 opens the comment screen for that order; other ids do
                        // nothing.
                        case 1:
                            ClassCenterUtils.openComment(context, orderBean);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Runs last, once the empty view, recycler and adapter that the listener uses are all set.
        recyclerView.refresh();
    }
}
