/*
 * Binds a comment row that mentions the user: the same JSON fills a JournalDetailHeadView and an
 * ItemContentView, and the head's user icon gets a long-click from a NewSearchByUserMgr built from
 * the constructor's callback. Items qualify when they hold a "weibo" object. There is no row
 * click, and onUpdateItem returns 1000 for every message, so updates never change the item.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.widget.weibo.ItemContentView;
import com.drarotix.qun.widget.weiboItem.JournalDetailHeadView;

import org.json.JSONObject;

/**
 * 微博 提到我的 评论
 */

public final class AtMeCommentViewItem implements IWeiboItemKernal<JSONObject> {

    private final NewSearchByUserMgr searchByUserMgr;

    public AtMeCommentViewItem(NewSearchByUserMgr.ISearchByUser iSearchByUser) {
        searchByUserMgr = new NewSearchByUserMgr(iSearchByUser);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_atmemyjournal_comment;
    }

    public void convert(final WeiboTypeViewHolder holder, final JSONObject json, int position) {
        JournalDetailHeadView headView = (JournalDetailHeadView) holder.getViewById(R.id.headView);
        // The icon is looked up inside the head view rather than through the holder.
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
