/*
 * Requests an exam's subjective questions for grading. CorrectNonchoiceHomePageActivity starts it
 * and parses the "data_list" array from the response. execute runs the base execute, sends
 * "exam_id" to the subjective-list endpoint through mCallback, and registers the call with
 * pushCall.
 */
package com.drarotix.qun.activity.live.question.result.teacher.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

/**
 * 试卷主观题题目
 */
public class TeacherSubjectiveListTask extends ApiWorkflow {

    private String examId;

    public TeacherSubjectiveListTask(Activity a, OnWorkflowListener l, String examId) {
        super("", false, a, l);
        this.examId = examId;
    }

    @Override
    public void execute() {
        super.execute();
        String url = PathUtil.getServerAddress() + "/v2/live/exam/teacher_get_subjective_list";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url, true);
        b.addParam("exam_id", examId);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }
}
