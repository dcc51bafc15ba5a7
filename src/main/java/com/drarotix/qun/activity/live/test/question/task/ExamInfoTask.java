/*
 * Requests the student view of one exam by its string id. After the base execute step, it sends
 * exam_id to the student exam endpoint and queues the call with the inherited mCallback. The
 * listener passed to the constructor is handed to ApiWorkflow.
 */
package com.drarotix.qun.activity.live.test.question.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class ExamInfoTask extends ApiWorkflow {
    private final String examId;

    public ExamInfoTask(Activity act, OnWorkflowListener listener, String examId) {
        super("", false, act, listener);
        this.examId = examId;
    }

    @Override
    public void execute() {
        super.execute();

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()+"/v2/live/exam/student_get_exam", true);

        builder.addString("exam_id", examId);

        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
