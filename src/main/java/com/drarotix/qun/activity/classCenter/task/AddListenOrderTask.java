/*
 * Places a trial order. execute copies the org, course and trial ids, contact mobile, student name
 * and payment from the PaymentTrial given to the constructor into one request. It then enqueues
 * that request through ApiEnqueue.enqueue with the inherited mCallback.
 */
package com.drarotix.qun.activity.classCenter.task;

import android.app.Activity;

import com.drarotix.qun.activity.classCenter.model.payment.PaymentTrial;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class AddListenOrderTask extends ApiWorkflow {
    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/add_trial_order", true);
        // trial is dereferenced here, so the constructor must receive a non-null PaymentTrial.
        builder.addParam("org_id", trial.getOrgId());
        builder.addParam("course_id", trial.getCourseId());
        builder.addParam("trial_id", trial.getId());
        builder.addParam("contact_mobile", trial.getContactMobile());
        builder.addParam("student_name", trial.getName());
        builder.addParam("pay_money", trial.getPayment());
        pushCall(ApiEnqueue.enqueue(builder, mCallback));

    }

    public AddListenOrderTask(Activity activity, OnWorkflowListener listener, PaymentTrial trial) {
        super("", false, activity, listener);
        this.trial = trial;
    }

    private final PaymentTrial trial;

}
