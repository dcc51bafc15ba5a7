/*
 * Handles a successful delete request. The JSON is parsed into BaseResponse and its msg is
 * toasted; on errcode 0 the DeleteEvent observers are also notified with a null argument, and the
 * presenter's activity is finished if it is still alive.
 */
package com.drarotix.qun.activity.classCenter.order.presenter;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.drarotix.qun.activity.classCenter.model.order.BaseResponse;
import com.drarotix.qun.activity.classCenter.order.event.DeleteEvent;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.ToastUtil;

import org.json.JSONObject;

class OrderDetailPresenter$3
    extends OnWorkflowListener {
    OrderDetailPresenter presenter;

    @Override
    public void onSuccessInUiThread(@NonNull JSONObject jo) {
        Gson gson = new Gson();
        String json = jo.toString();
        BaseResponse resp = gson.fromJson(json, BaseResponse.class);
        if (resp.errcode == 0) {
            ToastUtil.show(resp.msg, 0);
            DeleteEvent.getInstance().notifyChanged(null);
            // getActivity reads a weak reference, so the activity may already be gone; a null
            // presenter or activity just skips the finish.
            if (presenter != null && presenter.getActivity() != null) {
                presenter.getActivity().finish();
            }
        } else {
            ToastUtil.show(resp.msg, 0);
        }
    }
}
