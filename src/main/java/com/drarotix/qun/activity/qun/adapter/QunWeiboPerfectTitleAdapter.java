/*
 * Adapter whose rows are registered as QunPerfectTitleViewItem at view type 400 and
 * UnknownViewItem at 401, taking only the list data.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;

import java.util.List;

import org.json.JSONObject;

public final class QunWeiboPerfectTitleAdapter extends WeiboTypeAdapter<JSONObject> {
    public QunWeiboPerfectTitleAdapter(List<JSONObject> mData) {
        super(mData);
        addItemViewToDelegate(400, new QunPerfectTitleViewItem());
        addItemViewToDelegate(401, new UnknownViewItem());
    }
}
