/*
 * Creates an order at "/v3/order/create" for productId and turns the numeric productType into a
 * text tag: 1 is course, 2 live_course, 3 activity, 4 trial and 5 record_course. The request
 * builder goes to BehaviorReporter before the call is enqueued and pushed.
 */
package com.drarotix.qun.activity.classCenter.task;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.PopupBuyClass;
import com.drarotix.qun.engine.net.ApiWorkflow;

public final class AddOrderTask extends ApiWorkflow {
    private String productId;
    private int productType;

    protected AddOrderTask() {
        super(null, false, null);
    }

    @Override
    public void execute() {
        super.execute();
        {
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/order/create", true);
            builder.addString("product_id", productId);
            // Any productType outside 1–5, such as the default 0, adds no product_type field, and
            // the request still goes out with only product_id.
            switch (productType) {
                case 1: {
                    builder.addString("product_type", "course");
                    break;
                }
                case 2: {
                    builder.addString("product_type", "live_course");
                    break;
                }
                case 3: {
                    builder.addString("product_type", "activity");
                    break;
                }
                case 4: {
                    builder.addString("product_type", "trial");
                    break;
                }
                case 5: {
                    builder.addString("product_type", "record_course");
                    break;
                }
            }
            // The builder is handed over before enqueueRequest, so any field the reporter adds to
            // it is part of the request that is sent.
            BehaviorReporter.INSTANCE
                    .triggerBehavior(PopupBuyClass.class.getName(), productId, builder);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

    }


}
