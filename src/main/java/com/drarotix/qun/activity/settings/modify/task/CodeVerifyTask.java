/*
 * Checks a verification code for an account flow. The builder form is picked by type, and type,
 * contact, code and a signature built from the contact are posted to check_verify_code.
 */
package com.drarotix.qun.activity.settings.modify.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.SignUtil;

/**
 * 验证码验证
 */
public final class CodeVerifyTask extends ApiWorkflow {

    private final String contact;
    private final String code;
    private final String type;

    public CodeVerifyTask(final String tag, final boolean showDialog,
                          final Activity activity, final OnWorkflowListener listener, String type,
                          String contact, String code) {
        super(tag, showDialog, activity, listener);
        this.code = code;
        this.contact = contact;
        this.type = type;
    }

    @Override
    public void execute() {
        super.execute();

        ApiEnqueue.Builder b;
        // Mirrors the split in CodeTask: forget_password and dynamic_login pass false as the
        // second Builder argument, and any other type uses the one-argument form. A type added to
        // one list but not the other would make the send and check requests differ.
        if ("forget_password".equals(type) || "dynamic_login".equals(type)) {
            b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                    + "/v1/weibo/check_verify_code", false);
        } else {
            b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                    + "/v1/weibo/check_verify_code");
        }
        b.addString("type", type);
        b.addString("contact", contact);
        b.addString("code", code);
        b.addString("sign", SignUtil.createSignature(contact));
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
