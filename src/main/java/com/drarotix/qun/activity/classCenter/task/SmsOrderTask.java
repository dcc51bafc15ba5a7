/*
 * Creates an order for a school SMS product. The constructor stores the product id, school qid and
 * contact mobile, and execute sends them with a fixed product type to the order creation endpoint
 * through ApiEnqueue.enqueue.
 */
package com.drarotix.qun.activity.classCenter.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class SmsOrderTask extends ApiWorkflow {
    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/order/create", true);
        builder.addInt("product_id",productId);
        builder.addParam("product_type","school_sms");
        builder.addLong("school_qid",schoolQid);
        builder.addParam("contact_mobile",contactMobile);
        pushCall(ApiEnqueue.enqueue(builder, mCallback));

    }

    /**
     * This constructor leaves productId 0, schoolQid 0 and contactMobile null, which execute would
     * send unchanged.
     */
    protected SmsOrderTask() {
        super(null, false, null);
    }

    public SmsOrderTask(Activity activity, OnWorkflowListener listener, int productId, long schoolQid,
                        String contactMobile) {
        super("", false, activity, listener);
        this.productId = productId;
        this.schoolQid = schoolQid;
        this.contactMobile = contactMobile;
    }

    private int productId;
    private long schoolQid;
    private String contactMobile;

}
