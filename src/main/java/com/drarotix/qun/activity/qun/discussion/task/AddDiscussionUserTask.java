/*
 * Sends one request that adds users to a discussion. The constructor stores the discussion id and
 * the user string, and execute builds a request to add_discussion_qun_user under the base url with
 * them as "qid" and "uid_str", enqueues it with the inherited callback and hands the call to
 * pushCall.
 */
package com.drarotix.qun.activity.qun.discussion.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class AddDiscussionUserTask extends ApiWorkflow {

	private final String discussionId;
	private final String userIds;

	public AddDiscussionUserTask(String dialogMsg, boolean isTicket,
			Activity activity, OnWorkflowListener l, String discussionId,
			String userIds) {
		super(dialogMsg, isTicket, activity, l);
		this.discussionId = discussionId;
		this.userIds = userIds;
	}

	@Override
	public void execute() {
		// The inherited step runs first, before this request is built and enqueued.
		super.execute();
		ApiEnqueue.Builder b = new ApiEnqueue.Builder(PathUtil.getBaseUrl()
				+ "/v1/weibo/add_discussion_qun_user");
		b.addParam("qid", discussionId);
		// userIds goes out unchanged as one "uid_str" value; nothing here splits or checks it.
		b.addParam("uid_str", userIds);
		pushCall(ApiEnqueue.enqueue(b, mCallback));
	}

}
