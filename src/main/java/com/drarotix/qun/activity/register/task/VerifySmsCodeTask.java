/*
 * Submits an SMS code to verify_sms_code for checking, together with a text value under the "str"
 * field and an optional verify_only flag.
 */
package com.drarotix.qun.activity.register.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class VerifySmsCodeTask extends ApiWorkflow {
    private final String text;
    private final String code;
    private final boolean verifyOnly;

    public VerifySmsCodeTask(Activity act, String text, String code, boolean verifyOnly, OnWorkflowListener listener) {
        super("", false, act, listener);
        this.text = text;
        this.code = code;
        this.verifyOnly = verifyOnly;
    }

    @Override
    public void execute() {
        super.execute();
        final String url = SiteHelper.getApiBaseUrl() + "/v1/weibo/verify_sms_code";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
        // Both values are sent unchanged; this class does no trimming or checks on them.
        builder.addString("str", text);
        builder.addString("code", code);
        // verify_only=1 is added only when verifyOnly is true; otherwise the field is absent
        // rather than sent as 0.
        if (verifyOnly) {
            builder.addInt("verify_only", 1);
        }
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
