/*
 * Binds a journal post that mentions the user. After caching the JSON through ServerDataManager,
 * it fills the head view, content view and bottom bar and binds a user-icon long-click through a
 * NewSearchByUserMgr. It then stores the JSON as the root view's tag for a shared click listener
 * that opens DetailActivity. onUpdateItem edits the matching item's comment, like, favourite and
 * footprint fields in place and returns an int code: 1000 when the message is for another item or
 * of another class, and 1009 for an unhandled value or type.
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
import com.drarotix.qun.widget.weiboItem.JournalDetailHeadView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博 提到我的 说说
 */

public final class AtMeJournalItem implements IWeiboItemKernal<JSONObject> {

    private final NewSearchByUserMgr searchByUserMgr;

    public AtMeJournalItem(final NewSearchByUserMgr.ISearchByUser iSearchByUser) {
        searchByUserMgr = new NewSearchByUserMgr(iSearchByUser);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weibo_atme_journal_item;
    }

    public void convert(final WeiboTypeViewHolder holder, final JSONObject json, int position) {
        ServerDataManager.getInstance().cacheByType(json);
        JournalDetailHeadView headView = (JournalDetailHeadView) holder.getViewById(R.id.headView);
        ItemContentView contentView = (ItemContentView) holder.getViewById(R.id.contentView);
        JournalItemBottomBar bottomBar = (JournalItemBottomBar) holder.getViewById(R.id.bottomBar);

        View usericon = headView.findViewById(R.id.usericon);
        searchByUserMgr.bindLongClick(usericon, json);
        headView.setData(json);
        contentView.setDada(json);
        bottomBar.setData(json);
        bindClick(holder.getRootView(), json);
    }

    public boolean isForViewType(JSONObject item, int position) {
        // Returns true for any item and position, so this kernel claims every row it is asked
        // about.
        return true;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            JSONObject json = (JSONObject) v.getTag();
            if (ValueUtil.isNonEmptyJsonObject(json)) {
                // The channel argument is always null and the sixth argument always 0; only id,
                // fwid, is_top and the isType13 result vary per row.
                DetailActivity.start(v.getContext(), WeiboDataUtil.isType13(json), SafeJson.getString(json, "id"), SafeJson.getString(json, "fwid"), null,
                        0, SafeJson.getInt(json, "is_top"));
            }
        }
    };

    private void bindClick(View v, JSONObject json) {
        v.setOnClickListener(clickListener);
        v.setTag(json);
    }

    @Override
    public int onUpdateItem(JSONObject item, Object msg) {
        if (msg instanceof NormalCommentFlag) {
            NormalCommentFlag flag = (NormalCommentFlag) msg;
            // A flag for another post returns 1000 at once, before its value is examined.
            if (flag.replyId != SafeJson.getLong(item, "id")) return 1000;
            switch (flag.value) {
                case 1:
                    // 评论
                    SafeJson.incrementInt(item, "comment_count");
                    return 1002;
                case 3:
                    // 删除评论
                    SafeJson.decrementInt(item, "comment_count");
                    return 1002;
                // Values other than 1 and 3 leave the item untouched and return 1009.
                default:
                    return 1009;
            }
        } else if (msg instanceof WeiboFlag) {
            WeiboFlag f = (WeiboFlag) msg;
            if (f.weiboId != SafeJson.getLong(item, "id")) return 1000;
            switch (f.type) {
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
                // Type 5 has no case here, so it also ends at 1009 with the item unchanged.
                default:
                    return 1009;
            }
        }
        return 1000;
    }

    /**
     * Sets yizan to 1 or 0 and moves up by one, so up 7 becomes 8 or 6. A JSONException is printed
     * and may leave yizan changed but up not.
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
     * Sets is_fav to 1 or 0 and moves fav_count by one in the same direction.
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
     * Reads footprint_count and writes it back one higher, so 0 becomes 1.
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
