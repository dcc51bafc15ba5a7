/*
 * Supplies the foot row for the growth-rule list. It inflates layout_my_xcion_grown_rule_foot and
 * binds nothing, because convert is empty. isForViewType accepts any object, and onUpdateItem
 * returns the fixed value 1000 without reading its arguments.
 */
package com.drarotix.qun.activity.main.xcion.xcionitem;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;

import org.json.JSONObject;

public final class MyXcionGrownRuleLastViewItem implements IWeiboItemKernal<JSONObject> {

    public MyXcionGrownRuleLastViewItem() {
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_my_xcion_grown_rule_foot;
    }

    @Override
    public boolean isForViewType(@NonNull JSONObject json, int position) {
        return true;
    }

    @Override
    public int onUpdateItem(@NonNull JSONObject json, @NonNull Object model) {

        return 1000;
    }

    @Override
    public void convert(@NonNull WeiboTypeViewHolder holder, @NonNull JSONObject json, int position) {

    }
}
