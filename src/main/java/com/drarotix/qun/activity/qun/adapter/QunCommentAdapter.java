/*
 * Adapts a JSON list of comments through WeiboTypeAdapter and draws the rows with a single
 * CommentViewItem, which gets the ISearchByUser listener passed to the constructor.
 */
package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.CommentViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.NewSearchByUserMgr;

import java.util.List;

import org.json.JSONObject;

public final class QunCommentAdapter extends WeiboTypeAdapter<JSONObject> {
    public QunCommentAdapter(Context context,List<JSONObject> data, NewSearchByUserMgr.ISearchByUser listener) {
        super(data);
        addItemViewToDelegate(new CommentViewItem(listener));
    }
}
