/*
 * Binds a journal post on the user's own home page when the post has a picture or audio. convert
 * caches the item with ServerDataManager, fills the head, content and bottom bar, remembers the
 * head view and its item, and tags the root view for a click that opens DetailActivity.
 * onUpdateItem edits the JSON in place for comment count, like, favourite, public and page-view
 * events that match the post's id. Only the public change redraws a view directly, and only when
 * the remembered head view still shows the same item object.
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
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.widget.weibo.ItemContentView;
import com.drarotix.qun.widget.weibo.JournalItemBottomBar;
import com.drarotix.qun.widget.weiboItem.JournalMyHomePageItemHeadView;

import org.json.JSONException;
import org.json.JSONObject;

public final class JournalMyHomePageViewItem implements IWeiboItemKernal<JSONObject> {

    /**
     * Both fields hold the last row bound by convert, so they describe one row at a time, not
     * every visible row.
     */
    private JournalMyHomePageItemHeadView headView;
    private JSONObject headItem;

    private void updatePageViewCount(JSONObject weiboItem, long count) {
        try {
            // The count from the event replaces the stored value; it is not added to it.
            weiboItem.put("page_view_count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updatePublic(JSONObject item, boolean toPublic) {
        try {
            // Stored as 1 or 0, matching how the head view reads public after setData.
            item.put("public", toPublic ? 1 : 0);
            // headView is null until the first convert, and after that points at the last bound
            // row, so it is refreshed only when that row shows this item.
            if (headView != null && headItem == item) {
                headView.setData(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void updateFavCount(JSONObject item, boolean isAdd) {
        try {
            // Example: fav_count 3 with isAdd true becomes is_fav 1, fav_count 4; with false it
            // becomes is_fav 0, fav_count 2.
            item.put("is_fav", isAdd ? 1 : 0);
            final long totalCount = SJ.getLong(item, "fav_count");
            item.put("fav_count", isAdd ? totalCount + 1 : totalCount - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void updateUpCount(JSONObject item, boolean isAdd) {
        try {
            // Sets yizan to 1 or 0 and moves up by one in the same direction.
            item.put("yizan", isAdd ? 1 : 0);
            final long totalCount = SJ.getLong(item, "up");
            item.put("up", isAdd ? totalCount + 1 : totalCount - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all rows; it reads the post from the view tag, so a reused row opens its current
     * post.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject jsonObject = (JSONObject) v.getTag();
            if (T.isNonEmptyJsonObject(jsonObject)) {
                // Passes whether the post is type 13, its id and fwid as strings, and its is_top
                // value, together with the fixed arguments null and 5.
                DetailActivity.start(v.getContext(),
                        WeiboDataUtil.isType13(jsonObject),
                        SJ.getString(jsonObject, "id"),
                        SJ.getString(jsonObject, "fwid"),
                        null,
                        5,
                        SJ.getInt(jsonObject, "is_top"));
            }
        }
    };

    private void bindClick(View rootView, JSONObject item) {
        rootView.setOnClickListener(clickListener);
        rootView.setTag(item);
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject weiboItem, int position) {
        // The item is cached before the views are filled.
        ServerDataManager.getInstance().cacheByType(weiboItem);
        headView = (JournalMyHomePageItemHeadView) holder.getViewById(R.id.headView);
        // Kept by identity so that updatePublic can tell whether the remembered head view still
        // shows this exact JSONObject.
        headItem = weiboItem;
        ItemContentView contentView = (ItemContentView) holder.getViewById(R.id.contentView);
        JournalItemBottomBar bottomBar = (JournalItemBottomBar) holder.getViewById(R.id.bottomBar);

        headView.setData(weiboItem);
        contentView.setDada(weiboItem);
        bottomBar.setData(weiboItem);

        bindClick(holder.getRootView(), weiboItem);
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        // Posts with a picture or audio use this binder; video is not checked here.
        return WeiboDataUtil.hasPicture(item) || WeiboDataUtil.hasAudio(item);
    }

    @Override
    public int onUpdateItem(JSONObject item, Object object) {
        // Stays 1000 unless the event names this post.
        int rv = 1000;
        if (object instanceof NormalCommentFlag) {
            NormalCommentFlag flag = (NormalCommentFlag) object;
            final long id = SJ.getLong(item, "id");
            // A comment event is matched by its replyId, the id of the post being commented on,
            // not by the comment's own id.
            if (flag.replyId == id) {
                switch (flag.value) {
                    // Value 1 adds one to comment_count and value 3 removes one; any other value
                    // returns 1009.
                    case 1:
                        SJ.incrementInt(item, "comment_count");
                        rv = 1002;
                        break;
                    case 3:
                        SJ.decrementInt(item, "comment_count");
                        rv = 1002;
                        break;
                    default:
                        rv = 1009;
                        break;
                }
            } else {
                rv = 1000;
            }
        } else if (object instanceof WeiboFlag) {
            WeiboFlag data = (WeiboFlag) object;
            final long id = SJ.getLong(item, "id");
            // Preset to 1002, so each listed type returns it, and only the default case changes it
            // to 1009.
            if (data.weiboId == id) {
                rv = 1002;
                switch (data.type) {
                    // Types 9 and 10 add or remove a like, types 11 and 12 a favourite, types 15
                    // and 16 switch public on or off, and type 17 sets page_view_count to
                    // data.value.
                    case 9: {
                        updateUpCount(item, true);
                        break;
                    }
                    case 10: {
                        updateUpCount(item, false);
                        break;
                    }
                    case 11: {
                        updateFavCount(item, true);
                        break;
                    }
                    case 12: {
                        updateFavCount(item, false);
                        break;
                    }
                    case 15: {
                        updatePublic(item, true);
                        break;
                    }
                    case 16: {
                        updatePublic(item, false);
                        break;
                    }
                    case 17: {
                        updatePageViewCount(item, data.value);
                        break;
                    }
                    default: {
                        rv = 1009;
                        break;
                    }
                }
            }
        }

        return rv;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weibo_journal_myhomepage_item;
    }
}
