/*
 * Binds a journal-family post in a feed. convert caches the item with ServerDataManager, fills the
 * head and content views, using the keyword form of the content when a keyword is set, and hides
 * the bottom bar for notices. It then tags the row for a click that hands the post to
 * openWeiboDispatch. onUpdateItem edits the JSON in place for comment, like, favourite and
 * page-view events on this post, and returns its own code for event type 5. The static
 * isJournalType and getLayoutId let other code use the same matching rule and layout.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.notify.helper.NoticeHelper;
import com.drarotix.qun.activity.qun.fragment.KeywordLiveData;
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
import com.drarotix.qun.widget.weiboItem.JournalItemHeadView;

import org.json.JSONException;
import org.json.JSONObject;

public final class JournalViewItem implements IWeiboItemKernal<JSONObject> {

    /**
     * Null when built with the no-argument constructor; then content is always bound without a
     * keyword.
     */
    private final KeywordLiveData keywordLiveData;

    public JournalViewItem(KeywordLiveData keywordLiveData) {
        this.keywordLiveData = keywordLiveData;
    }

    public JournalViewItem() {
        this.keywordLiveData = null;
    }

    private void updatePageViewCount(JSONObject weiboItem, long count) {
        try {
            // The event's count replaces the stored value instead of being added to it.
            weiboItem.put("page_view_count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void updateFavCount(JSONObject item, boolean isAdd) {
        try {
            // Example: fav_count 5 with isAdd true becomes is_fav 1, fav_count 6.
            item.put("is_fav", isAdd ? 1 : 0);
            final long totalCount = SJ.getLong(item, "fav_count");
            item.put("fav_count", isAdd ? totalCount + 1 : totalCount - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void updateUpCount(JSONObject item, boolean isAdd) {
        try {
            // Sets yizan to 1 or 0 and moves up by one in that direction.
            item.put("yizan", isAdd ? 1 : 0);
            final long totalCount = SJ.getLong(item, "up");
            item.put("up", isAdd ? totalCount + 1 : totalCount - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the post from the tag at click time and passes it to openWeiboDispatch without any
     * check of its own.
     */
    private final View.OnClickListener clickListener = (v) -> {
        JSONObject jsonObject = (JSONObject) v.getTag();
        StartActivityUtils.openWeiboDispatch(v.getContext(), jsonObject);
    };

    private void bindClick(View rootView, JSONObject item) {
        rootView.setOnClickListener(clickListener);
        rootView.setTag(item);
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject weiboItem, int position) {
        ServerDataManager.getInstance().cacheByType(weiboItem);
        JournalItemHeadView headView = (JournalItemHeadView) holder.getViewById(R.id.headView);
        ItemContentView contentView = (ItemContentView) holder.getViewById(R.id.contentView);
        JournalItemBottomBar bottomBar = (JournalItemBottomBar) holder.getViewById(R.id.bottomBar);
        // The keyword is read at bind time, so a later change reaches only rows bound after it.
        // The key is null when there is no live data or it holds no value.
        String key = keywordLiveData != null ? keywordLiveData.getValue() : null;
        headView.setData(weiboItem);
        // With no keyword the content uses setDada; otherwise setData gets the keyword as well.
        if (key == null) {
            contentView.setDada(weiboItem);
        } else {
            contentView.setData(weiboItem, key);
        }
        // Set every bind because rows are reused from other states; a notice takes no comments, likes or favourites.
        bottomBar.setVisibility(NoticeHelper.isNotice(weiboItem) ? View.GONE : View.VISIBLE);
        bottomBar.setData(weiboItem);

        // Uses holder.itemView as the click target, the row view that the tag and listener sit on.
        bindClick(holder.itemView, weiboItem);
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return isJournalType(item);
    }

    @Override
    public int onUpdateItem(JSONObject item, Object object) {
        // Stays 1000 unless an event names this post; the id is read once for both checks.
        int rv = 1000;
        final long id = SJ.getLong(item, "id");
        if (object instanceof NormalCommentFlag) {
            NormalCommentFlag flag = (NormalCommentFlag) object;
            // A comment event is matched by replyId, the post's id. Every match returns 1002, even
            // for values that change nothing.
            if (flag.replyId == id) {
                rv = 1002;
                // Value 3 removes one from comment_count and value 1 adds one; other values fall
                // through with no change.
                switch (flag.value) {
                    case 3:
                        SJ.decrementInt(item, "comment_count");
                        break;
                    case 1:
                        SJ.incrementInt(item, "comment_count");
                        break;
                }
            }
        }

        if (object instanceof WeiboFlag) {
            WeiboFlag data = (WeiboFlag) object;
            // Each matching WeiboFlag returns 1002, and type 5 instead returns 1001 without
            // editing the item. A type not listed still returns 1002 and changes nothing.
            if (data.weiboId == id) {
                rv = 1002;
                switch (data.type) {
                    // Types 9 and 10 add or remove a like, types 11 and 12 a favourite, and type
                    // 17 sets page_view_count to data.value.
                    case 9:
                        updateUpCount(item, true);
                        break;
                    case 10:
                        updateUpCount(item, false);
                        break;
                    case 11:
                        updateFavCount(item, true);
                        break;
                    case 12:
                        updateFavCount(item, false);
                        break;
                    case 5:
                        rv = 1001;
                        break;
                    case 17:
                        updatePageViewCount(item, data.value);
                        break;
                }
            }

        }
        return rv;
    }

    @Override
    public int getItemViewLayoutId() {
        return getLayoutId();
    }

    /**
     * Static so that other code can get this layout id without an instance.
     */
    public static int getLayoutId() {
        return R.layout.weibo_journal_item;
    }

    /**
     * A post of the journal family, a note (type 1) or a notice, text alone too, or one with pictures,
     * audio or video. Also used outside this binder; video info counts here but not in the home page binder.
     */
    public static boolean isJournalType(JSONObject item) {
        return WeiboDataUtil.isBlogFamily(item) || SJ.getInt(item, "type") == 1 || NoticeHelper.isNotice(item) || WeiboDataUtil.hasPicture(item) || WeiboDataUtil.hasAudio(item) || WeiboDataUtil.hasVideo(item);
    }
}
