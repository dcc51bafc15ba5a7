/*
 * Privacy settings screen with two checkboxes and two rows that open PrivacyActiveSetActivity and
 * PrivacyStartQunChatActivity. Each checkbox's listener is cleared in initView and attached only
 * after its Get task has set the checked state from the SettingHelper cache. This stops the
 * initial setChecked from sending a change request. Later toggles run a Set task, which shows the
 * server's message and caches the new value only when errcode is 0. The two settings use opposite
 * encodings: friend requests store 0 when checked, invitations store 1.
 */
package com.drarotix.qun.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener {

	/**
	 * One Intent is reused across clicks; onClick only changes its target class before starting
	 * it.
	 */
	private Intent intent;
	private CheckBox cb_allow_add_friend;
	private CheckBox cb_qun_invite;
	private lava mApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacypage);
		
		this.mApp = (lava) this.getApplication();
		mApp.activityRegister(this);
		
		initView();
	}

	private void initView() {
		cb_allow_add_friend = findViewById(R.id.cb_allow_add_friend);
		// Cleared so that the loading task's setChecked does not send a request.
		// GetPrivateFriendRequestSetTask attaches the listener afterwards.
		cb_allow_add_friend.setOnCheckedChangeListener(null);
		new GetPrivateFriendRequestSetTask().execute();
		findViewById(R.id.rl_auto_permission).setOnClickListener(this);
		findViewById(R.id.rl_chat_start).setOnClickListener(this);
		cb_qun_invite = findViewById(R.id.cb_qun_invite);
		cb_qun_invite.setOnCheckedChangeListener(null);
		new GetPrivateInviteSetTask().execute();
		// Created here, so onClick depends on initView having run.
		intent = new Intent();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.rl_auto_permission:
			intent.setClass(PrivacyActivity.this, PrivacyActiveSetActivity.class);
			break;
		case R.id.rl_chat_start:
			intent.setClass(PrivacyActivity.this, PrivacyStartQunChatActivity.class);
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mApp.activityRemove(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		switch (buttonView.getId()) {
		case R.id.cb_allow_add_friend:
			// Checked is sent as 0, matching the equals("0") test when loading.
			new SetPrivateFriendRequestSetTask(isChecked ? 0 : 1).execute();
			break;
		case R.id.cb_qun_invite:
			// This encoding is reversed: checked sends 1, matching the equals("1") test when
			// loading.
			new SetPrivateInviteSetTask(isChecked ? 1 : 0).execute();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Sends the invitation setting to /api/set_qun_invitation and caches it on success.
	 */
	private class SetPrivateInviteSetTask extends AsyncTask<Void, Void, String> {

		private int value;
		public SetPrivateInviteSetTask(int value){
			this.value = value;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			return WeiBoData.setAutoAcceptInvite(Long.toString(lava.GetMyGid()), "/api/set_qun_invitation",value);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if(T.valid(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					String msg = jsonObject.getString("msg");
					lava.hint(PrivacyActivity.this, msg, true);
					int mErr = jsonObject.getInt("errcode");
					if(0 == mErr){
						// Stored as the string "1" or "0". On failure only the message is shown,
						// and the cache keeps its previous value.
						SettingHelper.setPrivacyInviteSet(PrivacyActivity.this, Long.toString(lava.GetMyGid()), String.valueOf(value));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		}
	}
	
	private class GetPrivateInviteSetTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {
			
			// Fetches the same user settings payload as the friend-request task but reads
			// auto_accept_invitation from it.
			return WeiBoData.getPrivacyFriendRequestStatus(Long.toString(lava.GetMyGid()), "/api/get_user_setting");
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if(T.valid(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					int mErr = jsonObject.getInt("errcode");
					if(0 == mErr && jsonObject.optJSONObject("user_setting") != null){
						JSONObject user_setting = jsonObject.optJSONObject("user_setting");
						String acceptInvitation = user_setting.optString("auto_accept_invitation");
						// optString caches an empty string when the key is missing, and the
						// T.valid check below then skips setChecked.
						SettingHelper.setPrivacyInviteSet(PrivacyActivity.this, Long.toString(lava.GetMyGid()), acceptInvitation);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Runs even when the network reply is invalid, so the checkbox falls back to the
			// cached value when one exists.
			String privacyInviteSet = SettingHelper.getPrivacyInviteSet(PrivacyActivity.this, lava.GetMyGid());
			if(T.valid(privacyInviteSet)){
				cb_qun_invite.setChecked(privacyInviteSet.equals("1"));
			}
			// The listener is attached only here, after the initial state is set.
			cb_qun_invite.setOnCheckedChangeListener(PrivacyActivity.this);
			
		}
	}
	
	/**
	 * Sends the friend-request setting to /api/set_friend_request. The value is 0 when adding is
	 * allowed and 1 otherwise.
	 */
	private class SetPrivateFriendRequestSetTask extends AsyncTask<Void, Void, String> {

		private int value;
		public SetPrivateFriendRequestSetTask(int value){
			this.value = value;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			return WeiBoData.setAutoAcceptFriend(Long.toString(lava.GetMyGid()), "/api/set_friend_request",value);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if(T.valid(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					String msg = jsonObject.getString("msg");
					lava.hint(PrivacyActivity.this, msg, true);
					int mErr = jsonObject.getInt("errcode");
					if(0 == mErr){
						SettingHelper.setPrivacyFriendRequestSet(PrivacyActivity.this, Long.toString(lava.GetMyGid()), String.valueOf(value));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		}
	}
	
	/**
	 * Loads auto_accept_friend_request, caches it, and sets the checkbox from the cache whatever
	 * the reply was.
	 */
	private class GetPrivateFriendRequestSetTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {
			
			return WeiBoData.getPrivacyFriendRequestStatus(Long.toString(lava.GetMyGid()), "/api/get_user_setting");
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if(T.valid(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					int mErr = jsonObject.getInt("errcode");
					if(0 == mErr && jsonObject.optJSONObject("user_setting") != null){
						JSONObject user_setting = jsonObject.optJSONObject("user_setting");
						String acceptrequest = user_setting.optString("auto_accept_friend_request");
						SettingHelper.setPrivacyFriendRequestSet(PrivacyActivity.this, Long.toString(lava.GetMyGid()), acceptrequest);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			// Checked only when the cached value is "0"; any other value leaves the box unchecked.
			String acceptrequest = SettingHelper.getPrivacyFriendRequestSet(PrivacyActivity.this, lava.GetMyGid());
			cb_allow_add_friend.setChecked(acceptrequest.equals("0"));
			// Attaching the listener last keeps the setChecked above from sending a change
			// request.
			cb_allow_add_friend.setOnCheckedChangeListener(PrivacyActivity.this);
		}
	}

}
