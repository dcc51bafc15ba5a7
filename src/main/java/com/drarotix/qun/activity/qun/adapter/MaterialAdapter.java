/*
 * Adapts a JSON list by handing it to WeiboTypeAdapter and registering a journal item view
 * followed by an unknown item view.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.JournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;

import java.util.List;

import org.json.JSONObject;

public final class MaterialAdapter extends WeiboTypeAdapter<JSONObject> {
    public MaterialAdapter(List<JSONObject> data) {
        super(data);
        addItemViewToDelegate(new JournalViewItem());
        addItemViewToDelegate(new UnknownViewItem());
    }
}
