/*
 * Row kind for search results that claims any JSON item carrying the "is_author_bar" key, whatever
 * its value. markAuthorBar adds that key, and convert only tags the root view with the item, so
 * the row shows fixed layout content.
 */
package com.drarotix.qun.activity.qun.adapter.viewItem;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthorBarViewItem implements IWeiboItemKernal<JSONObject> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.search_author_bar;
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return item.has("is_author_bar");
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject item, int position) {
        final View rootView = holder.getRootView();
        rootView.setTag(item);
    }

    public static void markAuthorBar(JSONObject item) {
        try {
            // A JSONException here is only printed, and the item then stays unmarked.
            item.put("is_author_bar", true);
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
