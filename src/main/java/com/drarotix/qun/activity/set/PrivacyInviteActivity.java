/*
 * Shows and changes whether the current user accepts group invitations automatically or must
 * verify them first. On creation a background task fetches the user's settings from the server and
 * saves the auto_accept_invitation value through SettingHelper. It then reads the saved value back
 * and marks one of two rows with its check image. Tapping a row starts a second task that posts 1
 * or 0, saves that value only when the reply has errcode 0, and toasts the server's msg. The
 * activity finishes right after starting that task, and it registers itself with the application
 * object on create and removes itself on destroy.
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
 * 隐私设置 => 邀请加群设置
 **************************************************/
public class PrivacyInviteActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Application object cast from getApplication(); addActivity in onCreate is paired with
	 * removeActivity in onDestroy.
	 */
	private Xnw xnw;
	/**
	 * Check image for the auto-accept row; once a saved value exists, one of it and
	 * needVerifyImage is visible and the other invisible.
	 */
	private ImageView autoAcceptImage;
	private ImageView needVerifyImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_privacy_invite_permissions);
		xnw = (Xnw) getApplication();
		xnw.addActivity(this);
		
		initViews();
	}

	private void initViews() {
		findViewById(R.id.rl_auto_accept_to_qun).setOnClickListener(this);
		findViewById(R.id.rl_need_invite_varified_info).setOnClickListener(this);
		
		autoAcceptImage = findViewById(R.id.iv_auto_accept_to_qun);
		needVerifyImage = findViewById(R.id.iv_need_invite_varified_info);

		// The fetch starts only after both images are looked up, because its result handler sets
		// their visibility.
		new GetPrivateInviteSetTask().execute();
	}

	@Override
	public void onClick(View v) {
		// auto_accept_invitation: 1 自动接受加群邀请, 0 需要验证
		switch (v.getId()) {
		case R.id.rl_auto_accept_to_qun:
			new SetPrivateInviteSetTask(1).execute();
			break;
		case R.id.rl_need_invite_varified_info:// 需要验证
			new SetPrivateInviteSetTask(0).execute();
			break;
		}
		// finish() runs right after execute(), so the page closes without waiting for the reply
		// and the check images are not redrawn for the new choice.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		xnw.removeActivity(this);
	}

	private class SetPrivateInviteSetTask extends AsyncTask<Void, Void, String> {
		/**
		 * Value both posted and saved: 1 for auto-accept, 0 for verification.
		 */
		private int type;
		public SetPrivateInviteSetTask(int type) {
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
			String result = WeiBoData.setAutoAcceptInvite(xnwid, "/v1/weibo/set_qun_invitation", type);
			return result;
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			// A null or empty reply is ignored. A missing msg makes getString throw, which skips
			// both the toast and the save; a missing errcode skips only the save.
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					String msg = json.getString("msg");
					Xnw.showToast(PrivacyInviteActivity.this, msg, true);
					
					int errcode = json.getInt("errcode");
					// Only a success reply is saved, as the string form of type, so 1 is stored as
					// "1".
					if (0 == errcode) {
						SettingHelper.setAutoAcceptInvitation(PrivacyInviteActivity.this, Long.toString(Xnw.getCurrentUid()), String.valueOf(type));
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
					if (0 == errcode) {
						// optJSONObject returns null when "user_setting" is missing, and nothing
						// is stored then.
						JSONObject us_setting = json.optJSONObject("user_setting");
						if (us_setting != null) {
						String value = us_setting.optString("auto_accept_invitation");
						
						SettingHelper
								.setAutoAcceptInvitation(PrivacyInviteActivity.this, Long
										.toString(Xnw.getCurrentUid()),
										value);
						}
					}
					
					// The saved value is read back whatever errcode was, so a failed fetch still
					// shows the last saved choice; an empty value leaves both images as the layout
					// sets them.
					String auto_accept_invitation = 
							SettingHelper.getAutoAcceptInvitation(PrivacyInviteActivity.this, Xnw.getCurrentUid());
					if (StringUtils.isNotEmpty(auto_accept_invitation)) {
						// Any value other than "1", such as "0" or an unexpected string, marks the
						// verification row.
						boolean iAutoAccept = "1".equals(auto_accept_invitation);
						autoAcceptImage.setVisibility((iAutoAccept ? View.VISIBLE : View.INVISIBLE));
						needVerifyImage.setVisibility((iAutoAccept ? View.INVISIBLE : View.VISIBLE));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
