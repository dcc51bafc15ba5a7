/*
 * Renders the pinned vote-post rows of a list, for items that WeiboViewHolderUtils.isTop accepts,
 * and caches a WeiboItem.Holder as the root view's tag. The host sets topCount and topFlag.
 * topCount decides whether the row at position 3 shows a "see more" link, which opens the group's
 * full pinned list. topFlag is passed on when a row click opens the vote detail. Both click
 * listeners read the holder back from a view tag, so they depend on the tags set during convert.
 */
package com.drarotix.qun.activity.vote.votelist;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import org.json.JSONObject;

public final class VoteTopItem implements IWeiboItemKernal<JSONObject> {

    private long topCount;
    private boolean topFlag;

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject customData, int layoutPosition) {
        // The holder is built once per root view and kept as its tag, so a recycled view skips the
        // view lookups in initTopViews.
        WeiboItem.Holder tag = (WeiboItem.Holder) holder.getRootView().getTag();
        boolean seeMore = false;
        if (tag == null) {
            tag = new WeiboItem.Holder();
            WeiboItem.initTopViews(holder.getRootView(), tag);
            holder.getRootView().setTag(tag);
        }

        // The row listener finds the post through the root view's tag, which the block above
        // guarantees is set.
        holder.getRootView().setOnClickListener(onItemClickListener);

        WeiboItem.bindTopWeibo(holder.getRootView().getContext(), tag, customData);

        // the "see more" entry only appears at position 3 when there are more than 3 top items
        if (topCount > 3 && layoutPosition == 3) {
            // For example, topCount 5 with layoutPosition 3 shows the link, while topCount 3 never
            // does at any position.
            seeMore = true;
        }
        // The body view is hidden on every pinned row, so only the part bound by bindTopWeibo is
        // shown.
        holder.getViewById(R.id.v_top_weibo_body).setVisibility(View.GONE);
        // Visibility, listener and tag are reset on every bind, so a recycled view never keeps the
        // see-more state of an earlier row.
        tag.seeMoreText.setVisibility(seeMore ? View.VISIBLE : View.GONE);
        tag.seeMoreText.setOnClickListener(seeMore ? onQunClickListener : null);
        tag.seeMoreText.setTag(seeMore ? tag : null);
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return WeiboViewHolderUtils.isTop(item);
    }

    @Override
    public int onUpdateItem(JSONObject jsonObject, Object msgEvent) {
        // Returns the fixed value 1000 for every event, without reading the item or the event.
        return 1000;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weibo_top_list_item;
    }

    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WeiboItem.Holder holder = (WeiboItem.Holder) view.getTag();
            // The tap is ignored when the view has no holder tag or the holder's journalData is
            // empty.
            if (holder != null && ValueUtil.isNonEmptyJsonObject(holder.journalData)) {
                StartActivityUtils.openVoteDetailWithPermission(view.getContext(), holder.journalData, topFlag);
            }
        }
    };

    private final View.OnClickListener onQunClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WeiboItem.Holder holder = (WeiboItem.Holder) view.getTag();
            if (holder != null && ValueUtil.isNonEmptyJsonObject(holder.journalData)) {
                // The group id comes from the nested "qun" object of the tapped post, and "vote"
                // names the list to open.
                JSONObject qun = holder.journalData.optJSONObject("qun");
                QunUtils.openVoteTopList(view.getContext(), SafeJson.getLong(qun, "id"), "vote");
            }
        }
    };

    /**
     * Read when a row is tapped, not when it is bound, so a new value also applies to rows already
     * on screen.
     */
    public void setTopFlag(boolean topFlag) {
        this.topFlag = topFlag;
    }

    /**
     * Read during convert, so a change shows only on rows bound afterwards.
     */
    public void setTopCount(long topCount) {
        this.topCount = topCount;
    }
}
