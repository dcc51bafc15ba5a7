/*
 * Adapter for a pinned-post list that registers TopWeiboViewItem and then UnknownViewItem, both
 * without explicit view-type numbers.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;

import java.util.List;

import org.json.JSONObject;

public final class QunTopweiboListAdapter extends WeiboTypeAdapter<JSONObject> {

    public QunTopweiboListAdapter(List<JSONObject> mData) {
        super(mData);
        addItemViewToDelegate(new TopWeiboViewItem());
        addItemViewToDelegate(new UnknownViewItem());
    }
}
