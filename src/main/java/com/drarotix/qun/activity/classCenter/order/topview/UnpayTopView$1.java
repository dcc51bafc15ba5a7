package com.drarotix.qun.activity.classCenter.order.topview;

import com.drarotix.qun.activity.classCenter.common.CountdownView;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

/**
 * When the countdown ends, it posts "refresh_order" so that subscribers reload the order, whose
 * status may have changed.
 */
class  UnpayTopView$1 implements CountdownView.OnCountdownEndListener {

    @Override
    public void onCountdownEnd() {
        EventBusUtils.post("refresh_order");
    }
}
