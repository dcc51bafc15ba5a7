/*
 * Submits several answers in one request to /v2/live/exam/student_answer_question_list, using
 * exam_id, is_submit and an answer_question string stored earlier by setAnswer. execute runs the
 * base execute, builds the request from the current fields and queues it through pushCall, so the
 * listener hears back via mCallback.
 */
package com.drarotix.qun.activity.live.question.task;

import android.app.Activity;
import android.text.TextUtils;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class SubmitMixAnswerTask extends ApiWorkflow {

    private String examId;
    private String answerQuestion;
    private int isSubmit;

    public SubmitMixAnswerTask(Activity activity, OnWorkflowListener listener) {
        super("", false, activity, listener);
    }

    public void setAnswer(String examId, String answerQuestion, int isSubmit) {
        this.examId = examId;
        this.answerQuestion = answerQuestion;
        this.isSubmit = isSubmit;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v2/live/exam/student_answer_question_list",
                true);
        builder.addParam("exam_id",examId);
        builder.addParam("is_submit", isSubmit);
        // answer_question is left out entirely when it is null or empty, so such a request carries
        // only exam_id and is_submit.
        if (!TextUtils.isEmpty(answerQuestion)){
            builder.addParam("answer_question",answerQuestion);
        }
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }
}
