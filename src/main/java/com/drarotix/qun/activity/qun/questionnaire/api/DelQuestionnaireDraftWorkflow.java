package com.drarotix.qun.activity.qun.questionnaire.api;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

/**
 * Deletes one questionnaire draft identified by the draft id given to the constructor.
 */
public final class DelQuestionnaireDraftWorkflow extends ApiWorkflow {

    private final String mDid;

    public DelQuestionnaireDraftWorkflow(Activity activity, String did, OnWorkflowListener cb) {
        // Passes false as the second argument, the same as the two draft lookups.
        super("", false, activity, cb);
        mDid = did;
    }

    @Override
    public void execute() {
        super.execute();
        // A draft is an unsent post (its detail is fetched by the same id as "wid"); server drafts
        // are deleted with del_quicklog, as MyDraftsActivity does.
        pushCall(ApiEnqueue.deleteQuicklog(mCallback, mDid));
    }
}
