/*
 * Requests the person list for a question and report pair. execute runs the base setup first, then
 * queues the user-list call with qid and report_id, using the inherited callback.
 */
package com.drarotix.qun.activity.score.publish.selection;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class StudentTask extends ApiWorkflow {
    private final long qid;
    private final long reportId;

    public StudentTask(Activity activity, OnWorkflowListener listener, long qid, long reportId) {
        // The listener is the one PersonModel passes in, which parses user_list on success.
        super("", false, activity, listener);
        this.qid = qid;
        this.reportId = reportId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void execute() {
        super.execute();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_exam_report_user_list", true);
        b.addLong("qid", qid);
        b.addLong("report_id", reportId);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }
}
