/*
 * Binds a blog-family JSON item into a head view, a content view and a bottom bar, after first
 * handing the item to ServerDataManager.cacheByType. A single click listener is shared by every
 * row: bindClick stores each row's JSON as the root view's tag, and the listener reads it back to
 * open DetailActivity. onUpdateItem applies comment and weibo flag messages to the matching item's
 * JSON in place, adjusting counters through the private helpers, and returns an int code to its
 * caller.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.DetailActivity;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.widget.weibo.ItemContentView;
import com.drarotix.qun.widget.weibo.JournalItemBottomBar;
import com.drarotix.qun.widget.weiboItem.JournalItemHeadView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博 说说 item
 */
public final class ActivieProductionJournalViewItem implements IWeiboItemKernal<JSONObject> {

    /**
     * Reassigned on every convert, so it refers to the head view of the most recently bound row,
     * not of any particular row.
     */
    protected JournalItemHeadView headView;
    private final String channelId = null;

    /**
     * Reads the clicked row's JSON from the view tag, so one instance serves every recycled row;
     * with no tag or an empty object it does nothing.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            JSONObject json = (JSONObject) v.getTag();
            String id = SafeJson.getString(json, "current_channel_id");
            if (ValueUtil.isNonEmptyJsonObject(json)) {
                // The two calls differ only in the sixth argument, which is 3 when isFriendCircle
                // is true and 0 otherwise; current_channel_id goes in as the channel argument.
                if (SafeJson.getBoolean(json, "isFriendCircle")) {
                    DetailActivity.start(v.getContext(), WeiboDataUtil.isType13(json), SafeJson.getString(json, "id"), SafeJson.getString(json, "fwid"), id, 3, SafeJson.getInt(json, "is_top"));
                } else {
                    DetailActivity.start(v.getContext(), WeiboDataUtil.isType13(json), SafeJson.getString(json, "id"), SafeJson.getString(json, "fwid"), id, 0, SafeJson.getInt(json, "is_top"));
                }
            }
        }
    };

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weibo_journal_item;
    }

    public void convert(final WeiboTypeViewHolder holder, final JSONObject json, int position) {
        ServerDataManager.getInstance().cacheByType(json);
        headView = (JournalItemHeadView) holder.getViewById(R.id.headView);
        ItemContentView contentView = (ItemContentView) holder.getViewById(R.id.contentView);
        JournalItemBottomBar bottomBar = (JournalItemBottomBar) holder.getViewById(R.id.bottomBar);

        headView.setData(json);
        if (channelId == null) {
            contentView.setDada(json);
        } else {
            contentView.setData(json, channelId);
        }
        bottomBar.setData(json);
        bindClick(holder.getRootView(), json);
    }

    /**
     * Sets the listener and then overwrites the tag, so a recycled root view opens the row bound
     * last.
     */
    private void bindClick(View v, JSONObject json) {
        v.setOnClickListener(clickListener);
        v.setTag(json);
    }

    public boolean isForViewType(JSONObject item, int position) {
        return WeiboDataUtil.isBlogFamily(item);
    }

    @Override
    public int onUpdateItem(JSONObject item, Object msg) {
        // A NormalCommentFlag whose replyId equals the item's id always returns 1002, but only
        // value 1 raises comment_count and only value 3 lowers it. A flag with another id falls
        // through and ends at 1000.
        if (msg instanceof NormalCommentFlag) {
            NormalCommentFlag flag = (NormalCommentFlag) msg;
            if (flag.replyId == SafeJson.getLong(item, "id")) {
                switch (flag.value) {
                    case 1:
                        SafeJson.incrementInt(item, "comment_count");
                        return 1002;
                    case 3:
                        // 删除评论
                        SafeJson.decrementInt(item, "comment_count");
                        return 1002;
                    default:
                        return 1002;
                }
            }
        }
        if (msg instanceof WeiboFlag) {
            WeiboFlag f = (WeiboFlag) msg;
            // For a matching weiboId, type 5 returns 1001 without touching the item. Every other
            // type returns 1002, and types 9 to 12 and 14 change fields first.
            if (f.weiboId == SafeJson.getLong(item, "id")) {
                switch (f.type) {
                    case 5:
                        // 删除微博
                        return 1001;
                    case 9:
                        setLikeState(item, true);
                        return 1002;
                    case 10:
                        setLikeState(item, false);
                        return 1002;
                    case 11:
                        setFavState(item, true);
                        return 1002;
                    case 12:
                        setFavState(item, false);
                        return 1002;
                    case 14:
                        increaseFootprint(item);
                        return 1002;
                    default:
                        return 1002;
                }
            }
        }
        return 1000;
    }

    /**
     * Writes yizan as 1 or 0 and moves up by one, so up 7 becomes 8 when liked and 6 when not; the
     * previous yizan is not checked. If put throws, the trace is printed and the change may be
     * partial.
     */
    private void setLikeState(JSONObject json, boolean liked) {
        try {
            json.put("yizan", liked ? 1 : 0);
            long likeNum = SafeJson.getLong(json, "up");
            json.put("up", liked ? (likeNum + 1) : (likeNum - 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern for favourites: is_fav becomes 1 or 0 and fav_count moves by one,
     * so fav_count 2 becomes 3 or 1.
     */
    private void setFavState(JSONObject json, boolean isFav) {
        try {
            json.put("is_fav", isFav ? 1 : 0);
            long favCount = SafeJson.getLong(json, "fav_count");
            json.put("fav_count", isFav ? (favCount + 1) : (favCount - 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one to footprint_count, so 4 becomes 5.
     */
    private void increaseFootprint(JSONObject json) {
        try {
            long count = SafeJson.getLong(json, "footprint_count");
            json.put("footprint_count", ++count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
