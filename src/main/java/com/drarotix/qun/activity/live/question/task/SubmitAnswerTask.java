/*
 * Sends the answer to a single question to /v2/live/exam/student_answer_question. Unlike the
 * exam-id tasks, the values arrive through setAnswer rather than the constructor. execute reads
 * the fields when it runs, so a request carries whatever setAnswer stored last.
 */
package com.drarotix.qun.activity.live.question.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class SubmitAnswerTask extends ApiWorkflow {

    private String examId;
    private String questionId;
    private String optionId;
    private int isSubmit;

    public SubmitAnswerTask(Activity activity, OnWorkflowListener listener) {
        super("", false, activity, listener);
    }

    /**
     * Must be called before execute. Otherwise the three ids are still null and isSubmit is still
     * 0, and those values are what gets sent.
     */
    public void setAnswer(String examId, String questionId, String optionId,
                          int isSubmit) {
        this.examId = examId;
        this.questionId = questionId;
        this.optionId = optionId;
        this.isSubmit = isSubmit;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v2/live/exam/student_answer_question",
                true);
        builder.addParam("exam_id",examId);
        builder.addParam("question_id",questionId);
        builder.addParam("is_submit", isSubmit);
        builder.addParam("option_id",optionId);
        pushCall(ApiEnqueue.enqueue(builder, mCallback));
    }
}
