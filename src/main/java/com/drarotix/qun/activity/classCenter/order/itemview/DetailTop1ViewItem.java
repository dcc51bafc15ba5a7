/*
 * Supplies the layout for the top row of an order detail list when a top-section order has status
 * 1 and no group; convert binds nothing from the bean, so the row shows its layout as inflated.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;

/**
 * 已支付
 */
public class DetailTop1ViewItem implements IWeiboItemKernal<OrderBean> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.detail_top1_view_item;
    }

    @Override
    public boolean isForViewType(OrderBean bean, int position) {
        // A grouped order with status 1 does not match this check.
        return bean.getStatus() == 1 && bean.isTop() && bean.getGroup() == null;
    }

    @Override
    public void convert(final WeiboTypeViewHolder holder, final OrderBean bean, int position) {

    }

    @Override
    public int onUpdateItem(OrderBean applyInfo, Object newItem) {
        return 1000;
    }
}
