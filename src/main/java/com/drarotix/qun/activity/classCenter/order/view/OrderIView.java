package com.drarotix.qun.activity.classCenter.order.view;

import com.drarotix.qun.activity.classCenter.model.order.OrderBean;

/**
 * The order detail screen as OrderDetailPresenter drives it: the loaded order, and the order events
 * (commented, cancelled, refund asked, paid, payment time expired) that change it.
 */
public interface OrderIView {
    void showOrder(OrderBean order);

    void refresh();

    void onCommented();

    void onCanceled();

    void onDrawback();

    void onPaid();

    void onExpired();
}
