/*
 * Binds a comment row: a MyCommentHeadView and an ItemContentView are filled from the same JSON,
 * and the user icon inside the head view gets a long-click handled by a NewSearchByUserMgr built
 * from the constructor's callback. Only items with a "weibo" object qualify. No row click is set,
 * and onUpdateItem returns 1000 for every message, leaving the item as it is.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.widget.weibo.ItemContentView;
import com.drarotix.qun.widget.weiboItem.MyCommentHeadView;

import org.json.JSONObject;

/**
 * 微博 评论
 */

public final class CommentViewItem implements IWeiboItemKernal<JSONObject> {

    /**
     * One manager per kernel, shared by every row it binds.
     */
    private final NewSearchByUserMgr searchByUserMgr;

    public CommentViewItem(NewSearchByUserMgr.ISearchByUser iSearchByUser) {
        searchByUserMgr = new NewSearchByUserMgr(iSearchByUser);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_myjournal_comment;
    }

    public void convert(final WeiboTypeViewHolder holder, final JSONObject json, int position) {

        MyCommentHeadView headView = (MyCommentHeadView) holder.getViewById(R.id.myCommentHeadView);
        View usericon = headView.findViewById(R.id.usericon);
        ItemContentView contentView = (ItemContentView) holder.getViewById(R.id.mycontentView);

        headView.setData(json);
        contentView.setDada(json);
        searchByUserMgr.bindLongClick(usericon, json);
    }

    public boolean isForViewType(JSONObject item, int position) {
        return item.optJSONObject("weibo") != null;
    }

    @Override
    public int onUpdateItem(JSONObject item, Object msg) {
        return 1000;
    }
}
