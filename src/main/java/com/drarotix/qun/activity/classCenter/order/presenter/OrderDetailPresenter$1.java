/*
 * Handles a successful order detail response on the UI thread. Gson parses the JSON into
 * OrderDetailResp, the response's ts is copied onto its order, and the order is shown only while
 * presenter.orderView is set, which OrderDetailPresenter.onDestroy clears.
 */
package com.drarotix.qun.activity.classCenter.order.presenter;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderDetailResp;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

class OrderDetailPresenter$1
    extends OnWorkflowListener {
    /**
     * Must be set before a response arrives, because it is dereferenced without a null check.
     */
    OrderDetailPresenter presenter;

    @Override
    public void onSuccessInUiThread(@NonNull JSONObject jo) {
        Gson gson = new Gson();
        String json = jo.toString();
        OrderDetailResp resp = gson.fromJson(json, OrderDetailResp.class);
        if (presenter.orderView != null) {
            OrderBean order = resp.order;
            order.setTs(resp.ts);
            presenter.orderView.showOrder(order);
        }
    }
}
