/*
 * Places an order for an event by posting five values from the PaymentEvent given at construction
 * to "/v2/xcourse/add_activity_order". The constructor only stores the event. execute runs the
 * base execute first, then builds the request and passes the enqueued call, bound to the inherited
 * mCallback, to pushCall.
 */
package com.drarotix.qun.activity.classCenter.task;

import android.app.Activity;

import com.drarotix.qun.activity.classCenter.model.payment.PaymentEvent;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class AddEventOrderTask extends ApiWorkflow {
    /**
     * Read only when execute builds the request, so a null event fails there rather than in the
     * constructor.
     */
    private final PaymentEvent mEvent;

    public AddEventOrderTask(final Activity activity, final OnWorkflowListener listener,
                             final PaymentEvent event) {
        super("", false, activity, listener);
        mEvent = event;
    }

    @Override
    public void execute() {
        super.execute();
        {
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                    "/v2/xcourse/add_activity_order", true);
            builder.addString("org_id", mEvent.getOrgId());
            builder.addString("activity_id", mEvent.getActivityId());
            builder.addString("contact_mobile", mEvent.getContactMobile());
            builder.addString("student_name", mEvent.getName());
            builder.addString("pay_money", mEvent.getPayment());

            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }


}
