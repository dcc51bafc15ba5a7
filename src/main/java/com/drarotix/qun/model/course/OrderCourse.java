/*
 * Handles offline courses, whose orders already exist, so addOrder does nothing.
 * requestOrderDetail fetches an existing order by its code and hands the reply to goToPay, which
 * opens payment or a success page.
 */
package com.drarotix.qun.model.course;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

/**
 * 线下课
 */
public final class OrderCourse extends Course {
    public OrderCourse(String type, boolean isFreeable, String productId, int requestCode) {
        super(type, isFreeable, productId, requestCode);
    }

    @Override
    public void addOrder(Activity activity, @Nullable String addressId) {

    }

    /**
     * Used in place of addOrder; the order code must name an order that already exists.
     */
    public void requestOrderDetail(Activity context, @NonNull String orderCode) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_order_detail");
        builder.addString("order_code", orderCode);
        OnWorkflowListener listener = new listenerOrderDetail(context);
        ApiWorkflow.request(context, builder, listener, true);
    }

    /**
     * Wraps routing so that a failure shows a short toast instead of leaving the user with no
     * feedback.
     */
    private final class listenerOrderDetail extends OnWorkflowListener {
        private final Activity context;

        public listenerOrderDetail(Activity context) {
            this.context = context;
            isWeak = false;
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Any exception while routing the order detail is logged and reported to the user.
            try {
                goToPay(context, json);
            } catch (Exception e) {
                Log.e("OrderCourse", "Failed to route order detail", e);
                Toast.makeText(context, "订单详情加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
