/*
 * Requests a classroom-test exam for a teacher by sending exam_id, page and limit to the
 * teacher_get_exam endpoint. The constructor stores the values and execute sends them; the
 * response goes to the listener through the inherited apiCallback.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.task;

import android.app.Activity;

import com.drarotix.productlibrary.net.BaseApiBuilder;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

/**
 * 课堂测试获取试卷信息请求
 */

public class TeacherExamTask extends ApiWorkflow {

    private String examId;
    private int page;
    private int limit;

    /**
     * page and limit are sent unchanged, so choosing paging values is left to the caller.
     */
    public TeacherExamTask(Activity activity, OnWorkflowListener listener, String examId, int page, int limit) {
        super("", false, activity, listener);
        this.examId = examId;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public void execute() {
        super.execute();
        BaseApiBuilder builder = new ApiEnqueue.Builder(PathUtil.getApiBase() + "/v2/live/exam/teacher_get_exam", true);
        builder.add("exam_id", examId);
        builder.add("page", page);
        builder.add("limit", limit);
        // The queued call is registered with pushCall so the base workflow keeps it with its other
        // calls.
        pushCall(ApiEnqueue.enqueue(builder, apiCallback));
    }
}
