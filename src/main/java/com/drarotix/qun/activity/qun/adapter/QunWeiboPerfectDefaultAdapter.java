/*
 * Adapter whose rows are registered as JournalViewItem at view type 300 and UnknownViewItem at
 * 301, with no dependence on any action data.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.JournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;

import java.util.List;

import org.json.JSONObject;

public final class QunWeiboPerfectDefaultAdapter extends WeiboTypeAdapter<JSONObject> {
    public QunWeiboPerfectDefaultAdapter(List<JSONObject> mData) {
        super(mData);
        addItemViewToDelegate(300, new JournalViewItem());
        addItemViewToDelegate(301, new UnknownViewItem());
    }
}
