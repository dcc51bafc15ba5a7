package com.drarotix.qun.activity.classCenter.task;

import com.drarotix.qun.activity.classCenter.model.payment.PaymentCourse;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

/**
 * 培训课程添加订单
 */

public class AddClassOrderTask extends ApiWorkflow {

    private PaymentCourse paymentCourse;

    /**
     * Builds and enqueues the order request. paymentCourse must be set before this runs, because
     * it is never assigned here and a null value throws.
     */
    @Override
    public void a() {
        super.a();

        // The second Builder argument is passed as true; its meaning is defined by ApiEnqueue.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/add_course_order", true);
        builder.a("org_id", paymentCourse.getOrgId());
        builder.a("class_id", paymentCourse.getClassId());
        builder.a("course_id", paymentCourse.getCourseId());
        builder.a("contact_mobile", paymentCourse.getContactMobile());
        builder.a("student_name", paymentCourse.getName());
        builder.a("student_mobile", paymentCourse.getMobile());
        // The amount is sent exactly as getPayment returns it.
        builder.a("pay_money", paymentCourse.getPayment());

        a(ApiEnqueue.a(builder, this.g));
    }

    protected AddClassOrderTask() {
        super(null, false, null);
    }

}
