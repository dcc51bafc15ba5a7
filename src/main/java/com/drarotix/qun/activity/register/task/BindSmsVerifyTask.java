/*
 * Requests an SMS verification code for a mobile number from send_sms_verify_code, sending the
 * number, an optional verify_only flag and a sign value derived from the number.
 */
package com.drarotix.qun.activity.register.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class BindSmsVerifyTask extends ApiWorkflow {
    private final String mobile;
    private final boolean verifyOnly;

    public BindSmsVerifyTask(Activity act, boolean limitApi, String mobile, boolean verifyOnly,
                             OnWorkflowListener listener) {
        super("", limitApi, act, listener);
        this.mobile = mobile;
        this.verifyOnly = verifyOnly;
    }

    @Override
    public void execute() {
        super.execute();
        final String url = SiteHelper.getApiBaseUrl() + "/v1/weibo/send_sms_verify_code";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
        builder.addString("mobile", mobile);
        // The flag is sent as 1 only when verifyOnly is true and left out otherwise;
        // MobileEmailChangeActivity passes true.
        if (verifyOnly) {
            builder.addInt("verify_only", 1);
        }
        // The sign is computed from the same mobile string sent above, so both always describe one
        // number.
        String sign = WeiBoData.generateSignToken(mobile);
        builder.addString("sign", sign);
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
