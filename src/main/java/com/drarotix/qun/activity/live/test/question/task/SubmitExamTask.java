/*
 * Sends the paper-submission request for one live exam. The exam id is fixed at construction.
 * execute runs the base step, enqueues one request whose only parameter is exam_id, and passes the
 * call to pushCall.
 */
package com.drarotix.qun.activity.live.test.question.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public final class SubmitExamTask extends ApiWorkflow {

    private int examId;

    public SubmitExamTask(Activity in, OnWorkflowListener listener, int examId) {
        super("", false, in, listener);
        this.examId = examId;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getBaseUrl() + "/v2/live/exam/student_submit_paper", true);
        builder.putInt("exam_id", examId);
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }

}
