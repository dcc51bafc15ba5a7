/*
 * Requests a teacher's analysis of one exam. execute runs the base step first, then enqueues a
 * request to the exam analysis endpoint with exam_id. The call is registered through pushCall, and
 * the response goes to the inherited mCallback.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.task;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.SiteHelper;

public final class ExamAnalysisTask extends ApiWorkflow {
    private String examId;

    protected ExamAnalysisTask() {
        super(null, false, null);
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()+"/v2/live/exam/teacher_get_exam_analysis", true);
        builder.addString("exam_id", examId);

        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
