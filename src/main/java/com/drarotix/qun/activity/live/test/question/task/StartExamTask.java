/*
 * Starts answering for a student by sending the stored exam_id to the student_start_exam endpoint
 * when execute is called. The result goes to the listener passed to the constructor through the
 * inherited apiCallback.
 */
package com.drarotix.qun.activity.live.test.question.task;

import android.app.Activity;

import com.drarotix.productlibrary.net.BaseApiBuilder;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

/**
 * 开始答题
 */

public class StartExamTask extends ApiWorkflow {
    private String examId;

    public StartExamTask(Activity activity, OnWorkflowListener listener, String examId) {
        super("", false, activity, listener);

        this.examId = examId;
    }

    @Override
    public void execute() {
        super.execute();
        BaseApiBuilder builder = new ApiEnqueue.Builder(PathUtil.getApiBase() + "/v2/live/exam/student_start_exam", true);
        builder.add("exam_id", examId);
        pushCall(ApiEnqueue.enqueue(builder, apiCallback));
    }
}
