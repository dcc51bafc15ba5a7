/*
 * Requests statistics for one exam from the teacher analysis endpoint. The constructor keeps the
 * exam id and passes the activity and listener to ApiWorkflow. execute runs the base execute
 * first, then enqueues a request with "exam_id" against the inherited mCallback and registers the
 * call through pushCall.
 */
package com.drarotix.qun.activity.live.question.result.teacher.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

/**
 * 试卷统计
 */
public class ExamAnalysisTask extends ApiWorkflow {

    private String examId;

    public ExamAnalysisTask(Activity a, OnWorkflowListener l, String examId) {
        super("", false, a, l);
        this.examId = examId;
    }

    @Override
    public void execute() {
        super.execute();
        String url = PathUtil.getServerAddress() + "/v2/live/exam/teacher_get_exam_analysis";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url, true);
        b.addParam("exam_id", examId);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }

}
