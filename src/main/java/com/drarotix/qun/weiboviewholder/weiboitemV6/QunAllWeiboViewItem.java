/*
 * Binds feed items that have pictures or audio into a layout with a head view, a content view and
 * a bottom bar. Each bound item is cached through ServerDataManager, and a tap opens it through
 * StartActivityUtils.openWeiboDispatch. One click listener serves every row and finds its item
 * through the view tag. onUpdateItem changes the item JSON in place for comment, like, favourite
 * and page-view events aimed at this item's id, and returns a code for each case.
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
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.widget.weibo.ItemContentView;
import com.drarotix.qun.widget.weibo.JournalItemBottomBar;
import com.drarotix.qun.widget.weiboItem.JournalDetailHeadView;

import org.json.JSONException;
import org.json.JSONObject;

public final class QunAllWeiboViewItem implements IWeiboItemKernal<JSONObject> {

    protected JournalDetailHeadView headView;
    private String channelId;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.qun_all_weibo_item;
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int position) {
        // An item is accepted if either check passes, whatever its type field.
        return  WeiboDataUtil.hasPicture(jsonObject) || WeiboDataUtil.hasAudio(jsonObject);
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject data, int position) {
        ServerDataManager.getInstance().cacheByType(data);
        headView = holder.getViewById(R.id.headView);
        ItemContentView contentView = holder.getViewById(R.id.contentView);
        JournalItemBottomBar bottomBar = holder.getViewById(R.id.bottomBar);
        headView.setData(data);
        // With no channel id the one-argument setDada is used; otherwise the channel id is also
        // passed to setData.
        if (channelId == null) {
            contentView.setDada(data);
        } else {
            contentView.setData(data, channelId);
        }
        bottomBar.setData(data);
        // The tag and listener go on itemView, which is the view the shared listener reads.
        bindClick(holder.itemView,data);
    }

    /**
     * The listener holds no state besides reading the tag, so one instance serves every row.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            JSONObject data = (JSONObject) v.getTag();
            // The tag is passed straight to the dispatcher.
            StartActivityUtils.openWeiboDispatch(v.getContext(), data);
        }
    };

    private void bindClick(View view, JSONObject data) {
        view.setOnClickListener(clickListener);
        view.setTag(data);
    }

    @Override
    public int onUpdateItem(JSONObject weiboJson, Object object) {
        long weiboId = SJ.getLong(weiboJson, "id");
        // A comment flag is matched on replyId. A value of 1 increments comment_count and 3
        // decrements it, and other values change nothing but still return 1002. A comment flag
        // that does not match goes on to the WeiboFlag check.
        if (object instanceof NormalCommentFlag) {
            NormalCommentFlag flag = (NormalCommentFlag) object;
            if (flag.replyId == weiboId) {
                switch (flag.value) {
                    case 1:
                        SJ.incrementInt(weiboJson, "comment_count");
                        break;
                    case 3:
                        SJ.decrementInt(weiboJson, "comment_count");
                        break;
                }
                return 1002;
            }
        }
        // For this id: types 9 and 10 set yizan to 1 or 0 and move up by one, 11 and 12 do the
        // same for is_fav and fav_count, and 17 stores flag.value as page_view_count. Type 5
        // returns 1001 with no change, and any other type returns 1002 unchanged.
        if (object instanceof WeiboFlag) {
            WeiboFlag flag = (WeiboFlag) object;
            if (flag.weiboId != weiboId) {
                return 1000;
            }
            switch (flag.type) {
                case 5:
                    return 1001;
                case 9:
                    setUp(weiboJson, true);
                    return 1002;
                case 10:
                    setUp(weiboJson, false);
                    return 1002;
                case 11:
                    setFav(weiboJson, true);
                    return 1002;
                case 12:
                    setFav(weiboJson, false);
                    return 1002;
                case 17:
                    setPageViewCount(weiboJson, flag.value);
                    return 1002;
            }
            return 1002;
        }
        return 1000;
    }

    /**
     * Sets the flag and the count together: with up at 5, a like gives yizan 1 and up 6, and an
     * unlike gives yizan 0 and up 4. The count is not clamped, so an unlike at 0 gives -1.
     */
    private void setUp(JSONObject weiboJson, boolean isUp) {
        try {
            weiboJson.put("yizan", isUp ? 1 : 0);
            long up = SJ.getLong(weiboJson, "up");
            weiboJson.put("up", isUp ? up + 1 : up - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for favourites: a fav_count of 2 becomes 3 on favourite and 1 on unfavourite.
     */
    private void setFav(JSONObject weiboJson, boolean isFav) {
        try {
            weiboJson.put("is_fav", isFav ? 1 : 0);
            long fav_count = SJ.getLong(weiboJson, "fav_count");
            weiboJson.put("fav_count", isFav ? fav_count + 1 : fav_count - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the count with the value the flag carries instead of adding to it.
     */
    private void setPageViewCount(JSONObject weiboJson, long pageViewCount) {
        try {
            weiboJson.put("page_view_count", pageViewCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
