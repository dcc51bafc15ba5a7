/*
 * Lets the user choose whether group invitations are accepted automatically or need verification.
 * On creation a background task fetches the user settings from the server, caches the
 * auto_accept_invitation value through SettingHelper, then reads the cache back to mark one of two
 * ImageViews. Tapping either row starts a second task that posts 1 or 0 and, on errcode 0, writes
 * that same value to the cache. The activity finishes as soon as that task starts, and it is
 * registered with the application object from onCreate until onDestroy.
 */
package com.drarotix.qun.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyInviteActivity extends BaseActivity implements View.OnClickListener {
	private lava mApp;
	private static final String mKey = "acceptInvitation"; 
	
	private ImageView iv_auto_accept_to_qun;
	private ImageView iv_need_invite_varified_info;
	private TextView tv_return;

	@Override
	protected void onCreate(Bundle intent) {
		super.onCreate(intent);
		setContentView(R.layout.setpage_privacy_invite_permissions);
		// The cast requires the application to be a lava instance, and onDestroy uses this same
		// reference to unregister the activity.
		this.mApp = ((lava)getApplication());
		this.mApp.activityRegister(this);
		initView();
	}

	private void initView() {
		// Listeners go on the whole rows, while the selection marks live on the ImageViews inside
		// them.
		findViewById(R.id.rl_auto_accept_to_qun).setOnClickListener(this);
		findViewById(R.id.rl_need_invite_varified_info).setOnClickListener(this);
		
		iv_auto_accept_to_qun = findViewById(R.id.iv_auto_accept_to_qun);
		iv_need_invite_varified_info = findViewById(R.id.iv_need_invite_varified_info);
		
		// load the current invitation setting from the server
		new GetPrivateInviteSetTask().execute();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_auto_accept_to_qun:
			// 1: accept all invitations, 0: verification required
			new SetPrivateInviteSetTask(1).execute();
			break;
		case R.id.rl_need_invite_varified_info:
			new SetPrivateInviteSetTask(0).execute();
			break;
		default:
			break;
		}
		// finish runs on every click, even an unmatched id, so the screen closes without waiting
		// for the reply; the started task still runs onPostExecute with the value it was given.
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		this.mApp.activityRemove(this);
	}
	
	private class GetPrivateInviteSetTask extends AsyncTask<Void, Void, String> {
		
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected String doInBackground(Void[] params) {
			// Runs off the main thread and sends the current user's id as a decimal string; the
			// same fetch call and path are used by the other privacy screens.
			return WeiBoData.getPrivacyFriendRequestStatus(Long.toString(lava.GetMyGid()), "/api/get_user_setting");
		}
		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only a result T.valid accepts is parsed; otherwise the marks stay as the layout left
			// them.
			if(T.valid(result))
			{
				try {
					JSONObject jsonObject = new JSONObject(result);
					int mErr = jsonObject.getInt("errcode");
					// The cache is refreshed only on errcode 0 with a user_setting object;
					// otherwise the previously cached value drives the marks below, and a missing
					// errcode throws JSONException, which skips both.
					if(mErr == 0 && jsonObject.optJSONObject("user_setting") != null)
					{
						JSONObject userSetting = jsonObject.optJSONObject("user_setting");
						String accept_invitation = userSetting.optString("auto_accept_invitation");
						SettingHelper.setPrivacyInviteSet(PrivacyInviteActivity.this, Long.toString(lava.GetMyGid()), accept_invitation);
					}
					
					String mAcceptInvitation = SettingHelper.getPrivacyInviteSet(PrivacyInviteActivity.this, lava.GetMyGid());
					if(T.valid(mAcceptInvitation)){
						// Only the exact string "1" selects auto-accept; any other cached value,
						// such as "0", selects verification, and the two marks are always set
						// opposite each other.
						if(mAcceptInvitation.equals("1")){
							iv_auto_accept_to_qun.setSelected(true);
							iv_need_invite_varified_info.setSelected(false);
						}else{
							iv_auto_accept_to_qun.setSelected(false);
							iv_need_invite_varified_info.setSelected(true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private class SetPrivateInviteSetTask extends AsyncTask<Void, Void, String>{
		
		private int value;
		public SetPrivateInviteSetTask(int value) {
			this.value = value;
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected String doInBackground(Void[] params) {
			return WeiBoData.setAutoAcceptInvite(Long.toString(lava.GetMyGid()), "/api/set_qun_invitation",value);
		}
		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(T.valid(result))
			{
				try {
					JSONObject jsonObject = new JSONObject(result);
					// msg is read and shown before errcode is checked, so the server's message
					// appears on failure too; a missing msg throws and skips the cache update.
					String msg = jsonObject.getString("msg");
					lava.hint(PrivacyInviteActivity.this, msg, true);
					int mErr = jsonObject.getInt("errcode");
					if(mErr == 0)
					{
						// Writing only on errcode 0 means a rejected change leaves the old value
						// for the next load.
						SettingHelper.setPrivacyInviteSet(PrivacyInviteActivity.this, Long.toString(lava.GetMyGid()), String.valueOf(value));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
