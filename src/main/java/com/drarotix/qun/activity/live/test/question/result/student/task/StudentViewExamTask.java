/*
 * Asks for the student's view of one exam. execute first runs the base workflow's execute. It then
 * enqueues a call to the student_view_exam endpoint that carries exam_id, uses the base class's
 * mCallback, and registers the call through pushCall.
 */
package com.drarotix.qun.activity.live.test.question.result.student.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public final class StudentViewExamTask extends ApiWorkflow {

	private int examId;

	public StudentViewExamTask(Activity activity,
							   OnWorkflowListener listener,
							   int examId) {
		super("",
				false,
				activity,
				listener);
		this.examId = examId;
	}

	@Override
	public void execute() {
		super.execute();
		ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getServerUrl() + "/v2/live/exam/student_view_exam", true);
		builder.addParam("exam_id", examId);
		pushCall(ApiEnqueue.enqueue(builder, mCallback));
	}

}
