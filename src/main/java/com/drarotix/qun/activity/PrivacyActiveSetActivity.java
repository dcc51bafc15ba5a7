/*
 * Lets the user choose who may view their homepage activity from four scopes, and opens the ignore
 * and forbidden lists. On create, GetPrivateAutoPermissionSetTask fetches the user settings off
 * the UI thread, caches homepage_viewer through SettingHelper, and marks one of four ImageViews
 * from that cache. Tapping a scope row runs SetPrivateAutoPermissionSetTask. That task shows the
 * server's message, caches the value only when errcode is 0, and redraws from the cache, so a
 * rejected change leaves the old mark. The activity registers with the application object on
 * create and removes itself on destroy.
 */
package com.drarotix.qun.activity;

import android.content.Intent;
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

public class PrivacyActiveSetActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These four views act as one radio group: each redraw selects exactly one of them.
	 */
	private ImageView iv_activity_allow_visible_to_reguser;
	private ImageView iv_activity_allow_visible_to_all;
	private ImageView iv_activity_allow_visible_to_friends;
	private ImageView iv_activity_allow_visible_to_me;
	/**
	 * Holds the last tapped scope. The two list rows also set it, but they return before any
	 * request is sent.
	 */
	private String homepage;
	private lava mApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpage_privacy_active_permissions);
		
		// Assumes the application class is lava.
		this.mApp = (lava) this.getApplication();
		mApp.activityRegister(this);
		
		initView();
	}

	private void initView() {
		findViewById(R.id.rl_activity_allow_visible_to_reguser).setOnClickListener(this);
		findViewById(R.id.rl_activity_allow_visible_to_all).setOnClickListener(this);
		findViewById(R.id.rl_activity_allow_visible_to_friends).setOnClickListener(this);
		findViewById(R.id.rl_activity_allow_visible_to_me).setOnClickListener(this);
		findViewById(R.id.rl_activity_not_watch_hi_active).setOnClickListener(this);
		findViewById(R.id.rl_activity_not_watched_hi_active).setOnClickListener(this);
		
		iv_activity_allow_visible_to_reguser = findViewById(R.id.iv_activity_allow_visible_to_reguser);
		iv_activity_allow_visible_to_all = findViewById(R.id.iv_activity_allow_visible_to_all);
		iv_activity_allow_visible_to_friends = findViewById(R.id.iv_activity_allow_visible_to_friends);
		iv_activity_allow_visible_to_me = findViewById(R.id.iv_activity_allow_visible_to_me);
		// Started only after the ImageViews are looked up, because its onPostExecute writes to
		// them.
		new GetPrivateAutoPermissionSetTask().execute();
		
	}

	@Override
	public void onClick(View v) {
		
		// Used only by the two rows that open FriendsCircleIgnoreActivity. The extra key tells
		// that screen which list to show.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_activity_allow_visible_to_reguser:
			homepage = "reguser";
			break;
		case R.id.rl_activity_allow_visible_to_all:
			homepage = "everyone";
			break;
		case R.id.rl_activity_allow_visible_to_friends:
			homepage = "friend";
			break;
		case R.id.rl_activity_allow_visible_to_me:
			homepage = "myself";
			break;
		// These two rows return early, so no permission request is sent for them.
		case R.id.rl_activity_not_watch_hi_active:
			intent.putExtra("ignore", "ignore");
			homepage = "ignore";
			intent.setClass(PrivacyActiveSetActivity.this, FriendsCircleIgnoreActivity.class);
			startActivity(intent);
			return;
		case R.id.rl_activity_not_watched_hi_active:
			intent.putExtra("forbidden", "forbidden");
			homepage = "forbidden";
			intent.setClass(PrivacyActiveSetActivity.this, FriendsCircleIgnoreActivity.class);
			startActivity(intent);
			return;

		default:
			break;
		}
		
		// Each tap starts its own task. Overlapping replies each redraw from the cache in the
		// order they arrive.
		new SetPrivateAutoPermissionSetTask(homepage).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mApp.activityRemove(this);
	}
	
	/**
	 * Sends one scope value to /api/set_homepage_viewer for the current user, then refreshes the
	 * marks.
	 */
	private class SetPrivateAutoPermissionSetTask extends AsyncTask<Void, Void, String> {

		private String value;
		public SetPrivateAutoPermissionSetTask(String value){
			this.value = value;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			// Runs on a background thread. The current user's gid is sent as a decimal string.
			return WeiBoData.setHomepageViewer(Long.toString(lava.GetMyGid()), "/api/set_homepage_viewer",value);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// An invalid reply leaves both the cache and the marks unchanged.
			if(T.valid(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The message is shown before errcode is checked, so failures are reported
					// too. A missing msg or errcode throws JSONException, which skips both caching
					// and the redraw.
					String msg = jsonObject.getString("msg");
					lava.hint(PrivacyActiveSetActivity.this, msg, true);
					int mErr = jsonObject.getInt("errcode");
					if(0 == mErr){
						SettingHelper.setPrivacyAutoPermissionSet(PrivacyActiveSetActivity.this, Long.toString(lava.GetMyGid()), value);
					}
					
					// The redraw reads from the cache rather than value, so after a failure the
					// marks show the last stored scope.
					String autoPermission = SettingHelper.getPrivacyAutoPermissionSet(PrivacyActiveSetActivity.this, lava.GetMyGid());
					if (autoPermission.equals("friend")
							) {
						iv_activity_allow_visible_to_reguser.setSelected(false);
						iv_activity_allow_visible_to_all.setSelected(false);
						iv_activity_allow_visible_to_friends.setSelected(true);
						iv_activity_allow_visible_to_me.setSelected(false);
					} else if (autoPermission.equals("myself")
							) {
						iv_activity_allow_visible_to_reguser.setSelected(false);
						iv_activity_allow_visible_to_all.setSelected(false);
						iv_activity_allow_visible_to_friends.setSelected(false);
						iv_activity_allow_visible_to_me.setSelected(true);
					} else if (autoPermission.equals("reguser")
							) {
						iv_activity_allow_visible_to_reguser.setSelected(true);
						iv_activity_allow_visible_to_all.setSelected(false);
						iv_activity_allow_visible_to_friends.setSelected(false);
						iv_activity_allow_visible_to_me.setSelected(false);
					} else {
						iv_activity_allow_visible_to_reguser.setSelected(false);
						iv_activity_allow_visible_to_all.setSelected(true);
						iv_activity_allow_visible_to_friends.setSelected(false);
						iv_activity_allow_visible_to_me.setSelected(false);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		}
	}
	
	/**
	 * Loads the user settings once on create and mirrors homepage_viewer into the cache and the
	 * marks.
	 */
	private class GetPrivateAutoPermissionSetTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {
			
			return WeiBoData.getUserSetting(Long.toString(lava.GetMyGid()), "/api/get_user_setting");
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if(T.valid(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					int mErr = jsonObject.getInt("errcode");
					// If user_setting is absent, the cache is kept. If homepage_viewer is absent,
					// optString caches an empty string, which the redraw shows as the "all" view.
					if(0 == mErr && jsonObject.optJSONObject("user_setting") != null){
						JSONObject user_setting = jsonObject.optJSONObject("user_setting");
						String homepage_viewer = user_setting.optString("homepage_viewer");
						SettingHelper.setPrivacyAutoPermissionSet(PrivacyActiveSetActivity.this, Long.toString(lava.GetMyGid()), homepage_viewer);
					}
					
					// Runs whenever the reply parses, even with a non-zero errcode, so the marks
					// then show the cached scope.
					String autoPermission = SettingHelper.getPrivacyAutoPermissionSet(PrivacyActiveSetActivity.this, lava.GetMyGid());
					if(autoPermission.equals("friend")){
						iv_activity_allow_visible_to_reguser.setSelected(false);
						iv_activity_allow_visible_to_all.setSelected(false);
						iv_activity_allow_visible_to_friends.setSelected(true);
						iv_activity_allow_visible_to_me.setSelected(false);
					}else if(autoPermission.equals("myself")){
						iv_activity_allow_visible_to_reguser.setSelected(false);
						iv_activity_allow_visible_to_all.setSelected(false);
						iv_activity_allow_visible_to_friends.setSelected(false);
						iv_activity_allow_visible_to_me.setSelected(true);
					}else if(autoPermission.equals("reguser")){
						iv_activity_allow_visible_to_reguser.setSelected(true);
						iv_activity_allow_visible_to_all.setSelected(false);
						iv_activity_allow_visible_to_friends.setSelected(false);
						iv_activity_allow_visible_to_me.setSelected(false);
					}else{
						iv_activity_allow_visible_to_reguser.setSelected(false);
						iv_activity_allow_visible_to_all.setSelected(true);
						iv_activity_allow_visible_to_friends.setSelected(false);
						iv_activity_allow_visible_to_me.setSelected(false);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		}
	}

}
