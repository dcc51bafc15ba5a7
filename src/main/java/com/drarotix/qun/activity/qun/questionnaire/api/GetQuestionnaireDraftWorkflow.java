/*
 * Reads the "qid" string from the bundle when the workflow is built, then in execute runs the base
 * step and pushes an ApiEnqueue.getQuestionnaireList call with that id and the callback.
 */
package com.drarotix.qun.activity.qun.questionnaire.api;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class GetQuestionnaireDraftWorkflow extends ApiWorkflow {

    private final String qid;

    public GetQuestionnaireDraftWorkflow(Activity activity, Bundle bundle, OnWorkflowListener cb) {
        super("", false, activity, cb);
        // A bundle without "qid" leaves qid null; a null bundle throws here.
        qid = bundle.getString("qid");
    }

    @Override
    public void execute() {
        super.execute();
        pushCall(ApiEnqueue.getQuestionnaireList(mCallback, qid));
    }
}
