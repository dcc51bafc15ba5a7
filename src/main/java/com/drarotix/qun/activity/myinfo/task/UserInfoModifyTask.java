/*
 * Sends a change to a single user-info field as a workflow step. The caller chooses both the
 * parameter name and its value when constructing the task. execute runs the base workflow, posts
 * that one pair to the modify_user_info path under the API base URL, and registers the enqueued
 * call through pushCall.
 */
package com.drarotix.qun.activity.myinfo.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

/**
 * 功能：修改用户信息
 */
public final class UserInfoModifyTask extends ApiWorkflow {
    private final String modifyKey;
    private final String modifyValue;

    public UserInfoModifyTask(String title, boolean cancelable,
                              Activity ctx, OnWorkflowListener listener, String modifyKey, String modifyValue) {
        super(title, cancelable, ctx, listener);
        this.modifyKey = modifyKey;
        this.modifyValue = modifyValue;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/modify_user_info");
        // modifyKey becomes the request parameter name, so one task class can update whichever
        // field the caller names.
        b.addString(modifyKey, modifyValue);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
