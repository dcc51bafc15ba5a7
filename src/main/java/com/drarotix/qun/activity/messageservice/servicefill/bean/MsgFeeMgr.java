package com.drarotix.qun.activity.messageservice.servicefill.bean;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.messageservice.task.MsgProductListTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fee terms of the SMS service (each a MsgFee with its products), loaded from
 * /v1/sms/get_product_list, and which term is selected. Written from its one caller, BuyPresenter.
 * The reply's array key "fee_list" is a guess: no other code of the tree reads this reply.
 */
public final class MsgFeeMgr {

    public interface OnFeeListener {
        void onFeeLoaded();
    }

    private final Context context;
    private final OnFeeListener listener;
    private List<MsgFee> feeList;
    private int selectedIndex;

    public MsgFeeMgr(Context context, OnFeeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        new MsgProductListTask((Activity) context, feeListener).execute();
    }

    /** Null until the fees have loaded. */
    public List<MsgFee> getFeeList() {
        return feeList;
    }

    public MsgFee getFee(int index) {
        return feeList.get(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    private final OnWorkflowListener feeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            JSONArray array = json.optJSONArray("fee_list");
            List<MsgFee> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject fee = array.optJSONObject(i);
                    if (fee != null) {
                        list.add(new MsgFee(fee));
                    }
                }
            }
            feeList = list;
            selectedIndex = 0;
            if (listener != null && !list.isEmpty()) {
                listener.onFeeLoaded();
            }
        }
    };
}
