/*
 * Shows a list of weibo JSON objects through the WeiboTypeAdapter base, with
 * CollectionWeiboViewItem as its only registered item view.
 */
package com.drarotix.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.collection.CollectionWeiboViewItem;

import java.util.List;

import org.json.JSONObject;

public final class ArchiveHomeAdapter extends WeiboTypeAdapter<JSONObject> {

    public ArchiveHomeAdapter(List<JSONObject> data) {
        super(data);
        addItemViewToDelegate(new CollectionWeiboViewItem());
    }
}
