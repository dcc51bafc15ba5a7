/*
 * Shows one system notification from intent extras (HTML content, time, nid, uid, qid, type) and
 * sends the user's accept or deny choice to the server. onClick picks a background task by type:
 * type 2 goes to the qun audit endpoint with the uid, type 3 to the invite endpoint, and other
 * types to ActionTask, which sends types 4, 6 and 7 to their own endpoints. When a response is
 * non-empty and has a msg field, the task shows it in a toast and finishes the activity; otherwise
 * the screen stays open.
 */
package com.drarotix.qun.activity.msgsystem;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SystemItemActivity extends BaseActivity implements View.OnClickListener {
	@SuppressWarnings("unused")
	private Xnw app;
	private TextView msgView;
	private Button denyBtn;
	private Button accessBtn;
	private TextView timeView;
	/**
	 * Set from the intent in onCreate and read by onClick to build the tasks.
	 */
	private String nid;
	private String uid;
	private String qid;
	private int type;
	
	/**
	 * Posts the login uid, qid, nid, the target uid and "access" or "deny" to action_qun_audit off
	 * the main thread.
	 */
	private final class ActionQunAuditTask extends AsyncTask<Void, Void, String> {
		private final String qid;
		private final String nid;
		private final String uid;
		private final String action;
		public ActionQunAuditTask(String qid, String nid, String uid, String action) {
			this.qid = qid;
			this.nid = nid;
			this.uid = uid;
			this.action = action;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			String result = WeiBoData.submitNotifyToUser(String.valueOf(AppUtils.getLoginUid()),
					"/v1/weibo/action_qun_audit", qid, nid, uid, action);
			// Logs the raw response after a string resource prefix.
			Log.e("jk", getString(R.string.XNW_MsgSystemActivity_1) + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Any parsed response with msg finishes the activity, whatever the action. A missing
			// msg throws JSONException, which is logged, and the screen stays.
			if (T.isNotEmpty(result)) {
				try {
					final JSONObject json = new JSONObject(result);
					final String msg = json.getString("msg");
					if ("access".equals(action)) {
						Toast.makeText(SystemItemActivity.this, msg,
								Toast.LENGTH_LONG).show();
					} else if ("deny".equals(action)) {
						Toast.makeText(SystemItemActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}
					SystemItemActivity.this.finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Same flow as the audit task but without a target uid, posting to action_invite.
	 */
	private final class ActionInviteTask extends AsyncTask<Void, Void, String> {
		private final String qid;
		private final String nid;
		private final String action;

		public ActionInviteTask(String qid, String nid, String action) {
			this.qid = qid;
			this.nid = nid;
			this.action = action;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			return WeiBoData.submitNotifyMethod(String.valueOf(AppUtils.getLoginUid()),
					"/v1/weibo/action_invite", qid, nid, action);
		}

		@Override
		protected void onPostExecute(String result) {
			if (T.isNotEmpty(result)) {
				try {
					final JSONObject json = new JSONObject(result);
					final String msg = json.getString("msg");
					if ("access".equals(action)) {
						Toast.makeText(SystemItemActivity.this, msg,
								Toast.LENGTH_LONG).show();
					} else if ("deny".equals(action)) {
						Toast.makeText(SystemItemActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}
					SystemItemActivity.this.finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Handles types other than 2 and 3. The four-argument constructor leaves targetQid and
	 * isAddTarget null, since only type 6 sends them.
	 */
	private final class ActionTask extends AsyncTask<Void, Void, String> {
		private final int type;
		private final String qid;
		private final String nid;
		private final String action;
		private final String targetQid;
		private final String isAddTarget;

		public ActionTask(int type, String qid, String nid, String action) {
			this.type = type;
			this.qid = qid;
			this.nid = nid;
			this.action = action;
			targetQid = null;
			isAddTarget = null;
		}

		public ActionTask(int type, String qid, String nid, String action,
				String targetQid, String isAddTarget) {
			this.type = type;
			this.qid = qid;
			this.nid = nid;
			this.action = action;
			this.targetQid = targetQid;
			this.isAddTarget = isAddTarget;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			List<BasicStringPair> pairs = new ArrayList<BasicStringPair>();
			pairs.add(new BasicStringPair("gid", String.valueOf(AppUtils
					.getLoginUid())));
			pairs.add(new BasicStringPair("passport", AppUtils
					.getPassport()));
			pairs.add(new BasicStringPair("nid", nid));
			pairs.add(new BasicStringPair("qid", qid));
			
			// Type 6 sends the choice under "method" with target_qid and is_add_target; other
			// types send it under "action".
			if (this.type == 6) {
				pairs.add(new BasicStringPair("method", action));
				pairs.add(new BasicStringPair("target_qid", targetQid));
				pairs.add(new BasicStringPair("is_add_target", isAddTarget));
			} else {
				pairs.add(new BasicStringPair("action", action));
			}

			String response = null;

			// Types 2, 3 and any unlisted type leave response null, so onPostExecute does nothing;
			// onClick sends types 2 and 3 to the other tasks.
			switch (this.type) {
			case 4:
				response = RequestServerUtil.request(
						"/v1/weibo/action_qun_independent", pairs);
				break;
			case 6:
				response = RequestServerUtil.request(
						"/v1/weibo/action_qun_relation", pairs);
				break;
			case 7:
				response = RequestServerUtil.request(
						"/v1/weibo/action_qun_attach", pairs);
				break;
			case 2:
				break;
			case 3:
				break;
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// As in the other tasks, an empty response or one without msg leaves the activity
			// open.
			if (T.isNotEmpty(result)) {
				try {
					final JSONObject json = new JSONObject(result);
					final String msg = json.getString("msg");
					Toast.makeText(SystemItemActivity.this, msg,
							Toast.LENGTH_LONG).show();
					SystemItemActivity.this.finish();
				} catch (NullPointerException e) {
					// 啥都不用做
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemitempage);

		app = (Xnw) getApplication();
		app.addActivity(this);
		msgView = findViewById(R.id.tv_systemmsg);
		denyBtn = findViewById(R.id.btn_deny);
		denyBtn.setOnClickListener(this);

		accessBtn = findViewById(R.id.btn_access);
		accessBtn.setOnClickListener(this);
		timeView = findViewById(R.id.tv_system_time);

		Intent intent = getIntent();

		String msgContent = intent.getStringExtra("msgcontent");
		// ctime defaults to 0 and type to 0 when their extras are absent.
		long ctime = intent.getLongExtra("ctime", 0);

		nid = intent.getStringExtra("nid");
		uid = intent.getStringExtra("uid");
		qid = intent.getStringExtra("qid");
		type = intent.getIntExtra("type", 0);

		// HTML is rendered only for non-empty content, so the message view otherwise keeps its
		// layout text.
		if ((msgContent != null) && (!"".equals(msgContent))) {
			Spanned span = Html.fromHtml(msgContent, null, null);
			msgView.setText(span);
		}

		timeView.setText(TimeUtil.formatTime(ctime));
		// Type 6 hides deny, so the only choice left is accept, sent with is_add_target "1".
		if (type == 6) {
			denyBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_access:
			if (type == 2) {
				new ActionQunAuditTask(qid, nid, uid, "access").execute();
			} else if (type == 3) {
				new ActionInviteTask(qid, nid, "access").execute();
			} else if (type == 6) {
				// target_qid is read at click time; it is null when openItem had no extra_param to
				// copy it from.
				final String targetQid = getIntent().getStringExtra("target_qid");
				new ActionTask(type, qid, nid, "accept", targetQid, "1")
				.execute();
			} else {
				new ActionTask(type, qid, nid, "accept").execute();
			}
			break;
		case R.id.btn_deny:
			if (type == 2) {
				new ActionQunAuditTask(qid, nid, uid, "deny").execute();
			} else if (type == 3) {
				new ActionInviteTask(qid, nid, "deny").execute();
			} else {
				new ActionTask(type, qid, nid, "deny").execute();
			}
			break;
		}
	}
}
