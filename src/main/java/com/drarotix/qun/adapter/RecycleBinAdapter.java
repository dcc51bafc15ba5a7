/*
 * Shows a list of JSONObject weibo entries by handing the list to the base adapter and registering
 * one collection view delegate to render them.
 */
package com.drarotix.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.collection.CollectionWeiboViewItem;

import java.util.List;

import org.json.JSONObject;

public final class RecycleBinAdapter extends WeiboTypeAdapter<JSONObject>{
    public RecycleBinAdapter(List<JSONObject> weibos) {
        super(weibos);
        addItemViewToDelegate(new CollectionWeiboViewItem());
    }
}
