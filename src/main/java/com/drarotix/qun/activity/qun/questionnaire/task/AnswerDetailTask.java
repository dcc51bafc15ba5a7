/*
 * Asks the server for the answer details of one question. The constructor hands token, thread
 * mode, activity and listener to ApiWorkflow and keeps the question id. execute runs the base step
 * first, then posts that id as question_id to the get_answer endpoint under the site's API base
 * URL.
 */
package com.drarotix.qun.activity.qun.questionnaire.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class AnswerDetailTask extends ApiWorkflow {
    private final String questionId;

    public AnswerDetailTask(final String token, final boolean mainThread, final Activity act,
                            final OnWorkflowListener listener, final String questionId) {
        super(token, mainThread, act, listener);

        this.questionId = questionId;
    }

    @Override
    public void execute() {
        super.execute();

        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_answer");
        builder.addString("question_id", questionId);
        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
