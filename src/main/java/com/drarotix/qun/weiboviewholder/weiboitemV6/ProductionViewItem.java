/*
 * Binds a production row. After ServerDataManager caches the entry by type, the head view, content
 * view and bottom bar each receive the whole entry, and a tap opens it through
 * StartActivityUtils.openWeiboByType. WeiboDataUtil.hasAudio decides whether an entry uses this
 * view type. onUpdateItem mutates the JSONObject in place for comment and weibo events whose ids
 * match the entry's id, so the next bind shows updated counts, likes, favourites and views.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.widget.weibo.ItemContentView;
import com.drarotix.qun.widget.weibo.JournalItemBottomBar;
import com.drarotix.qun.widget.weiboItem.JournalItemHeadView;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductionViewItem implements IWeiboItemKernal<JSONObject> {
    /**
     * Reassigned on each convert, so it refers only to the head view of the last bound row.
     */
    protected JournalItemHeadView headView;

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject jsonObject, int position) {
        ServerDataManager.getInstance().cacheByType(jsonObject);
        headView = (JournalItemHeadView) holder.getViewById(R.id.headView);

        ItemContentView contentView = (ItemContentView) holder.getViewById(R.id.contentView);
        JournalItemBottomBar bottomBar = (JournalItemBottomBar) holder.getViewById(R.id.bottomBar);

        headView.setData(jsonObject);
        contentView.setDada(jsonObject);
        bottomBar.setData(jsonObject);
        bindClick(holder.getRootView(), jsonObject);
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int position) {
        return WeiboDataUtil.hasAudio(jsonObject);
    }

    @Override
    public int onUpdateItem(JSONObject jsonObject, Object data) {
        if (data instanceof NormalCommentFlag) {
            NormalCommentFlag commentMessage = (NormalCommentFlag) data;
            // Any matching comment event returns 1002. Value 1 raises comment_count, value 3
            // lowers it, and other values leave it as is. A non-matching comment event ends at
            // 1000, because the WeiboFlag check below fails for it.
            if (commentMessage.replyId == SJ.getLong(jsonObject, "id")) {
                switch (commentMessage.value) {
                    case 1:
                        SJ.incrementInt(jsonObject, "comment_count");
                        break;
                    case 3:
                        SJ.decrementInt(jsonObject, "comment_count");
                        break;
                    default:
                        break;
                }
                return 1002;
            }
        }

        if (data instanceof WeiboFlag) {
            WeiboFlag sendFlag = (WeiboFlag) data;
            // Events for other ids skip the switch and return 1000.
            if (sendFlag.weiboId == SJ.getLong(jsonObject, "id")) {
                switch (sendFlag.type) {
                    // Type 5 returns 1001 without modifying the entry. The like, favourite and
                    // view-count types update it and return 1002, and unlisted types return 1002
                    // with the entry unchanged.
                    case 5:
                        return 1001;
                    case 9:
                        setLike(jsonObject, true);
                        break;
                    case 10:
                        setLike(jsonObject, false);
                        break;
                    case 11:
                        setFavorite(jsonObject, true);
                        break;
                    case 12:
                        setFavorite(jsonObject, false);
                        break;
                    // page_view_count is overwritten with the event's value instead of being
                    // incremented.
                    case 17:
                        setPageViewCount(jsonObject, sendFlag.value);
                        break;
                    default:
                        break;
                }
                return 1002;
            }
        }
        return 1000;
    }

    /**
     * Writes yizan as 1 or 0 and shifts up by one to match; for example, up of 3 becomes 4 when
     * liked and 2 when unliked. JSONException is printed and swallowed.
     */
    private void setLike(JSONObject object, boolean yizan) {
        try {
            object.put("yizan", yizan ? 1 : 0);
            long source = SJ.getLong(object, "up");
            object.put("up", yizan ? source + 1 : source - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does for is_fav and fav_count what setLike does for likes; for example, fav_count 0 becomes
     * 1 when favourited.
     */
    private void setFavorite(JSONObject object, boolean isFav) {
        try {
            object.put("is_fav", isFav ? 1 : 0);
            long source = SJ.getLong(object, "fav_count");
            object.put("fav_count", isFav ? source + 1 : source - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setPageViewCount(JSONObject object, long count) {
        try {
            object.put("page_view_count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weibo_production_item;
    }

    /**
     * The entry is stored as the root view's tag on each bind, so a recycled view opens the entry
     * it currently shows.
     */
    private void bindClick(View rootView, JSONObject obj) {
        rootView.setOnClickListener(clickListener);
        rootView.setTag(obj);
    }

    /**
     * One listener is shared by all rows. It reads the entry from the tapped view's tag and opens
     * it only if T.isNonEmptyJsonObject accepts the tag.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject json = (JSONObject) v.getTag();
            if (T.isNonEmptyJsonObject(json)) {
                StartActivityUtils.openWeiboByType(v.getContext(), json);
            }
        }
    };
}
