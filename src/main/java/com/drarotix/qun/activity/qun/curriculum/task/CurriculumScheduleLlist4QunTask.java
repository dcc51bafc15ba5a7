/*
 * Requests the list of curriculum schedules for one group, sending only qid, and passes the
 * enqueued call to pushCall with the inherited mCallback.
 */
package com.drarotix.qun.activity.qun.curriculum.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class CurriculumScheduleLlist4QunTask extends ApiWorkflow {
	private final String qid;

	public CurriculumScheduleLlist4QunTask(String token, boolean remind,
			Activity act, OnWorkflowListener l, String qid) {
		super(token, remind, act, l);
		this.qid = qid;
	}

	@Override
	public void execute() {
		// The parent setup runs first, before the request is queued.
		super.execute();
		ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
				+ "/v1/weibo/get_curriculum_schedule_list");
		b.addString("qid", qid);
		pushCall(ApiEnqueue.enqueue(b, mCallback));
	}
}
