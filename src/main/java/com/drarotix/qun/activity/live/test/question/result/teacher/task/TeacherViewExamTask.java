/*
 * Requests a teacher's view of one student's answers in a live exam. Both ids are fixed at
 * construction. execute runs the base step, enqueues one request with exam_id and student_id using
 * the inherited mCallback, and passes the call to pushCall.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public final class TeacherViewExamTask extends ApiWorkflow {

    private int examId;
    private int studentId;

    public TeacherViewExamTask(Activity in, OnWorkflowListener listener, int examId, int studentId) {
        super("", false, in, listener);
        this.examId = examId;
        this.studentId = studentId;
    }

    @Override
    public void execute() {
        super.execute();
        // The ids go out unchanged on every execute, because nothing in this class reassigns them
        // after the constructor.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getBaseUrl() + "/v2/live/exam/teacher_view_exam", true);
        builder.putInt("exam_id", examId);
        builder.putInt("student_id", studentId);
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }

}
