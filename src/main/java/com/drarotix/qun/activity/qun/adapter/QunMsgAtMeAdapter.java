/*
 * Builds the list adapter for group @-mention messages by registering two row delegates, one for
 * comment rows and one for journal rows, both on the same data list.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.AtMeCommentViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.AtMeJournalItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.NewSearchByUserMgr;

import java.util.List;

import org.json.JSONObject;

/**
 * 群@我
 */

public final class QunMsgAtMeAdapter extends WeiboTypeAdapter<JSONObject> {

    public QunMsgAtMeAdapter(List<JSONObject> data, NewSearchByUserMgr.ISearchByUser iSearchByUser) {
        super(data);
        // Both delegates get the same callback instance, so search actions from either row type go
        // to one handler.
        addItemViewToDelegate(new AtMeCommentViewItem(iSearchByUser));
        addItemViewToDelegate(new AtMeJournalItem(iSearchByUser));
    }


}
