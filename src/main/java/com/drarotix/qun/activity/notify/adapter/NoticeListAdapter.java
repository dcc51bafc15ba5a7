/*
 * Shows a list of JSONObject notices by registering two item delegates on the given list, one for
 * received and one for sent notices, both built with the same qunMode flag.
 */
package com.drarotix.qun.activity.notify.adapter;

import com.drarotix.qun.activity.notify.ReceiveNoticeItem;
import com.drarotix.qun.activity.notify.SendNoticeItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import java.util.List;

import org.json.JSONObject;

public final class NoticeListAdapter extends WeiboTypeAdapter<JSONObject> {

    public NoticeListAdapter(List list, boolean qunMode) {
        super(list);
        addItemViewToDelegate(new ReceiveNoticeItem(qunMode));
        addItemViewToDelegate(new SendNoticeItem(qunMode));
    }
}
