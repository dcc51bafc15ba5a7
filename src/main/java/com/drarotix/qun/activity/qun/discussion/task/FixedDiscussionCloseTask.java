/*
 * Sends one request that turns off the fixed state of a discussion. It carries the same two values
 * as the open task, "qid" and "discussion_role", but goes to disable_fixed_discussion_qun; execute
 * enqueues it with the inherited callback and hands the call to pushCall.
 */
package com.drarotix.qun.activity.qun.discussion.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class FixedDiscussionCloseTask extends ApiWorkflow {

	private final String discussionId;
	private final String discussionRole;

	public FixedDiscussionCloseTask(String dialogMsg, boolean isTicket,
			Activity activity, OnWorkflowListener l, String discussionId,
			String discussionRole) {
		super(dialogMsg, isTicket, activity, l);
		this.discussionId = discussionId;
		this.discussionRole = discussionRole;
	}

	@Override
	public void execute() {
		super.execute();
		ApiEnqueue.Builder b = new ApiEnqueue.Builder(PathUtil.getBaseUrl()
				+ "/v1/weibo/disable_fixed_discussion_qun");
		b.addParam("qid", discussionId);
		// The role string is passed through unchanged next to the id.
		b.addParam("discussion_role", discussionRole);
		pushCall(ApiEnqueue.enqueue(b, mCallback));
	}

}
