/*
 * Supplies the layout for the top row of an order detail list when the order has status 10, is in
 * the top section, has no group and isHandsel() returns 0; convert sets no views from the bean.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;

public class DetailTop10ViewItem implements IWeiboItemKernal<OrderBean> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.detail_top10_view_item;
    }

    @Override
    public boolean isForViewType(OrderBean bean, int position) {
        // All four conditions must hold, so a grouped order or one whose isHandsel() value is
        // nonzero does not match.
        return bean.getStatus() == 10 && bean.isTop() && bean.getGroup() == null && bean.isHandsel() == 0;
    }

    @Override
    public void convert(final WeiboTypeViewHolder holder, final OrderBean bean, int position) {

    }

    @Override
    public int onUpdateItem(OrderBean applyInfo, Object newItem) {
        return 1000;
    }
}
