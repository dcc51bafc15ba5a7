/*
 * Runs one API workflow that requests the seat map through ApiEnqueue.getSeatMap with the given
 * Bundle. The response goes through the inherited mCallback to the listener.
 */
package com.drarotix.qun.activity.qun.seatform.workflow;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

public final class GetSeatFormWorkflow extends ApiWorkflow{

	private final Bundle args;
	public GetSeatFormWorkflow(Activity mActivity, Bundle args,OnWorkflowListener mListener) {
		super("", false, mActivity, mListener);
		this.args = args;
	}

	@Override
	public void execute() {
		super.execute();
		pushCall(ApiEnqueue.getSeatMap(mCallback, args));
	}
}
