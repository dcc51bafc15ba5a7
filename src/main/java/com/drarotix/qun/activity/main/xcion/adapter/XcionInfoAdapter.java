/*
 * Builds a list adapter over the given JSON objects that draws every entry with
 * MyXcionInfoViewItem, handing count on so that item can hide the divider on one row.
 */
package com.drarotix.qun.activity.main.xcion.adapter;

import com.drarotix.qun.activity.main.xcion.xcionitem.MyXcionInfoViewItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import java.util.List;

import org.json.JSONObject;

public final class XcionInfoAdapter extends WeiboTypeAdapter<JSONObject> {
    public XcionInfoAdapter(List<JSONObject> infoList, int count) {
        super(infoList);
        addItemViewToDelegate(new MyXcionInfoViewItem(count));
    }
}
