/*
 * Fallback kernel that accepts any item, inflates R.layout.unknown_item and binds nothing, while
 * its onUpdateItem returns 1000 for every event. The static getLayoutId lets the layout id be read
 * without an instance.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;

import org.json.JSONObject;

public final class UnknownViewItem implements IWeiboItemKernal<JSONObject> {

    public static int getLayoutId() {
        return R.layout.unknown_item;
    }

    @Override
    public int getItemViewLayoutId() {
        return getLayoutId();
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int position) {
        return true;
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject data, int position) {

    }

    @Override
    public int onUpdateItem(JSONObject weiboJson, Object object) {
        return 1000;
    }
}
