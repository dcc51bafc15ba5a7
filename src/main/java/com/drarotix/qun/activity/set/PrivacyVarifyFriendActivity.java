/*
 * Shows and changes whether anyone may add the current user as a friend or whether requests need
 * verification. On creation a background task fetches the user's settings, saves
 * auto_accept_friend_request through SettingHelper, and then reads the saved value back to mark
 * one of two rows. A tap records 1 or 0 in privacyValue, starts a second task that posts that
 * value, and finishes the page at once. When the reply arrives, that task toasts the server's msg
 * and saves the value only for errcode 0. The activity registers itself with the application
 * object in onCreate and removes itself in onDestroy.
 */
package com.drarotix.qun.activity.set;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**************************************************
 * 隐私设置 => 验证好友请求设置
 **************************************************/
public class PrivacyVarifyFriendActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Check image for the allow-all row; it and needVerifyImage are always set to opposite
	 * visibility together.
	 */
	private ImageView allowAllImage;
	private ImageView needVerifyImage;
	private Xnw xnw;
	/**
	 * The switch in onClick has no default, so an unmatched view id would post the previous value,
	 * which is 0 at first.
	 */
	private int privacyValue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_privacy_friend_verify);
		xnw = (Xnw) getApplication();
		xnw.addActivity(this);
		
		initViews();
	}
	
	private void initViews() {
		findViewById(R.id.rl_allow_all).setOnClickListener(this);
		findViewById(R.id.rl_need_varified_info).setOnClickListener(this);
		allowAllImage = findViewById(R.id.iv_allow_all);
		needVerifyImage = findViewById(R.id.iv_need_varified_info);
		
		// Started after the images are found, since its handler changes their visibility.
		new GetPrivateFriendRequestSetTask().execute();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_allow_all:// 允许所有人加我为好友
			privacyValue = 1;
			break;
		case R.id.rl_need_varified_info:// 需要验证
			privacyValue = 0;
			break;
		}
		
		// The task keeps its own copy of the value, so finishing the page right after does not
		// change what is posted.
		new SetPrivateFriendRequestSetTask(privacyValue).execute();
		
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		xnw.removeActivity(this);
	}
	
	private class SetPrivateFriendRequestSetTask extends AsyncTask<Void, Void, String> {
		/**
		 * 1 means anyone may add the user, 0 means verification; saved as "1" or "0".
		 */
		private int type;
		public SetPrivateFriendRequestSetTask(int type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			return requestSetting(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		protected String requestSetting(Void... params) {
			String xnwid = Long.toString(Xnw.getCurrentUid());
			String result = WeiBoData.setAutoAcceptFriend(xnwid, "/v1/weibo/set_friend_request", type);
			return result;
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			// An empty reply does nothing. Without msg the exception skips the toast and the save;
			// without errcode only the save is skipped.
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					String msg = json.getString("msg");
					Xnw.showToast(PrivacyVarifyFriendActivity.this, msg, true);
					
					int errcode = json.getInt("errcode");
					// The local setting changes only when the server reports errcode 0.
					if (0 == errcode) {
						SettingHelper.setAutoAcceptFriendRequest(PrivacyVarifyFriendActivity.this, Long.toString(Xnw.getCurrentUid()), String.valueOf(type));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private class GetPrivateFriendRequestSetTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			return requestSetting(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		protected String requestSetting(Void... params) {
			String xnwid = Long.toString(Xnw.getCurrentUid());
			String result = WeiBoData.getUserSetting(
					xnwid, "/v1/weibo/get_user_setting");
			return result;
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					int errcode = json.getInt("errcode");
					// Without a "user_setting" object nothing is stored.
					if (0 == errcode && json.optJSONObject("user_setting") != null) {
						JSONObject us_setting = json.optJSONObject("user_setting");
						
						String value = us_setting.optString("auto_accept_friend_request");
						
						SettingHelper
								.setAutoAcceptFriendRequest(PrivacyVarifyFriendActivity.this, Long
										.toString(Xnw.getCurrentUid()),
										value);
					}
					
					// Read back even when errcode is non-zero, so the last saved choice is still
					// shown; an empty value leaves the images untouched.
					String auto_accept_friend_request = 
							SettingHelper.getAutoAcceptFriendRequest(PrivacyVarifyFriendActivity.this, Xnw.getCurrentUid());
					if (StringUtils.isNotEmpty(auto_accept_friend_request)) {
						// Only the exact string "1" marks allow-all; every other value marks the
						// verification row.
						boolean iAutoAccept = "1".equals(auto_accept_friend_request);
						allowAllImage.setVisibility((iAutoAccept ? View.VISIBLE : View.INVISIBLE));
						needVerifyImage.setVisibility((iAutoAccept ? View.INVISIBLE : View.VISIBLE));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
