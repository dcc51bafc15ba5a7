/*
 * Runs one API workflow that sends the seat map in the given Bundle through
 * ApiEnqueue.saveSeatMap. The response goes through the inherited mCallback to the listener.
 */
package com.drarotix.qun.activity.qun.seatform.workflow;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class CreateSeatFormWorkflow extends ApiWorkflow {

	private final Bundle args;

	public CreateSeatFormWorkflow(Activity mActivity, Bundle args, OnWorkflowListener mListener) {
		super("", true, mActivity, mListener);
		this.args = args;
	}

	@Override
	public void execute() {
		super.execute();
		// The Bundle is forwarded as given, so its keys must be the ones saveSeatMap reads.
		pushCall(ApiEnqueue.saveSeatMap(mCallback, args));
	}
}
