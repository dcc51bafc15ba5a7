package com.drarotix.qun.activity.notify.liveCourseNews;

import com.drarotix.qun.activity.notify.SendNoticeItem;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;

import org.json.JSONObject;

/**
 * Row of a notice the user sent in a course's news list: the notice row of the group lists, showing
 * the receiver names rather than the group name.
 */
public final class NewsSendNoticeItem implements IWeiboItemKernal<JSONObject> {
    private final SendNoticeItem item = new SendNoticeItem(false);

    @Override
    public int getItemViewLayoutId() {
        return item.getItemViewLayoutId();
    }

    @Override
    public boolean isForViewType(JSONObject json, int position) {
        return item.isForViewType(json, position);
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject json, int position) {
        item.convert(holder, json, position);
    }

    @Override
    public int onUpdateItem(JSONObject json, Object payload) {
        return item.onUpdateItem(json, payload);
    }
}
