/*
 * Sends a nickname change to the server as a workflow step. The constructor stores the new
 * nickname along with the gid and passport values. execute first runs the base workflow. It then
 * builds a request to the modify_nickname path under the site's API base URL with those three
 * strings, and hands the enqueued call, answered through mCallback, to pushCall.
 */
package com.drarotix.qun.activity.myinfo.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

/**
 * 功能：修改用户昵称
 */
public final class NicknameModifyTask extends ApiWorkflow {
    private final String nickname;
    private final String gid;
    private final String passport;

    public NicknameModifyTask(String title, boolean cancelable, Activity ctx, OnWorkflowListener listener, String nickname, String gid, String passport) {
        super(title, cancelable, ctx, listener);
        this.nickname = nickname;
        this.gid = gid;
        this.passport = passport;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void execute() {
        super.execute();
        // The second Builder argument is false here, while the other modify tasks use the
        // one-argument Builder form.
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/modify_nickname", false);
        b.addString("gid", gid);
        b.addString("passport", passport);
        b.addString("nickname", nickname);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
