package com.drarotix.qun.activity.messageservice.servicefill;

import com.drarotix.qun.activity.messageservice.servicefill.bean.MsgProduct;

/**
 * The fee screen as BuyPresenter drives it: the three products of the chosen term and the one
 * selected.
 */
public interface IFeeView {
    void setFirstFeeSelected(boolean selected);

    void showFirstProduct(MsgProduct product);

    void showSecondProduct(MsgProduct product);

    void showThirdProduct(MsgProduct product);

    void showSelectedProduct(MsgProduct product);
}
