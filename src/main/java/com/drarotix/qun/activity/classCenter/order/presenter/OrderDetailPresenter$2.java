/*
 * Handles a successful cancel request. The JSON is parsed into BaseResponse, an errcode of 0
 * notifies the CancelEvent observers, and in either outcome the server's msg is toasted when it is
 * non-empty.
 */
package com.drarotix.qun.activity.classCenter.order.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.drarotix.qun.activity.classCenter.model.order.BaseResponse;
import com.drarotix.qun.activity.classCenter.order.event.CancelEvent;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.ToastUtil;

import org.json.JSONObject;

class OrderDetailPresenter$2
    extends OnWorkflowListener {

    @Override
    public void onSuccessInUiThread(@NonNull JSONObject jo) {
        Gson gson = new Gson();
        String json = jo.toString();
        BaseResponse resp = gson.fromJson(json, BaseResponse.class);
        // Only errcode 0 counts as cancelled; any other value only shows the message, so the
        // observers are not told.
        if (resp.errcode == 0) {
            CancelEvent.getInstance().notifyChanged();
            if (!TextUtils.isEmpty(resp.msg)) {
                ToastUtil.show(resp.msg, 0);
            }
        } else if (!TextUtils.isEmpty(resp.msg)) {
            ToastUtil.show(resp.msg, 0);
        }
    }
}
