/*
 * Requests one page of an exam's data for the teacher. The constructor keeps the exam id, page and
 * limit, and execute sends all three unchanged as "exam_id", "page" and "limit" after running the
 * base execute. The call is enqueued with mCallback and registered through pushCall.
 */
package com.drarotix.qun.activity.live.question.result.teacher.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class TeacherExamTask  extends ApiWorkflow {
    private String examId;
    private int page;
    private int limit;

    public TeacherExamTask(Activity a, OnWorkflowListener l, String examId, int page, int limit) {
        super("", false, a, l);
        this.examId = examId;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public void execute() {
        super.execute();
        String url = PathUtil.getServerAddress() + "/v2/live/exam/teacher_get_exam";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url, true);
        b.addParam("exam_id", examId);
        b.addParam("page", page);
        b.addParam("limit", limit);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }
}
