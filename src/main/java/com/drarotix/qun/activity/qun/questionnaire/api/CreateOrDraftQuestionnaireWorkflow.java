/*
 * Pushes one ApiEnqueue.updateQuestionnaire call built from the workflow's callback and the bundle
 * given at construction, after the base execute step has run, so the request carries whatever keys
 * the caller put in that bundle.
 */
package com.drarotix.qun.activity.qun.questionnaire.api;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class CreateOrDraftQuestionnaireWorkflow extends ApiWorkflow {

    private final Bundle mBundle;

    public CreateOrDraftQuestionnaireWorkflow(Activity activity, Bundle bundle, OnWorkflowListener cb) {
        super("", true, activity, cb);
        mBundle = bundle;
    }

    @Override
    public void execute() {
        super.execute();
        pushCall(ApiEnqueue.updateQuestionnaire(mCallback, mBundle));
    }
}
