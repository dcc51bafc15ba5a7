/*
 * Logs in with a third-party token by posting the token type, rUid, uUid, access token and expiry
 * time to oauth_login, using the builder with false.
 */
package com.drarotix.qun.activity.login2.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class ThirdLoginTask extends ApiWorkflow {
    private final String tokenType;
    private final String rUid;
    private final String uUid;
    private final String accessToken;
    private final String expireTime;

    /**
     * Parameters follow the order tokenType, rUid, uUid, accessToken, expireTime. All of them are
     * strings, so a swap between any two at a call site would not be caught.
     */
    public ThirdLoginTask(String dlgMsg, boolean cancelable, Activity act, OnWorkflowListener l, String tokenType, String rUid, String uUid, String accessToken, String expireTime) {
        super(dlgMsg, cancelable, act, l);
        this.tokenType = tokenType;
        this.rUid = rUid;
        this.uUid = uUid;
        this.accessToken = accessToken;
        this.expireTime = expireTime;
    }

    @Override
    public void execute() {
        super.execute();

        ApiEnqueue.Builder b = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/oauth_login", false);
        b.addParam("token_type", tokenType);
        b.addParam("r_uid", rUid);
        b.addParam("u_uid", uUid);
        b.addParam("access_token", accessToken);
        // The expiry is posted as given; VerifyThird2Activity, for example, turns the SDK's
        // numeric expiry into a string with String.valueOf.
        b.addParam("expire_time", expireTime);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }
}
