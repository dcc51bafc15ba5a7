/*
 * Reads the "wid" string from the bundle when the workflow is built, then in execute runs the base
 * step and pushes an ApiEnqueue.getQuestionnaire call with that id and the workflow's callback.
 */
package com.drarotix.qun.activity.qun.questionnaire.api;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class GetQuestionnaireDraftDetailWorkflow extends ApiWorkflow {

    private final String wid;

    public GetQuestionnaireDraftDetailWorkflow(Activity activity, Bundle bundle, OnWorkflowListener cb) {
        super("", false, activity, cb);
        // A bundle without "wid" leaves wid null; a null bundle throws here, at construction.
        wid = bundle.getString("wid");
    }

    @Override
    public void execute() {
        super.execute();
        pushCall(ApiEnqueue.getQuestionnaire(mCallback, wid));
    }
}
