/*
 * Renders pinned posts in a post list: isForViewType accepts the items WeiboViewHolderUtils.isTop
 * marks, and convert binds them through WeiboItem's top-item helpers. The owner sets topCount and
 * topEnabled. When more than three posts are pinned, the row at position 3 shows a see-more link
 * to the post's qun. Tapping a row opens the group game detail.
 */
package com.drarotix.qun.activity.groupgame;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import org.json.JSONObject;

public final class GroupGameTopItem implements IWeiboItemKernal<JSONObject> {
    private long topCount;
    private boolean topEnabled;

    private final View.OnClickListener qunClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final WeiboItem.Holder weiboHolder = (WeiboItem.Holder) v.getTag();
            if ((null != weiboHolder) && T.isNonEmptyJsonObject(weiboHolder.journalData)) {
                // Opens the id of the post's "qun" object, passing "activity" as the second
                // argument.
                QunUtils.openQun(v.getContext(), SJ.getLong(weiboHolder.journalData.optJSONObject("qun"), "id"),
                        "activity");
            }
        }
    };

    private final View.OnClickListener weiboClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final WeiboItem.Holder weiboHolder = (WeiboItem.Holder) v.getTag();
            if ((null != weiboHolder) && T.isNonEmptyJsonObject(weiboHolder.journalData)) {
                // topEnabled is read at tap time, so a later setTopEnabled call also affects rows
                // that are already bound.
                StartActivityUtils.openGroupGameDetail(v.getContext(), weiboHolder.journalData, topEnabled);
            }
        }
    };

    @Override
    public void convert(final WeiboTypeViewHolder holder, JSONObject item, int position) {
        // The holder is created once per root view and reused after that.
        WeiboItem.BaseHolder weiboHolder = (WeiboItem.Holder) holder.getRootView().getTag();
        if (weiboHolder == null) {
            weiboHolder = new WeiboItem.Holder();
            WeiboItem.initTopViews(holder.getRootView(), weiboHolder);
            holder.getRootView().setTag(weiboHolder);
        }
        holder.getRootView().setOnClickListener(weiboClickListener);

        WeiboItem.bindTopWeibo(holder.getRootView().getContext(), weiboHolder, item);

        // With topCount 5, only position 3 shows see-more; with topCount 3, no row does.
        final boolean seeMore = (this.topCount > 3) && (position == 3);

        holder.getViewById(R.id.v_top_weibo_body).setVisibility(View.GONE);

        weiboHolder.seeMoreText.setVisibility(seeMore ? View.VISIBLE : View.GONE);
        // Rows are reused, so the non-see-more case clears the listener and the tag. The tag is
        // what lets qunClickListener find journalData.
        weiboHolder.seeMoreText.setOnClickListener(seeMore ? qunClickListener : null);
        weiboHolder.seeMoreText.setTag(seeMore ? weiboHolder : null);
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return WeiboViewHolderUtils.isTop(item);
    }

    @Override
    public int onUpdateItem(JSONObject item, Object data) {
        return 1000;
    }

    public void setTopEnabled(boolean topEnabled) {
        this.topEnabled = topEnabled;
    }

    public void setTopCount(long topCount) {
        this.topCount = topCount;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weibo_top_list_item;
    }
}
