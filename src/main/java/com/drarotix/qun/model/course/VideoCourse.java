/*
 * Creates the order for a recorded course, which is also the fallback for any product type the
 * factory does not recognize. It sends only the product id and type, with no address. On success
 * it refreshes home data and the chat list for the logged-in user off the main thread, and on the
 * main thread it routes the reply through goToPay.
 */
package com.drarotix.qun.model.course;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.PopupBuyClass;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;

import org.json.JSONObject;

public final class VideoCourse extends Course {
    public VideoCourse(String type, boolean isFreeable, String productId, int requestCode) {
        super(type, isFreeable, productId, requestCode);
    }

    @Override
    public void addOrder(Activity activity, @Nullable String addressId) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/order/create");
        builder.addString("product_id", productId);
        builder.addString("product_type", type);
        BehaviorReporter.INSTANCE.triggerBehavior(PopupBuyClass.class.getName(), productId, builder);
        OnWorkflowListener listener = new AddOrderListener(activity);
        ApiWorkflow.request(activity, builder, listener, true);
    }

    private final class AddOrderListener extends OnWorkflowListener {
        private final Activity activity;

        public AddOrderListener(Activity activity) {
            this.activity = activity;
            isWeak = false;
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int code, String msg) {
            super.onFailedInUiThread(json, code, msg);
        }

        /**
         * Syncs with the Application context, which outlives the activity, keyed by the logged-in
         * user id, so the new purchase shows on the home screen and in chats.
         */
        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {
            super.onSuccessInBackground(json);
            HomeDataManager.syncHomeData(activity.getApplication(), AppUtils.getLoginUid());
            ChatListManager.refreshChatList(activity.getApplication(), AppUtils.getLoginUid());
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            goToPay(activity, json);
        }
    }
}
