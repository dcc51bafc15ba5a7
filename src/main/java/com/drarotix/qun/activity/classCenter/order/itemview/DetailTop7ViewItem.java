/*
 * Supplies the layout for the top row of an order detail list when a top-section order has status
 * 7, whatever its group; convert binds nothing from the bean, so the layout shows as inflated.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;

public class DetailTop7ViewItem implements IWeiboItemKernal<OrderBean> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.detail_top7_view_item;
    }

    @Override
    public boolean isForViewType(OrderBean bean, int position) {
        return bean.getStatus() == 7 && bean.isTop();
    }

    @Override
    public void convert(final WeiboTypeViewHolder holder, final OrderBean bean, int position) {

    }

    @Override
    public int onUpdateItem(OrderBean applyInfo, Object newItem) {
        // Returns the constant 1000 for every update.
        return 1000;
    }
}
