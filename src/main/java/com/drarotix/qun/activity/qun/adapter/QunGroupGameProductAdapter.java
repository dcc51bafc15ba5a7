/*
 * Adapts a JSON row list by passing it to WeiboTypeAdapter and registering two item views,
 * ActivieProductionJournalViewItem and then UnknownViewItem, each built with no arguments.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.ActivieProductionJournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;

import java.util.List;

import org.json.JSONObject;

public final class QunGroupGameProductAdapter extends WeiboTypeAdapter<JSONObject> {

    public QunGroupGameProductAdapter(List<JSONObject> data) {
        super(data);
        addItemViewToDelegate(new ActivieProductionJournalViewItem());
        addItemViewToDelegate(new UnknownViewItem());
    }
}
