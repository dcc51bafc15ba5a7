/*
 * Adapts a JSON list of pinned group posts, drawing every row with GroupGameTopForumItem, which
 * accepts all rows.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * 小组置顶帖子的楼层列表
 */
public final class GroupGameTopListAdapter extends WeiboTypeAdapter<JSONObject> {

    public GroupGameTopListAdapter(List<JSONObject> data) {
        super(data);
        addItemViewToDelegate(new GroupGameTopForumItem());
    }
}
