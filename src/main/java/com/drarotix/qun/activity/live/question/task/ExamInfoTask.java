package com.drarotix.qun.activity.live.question.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

/**
 * Requests a student's exam info for one exam id; the response goes to the listener through
 * mCallback.
 */
public class ExamInfoTask extends ApiWorkflow {

    private String examId;

    public ExamInfoTask(Activity activity, OnWorkflowListener listener,String examId) {
        super("", false, activity, listener);
        this.examId = examId;
    }

    @Override
    public void execute() {
        // The base execute must run before the call is queued; pushCall registers the request with
        // this workflow.
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v2/live/exam/student_get_exam",
                true);
        builder.addParam("exam_id", examId);
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }
}
