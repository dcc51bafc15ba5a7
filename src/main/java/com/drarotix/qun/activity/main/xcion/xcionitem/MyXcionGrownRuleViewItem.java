/*
 * Draws one growth-rule row by copying the JSON object's "event", "value" and "description"
 * strings into three text views. isForViewType accepts only non-empty objects, which leaves empty
 * ones to another item kind.
 */
package com.drarotix.qun.activity.main.xcion.xcionitem;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;

import org.json.JSONObject;

public final class MyXcionGrownRuleViewItem implements IWeiboItemKernal<JSONObject> {
    /**
     * Reassigned on each convert call, so these fields hold only the views of the row bound last.
     */
    private TextView tv_event;
    private TextView tv_value;
    private TextView tv_description;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_xcion_grown_rule_list_item;
    }

    @Override
    public boolean isForViewType(@NonNull JSONObject json, int position) {
        return ValueUtil.isNonEmptyJsonObject(json);
    }

    @Override
    public int onUpdateItem(@NonNull JSONObject json, @NonNull Object model) {

        // Returns 1000 whatever object or model is passed.
        return 1000;
    }

    @Override
    public void convert(@NonNull WeiboTypeViewHolder holder, @NonNull JSONObject json, int position) {
        // Views are fetched from the holder on every bind rather than cached per row, so each row
        // gets its own text.
        tv_event = (TextView) holder.getViewById(R.id.tv_event);
        tv_value = (TextView) holder.getViewById(R.id.tv_value);
        tv_description = (TextView) holder.getViewById(R.id.tv_description);
        tv_event.setText(SafeJson.getString(json, "event"));
        tv_value.setText(SafeJson.getString(json, "value"));
        tv_description.setText(SafeJson.getString(json, "description"));
    }
}
