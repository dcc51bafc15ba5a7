/*
 * Fetches one questionnaire for its creator. The constructor passes the shared workflow arguments
 * to ApiWorkflow and keeps wId as the questionnaire id. execute runs the base step first, then
 * sends that id as the wid field to the get_questionnaire endpoint, handing the enqueued call to
 * pushCall with the inherited callback.
 */
package com.drarotix.qun.activity.qun.questionnaire.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class CreatorQuestionnaireDetailTask extends ApiWorkflow {
    private final String questionnaireId;

    public CreatorQuestionnaireDetailTask(final String token, final boolean mainThread, final Activity act,
                                          final OnWorkflowListener listener, final String wId) {
        super(token, mainThread, act, listener);

        this.questionnaireId = wId;
    }

    @Override
    public void execute() {
        super.execute();

        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_questionnaire");
        builder.addString("wid", questionnaireId);
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
