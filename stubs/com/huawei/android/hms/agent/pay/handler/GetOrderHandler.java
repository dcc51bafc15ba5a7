// Stand-in for Huawei's HMSAgent helper (com.huawei.android.hms.agent, not served by any registry): the result of an order query.
package com.huawei.android.hms.agent.pay.handler;

public interface GetOrderHandler {
    /** retCode 0 with an OrderResult for a paid order. */
    void onResult(int retCode, Object orderResult);
}
