/*
 * Lets the user invite people into a group by picking friends, phone contacts or the quick-invite
 * page. onCreate works out the group id, taking it from the parcelled ChaoQun when one is passed
 * and from the "qunid" extra otherwise, and onClick hands it to each invite screen. Two background
 * tasks are defined: AddMemberTask posts an invitation through WeiBoData and closes the screen on
 * errcode 0, and GetQunTask fetches the group's details and copies them into a new ChaoQun on the
 * activity. Each task reaches the activity through its activity field.
 */
package com.drarotix.qun.create;

import com.drarotix.qun.utils.AppUtils;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.contacts.PhoneContactActivity;
import com.drarotix.qun.activity.qun.members.QuickInviteActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetQunActivity extends BaseActivity implements View.OnClickListener {

	private String qunId;
	private ChaoQun qun;
	private XnwProgressDialog progressDialog;
	private String activeChannels;
	private JSONArray channelList;

	private RelativeLayout easyInviteLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setqunpage);
		progressDialog = new XnwProgressDialog(this, "");

		Intent intent = getIntent();
		activeChannels = intent.getStringExtra("activechannels");
		qun = intent.getParcelableExtra("chaoQun"); // ChaoQun is Parcelable
		// When a ChaoQun is passed, its own id is used instead of the "qunid" extra.
		if (qun == null || "".equals(qun)) {
			qunId = intent.getStringExtra("qunid");
		} else {
			qunId = qun.getQunId();
		}

		((RelativeLayout) findViewById(R.id.btn_friend)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.btn_contact)).setOnClickListener(this);
		
		easyInviteLayout = findViewById(R.id.rl_qun_invite_easy);
		easyInviteLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Every target screen gets the group id; the friend and contact screens also get an
		// "action" string naming the kind of invite.
		intent.putExtra("qunid", qunId);
		switch (v.getId()) {
		case R.id.btn_contact:
			intent.putExtra("action", "action_contacts");
			intent.setClass(this, PhoneContactActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_friend:
			intent.putExtra("action", "action_qun_invite");
			intent.putExtra("extra_flag", 1);
			intent.setClass(this, QunFriendActivity.class);
			startActivity(intent);
			break;
			
		case R.id.rl_qun_invite_easy:
			intent.setClass(this, QuickInviteActivity.class);
			intent.putExtra("qunid", qunId);
			startActivity(intent);
			
			break;
		}

	}

	// 邀请
	private class AddMemberTask extends AsyncTask<Void, Void, String> {
		/**
		 * The task reads progressDialog and qunId from this activity and finishes it on success.
		 */
		SetQunActivity activity;
		private String memberIds;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog shows before the request and is dismissed in onInviteResult only if it is
			// still showing.
			if (activity.progressDialog != null) {
				activity.progressDialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			// Runs off the main thread; the response string is handed to onPostExecute.
			return inviteMembers();
		}

		/**
		 * onPostExecute delegates here. The server's "msg" is toasted whatever the code, and only
		 * errcode 0 closes the screen.
		 */
		protected void onInviteResult(String result) {
			super.onPostExecute(result);
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}

			try {
				JSONObject json = new JSONObject(result);
				int errCode = json.getInt("errcode");
				String errMsg = json.getString("msg");
				Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
				if (errCode == 0) {
					activity.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, activity.getString(R.string.XNW_GroupMemberActivity_2), Toast.LENGTH_LONG)
						.show();
			}
		}

		protected String inviteMembers(Void... params) {
			String strUri = "/v1/weibo/invite_to_qun";

			String userId = Long.toString(AppUtils.getUserId());

			// memberIds goes out as one string along with the current user id and the group id.
			return WeiBoData.setInviteAddress(userId, strUri, activity.qunId, memberIds);
		}

		@Override
		protected void onPostExecute(String result) {
			onInviteResult(result);
		}
	}

	private class GetQunTask extends AsyncTask<Void, Void, JSONObject> {
		SetQunActivity activity;
		private String qunId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject json = fetchQun();

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			applyQun(result);
		}

		/**
		 * Copies the "qun" object into a fresh ChaoQun. "id", "full_name", "icon" and
		 * "new_message" are required; a missing one throws before any setter runs, so activity.qun
		 * is left as a new ChaoQun with nothing set.
		 */
		protected void applyQun(JSONObject json) {
			super.onPostExecute(json);
			if (json != null) {
				try {
					activity.qun = new ChaoQun();
					String qunId = json.getString("id");
					String qunName = json.getString("full_name");
					String qunIcon = json.getString("icon");
					String memberCount = json.optString("member_count");
					String weiBoCount = json.optString("weibo_count");
					String blogCount = json.optString("blog_count");
					int isQunMaster = json.optInt("is_qunmaster");
					String description = json.optString("description");
					String notice = json.optString("notice");
					JSONObject nMsg = json.getJSONObject("new_message");
					int unreadMessage = nMsg.optInt("unread_group_msg");
					int unreadLog = nMsg.optInt("unread_log");

					int notifyCount = 0;
					int workCount = 0;
					int albumCount = 0;

					// Only the "notify" and "album" counts reach ChaoQun. Example: a list holding
					// {"channel_id":"notify","count":3} sets the notify value to "3" and the photo
					// value to "0".
					activity.channelList = json.optJSONArray("channel_list");
					if (T.isNotEmptyArray(activity.channelList)) {
						for (int i = 0; i < activity.channelList.length(); i++) {
							JSONObject channelJson = activity.channelList.optJSONObject(i);
							if (T.isNotEmptyJson(channelJson)) {
								String channelId = channelJson.optString("channel_id");
								if ("notify".equals(channelId)) {
									notifyCount = channelJson.optInt("count");

									// The channel's "readonly" flag is not kept: ChaoQun holds no
									// channel permission.

								} else if ("work".equals(channelId)) {
									workCount = channelJson.optInt("count");
									// Neither "readonly" nor the work count is kept: ChaoQun holds
									// no channel permission and no work count.

								} else if ("album".equals(channelId)) {
									albumCount = channelJson.optInt("count");
								}
							}
						}
					}

					activity.qun.setQunId(qunId);
					activity.qun.setQunName(qunName);
					activity.qun.setQunIcon(qunIcon);
					activity.qun.setQunNumber(memberCount); // member_count, as QunSetActivity fills it
					activity.qun.setBlogNumber(blogCount);
					activity.qun.setWeiboNumber(weiBoCount);
					// The follow status is set to "following" whatever the reply holds.
					activity.qun.setFollowStatus("following");
					activity.qun.setDescription(description);
					activity.qun.setNotice(notice);
					activity.qun.setNotify(Integer.toString(notifyCount));
					activity.qun.setPhotoNumber(Integer.toString(albumCount));

					// 是否允许发言
					String disable_qun_chat = json.optString("disable_qun_chat");
					int enable_sendmsg = 0;
					// Example: "1" gives 0, a closed chat; any other value, including an absent
					// field read as "", gives 1.
					if ("1".equals(disable_qun_chat)) {// 禁止发言
						enable_sendmsg = 0;
					} else {
						enable_sendmsg = 1;
					}

					activity.qun.setChatChannel(enable_sendmsg); // 1 = the group chat is open
					// With the chat closed the unread group-message count is forced to 0, so a
					// closed chat carries no unread group messages.
					if (activity.qun.getChatChannel() == 0) {
						unreadMessage = 0;
					}
					activity.qun.setUnreadGroup(unreadMessage);
					activity.qun.setUnreadLog(unreadLog);
					activity.qun.setMaster(isQunMaster);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Returns the "qun" object only when errcode is 0; a null reply, a nonzero code or bad
		 * JSON yields null, which applyQun skips.
		 */
		protected JSONObject fetchQun(Void... params) {

			String qunDetailUri = "/v1/weibo/get_qun";
			JSONObject result = null;
			String userId = Long.toString(AppUtils.getUserId());
			// The id sent is this task's own qunId field, not the activity's.
			String s = WeiBoData.getQun(userId, qunDetailUri, qunId);
			Log.e("jk", "GetQun,," + s);
			try {
				if (s != null) {
					JSONObject json = new JSONObject(s);
					long mErr = json.getInt("errcode");
					Log.e("jk", "mErr__" + mErr);
					if (mErr != 0) {
						Log.e("jk", "msg__" + json.getString("msg"));
					}
					if (mErr == 0) {
						JSONObject qunJson = json.getJSONObject("qun");
						result = qunJson;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return result;
		}
	}

}
