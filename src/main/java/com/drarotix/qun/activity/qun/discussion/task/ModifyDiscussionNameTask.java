/*
 * Sends one request that renames a discussion. The constructor stores the id and new name, and
 * execute sends them as "qid" and "name" to modify_discussion_qun_name under the base url,
 * enqueued with the inherited callback and handed to pushCall.
 */
package com.drarotix.qun.activity.qun.discussion.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;

public class ModifyDiscussionNameTask extends ApiWorkflow {

	private final String discussionId;
	private final String name;

	public ModifyDiscussionNameTask(String dialogMsg, boolean isTicket,
			Activity activity, OnWorkflowListener l, String discussionId,
			String name) {
		super(dialogMsg, isTicket, activity, l);
		this.discussionId = discussionId;
		this.name = name;
	}

	@Override
	public void execute() {
		super.execute();
		ApiEnqueue.Builder b = new ApiEnqueue.Builder(PathUtil.getBaseUrl()
				+ "/v1/weibo/modify_discussion_qun_name");
		b.addParam("qid", discussionId);
		// The name is sent as given; this task checks neither length nor characters.
		b.addParam("name", name);
		pushCall(ApiEnqueue.enqueue(b, mCallback));
	}

}
