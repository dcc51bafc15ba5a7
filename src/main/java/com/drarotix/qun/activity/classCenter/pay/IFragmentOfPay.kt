/*
 * Lets payment-page fragments receive an OrderFlag event.
 */
package com.drarotix.qun.activity.classCenter.pay

import com.drarotix.qun.activity.classCenter.pay.event.OrderFlag

interface IFragmentOfPay {
    fun onOrderFlag(orderFlag: OrderFlag)
}
