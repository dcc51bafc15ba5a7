/*
 * Renders one favorites-list entry through the views of FavoritesItem.Holder, opens the entry on
 * tap, and tells the list how to react to update payloads. convert binds the holder to a root view
 * once per distinct root, fills it from the JSON on every call and tags the root with that JSON
 * for onClick. onUpdateItem checks WeiboFlag, VoteFlag and GroupGameFlag payloads against the
 * entry's "id" and returns 1001 only for a matching flag of one particular type, otherwise 1000.
 */
package com.drarotix.qun.weiboviewholder.collection;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.weiboviewholder.FavoritesItem;

import org.json.JSONObject;

public final class CollectionWeiboViewItem implements IWeiboItemKernal<JSONObject>, View.OnClickListener {
    /**
     * There is one holder per kernel instance, and it points at the views of the root bound most
     * recently.
     */
    private final FavoritesItem.Holder favoritesHolder = new FavoritesItem.Holder();
    private View itemView;

    @Override
    public void convert(WeiboTypeViewHolder viewHolder, JSONObject jsonObject, int position) {
        // When the same root comes again, the view lookups are skipped; a different root rebinds
        // the holder before the data is filled in.
        if (itemView == null || !itemView.equals(viewHolder.getRootView())) {
            FavoritesItem.bindViews(viewHolder.getRootView(), favoritesHolder);
            itemView = viewHolder.getRootView();
        }

        FavoritesItem.bindData(itemView.getContext(), favoritesHolder, jsonObject);

        itemView.setOnClickListener(this);
        // The tag hands onClick the JSON of the latest bind, so a recycled row opens its current
        // entry.
        itemView.setTag(jsonObject);
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int position) {
        return true;
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.favorites_weibo_item;
    }

    @Override
    public int onUpdateItem(JSONObject message, Object payload) {
        if (payload instanceof WeiboFlag) {
            WeiboFlag weiboFlag = (WeiboFlag) payload;
            // Example: a WeiboFlag for weibo 42 on an entry with id 42 and type 12 returns 1001;
            // any other type falls through to the checks below.
            if (weiboFlag.weiboId != SJ.getLong(message, "id")) {
                return 1000;
            } else if (weiboFlag.type == 12) {
                return 1001;
            }
        }
        if (payload instanceof VoteFlag) {
            VoteFlag voteFlag = (VoteFlag) payload;
            if (voteFlag.weiboId != SJ.getLong(message, "id")) {
                return 1000;
            }
            if (voteFlag.type == 7) {
                return 1001;
            }
        }

        if (payload instanceof GroupGameFlag) {
            GroupGameFlag groupGameFlag = (GroupGameFlag) payload;
            if (groupGameFlag.weiboId != SJ.getLong(message, "id")) {
                return 1000;
            }
            if (groupGameFlag.type == 8) {
                return 1001;
            }
        }
        return 1000;
    }

    @Override
    public void onClick(View view) {
        final JSONObject o = (JSONObject) view.getTag();
        if (T.isNonEmptyJsonObject(o)) {
            StartActivityUtils.openWeiboByType(view.getContext(), o);
        }
    }
}
