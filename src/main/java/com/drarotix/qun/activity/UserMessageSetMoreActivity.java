/*
 * Shows extra settings for one user: their remark, star, ignore and forbid checkboxes, and a
 * complaints entry, all seeded from the launching intent's extras. Each checkbox change starts a
 * task that calls the server; on failure the task puts the box back without firing another
 * request. On success the star task updates StarFriendsMgr and the other two send broadcasts. A
 * new remark set in MarkSetActivity comes back through ModifyReceiver, registered in onCreate and
 * unregistered in onDestroy.
 */
package com.drarotix.qun.activity;

import com.drarotix.qun.controller.FriendsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.friends.ComplaintsActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.StarFriendsMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;

/**
 * 更多资料设置
 *
 */
public class UserMessageSetMoreActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	private TextView tv_title;
	private TextView tv_mark_is;//备注
	
	private RelativeLayout rl_mark;
	
	private RelativeLayout rl_recommend_to;
	
	private RelativeLayout rl_complaints;
	
	private CheckBox cb_star;
	private CheckBox cb_not_look;
	private CheckBox cb_letnot_look;
	
	private RelativeLayout llayout_3;
	
	private ModifyReceiver receiver = null;
	
	/**
	 * Read from the isFollowing extra; only when true is the star row shown and its listener
	 * attached.
	 */
	private boolean isFollowing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg_set_more);
		
		// Registered before initViews so remark updates reach tv_mark_is for the whole life of the
		// screen.
		if(receiver==null){
			receiver = new ModifyReceiver();
		}
		
		IntentFilter intentFilter = new IntentFilter(Constants.ACTION_MODIFY_MARK);
		
		registerReceiver(receiver, intentFilter);
		
		initViews();
		
	}
	/*
	 * 初始化控件
	 */
	private void initViews() {
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("资料设置");
		
		tv_mark_is = findViewById(R.id.tv_mark_is);
		
		String mark = getIntent().getStringExtra("mark");
		String uid =  getIntent().getStringExtra("uid");
		isFollowing = getIntent().getBooleanExtra("isFollowing", false);
		tv_mark_is.setText(mark);
		
		rl_mark = findViewById(R.id.rl_mark);
		
		rl_recommend_to = findViewById(R.id.rl_recommend_to);
		
		rl_complaints = findViewById(R.id.rl_complaints);
		
		rl_mark.setOnClickListener(this);
		
		rl_recommend_to.setOnClickListener(this);
		
		rl_complaints.setOnClickListener(this);
		
		llayout_3 = findViewById(R.id.llayout_3);
		cb_star = findViewById(R.id.cb_star);
		cb_not_look = findViewById(R.id.cb_not_look);
		cb_letnot_look = findViewById(R.id.cb_letnot_look);
		
		// Any nonzero value counts as checked, so 2 checks the box just as 1 does; a missing extra
		// defaults to 0.
		int in_my_ignorelist = getIntent().getIntExtra("in_my_ignorelist", 0);
		int in_my_forbidden_list = getIntent().getIntExtra("in_my_forbidden_list", 0);
		boolean isIgnore = ((in_my_ignorelist == 0)?false:true);
		// Boxes are set before their listeners are attached below, so seeding them sends no
		// request.
		cb_not_look.setChecked(isIgnore);
		
		boolean isForbidden = ((in_my_forbidden_list == 0)?false:true);
			
		cb_letnot_look.setChecked(isForbidden);
		
		if(isFollowing){
			llayout_3.setVisibility(View.VISIBLE);
			// The uid extra must be a decimal number here; Long.valueOf throws
			// NumberFormatException otherwise, also when the extra is missing.
			boolean isStar = StarFriendsMgr.isStarFriend(this, Long.valueOf(uid));
			cb_star.setChecked(isStar);
			cb_star.setOnCheckedChangeListener(this);
		}else{
			llayout_3.setVisibility(View.GONE);
		}
		
		cb_not_look.setOnCheckedChangeListener(this);
		
		cb_letnot_look.setOnCheckedChangeListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_mark:
			Intent intent = new Intent();
			intent.setClass(this, MarkSetActivity.class);
			intent.putExtra("uid", getIntent().getStringExtra("uid"));
			// The shown remark is passed rather than the original extra, so an edit already
			// received through ModifyReceiver is kept.
			intent.putExtra("mark",tv_mark_is.getText().toString());
			startActivity(intent);
			break;
			
		case R.id.rl_complaints:
			Intent intent2 = new Intent();
			intent2.setClass(this, ComplaintsActivity.class);
			startActivity(intent2);
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The same uid extra is passed to every task.
		String uid = getIntent().getStringExtra("uid");
		switch (buttonView.getId()) {
		case R.id.cb_star:
			new setStarTask(this,"", uid, isChecked).execute();
			break;
		case R.id.cb_not_look:
			
			
			String ignore = "";
			// Checked maps to 1 and unchecked to 0; the forbid flag below uses the same mapping.
			if(isChecked){
				ignore ="1";
			}else{
				ignore ="0";
			}
			new NotLookTaQuanTask(this,"", uid, ignore,isChecked).execute();
			break;
		case R.id.cb_letnot_look:
			String forbidden = "";
			if(isChecked){
				forbidden ="1";
			}else{
				forbidden ="0";
			}
			new DoNotLetTaTask(this,"", uid,forbidden, isChecked).execute();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 修改备注广播接收器
	 *
	 */
	private class ModifyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(Constants.ACTION_MODIFY_MARK)){
				// The new remark arrives in the mark_modified extra and replaces the shown text.
				String mark =intent.getStringExtra("mark_modified");
				tv_mark_is.setText(mark);
			}
				
			
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate, which always sets receiver before registering
		// it.
		unregisterReceiver(receiver);
	}
	
	private class setStarTask extends CC.QueryTask {
		private String uid;
		private boolean isChecked;
		
		public setStarTask(Context context,String showText,String uid,boolean isChecked) {
			super(context,showText,true);
			this.uid = uid;
			this.isChecked = isChecked;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData;
			// isChecked picks between the add-star and remove-star endpoints.
			if(isChecked){
				jsonData = WeiBoData.queryUserInfoInQun(uid,"/api/add_star_to_friend");				
			}else{
				jsonData = WeiBoData.queryUserInfoInQun(uid,"/api/remove_star_from_friend");
			}
			return get(jsonData);
		}
		
		@Override
	    protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				// The local star list changes only after the server accepts, and then
				// FriendsManager is restarted for the current gid.
				if(isChecked){
					StarFriendsMgr.add(UserMessageSetMoreActivity.this, Long.valueOf(uid));
				}else{
					StarFriendsMgr.remove(UserMessageSetMoreActivity.this, Long.valueOf(uid));
				}
				lava app = (lava) getApplication();
				FriendsManager.getInstance().start(app, app.getMyGid(), false);
			} else {
				// The listener is removed while the box is set back, so the revert does not reach
				// onCheckedChanged and start a second request; it is attached again afterwards.
				cb_star.setOnCheckedChangeListener(null);
				cb_star.setChecked(!isChecked);
				cb_star.setOnCheckedChangeListener(UserMessageSetMoreActivity.this);
			}
		}
	}
	
	private class DoNotLetTaTask extends CC.QueryTask {
		private String uid,forbidden;
		private boolean isChecked;
		
		public DoNotLetTaTask(Context context,String showText,String uid,String forbidden,boolean isChecked) {
			super(context,showText,true);
			this.uid = uid;
			this.forbidden = forbidden;
			this.isChecked = isChecked;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.setMemberForbidden(uid,"/api/set_forbidden_friend",forbidden);
			return get(jsonData);
		}
		
		@Override
	    protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The success broadcast carries no extras, only the action.
			if (result == 0) {
				Intent intent = new Intent();
				intent.setAction(Constants.ACTION_MODIFY_LET_NOT);
				sendBroadcast(intent);
			} else {
				// Same listener-detached revert as in setStarTask.
				cb_letnot_look.setOnCheckedChangeListener(null);
				cb_letnot_look.setChecked(!isChecked);
				cb_letnot_look.setOnCheckedChangeListener(UserMessageSetMoreActivity.this);
			}
		}
		
		
	}

	private class NotLookTaQuanTask extends CC.QueryTask {
		private String uid,ignore;
		private boolean isChecked;
		
		public NotLookTaQuanTask(Context context,String showText,String uid,String ignore,boolean isChecked) {
			super(context,showText,true);
			this.uid = uid;
			this.ignore = ignore;
			this.isChecked = isChecked;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.setIgnoreUser(uid,"/api/set_ignore_friend",ignore);
			return get(jsonData);
		}
		
		@Override
	    protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The success broadcast carries no extras, only the action.
			if (result == 0) {
				Intent intent = new Intent();
				intent.setAction(Constants.ACTION_MODIFY_NOT_LOOK);
				sendBroadcast(intent);
				
			} else {
				// Same listener-detached revert as in setStarTask.
				cb_not_look.setOnCheckedChangeListener(null);
				cb_not_look.setChecked(!isChecked);
				cb_not_look.setOnCheckedChangeListener(UserMessageSetMoreActivity.this);
			}
		}
		
		
	}
	
	
}
