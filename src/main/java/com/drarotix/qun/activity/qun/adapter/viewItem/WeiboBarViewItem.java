/*
 * Builds the weibo total bar in search results. markWeiboBar writes the "is_weibo_bar" flag and
 * the "total" count, and isForViewType claims any item with that key, whether the flag is true or
 * false. The flag only controls the v_deliver view: true hides it and false shows it. convert
 * writes the count through format_total_weibo and tags the root view with the item.
 */
package com.drarotix.qun.activity.qun.adapter.viewItem;

import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SJ;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboBarViewItem implements IWeiboItemKernal<JSONObject> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.search_weibo_total_bar;
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return item.has("is_weibo_bar");
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject item, int position) {
        final TextView totalView = (TextView) holder.getViewById(R.id.tv_total);
        final String format = totalView.getContext().getString(R.string.format_total_weibo);
        // The int total is read back through SJ.getString, so the format receives it as a string;
        // for example, 12 arrives as "12".
        totalView.setText(String.format(Locale.getDefault(), format, SJ.getString(item, "total")));
        holder.getViewById(R.id.v_deliver).setVisibility(item.optBoolean("is_weibo_bar") ? View.GONE : View.VISIBLE);
        final View rootView = holder.getRootView();
        rootView.setTag(item);
    }

    public static void markWeiboBar(JSONObject item, boolean totalBar, int total) {
        try {
            // Errors from put are only printed, which can leave the item partly marked.
            item.put("is_weibo_bar", totalBar);
            item.put("total", total);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onUpdateItem(JSONObject item, Object payload) {
        // Returns the constant 1000 for every item and payload.
        return 1000;
    }
}
