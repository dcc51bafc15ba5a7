/*
 * Requests one curriculum schedule of a group from get_qun_curriculum_schedule, sending qid,
 * schedule_id and ts as string parameters. The response goes to the inherited mCallback.
 */
package com.drarotix.qun.activity.qun.curriculum.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class CurriculumSchedule4QunTask extends ApiWorkflow {
	private final String qid;
	private final String scheduleId;
	private final String ts;

	public CurriculumSchedule4QunTask(String token, boolean remind,
			Activity act, OnWorkflowListener l, String qid, String scheduleId,
			String ts) {
		super(token, remind, act, l);
		this.qid = qid;
		this.scheduleId = scheduleId;
		this.ts = ts;
	}

	@Override
	public void execute() {
		// The base setup runs before the request is built and queued.
		super.execute();
		ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
				+ "/v1/weibo/get_qun_curriculum_schedule");
		b.addString("qid", qid);
		b.addString("schedule_id", scheduleId);
		b.addString("ts", ts);
		pushCall(ApiEnqueue.enqueue(b, mCallback));
	}

}
