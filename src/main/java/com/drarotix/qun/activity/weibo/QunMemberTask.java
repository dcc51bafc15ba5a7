/*
 * Fetches one qun's fans list with a single request (page 1, up to 500 entries), saves the
 * returned user_list to the local member database and passes the parsed members to a listener. The
 * background success callback fills the list, and the UI-thread callback reports it.
 */
package com.drarotix.qun.activity.weibo;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QunMemberTask extends ApiWorkflow {

	private final List members = new ArrayList();
	private OnMemberResultListener resultListener;
	private final long qunId;

	public QunMemberTask(Activity context, long qunId) {
		super("", false, context);
		this.qunId = qunId;
	}

	@Override
	public void execute() {
		super.execute();
		// The qun id, page and page size are sent as string parameters, so members past the first
		// 500 are not fetched.
		ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_qun_fans_list");
		builder.addString("qid", String.valueOf(qunId));
		builder.addString("page", "1");
		builder.addString("limit", "500");
		pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));

	}


	/**
	 * The listener is read only when the UI-thread callback runs; if none is set by then, the
	 * result is not delivered.
	 */
	public void setResultListener(OnMemberResultListener resultListener) {
		this.resultListener = resultListener;
	}

	@Override
	protected void onSuccessInBackground(final JSONObject json) {

		// Members are parsed only while the list is still empty, so a later success on the same
		// task keeps the first result. A missing or empty user_list writes nothing, and the
		// listener still gets the empty list.
		if (!ValueUtil.isNonEmptyList(members)) {
			final JSONArray array = json.optJSONArray("user_list");
			if (ValueUtil.isNonEmptyJsonArray(array)) {
				DbQunMember.writeMemberDb("" + qunId, array);
				members.clear();
				for (int i = 0, n = array.length(); i < n; i++) {
					members.add(array.optJSONObject(i));
				}

			}
		}
	}

	@Override
	protected void onSuccessInUiThread(final JSONObject json) {
		if (resultListener != null) {
			// The listener receives this task's own list instance.
			resultListener.onMembersLoaded(members);
		}
	}

	interface OnMemberResultListener {

		void onMembersLoaded(final List members);
	}



}
