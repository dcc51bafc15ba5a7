/*
 * Fallback kernel with an empty convert: it accepts every entry and only supplies the rt_none_item
 * layout, so rows it claims show that layout with no data bound. onUpdateItem always returns 1000.
 */
package com.drarotix.qun.weiboviewholder.rtItemV6;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;

import org.json.JSONObject;

/**
 * 暂无
 */
public final class RtNoneViewItem implements IWeiboItemKernal<JSONObject> {
    @Override
    public void convert(WeiboTypeViewHolder viewHolder, JSONObject jsonObject, int position) {

    }

    @Override
    public boolean isForViewType(JSONObject message, int position) {
        return true;
    }

    @Override
    public int onUpdateItem(JSONObject message, Object payload) {
        return 1000;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.rt_none_item;
    }
}
