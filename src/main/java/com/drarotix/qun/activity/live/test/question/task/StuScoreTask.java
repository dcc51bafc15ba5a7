/*
 * Fetches a student's exam score. execute sends exam_id, then student_id and qid from the
 * constructor when they are positive. For any of those two that is not positive, it falls back to
 * the hosting activity's intent: qid comes from a direct extra, and stuId from a direct extra or
 * else from the "bundle" extra. A fallback value is added only if it is positive, so a key can be
 * missing from the request entirely. The call is then queued with the inherited mCallback.
 */
package com.drarotix.qun.activity.live.test.question.task;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class StuScoreTask extends ApiWorkflow {
    private int examId;
    private long studentId;
    private long qid;

    public StuScoreTask(Activity act, OnWorkflowListener listener, int examId, long studentId, long qid) {
        super("", false, act, listener);
        this.examId = examId;
        this.studentId = studentId;
        this.qid = qid;
    }

    @Override
    public void execute() {
        super.execute();

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()+"/v2/live/exam/student_get_score", true);

        builder.addInt("exam_id", examId);
        long sid = studentId;
        long lid = qid;
        // A positive constructor id is sent right away, and the intent is not consulted for it.
        if (sid > 0) {
            builder.addLong("student_id", sid);
        }
        if (lid > 0) {
            builder.addLong("qid", lid);
        }

        final Activity activity = getLiveActivity();
        if (activity != null) {
            final Intent intent = activity.getIntent();
            if (intent != null) {
                // Example: a constructor qid of 0 skipped the add above, so an intent qid of 42 is
                // sent here. If the extra is missing it reads as -1, and qid is left out.
                if (lid <= 0) {
                    lid = intent.getLongExtra("qid", -1);
                    if (lid > 0) {
                        builder.addLong("qid", lid);
                    }
                }

                if (sid <= 0) {
                    sid = intent.getLongExtra("stuId", -1);
                    // The direct extra is tried first, then the nested bundle, and both use -1 to
                    // mean missing.
                    if (sid <= 0) {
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
