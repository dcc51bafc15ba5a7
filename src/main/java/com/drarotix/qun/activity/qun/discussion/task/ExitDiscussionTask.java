/*
 * Sends one request that takes the user out of a discussion. The constructor stores the id, and
 * execute sends it as "qid" to exit_discussion_qun under the base url, enqueued with the inherited
 * callback and handed to pushCall.
 */
package com.drarotix.qun.activity.qun.discussion.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class ExitDiscussionTask extends ApiWorkflow {

	private final String discussionId;

	public ExitDiscussionTask(String dialogMsg, boolean isTicket,
			Activity activity, OnWorkflowListener l, String discussionId) {
		super(dialogMsg, isTicket, activity, l);
		this.discussionId = discussionId;
	}

	@Override
	public void execute() {
		super.execute();
		ApiEnqueue.Builder b = new ApiEnqueue.Builder(PathUtil.getBaseUrl()
				+ "/v1/weibo/exit_discussion_qun");
		// The id is sent as given; this task does no null or empty check.
		b.addParam("qid", discussionId);
		pushCall(ApiEnqueue.enqueue(b, mCallback));
	}

}
