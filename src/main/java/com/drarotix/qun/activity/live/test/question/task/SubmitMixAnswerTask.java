/*
 * Sends several answers for a live exam in one request, unlike the single-question task beside it.
 * setAnswer must come before execute. execute always sends exam_id and is_submit, and adds
 * answer_question only when that string has text.
 */
package com.drarotix.qun.activity.live.test.question.task;

import android.app.Activity;
import android.text.TextUtils;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public final class SubmitMixAnswerTask extends ApiWorkflow {

    private int examId;
    private int isSubmit;
    private String answerQuestion;

    public SubmitMixAnswerTask(Activity in, OnWorkflowListener listener) {
        super("", false, in, listener);
    }

    public void setAnswer(int examId, String answerQuestion, int isSubmit) {
        this.examId = examId;
        this.answerQuestion = answerQuestion;
        this.isSubmit = isSubmit;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getBaseUrl() + "/v2/live/exam/student_answer_question_list", true);
        builder.putInt("exam_id", examId);
        builder.putInt("is_submit", isSubmit);
        // TextUtils.isEmpty is true for both null and "", so in either case the request carries no
        // answer_question parameter at all, rather than an empty value.
        if (!TextUtils.isEmpty(answerQuestion)) {
            builder.putString("answer_question", answerQuestion);
        }
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }

}
