/*
 * Updates a group's curriculum schedule through modify_curriculum_schedule. It sends the schedule
 * id and the start and end times as longs, term as an int, and qid as a string.
 */
package com.drarotix.qun.activity.qun.curriculum.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

public final class ModifyCurriculumSchedule4QunTask extends ApiWorkflow {
	private final String qid;
	
	private final long scheduleId;
	/**
	 * Sent unconverted as start_time; the code fixes no unit, so callers must pass what the server
	 * expects.
	 */
	private final long startTime;
	private final long endTime;
	private final int term;

	public ModifyCurriculumSchedule4QunTask(String token, boolean remind, Activity act,
			OnWorkflowListener l, String qid, long scheduleId,long startTime,long endTime,int term) {
		super(token, remind, act, l);
		this.qid = qid;
		this.scheduleId = scheduleId;
		this.startTime = startTime;
		this.endTime = endTime;
		this.term = term;		
	}

	@Override
	public void execute() {
		// The base setup runs first, and the reply then arrives through the inherited mCallback.
		super.execute();
		ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
				+ "/v1/weibo/modify_curriculum_schedule");
		b.addString("qid", qid);
		b.addLong("schedule_id", scheduleId);
		b.addLong("start_time", startTime);
		b.addLong("end_time", endTime);
		b.addInt("term", term);
		pushCall(ApiEnqueue.enqueue(b, mCallback));
	}

}
