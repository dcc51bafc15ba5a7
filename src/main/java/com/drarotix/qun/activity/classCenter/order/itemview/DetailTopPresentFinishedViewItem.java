/*
 * Top item for a gifted order whose handsel status is 2; convert binds nothing, so the item shows
 * only its static layout.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;

public class DetailTopPresentFinishedViewItem implements IWeiboItemKernal<OrderBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.detail_top_persent_finished_view_item;
    }

    @Override
    public boolean isForViewType(OrderBean data, int position) {
        // Both handsel checks must hold together with isTop, so this item and the handsel-status-1
        // item never match the same order.
        return data.isTop() && data.isHandsel() == 1 && data.getHandselStatus() == 2;
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, OrderBean data, int position) { }

    @Override
    public int onUpdateItem(OrderBean data, Object payload) {
        return 1000;
    }
}
