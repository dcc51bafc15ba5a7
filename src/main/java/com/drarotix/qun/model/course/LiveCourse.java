/*
 * Orders a live course, which needs a delivery address. With no address given, it first fetches
 * the buyer's address list: more than one address opens a picker, otherwise the order is created
 * at once with the only address or none. The create-order reply then goes to the shared goToPay
 * routing.
 */
package com.drarotix.qun.model.course;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.activity.classCenter.course.SelectAddressActivity;
import com.drarotix.qun.activity.classCenter.model.course.AddressBean;
import com.drarotix.qun.activity.classCenter.model.course.ChilAndAddressListResp;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.PopupBuyClass;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import java.util.ArrayList;

import org.json.JSONObject;

public final class LiveCourse extends Course {
    public LiveCourse(String type, boolean isFreeable, String productId, int requestCode) {
        super(type, isFreeable, productId, requestCode);
    }

    @Override
    public void addOrder(Activity activity, @Nullable String addressId) {
        // A null or empty addressId triggers the address lookup, which then leads back to
        // placeOrder.
        if (TextUtils.isEmpty(addressId)) {
            getBuyChildList(activity);
        } else {
            String type = this.type;
            // The free flag is flipped here, so true means the course must be paid for.
            placeOrder(activity, productId, type, !isFreeable, addressId);
        }
    }

    private void getBuyChildList(Activity activity) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/get_child_buy_list");
        builder.addString("product_id", productId);
        OnWorkflowListener listener = new GetAddressListener(activity, productId, type, !isFreeable);
        ApiWorkflow.request(activity, builder, listener, true);
    }

    /**
     * The builder goes to BehaviorReporter before the request is sent, so any behavior data it
     * adds travels with the order.
     */
    private void placeOrder(Activity activity, @NonNull String productId, @NonNull String productType, boolean isNoFree, String addressId) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/order/create");
        builder.addString("product_id", productId); //产品id
        builder.addString("product_type", productType); //产品类型
        builder.addString("address_id", addressId);//地址id
        BehaviorReporter.INSTANCE.triggerBehavior(PopupBuyClass.class.getName(), productId, builder);
        OnWorkflowListener listener = new PlaceOrderListener(activity, productId, productType, isNoFree);
        ApiWorkflow.request(activity, builder, listener, true);
    }

    /**
     * Keeps the product details, but only the activity is used, to route the reply.
     */
    private final class PlaceOrderListener extends OnWorkflowListener {
        private final Activity activity;
        private final boolean isNoFree;
        private final String productId;
        private final String productType;

        public PlaceOrderListener(Activity activity, @NonNull String productId, @NonNull String productType, boolean isNoFree) {
            this.activity = activity;
            this.productId = productId;
            this.productType = productType;
            this.isNoFree = isNoFree;
            isWeak = false;
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            goToPay(activity, json);
        }
    }

    /**
     * Handles the address list reply and chooses between the picker screen and a direct order.
     */
    private class GetAddressListener extends OnWorkflowListener {
        private final Activity activity;
        private final boolean isNoFree;
        private final String productId;
        private final String productType;

        public GetAddressListener(Activity activity, @NonNull String productId, @NonNull String productType, boolean isNoFree) {
            this.activity = activity;
            this.productId = productId;
            this.productType = productType;
            this.isNoFree = isNoFree;
            isWeak = false;
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int code, String msg) {
            super.onFailedInUiThread(json, code, msg);
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            Gson gson = new Gson();
            ChilAndAddressListResp resp = gson.fromJson(json.toString(), ChilAndAddressListResp.class);
            ArrayList<AddressBean> addressList = resp.address_list;
            // For example, three addresses open the picker; one sends its id; an empty or missing
            // list sends a null address_id.
            if (Macro.isNotEmptyArrayList(addressList) && addressList.size() > 1) {
                //大于1个地址就去选择下单购买的地址
                SelectAddressActivity.launch(activity, productId, productType, isNoFree, addressList);
            } else {
                //<=1个地址就直接下单，不用选择
                String addressId = Macro.isNotEmptyArrayList(addressList) ? addressList.get(0).id : null;
                callPlaceOrder(LiveCourse.this, activity, productId, productType, isNoFree, addressId);
            }
        }
    }

    /**
     * Package-level entry point that lets code outside this instance place an order through a
     * given LiveCourse, such as after an address is chosen.
     */
    static void callPlaceOrder(LiveCourse liveCourse, Activity activity, String productId, String productType, boolean isNoFree, String addressId) {
        liveCourse.placeOrder(activity, productId, productType, isNoFree, addressId);
    }
}
