/*
 * Lets the user choose, among five levels, who may start group chats with them. A click maps its
 * row to a server string ("everyone", "fans_and_friend", "friend", "two-way-friend" or "nobody"),
 * and a background task posts it, caching it through SettingHelper on errcode 0. The initial fetch
 * task and the set task both read the cached string back and turn it into a position from 0 to 4
 * for setSelected, so the marks follow the cache rather than the raw reply. Unlike the two-option
 * privacy screens, this activity stays open after a click, so the user sees the result.
 */
package com.drarotix.qun.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyStartQunChatActivity extends BaseActivity implements
		View.OnClickListener {
	private lava mApp;

	private ImageView iv_qun_chat_allow_all;
	private ImageView iv_qun_chat_fans_and_friends;
	private ImageView iv_qun_chat_my_friends;
	private ImageView iv_qun_chat_double_friends;
	private ImageView iv_qun_chat_nobody;
	
	/**
	 * Set by onClick from the tapped row and handed to a new set task; the task keeps its own
	 * copy.
	 */
	private String msgLevel;

	@Override
	protected void onCreate(Bundle intent) {
		super.onCreate(intent);
		setContentView(R.layout.setpage_privacy_start_qun_chat);
		this.mApp = ((lava) getApplication());
		this.mApp.activityRegister(this);
		initView();
	}

	private void initView() {
		findViewById(R.id.rl_qun_chat_allow_all).setOnClickListener(this);
		findViewById(R.id.rl_qun_chat_fans_and_friends).setOnClickListener(this);
		findViewById(R.id.rl_qun_chat_my_friends).setOnClickListener(this);
		findViewById(R.id.rl_qun_chat_double_friends).setOnClickListener(this);
		findViewById(R.id.rl_qun_chat_nobody).setOnClickListener(this);

		iv_qun_chat_allow_all = findViewById(R.id.iv_qun_chat_allow_all);
		iv_qun_chat_fans_and_friends = findViewById(R.id.iv_qun_chat_fans_and_friends);
		iv_qun_chat_my_friends = findViewById(R.id.iv_qun_chat_my_friends);
		iv_qun_chat_double_friends = findViewById(R.id.iv_qun_chat_double_friends);
		iv_qun_chat_nobody = findViewById(R.id.iv_qun_chat_nobody);
		
		// load the current message level from the server
		new GetPrivateQunChatSetTask().execute();
	}
	
	/**
	 * Clears all five marks first, so positions 0 to 4 leave exactly one selected and any other
	 * position leaves none.
	 */
	private void setSelected(int position){
		iv_qun_chat_allow_all.setSelected(false);
		iv_qun_chat_fans_and_friends.setSelected(false);
		iv_qun_chat_my_friends.setSelected(false);
		iv_qun_chat_double_friends.setSelected(false);
		iv_qun_chat_nobody.setSelected(false);
		
		// The order matches both the rows and the string mapping in the two tasks: 0 everyone, 1
		// fans_and_friend, 2 friend, 3 two-way-friend, 4 nobody.
		switch (position) {
		case 0:
			iv_qun_chat_allow_all.setSelected(true);
			break;
		case 1:
			iv_qun_chat_fans_and_friends.setSelected(true);
			break;
		case 2:
			iv_qun_chat_my_friends.setSelected(true);
			break;
		case 3:
			iv_qun_chat_double_friends.setSelected(true);
			break;
		case 4:
			iv_qun_chat_nobody.setSelected(true);
			break;	
		default:
			break;
		}
	}

	/**
	 * Each click starts a new task and earlier ones are not cancelled, so with rapid taps the last
	 * reply to arrive decides the marks.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_qun_chat_allow_all:
			msgLevel = "everyone";
			break;
		case R.id.rl_qun_chat_fans_and_friends:
			msgLevel = "fans_and_friend";
			break;
		case R.id.rl_qun_chat_my_friends:
			msgLevel = "friend";
			break;
		case R.id.rl_qun_chat_double_friends:
			msgLevel = "two-way-friend";
			break;
		case R.id.rl_qun_chat_nobody:
			msgLevel = "nobody";
			break;
		default:
			break;
		}
		new SetPrivateQunChatSetTask(msgLevel).execute();
	}

	protected void onDestroy() {
		super.onDestroy();
		this.mApp.activityRemove(this);
	}

	private class GetPrivateQunChatSetTask extends AsyncTask<Void, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(Void... params) {
			// The fetch reuses the same call and path as the other privacy screens; only the key
			// read from user_setting differs.
			return WeiBoData.getPrivacyFriendRequestStatus(Long.toString(lava.GetMyGid()), "/api/get_user_setting");
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (T.valid(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int mErr = jsonObject.getInt("errcode");
					// The cache is updated only on errcode 0 with a user_setting object; otherwise
					// the marks come from whatever was cached before.
					if(mErr == 0 && jsonObject.optJSONObject("user_setting") != null)
					{
						JSONObject userSetting = jsonObject.optJSONObject("user_setting");
						String message_level = userSetting.optString("message_level");
						SettingHelper.setPrivacyQunChatSet(PrivacyStartQunChatActivity.this, Long.toString(lava.GetMyGid()), message_level);
					}

					String msg = SettingHelper.getPrivacyQunChatSet(PrivacyStartQunChatActivity.this, lava.GetMyGid());
					if (T.valid(msg)) {
						// Position defaults to 0, so "everyone" or any unrecognised string selects
						// allow-all; for example "friend" gives 2 and "nobody" gives 4.
						int position = 0;
						if(msg.equals("fans_and_friend")){
							position = 1;
						}else if(msg.equals("friend")){
							position = 2;
						}else if(msg.equals("two-way-friend")){
							position = 3;
						}else if(msg.equals("nobody")){
							position = 4;
						}
						setSelected(position);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class SetPrivateQunChatSetTask extends AsyncTask<Void, Void, String> {

		private String  value;

		public SetPrivateQunChatSetTask(String value) {
			this.value = value;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(Void[] params) {
			return WeiBoData.setMessageLevel(Long.toString(lava.GetMyGid()), "/api/set_message_level", value);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An invalid result skips both the hint and the mark refresh, so the previous
			// selection stays shown.
			if (T.valid(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					
					// The server message is shown before errcode is checked, so it is displayed
					// for failures as well.
					String msg = jsonObject.getString("msg");
					lava.hint(PrivacyStartQunChatActivity.this, msg, true);
					
					int mErr = jsonObject.getInt("errcode");
					// Only a successful change is cached, with the exact string that was sent.
					if (mErr == 0) {
						SettingHelper.setPrivacyQunChatSet(PrivacyStartQunChatActivity.this, Long.toString(lava.GetMyGid()), value);
					}
					
					// The marks are refreshed from the cache even on failure, so a rejected change
					// snaps the selection back to the previously cached level.
					String resultMsg = SettingHelper.getPrivacyQunChatSet(PrivacyStartQunChatActivity.this, lava.GetMyGid());
					if (T.valid(resultMsg)) {
						int position = 0;
						if(resultMsg.equals("fans_and_friend")){
							position = 1;
						}else if(resultMsg.equals("friend")){
							position = 2;
						}else if(resultMsg.equals("two-way-friend")){
							position = 3;
						}else if(resultMsg.equals("nobody")){
							position = 4;
						}
						setSelected(position);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
