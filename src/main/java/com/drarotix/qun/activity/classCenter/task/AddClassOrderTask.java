/*
 * Workflow that submits one course order: execute runs the base execute, builds a request to
 * /v2/xcourse/add_course_order from the course's ids, the contact and student details and the
 * payment amount, and enqueues it with the inherited mCallback.
 */
package com.drarotix.qun.activity.classCenter.task;

import android.app.Activity;

import com.drarotix.qun.activity.classCenter.model.payment.PaymentCourse;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

/**
 * 培训课程添加订单
 * Submits an order for one training course, built from the fields of the PaymentCourse passed in
 * (same shape as AddEventOrderTask).
 */
public final class AddClassOrderTask extends ApiWorkflow {

    private final PaymentCourse paymentCourse;

    public AddClassOrderTask(final Activity activity, final OnWorkflowListener listener,
                             final PaymentCourse paymentCourse) {
        super("", false, activity, listener);
        // paymentCourse must not be null when execute runs, since every request field is read from
        // it.
        this.paymentCourse = paymentCourse;
    }

    @Override
    public void execute() {
        super.execute();

        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/add_course_order", true);
        builder.addString("org_id", paymentCourse.getOrgId());
        builder.addString("class_id", paymentCourse.getClassId());
        builder.addString("course_id", paymentCourse.getCourseId());
        builder.addString("contact_mobile", paymentCourse.getContactMobile());
        builder.addString("student_name", paymentCourse.getName());
        builder.addString("student_mobile", paymentCourse.getMobile());
        builder.addString("pay_money", paymentCourse.getPayment());

        // pushCall receives the enqueued call, and the response is handled through the inherited
        // mCallback.
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
