/*
 * Requests one student's paper in an exam so the teacher can score it. The constructor keeps the
 * exam and student ids. execute runs the base execute, then enqueues a request carrying "exam_id"
 * and the integer "student_id" to the student-paper endpoint through mCallback, and registers the
 * call with pushCall.
 */
package com.drarotix.qun.activity.live.question.result.teacher.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

/**
 * 查看某个学生试卷，评分
 */
public class TeacherCheckScoreTask  extends ApiWorkflow {

    private String examId;
    private int studentId;

    public TeacherCheckScoreTask(Activity a, OnWorkflowListener l, String examId, int studentId) {
        super("", false, a, l);
        this.examId = examId;
        this.studentId = studentId;
    }

    @Override
    public void execute() {
        super.execute();
        String url = PathUtil.getServerAddress() + "/v2/live/exam/teacher_get_student_paper";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url, true);
        b.addParam("exam_id", examId);
        b.addParam("student_id", studentId);
        pushCall(ApiEnqueue.enqueue(b, mCallback));
    }
}
