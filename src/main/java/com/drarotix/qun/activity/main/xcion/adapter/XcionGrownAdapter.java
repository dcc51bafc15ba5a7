/*
 * Builds a list adapter over the given JSON objects that draws every entry with
 * MyXcionGrownViewItem, handing count on so that item can hide the divider on one row.
 */
package com.drarotix.qun.activity.main.xcion.adapter;

import com.drarotix.qun.activity.main.xcion.xcionitem.MyXcionGrownViewItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import java.util.List;

import org.json.JSONObject;

public final class XcionGrownAdapter extends WeiboTypeAdapter<JSONObject> {
    public XcionGrownAdapter(List<JSONObject> infoList, int count) {
        super(infoList);
        addItemViewToDelegate(new MyXcionGrownViewItem(count));
    }
}
