/*
 * Builds the "more authors" row in search results. putAuthorMoreParams writes "qid" and
 * "keyword_more" into an item, and isForViewType claims items that have "keyword_more". convert
 * tags the root view with the item and sets a click that reads that tag back to open
 * AuthorListActivity. The tag is the only link between binding and clicking, so a click always
 * uses the item most recently bound to that view.
 */
package com.drarotix.qun.activity.qun.adapter.viewItem;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.author.AuthorListActivity;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SJ;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthorMoreViewItem implements IWeiboItemKernal<JSONObject> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.search_author_more;
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return item.has("keyword_more");
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject item, int position) {
        final View rootView = holder.getRootView();
        rootView.setTag(item);
        rootView.setOnClickListener(v -> {
            openAuthorList(v);
        });
    }

    @Override
    public int onUpdateItem(JSONObject item, Object payload) {
        return 1000;
    }

    private void openAuthorList(View v) {
        Object tag = v.getTag();
        // A view whose tag is missing or is not a JSONObject is ignored on click.
        if (tag instanceof JSONObject) {
            Context context = v.getContext();
            JSONObject item = (JSONObject) tag;
            // An item without "qid" opens the list with id 0.
            long qid = SJ.getLong(item, "qid", 0L);
            String keyword = SJ.getString(item, "keyword_more");
            AuthorListActivity.start(context, qid, keyword);
        }
    }

    public static void putAuthorMoreParams(JSONObject item, long qid, String keyword) {
        try {
            item.put("qid", qid);
            // On Android's org.json, putting a null keyword removes the key, so such an item would
            // no longer be claimed by isForViewType.
            item.put("keyword_more", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
