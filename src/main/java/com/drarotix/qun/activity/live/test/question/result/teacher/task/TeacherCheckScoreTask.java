/*
 * Fetches one student's paper so a teacher can check it. execute sends exam_id and student_id from
 * the constructor, and adds qid from the hosting activity's intent when that extra is positive.
 * When the constructor's student id is not positive, it looks for stuId first as a direct extra
 * and then inside the "bundle" extra, adding the value only if it is positive. The request is
 * enqueued with the inherited mCallback and registered via pushCall.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.task;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

/**
 * 教师检查学生答卷
 */
public final class TeacherCheckScoreTask extends ApiWorkflow {
    private final int examId;
    private final long studentId;

    public TeacherCheckScoreTask(Activity activity, OnWorkflowListener listener, int examId, long studentId) {
        super("", false, activity, listener);
        this.examId = examId;
        this.studentId = studentId;
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()+"/v2/live/exam/teacher_get_student_paper", true);
        builder.addInt("exam_id", examId);
        builder.addLong("student_id", studentId);

        // Working copy, so a fallback id from the intent can replace a constructor value that is
        // not positive.
        long sid = studentId;
        final Activity activity = getLiveActivity();
        if (activity != null) {
            final Intent intent = activity.getIntent();
            if (intent != null) {
                // A missing extra reads as -1, so qid is sent only when the intent carries a
                // positive value.
                long qid = intent.getLongExtra("qid", -1);
                if (qid > 0) {
                    builder.addLong("qid", qid);
                }

                // student_id was already added above even when it was not positive. A fallback
                // that is found is added again under the same key.
                if (sid <= 0) {
                    sid = intent.getLongExtra("stuId", -1);
                    if (sid <= 0) {
                        // Example: with no direct stuId extra, sid is -1, so the stuId inside the
                        // "bundle" extra is tried next. If that is missing too, sid stays -1 and
                        // nothing more is added.
                        final BaseBundle bundle = intent.getBundleExtra("bundle");
                        if (bundle != null) {
                            sid = bundle.getLong("stuId", -1);
                        }
                    }
                    if (sid > 0) {
                        builder.addLong("student_id", sid);
                    }
                }
            }
        }

        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }
}
