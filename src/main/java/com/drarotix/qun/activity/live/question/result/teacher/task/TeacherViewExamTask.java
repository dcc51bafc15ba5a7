/*
 * Requests the view of one student's exam for the teacher. It takes the same parameters as
 * TeacherCheckScoreTask, "exam_id" and "student_id", but sends them to the teacher_view_exam path.
 * After the base execute, the call is enqueued with mCallback and registered through pushCall.
 */
package com.drarotix.qun.activity.live.question.result.teacher.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

/**
 * 查看学生的试卷，试卷统计
 */
public class TeacherViewExamTask extends ApiWorkflow {

    private String examId;
    private int studentId;

    public TeacherViewExamTask(Activity a, OnWorkflowListener l, String examId, int studentId) {
        super("", false, a, l);
        this.examId = examId;
        this.studentId = studentId;
    }

    @Override
    public void execute() {
        super.execute();
        String url = PathUtil.getServerAddress() + "/v2/live/exam/teacher_view_exam";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url, true);
        b.addParam("exam_id", examId);
        b.addParam("student_id", studentId);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }

}
