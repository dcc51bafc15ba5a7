/*
 * Adapts JSON rows for a group game list with three registered item views: a top item with top
 * display turned on, a group game view with its flag set, and an unknown view.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.groupgame.GroupGameTopItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.GroupGameViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;

import java.util.List;

import org.json.JSONObject;

public final class GroupGameAdapter extends WeiboTypeAdapter<JSONObject> {

    private final GroupGameTopItem topItem;

    public GroupGameAdapter(List<JSONObject> data) {
        super(data);
        topItem = new GroupGameTopItem();
        topItem.setTopEnabled(true);
        addItemViewToDelegate(topItem);
        GroupGameViewItem groupGameViewItem = new GroupGameViewItem();
        groupGameViewItem.setFlag(true);
        addItemViewToDelegate(groupGameViewItem);
        addItemViewToDelegate(new UnknownViewItem());
    }

    /**
     * Passes topCount to the one GroupGameTopItem instance registered in the constructor.
     */
    public void updateTopItem(long topCount){
        if(topItem != null){
            topItem.setTopCount(topCount);
        }
    }
}
