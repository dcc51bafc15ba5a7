/*
 * Requests a verification code for a contact by posting type, contact and a signature of the
 * contact to get_verify_code, then pushes the call onto this workflow.
 */
package com.drarotix.qun.activity.login2.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SignUtil;

public class CodeTask extends ApiWorkflow {
    private final String contact;
    private final String type;

    public CodeTask(String dlgMsg, boolean cancelable, Activity act,
                    OnWorkflowListener l, final String contact, final String type) {
        super(dlgMsg, cancelable, act, l);
        this.contact = contact;
        this.type = type;
    }

    @Override
    public void execute() {
        super.execute();

        ApiEnqueue.Builder b;
        // forget_password and dynamic_login use the builder form with false as its second
        // argument, and every other type uses the one-argument form. A null type also takes the
        // else branch, since equals is called on the literal.
        if (("forget_password".equals(type) || "dynamic_login".equals(type))) {
            b = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/get_verify_code", false);
        } else {
            b = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/get_verify_code");
        }

        b.addParam("type", type);
        b.addParam("contact", contact);
        // Only contact is signed; type is sent unsigned.
        b.addParam("sign", SignUtil.sign(contact));
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }
}
