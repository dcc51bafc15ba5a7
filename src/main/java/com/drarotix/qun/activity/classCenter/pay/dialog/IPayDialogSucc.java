/*
 * Callback through which a pay dialog hands back the updated order, wrapped with a numeric flag.
 */
package com.drarotix.qun.activity.classCenter.pay.dialog;

import com.drarotix.qun.activity.classCenter.pay.event.OrderFlag;

public interface IPayDialogSucc {

    void onPaySuccess(OrderFlag orderFlag);

}
