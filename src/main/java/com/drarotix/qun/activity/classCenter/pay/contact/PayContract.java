/*
 * An empty subclass that adds nothing and inherits all of OrderContract unchanged.
 */
package com.drarotix.qun.activity.classCenter.pay.contact;

import com.drarotix.qun.activity.classCenter.order.contract.OrderContract;

public class PayContract extends OrderContract {

}
