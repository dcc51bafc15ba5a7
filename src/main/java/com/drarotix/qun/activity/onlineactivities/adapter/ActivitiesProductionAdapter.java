/*
 * Adapts a list of JSON objects through WeiboTypeAdapter, registering ProductionViewItem and then
 * UnknownViewItem as item-view delegates; WeiboTypeAdapter decides which delegate renders each
 * item.
 */
package com.drarotix.qun.activity.onlineactivities.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.ProductionViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;

import java.util.List;

import org.json.JSONObject;

public final class ActivitiesProductionAdapter extends WeiboTypeAdapter<JSONObject> {

    public ActivitiesProductionAdapter(List<JSONObject> list) {
        super(list);
        addItemViewToDelegate(new ProductionViewItem());
        addItemViewToDelegate(new UnknownViewItem());
    }
}
