/*
 * A list adapter whose only row delegate is VoteTopForumItem, which accepts every item, so each
 * row uses that layout.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import java.util.List;

import org.json.JSONObject;

public final class VoteTopListAdapter extends WeiboTypeAdapter<JSONObject> {
    public VoteTopListAdapter(final List list) {
        super(list);
        addItemViewToDelegate(new VoteTopForumItem());
    }
}
