/*
 * Lets the user choose whether friend requests are accepted from everyone or need verification. On
 * creation a background task fetches the user settings, caches auto_accept_friend_request through
 * SettingHelper and marks one of two ImageViews from the cached value. Tapping a row posts 1 or 0
 * to the friend request endpoint, caches it on errcode 0, and closes the screen immediately
 * without waiting for the reply.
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

public class PrivacyVarifyFriendActivity extends BaseActivity implements
		View.OnClickListener {
	private lava mApp;
	private ImageView iv_allow_all;
	private ImageView iv_need_varified_info;
	/**
	 * Starts at 0 and keeps the last clicked value; the set task copies it in its constructor, so
	 * it is fixed once a task starts.
	 */
	private int acceptRequest;

	@Override
	protected void onCreate(Bundle intent) {
		super.onCreate(intent);
		setContentView(R.layout.setpage_privacy_friend_verify);
		this.mApp = ((lava) getApplication());
		this.mApp.activityRegister(this);
		initView();
	}

	private void initView() {
		
		findViewById(R.id.rl_allow_all).setOnClickListener(this);
		findViewById(R.id.rl_need_varified_info).setOnClickListener(this);
		
		iv_allow_all = findViewById(R.id.iv_allow_all);
		iv_need_varified_info = findViewById(R.id.iv_need_varified_info);
		
		// load the current friend request setting from the server
		new GetPrivateFriendRequestSetTask().execute();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_allow_all:
			acceptRequest = 1;
			break;
		case R.id.rl_need_varified_info:
			acceptRequest = 0;
			break;
		default:
			break;
		}
		// 1: accept all friend requests, 0: verification required
		new SetPrivateFriendRequestSetTask(acceptRequest).execute();
		// The activity closes right after the task starts; the reply is handled later, with only a
		// hint and a cache write.
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		this.mApp.activityRemove(this);
	}
	
	private class GetPrivateFriendRequestSetTask extends AsyncTask<Void, Void, String> {
		
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected String doInBackground(Void[] params) {
			// The same fetch call and path as the other privacy screens; this screen reads only
			// auto_accept_friend_request from the reply.
			return WeiBoData.getPrivacyFriendRequestStatus(Long.toString(lava.GetMyGid()), "/api/get_user_setting");
		}
		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(T.valid(result))
			{
				try {
					JSONObject jsonObject = new JSONObject(result);
					int mErr = jsonObject.getInt("errcode");
					// Only errcode 0 with a user_setting object refreshes the cache; otherwise the
					// previously cached value decides the marks.
					if(mErr == 0 && jsonObject.optJSONObject("user_setting") != null)
					{
						JSONObject userSetting = jsonObject.optJSONObject("user_setting");
						String auto_accept_friend_request = userSetting.optString("auto_accept_friend_request");
						SettingHelper.setPrivacyFriendRequestSet(PrivacyVarifyFriendActivity.this, Long.toString(lava.GetMyGid()), auto_accept_friend_request);
					}
					
					String mAccceptRequest = SettingHelper.getPrivacyFriendRequestSet(PrivacyVarifyFriendActivity.this, lava.GetMyGid());
					if(T.valid(mAccceptRequest)){
						// Only the exact string "1" selects allow-all; any other cached value
						// selects verification, and the two marks are always set opposite.
						if(mAccceptRequest.equals("1")){
							iv_allow_all.setSelected(true);
							iv_need_varified_info.setSelected(false);
						}else{
							iv_allow_all.setSelected(false);
							iv_need_varified_info.setSelected(true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private class SetPrivateFriendRequestSetTask extends AsyncTask<Void, Void, String>{
		
		private int value;
		public SetPrivateFriendRequestSetTask(int value) {
			this.value = value;
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected String doInBackground(Void[] params) {
			return WeiBoData.setAutoAcceptFriend(Long.toString(lava.GetMyGid()), "/api/set_friend_request",value);
		}
		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(T.valid(result))
			{
				try {
					JSONObject jsonObject = new JSONObject(result);
					// msg is shown before errcode is checked, so failures show the server message
					// too; a missing msg throws JSONException and skips the cache write.
					String msg = jsonObject.getString("msg");
					lava.hint(PrivacyVarifyFriendActivity.this, msg, true);
					
					int mErr = jsonObject.getInt("errcode");
					if(mErr == 0)
					{
						// Caching happens only on success, and the value is stored as the string
						// "1" or "0" that the fetch side compares against.
						SettingHelper.setPrivacyFriendRequestSet(PrivacyVarifyFriendActivity.this, Long.toString(lava.GetMyGid()), String.valueOf(value));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
