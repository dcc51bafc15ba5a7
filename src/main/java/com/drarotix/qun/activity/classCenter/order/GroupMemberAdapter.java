/*
 * Shows group-buy members as a WeiboTypeAdapter list, with GroupMemberViewItem as the one
 * registered delegate, so every member row is rendered by that view item.
 */
package com.drarotix.qun.activity.classCenter.order;

import android.content.Context;

import com.drarotix.qun.activity.classCenter.model.order.GroupBuyBean;
import com.drarotix.qun.activity.classCenter.order.itemview.GroupMemberViewItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import java.util.List;

public final class GroupMemberAdapter extends WeiboTypeAdapter<GroupBuyBean.MemberListBean> {


    public GroupMemberAdapter(Context context, List<GroupBuyBean.MemberListBean> datas) {
        super(datas);
        addItemViewToDelegate(new GroupMemberViewItem());
    }

}
