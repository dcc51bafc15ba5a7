/*
 * Fetches the subjective-question list of one live exam for a teacher. The constructor stores the
 * exam id. execute runs the base step, then enqueues one request with the inherited mCallback and
 * passes the call to pushCall.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public final class TeacherSubjectiveListTask extends ApiWorkflow {

    private String examId;

    public TeacherSubjectiveListTask(Activity in, OnWorkflowListener listener, String examId) {
        super("", false, in, listener);
        this.examId = examId;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getBaseUrl() + "/v2/live/exam/teacher_get_subjective_list",
                true);
        // The exam id is sent as a string parameter here, while the other exam tasks in this
        // package send exam_id as an int.
        builder.putString("exam_id", examId);
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }

}
