/*
 * Shows and changes the shipping address of one order. newInstance stores the order in the
 * arguments, and onCreate reads it back and registers for event-bus events. onCreateView finds the
 * address layout, and onViewCreated fills it. An AddressBean posted on the bus replaces the
 * order's address and sends it to the server with the order code. The layout is bound again once
 * that request succeeds.
 */
package com.drarotix.qun.activity.classCenter.order.topview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.course.AddAddressActivity;
import com.drarotix.qun.activity.address.AddAddressLayout;
import com.drarotix.qun.activity.address.AddressBean;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public final class OrderAddressFragment extends BaseFragment {

    private View rootView;
    private OrderBean orderBean;
    private AddAddressLayout addressLayout;

    private void findAddressLayout() {
        addressLayout = rootView.findViewById(R.id.layout_address);
    }

    /**
     * The order is parceled into the arguments, so a fragment that the system recreates gets the
     * same order back in onCreate.
     */
    public static OrderAddressFragment newInstance(OrderBean orderBean) {
        Bundle bundle = new Bundle();
        OrderAddressFragment fragment = new OrderAddressFragment();
        bundle.putParcelable("orderBean", orderBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /// 更新地址
    private void updateOrderAddress() {
        // Sends the order code and the id of the order's current shipping address. The layout is
        // rebound only from the success callback, so a request that does not succeed leaves it as
        // it was.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/order/update");
        builder.addString("order_code", orderBean.getOrder_code());
        builder.addInt("shipping_address_id", orderBean.getShipping_address().getId());
        ApiWorkflow.request(getActivity(), builder, new OnWorkflowListener() {
            @Override
            public void onSuccessInUiThread(JSONObject json) {
                bindAddressData();
            }
        });
    }

    private void bindAddressData() {
        // Nothing is bound when there is no order or when checkSendMaterial returns false.
        if (null == orderBean || !orderBean.checkSendMaterial()) {
            return;
        }
        if (orderBean.getShipping_address() != null) {
            addressLayout.setData(orderBean.getShipping_address());
        } else {
            // With no address, nothing is shown. The layout only becomes a tap target that starts
            // AddAddressActivity for this order code.
            addressLayout.setOnClickListener(v ->
                    AddAddressActivity.start(getActivity(), orderBean.getOrder_code(), null));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so address events are received for the
        // whole life of the fragment, not just while its view exists.
        EventBusUtils.register(this);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        orderBean = bundle.getParcelable("orderBean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_order_address, container,false);
        findAddressLayout();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AddressBean bean) {
        // A null bean keeps the existing address, but the update request below is still sent.
        if (null != bean && null != orderBean) {
            orderBean.setShipping_address(bean);
        }
        updateOrderAddress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindAddressData();
    }
}
