/*
 * Binds a draft row. TimeUtil formats the entry's ctime into the date text, and the content view
 * and bottom bar each receive the whole entry. Every entry is accepted as this view type. The row
 * reacts only to comment events whose replyId equals the entry's id, and it adjusts comment_count
 * in place. No click handling is attached.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.widget.weibo.ItemContentView;
import com.drarotix.qun.widget.weibo.JournalItemBottomBar;

import org.json.JSONObject;

public final class MyDraftsViewItem implements IWeiboItemKernal<JSONObject> {
    /**
     * Reassigned on each convert, so it refers only to the date view of the last bound row.
     */
    private TextView dateView;

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject jsonObject, int position) {
        dateView = (TextView) holder.getViewById(R.id.tv_date);

        ItemContentView contentView = (ItemContentView) holder.getViewById(R.id.contentView);
        JournalItemBottomBar bottomBar = (JournalItemBottomBar) holder.getViewById(R.id.bottomBar);

        String date = TimeUtil.formatDateTime(SJ.getLong(jsonObject, "ctime"));
        dateView.setText(date);
        contentView.setDada(jsonObject);
        bottomBar.setData(jsonObject);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.my_weibo_draft_item;
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int position) {
        return true;
    }

    @Override
    public int onUpdateItem(JSONObject jsonObject, Object data) {
        // Events of any other type, and comment events for other entries, return 1000.
        if (data instanceof NormalCommentFlag) {
            NormalCommentFlag commentMessage = (NormalCommentFlag) data;
            if (commentMessage.replyId != SJ.getLong(jsonObject, "id")) {
                return 1000;
            }
            // Value 1 adds one to comment_count and value 3 subtracts one, and both return 1002;
            // for example, a count of 4 becomes 5 or 3. Any other value returns 1009 and leaves
            // the count alone.
            switch (commentMessage.value) {
                case 1:
                    SJ.incrementInt(jsonObject, "comment_count");
                    return 1002;
                case 3:
                    SJ.decrementInt(jsonObject, "comment_count");
                    return 1002;
                default:
                    return 1009;
            }
        }
        return 1000;
    }
}
