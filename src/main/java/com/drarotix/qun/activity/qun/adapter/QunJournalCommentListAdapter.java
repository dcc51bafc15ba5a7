/*
 * Adapts a JSON list by passing it to WeiboTypeAdapter and registering a JournalCommentTopViewItem
 * before a JournalCommentViewItem, both built with no arguments.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.JournalCommentTopViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.JournalCommentViewItem;

import java.util.List;

import org.json.JSONObject;

public final class QunJournalCommentListAdapter extends WeiboTypeAdapter<JSONObject> {

    public QunJournalCommentListAdapter(List<JSONObject> data) {
        super(data);
        addItemViewToDelegate(new JournalCommentTopViewItem());
        addItemViewToDelegate(new JournalCommentViewItem());
    }
}
