/*
 * Sends a delete_syllabus request that names the group, the item id, its schedule and an index,
 * all as strings. The reply goes to the inherited mCallback.
 */
package com.drarotix.qun.activity.qun.curriculum.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class DeleteSyllabusTask extends ApiWorkflow {
	private final String qid;
	private final String id;
	private final String scheduleId;
	private final String index;

	public DeleteSyllabusTask(String token, boolean remind, Activity act,
			OnWorkflowListener l, String qid, String id, String scheduleId,
			String index) {
		super(token, remind, act, l);
		this.qid = qid;
		this.id = id;
		this.scheduleId = scheduleId;
		this.index = index;
	}

	@Override
	public void execute() {
		// The base execute runs before the call is built, the same order as the document's other
		// curriculum tasks.
		super.execute();
		ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
				+ "/v1/weibo/delete_syllabus");
		b.addString("qid", qid);
		b.addString("id", id);
		b.addString("schedule_id", scheduleId);
		b.addString("index", index);
		pushCall(ApiEnqueue.enqueue(b, mCallback));
	}
}
