/*
 * Fetches the score for the exam id given at construction. execute calls the base execute, then
 * sends exam_id to /v2/live/exam/student_get_score and registers the enqueued call with pushCall,
 * so the listener hears back through mCallback.
 */
package com.drarotix.qun.activity.live.question.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class StuScoreTask extends ApiWorkflow {

    private String examId;

    public StuScoreTask(Activity activity, OnWorkflowListener listener,String examId) {
        super("", false, activity, listener);
        this.examId = examId;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v2/live/exam/student_get_score",
                true);
        builder.addParam("exam_id",examId);
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }
}
