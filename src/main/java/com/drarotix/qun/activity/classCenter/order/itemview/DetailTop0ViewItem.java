/*
 * Shows a countdown in the top row of an order detail list for top-section orders with status 0,
 * starting it from the bean's countdown time on each bind. When the countdown ends it posts the
 * string event refresh_order through EventBusUtils, so any subscriber to that event can react.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.common.CountdownView;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

/**
 * 待付款
 */
public class DetailTop0ViewItem implements IWeiboItemKernal<OrderBean> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.detail_top0_view_item;
    }

    @Override
    public boolean isForViewType(OrderBean bean, int position) {
        // This check does not look at getGroup(), so it also holds for grouped orders with status
        // 0.
        return bean.getStatus() == 0 && bean.isTop();
    }

    @Override
    public void convert(final WeiboTypeViewHolder holder, OrderBean bean, int position) {
        CountdownView countdown_time = holder.getViewById(R.id.countdownview);
        countdown_time.start(bean.getCountdownTime());

        countdown_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd() {
                EventBusUtils.post("refresh_order");
            }
        });
    }

    @Override
    public int onUpdateItem(OrderBean applyInfo, Object newItem) {
        // Returns the constant 1000 for every update.
        return 1000;
    }
}
