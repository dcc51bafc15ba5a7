/*
 * Adapter for a list of JSON homework items. It gives the data list to WeiboTypeAdapter and
 * registers five item delegates: homework receive and send, evaluation homework receive and send,
 * and an unknown-item view.
 */
package com.drarotix.qun.activity.homework.adapter;

import com.drarotix.qun.activity.qun.evaluation.homework.adapter.EvaluationHomeWorkReceiveItem;
import com.drarotix.qun.activity.qun.evaluation.homework.adapter.EvaluationHomeWorkSendItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;

import java.util.List;

import org.json.JSONObject;

public final class HomeWorkListAdapter extends WeiboTypeAdapter<JSONObject> {

    public HomeWorkListAdapter(List<JSONObject> data) {
        super(data);

        addItemViewToDelegate(new HomeWorkReceiveItem());
        addItemViewToDelegate(new HomeWorkSendItem());

        addItemViewToDelegate(new EvaluationHomeWorkReceiveItem());
        addItemViewToDelegate(new EvaluationHomeWorkSendItem());
        addItemViewToDelegate(new UnknownViewItem());
    }
}
