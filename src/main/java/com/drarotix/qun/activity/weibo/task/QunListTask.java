/*
 * Fetches the quns in which journals may be written. execute first runs the base workflow setup,
 * then builds the full URL from the site API base, enqueues the request with the inherited
 * callback and registers the call through pushCall.
 */
package com.drarotix.qun.activity.weibo.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;

/**
 * 获取可写日志qun列表
 */
public final class QunListTask extends ApiWorkflow {
	public QunListTask(String cacheFile, boolean read, Activity activity, OnWorkflowListener listener) {
		super(cacheFile, read, activity, listener);
	}

	@Override
	public  void execute() {
		super.execute();
		final String url = SiteHelper.getApiBaseUrl() + "/v1/weibo/get_allow_writeblog_qun_list";
		final ApiEnqueue.Builder b = new ApiEnqueue.Builder(url, true);
		pushCall(ApiEnqueue.enqueueRequest(b,mCallback));
	}
}
