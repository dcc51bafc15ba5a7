/*
 * Checks a verification code sent for a bind or change. execute() posts type, contact, code and a
 * signature to check_verify_code, and the result reaches the listener through the inherited
 * callback.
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
public final class CodeVerifyBindChangeTask extends ApiWorkflow {

    private final String contact;
    private final String code;
    private final String type;

    /**
     * Takes type before contact and code, the reverse of CodeBindChangeTask's contact-then-type
     * order, so callers must match positions carefully.
     */
    public CodeVerifyBindChangeTask(final String tag, final boolean showDialog,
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

        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                + "/v1/weibo/check_verify_code");
        b.addString("type", type);
        b.addString("contact", contact);
        b.addString("code", code);
        // The code is not part of the signature; only the contact is signed.
        b.addString("sign", SignUtil.createSignature(contact));
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
