/*
 * Sends one student's answer to a single question of a live exam. The constructor takes no answer
 * data, so setAnswer has to be called before execute. Without that call, execute passes 0 for
 * exam_id and is_submit, and null for the question and option ids, to the builder.
 */
package com.drarotix.qun.activity.live.test.question.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public final class SubmitAnswerTask extends ApiWorkflow {

    private int examId;
    private String questionId;
    private String optionId;
    private int isSubmit;

    public SubmitAnswerTask(Activity in, OnWorkflowListener listener) {
        super("", false, in, listener);
    }

    /**
     * Each call replaces all four values, and the next execute reads them.
     */
    public void setAnswer(int examId, String questionId, String optionId, int isSubmit) {
        this.examId = examId;
        this.questionId = questionId;
        this.optionId = optionId;
        this.isSubmit = isSubmit;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getBaseUrl() + "/v2/live/exam/student_answer_question",
                true);
        // All four parameters are always added, whatever their values, and none is checked for
        // empty or null first.
        builder.putInt("exam_id", examId);
        builder.putString("question_id", questionId);
        builder.putInt("is_submit", isSubmit);
        builder.putString("option_id", optionId);
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }

}
