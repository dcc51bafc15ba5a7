package com.drarotix.qun.activity.live.question.result.student.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

/**
 * 学生查看试卷接口
 */
public class StudentViewExamTask extends ApiWorkflow {

    private String examId;

    public StudentViewExamTask(Activity activity, OnWorkflowListener listener, String examId) {
        super("", false, activity, listener);
        this.examId = examId;
    }

    @Override
    public void execute() {
        // The parent execute comes before the request is built and enqueued, and the returned call is
        // registered through pushCall.
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v2/live/exam/student_view_exam", true);
        builder.addParam("exam_id", examId);
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }
}
