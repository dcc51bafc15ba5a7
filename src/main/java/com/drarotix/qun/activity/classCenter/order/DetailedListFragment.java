/*
 * Shows the user's orders as a paged list in an XRecyclerView and reloads it on pull-to-refresh,
 * load-more or an update notification. The page field and orderList are shared by the request and
 * its listener. Page 1 replaces the list, later pages append, and a failed load-more steps the
 * page back. Tapping a row opens its detail, and the row actions start payment, whose result is
 * handled through request code 256, or open comments. When hosted by SingleDetailedListActivity
 * with a course_id extra, it keeps loading pages until an order for that course appears, then
 * scrolls to it.
 */
package com.drarotix.qun.activity.classCenter.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonSyntaxException;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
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
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.xson.Xson;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONObject;

/**
 * 订单列表
 */
public final  class DetailedListFragment extends BaseFragment
        implements OrderContract.View, XRecyclerView.LoadingListener {

    /**
     * The adapter reads orderList directly, so every change to the list is followed by
     * notifyDataSetChanged.
     */
    private OrderListAdapter adapter;
    /**
     * One-based. onRefresh resets it to 1 and onLoadMore increments it before requesting; the
     * listener compares it with 1 to choose between replacing and appending.
     */
    private long page = 1;
    private final long pageSize = 20;

    private Context context;
    private XRecyclerView recyclerView;
    /**
     * Holds OrderBean items; since the list is untyped, each read casts back to OrderBean.
     */
    private final List orderList = new ArrayList<>();
    private View emptyView;
    private OrderPresenter presenter;
    /**
     * True only when the host is SingleDetailedListActivity. It is cleared once the course search
     * ends: the order is found, a page comes back empty, or a load fails.
     */
    private boolean singleMode;

    private void initViews(View root) {
        emptyView = root.findViewById(R.id.tv_none);
        recyclerView = root.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLoadingListener(this);
        recyclerView.addItemDecoration(new GrayStripeDecoration(getContext(), 1, 0));
        adapter = new OrderListAdapter(getActivity(), orderList);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (adapter != null) {
                    // The adapter's position indexes orderList directly.
                    OrderBean bean = (OrderBean) orderList.get(position);
                    ClassCenterUtils.openOrderDetail(context, bean.getOrder_code(), bean.getType());
                }
            }
        });
        adapter.setActionListener(new OrderListAdapter.OnActionListener() {
            @Override
            public void onAction(int position, int action) {
                if (adapter != null) {
                    OrderBean bean = (OrderBean) orderList.get(position);
                    // Action 0 starts payment with request code 256, which onActivityResult
                    // matches, and action 1 opens comments; other codes do nothing. The cast
                    // requires the host to be a BaseActivity.
                    switch (action) {
                        case 0:
                            ClassCenterUtils.payOrder((BaseActivity) context, bean, false, 256 );
                            break;
                        case 1:
                            ClassCenterUtils.openComment(context, bean);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Sends the current page with a limit of 20; both success and failure go to
     * orderWorkflowListener.
     */
    public void requestOrderList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_order_list");
        builder.addLongParam("page", page);
        builder.addLongParam("limit", pageSize);
        ApiWorkflow.request(getActivity(), builder, orderWorkflowListener, false);
    }

    @Override
    public void onEventUpdate(Observable o, Object arg) {
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 256 with non-null data is handled. A true payState goes to
        // handlePayResult; otherwise the text of the orderCode extra is shown as a toast.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 256:
                    if (data != null) {
                        if (data.getBooleanExtra("payState", false)) {
                            // Defaults to 0 when the extra is absent.
                            long orderCtime = data.getLongExtra("orderCtime", 0);
                            String orderCode = data.getStringExtra("orderCode");
                            handlePayResult(data.getStringExtra("order_type"), orderCode, orderCtime);
                        } else {
                            AppUtils.showToast(context, data.getStringExtra("orderCode"), false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because isHostSingleListActivity tests this reference, so singleMode can
        // only be decided after it is set.
        context = getActivity();
        presenter = new OrderPresenter(this);
        if (isHostSingleListActivity()) {
            singleMode = true;
        }
    }

    private boolean isHostSingleListActivity() {
        return context instanceof SingleDetailedListActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_order_listw, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            presenter.onDestroy();
            presenter = null;
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; the failure path decrements it again, so the next
        // load-more asks for the same page.
        page++;
        requestOrderList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestOrderList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views and listeners must exist before the first load starts, because the listener
        // touches recyclerView, emptyView and adapter.
        initViews(view);
        recyclerView.refresh();
    }

    private final OnWorkflowListener orderWorkflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
            super.onFailedInUiThread(json, errCode, errMsg);
            // On page 1 only the refresh indicator is stopped. On a later page the counter is
            // rolled back, so if page 3 fails, page becomes 2 and the next load-more retries 3.
            // Any failure also ends the course search.
            if (page == 1) {
                recyclerView.refreshComplete();
            } else {
                page -= 1;
                recyclerView.loadMoreComplete();
            }
            if (isSingleListHosted(DetailedListFragment.this)) {
                setSingleMode(DetailedListFragment.this, false);
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            try {
                Xson xson = new Xson();
                OrderListResp mEntityOrder = xson.fromJsonClass(json.toString(),
                        OrderListResp.class);
                List<OrderBean> orderBeans = mEntityOrder.orderList;
                // Load-more stays enabled while a page returns items; the first empty page turns
                // it off.
                recyclerView.setLoadingMoreEnabled(T.isNonEmptyList(orderBeans));

                // On page 1 the empty view is shown when no items came back, and the old list is
                // cleared before the new items are added.
                if (page == 1) {
                    emptyView.setVisibility(T.isNonEmptyList(orderBeans) ? View.GONE : View.VISIBLE);
                    orderList.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // A response without a list makes addAll throw NullPointerException; it is caught
                // below and handled as a failure.
                orderList.addAll(orderBeans);
                adapter.notifyDataSetChanged();
                // The course search runs only after the new page is in the list, so the index
                // found matches the adapter.
                if (!isSingleMode(DetailedListFragment.this)) {
                    return;
                }
                if (!isSingleListHosted(DetailedListFragment.this)){
                    return;
                }
                String courseId = null;
                if (context instanceof SingleDetailedListActivity) {
                    Intent intent = ((SingleDetailedListActivity) context).getIntent();
                    if (intent != null) {
                        courseId = intent.getStringExtra("course_id");
                    }else {
                        return;
                    }
                } else {
                    return;
                }
                // Without a course_id extra there is nothing to search for, and the method stops
                // here.
                if (!T.isNotEmpty(courseId)) {
                    return;
                }
                // Searches the whole list built so far, not just this page.
                int orderIndex = findOrderIndexByCourseId(courseId);
                if (orderIndex >= 0) {
                    setSingleMode(DetailedListFragment.this, false);
                    recyclerView.smoothScrollToPosition(orderIndex);
                }else {
                    // Not found yet: the list scrolls to its end and the next page is loaded, so
                    // each success repeats the search. For example, a course on page 3 triggers
                    // loads of pages 2 and 3 before the scroll to its row.
                    if (T.isNonEmptyList(orderList)) {
                        recyclerView.smoothScrollToPosition(orderList.size());
                    }
                    if (T.isNonEmptyList(orderBeans)) {
                        onLoadMore();
                    }else {
                        setSingleMode(DetailedListFragment.this, false);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                onFailedInUiThread(json, -1, getResources().getString(R.string.err_data_tip));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                onFailedInUiThread(json, -1, getResources().getString(R.string.err_data_tip));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                onFailedInUiThread(json, -1, getResources().getString(R.string.err_data_tip));
            }

        }
    };

    /**
     * These static helpers read and write the singleMode field and check the host through
     * isHostSingleListActivity.
     */
    private static boolean isSingleMode(DetailedListFragment detailedListFragment) {
        return detailedListFragment.singleMode;
    }

    private static boolean isSingleListHosted(DetailedListFragment detailedListFragment) {
        return detailedListFragment.isHostSingleListActivity();
    }

    private static void setSingleMode(DetailedListFragment detailedListFragment, boolean singleMode) {
        detailedListFragment.singleMode = singleMode;
    }

    /**
     * Parses the id as a long. An unparsable value or 0 returns -1; otherwise it returns the first
     * index whose course id matches, so "42" finds the first order with course id 42, or -1.
     */
    private int findOrderIndexByCourseId(String courseId) {
        long id = 0;
        try {
            id = Long.parseLong(courseId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (id == 0) {
            return -1;
        }

        int size = orderList.size();
        for (int i = 0; i < size; i++) {
            if (((OrderBean) orderList.get(i)).getCourse_id() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Live and recorded course types open the live success screen with student id 0. Any other
     * type looks up the order by code in the loaded list and passes its fields, with an org id of
     * 0 sent as null. If the code is not in the list, nothing opens.
     */
    private void handlePayResult(String type, String orderCode, long ctime) {
        if (TextUtils.equals(type, "live_course") || TextUtils.equals(type, "record_course")) { // 录播、直播课程
            ClassCenterUtils.openLivePaySuccess(getActivity(), ctime, orderCode, 0, type);
        } else { // 其他商品
            for (int i = 0; orderList != null && i < orderList.size(); i++) {
                OrderBean order = (OrderBean) orderList.get(i);
                if (TextUtils.equals(orderCode, order.getOrder_code())) {
                    String orgId = order.getOrg_id() == 0 ? null : String.valueOf(order.getOrg_id());
                    ClassCenterUtils.openNonLivePaySuccess(getActivity(), ctime, orderCode, order.getType(),
                            orgId,
                            order.getProductXId(),
                            order.isFree());
                    return;
                }
            }
        }
    }

}
