/*
 * Builds the signed-in user's own page: rows that each open another screen, plus the user's name,
 * icon, description and two count badges. onCreate inflates the layout and wires the rows,
 * registers one receiver for the ACTION_NOTIFY and ACTION_RIZHI_SENT broadcasts, and starts
 * UserMessageTask. That task's /api/get_user reply fills friendData, which the QR-code row hands
 * on. onResume rereads the name, icon, cached description and both counts, so changes made on
 * screens opened from here show on return. While the page stays open, the receiver updates the
 * same two badges, and onDestroy unregisters it.
 */
package com.drarotix.qun.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.scanner.MyQRCodeActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.activity.identifyschool.IdentifySchoolActivity;
import com.drarotix.qun.lava;
import com.drarotix.qun.activity.msgsystem.MsgSystemTabActivity;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MyActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_sending, rl_my_archives, rl_mood;
	private LinearLayout rl_set_icon;
	private TextView tv_my_nick, tv_brief, tv_sending, tv_sysmsg, tv_medal;
	private AsyncImageView iv_my_icon;
	private lava mApp;
	private RelativeLayout rl_home_header_sys_info,rl_medal;
	/**
	 * Set only by a successful UserMessageTask and null until then, so a tap on the QR-code row
	 * before the reply arrives passes null.
	 */
	private FriendData friendData;

	/**
	 * Created once in onCreate and registered under two separate filters; onDestroy removes it
	 * with a single unregister call.
	 */
	private BroadcastReceiver mReceiver = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypage);
		mApp = (lava) getApplication();
		initView();

		if(mReceiver == null){
			mReceiver = new MyReceiver();
		}
		//注册广播接收服务器消息的广播
		registerReceiver(mReceiver, new IntentFilter(Constants.ACTION_NOTIFY));
		//注册广播提醒日志发表成功 更新待发送条数
		registerReceiver(mReceiver, new IntentFilter(Constants.ACTION_RIZHI_SENT));
		// Started after initView so the views exist, although the task only stores friendData and
		// never touches a view.
		new UserMessageTask(this).execute();
		
	}

	/**
	 * Looks up the views and routes every clickable row to this activity's onClick. The header
	 * name and icon are filled here so the page is not blank before onResume; the icon here comes
	 * from the uid, while onResume uses the display icon for the gid.
	 */
	private void initView() {
		// In the common product the school-auth and system-info rows are hidden and get no
		// listener, so their onClick cases never fire there.
		if(Constants.isCommonProduct()){
			findViewById(R.id.rl_home_header_school_auth).setVisibility(View.GONE);
		}else{
			findViewById(R.id.rl_home_header_school_auth).setOnClickListener(this);
		}

		rl_home_header_sys_info = (RelativeLayout) findViewById(R.id.rl_home_header_sys_info);
		if(Constants.isCommonProduct()){
			rl_home_header_sys_info.setVisibility(View.GONE);
		}else{
			rl_home_header_sys_info.setOnClickListener(this);
		}
		tv_sysmsg = (TextView) findViewById(R.id.tv_sysmsg);
		rl_set_icon = findViewById(R.id.rl_set_icon);
		rl_set_icon.setOnClickListener(this);
		iv_my_icon = findViewById(R.id.iv_my_icon);
		iv_my_icon.setPicture(lava.getUserIcon(mApp, mApp.getUid()), R.drawable.user_default);
		tv_my_nick = (TextView) findViewById(R.id.tv_my_nick);
		tv_my_nick.setText(lava.getDisplayName(this,mApp.getMyGid()));
		rl_medal = (RelativeLayout) findViewById(R.id.rl_medal);
		rl_medal.setOnClickListener(this);
		rl_sending = (RelativeLayout) findViewById(R.id.rl_sending);
		rl_sending.setOnClickListener(this);
		tv_sending = (TextView) findViewById(R.id.tv_sending);
		rl_mood = (RelativeLayout) findViewById(R.id.rl_mood);
		rl_mood.setOnClickListener(this);
		findViewById(R.id.rl_my_qr_code).setOnClickListener(this);
		rl_my_archives = (RelativeLayout) findViewById(R.id.rl_my_archives);
		rl_my_archives.setOnClickListener(this);
		findViewById(R.id.rl_home_header_notice).setOnClickListener(this);
		findViewById(R.id.rl_my_contacts).setOnClickListener(this);
		findViewById(R.id.rl_my_journal).setOnClickListener(this);
		findViewById(R.id.rl_my_drafts).setOnClickListener(this);
		findViewById(R.id.rl_home_header_personal_center).setOnClickListener(this);
		findViewById(R.id.rl_my_comments).setOnClickListener(this);
		RelativeLayout rl_set = findViewById(R.id.rl_set);
		rl_set.setOnClickListener(this);
		findViewById(R.id.rl_recycle).setOnClickListener(this);
		findViewById(R.id.rl_black_list).setOnClickListener(this);

		tv_brief = (TextView) findViewById(R.id.tv_brief);
		mIsFirstResume = false;
	}

	/**
	 * Runs on every return to the page. Name and icon come from the app for the current gid, and
	 * the description is read from the cached account preference "description" stored per gid.
	 */
	protected void onResume() {
		super.onResume();
		tv_my_nick.setText(lava.getDisplayName(this,mApp.getMyGid()));
		iv_my_icon.setPicture(lava.getDisplayIcon(this,mApp.getMyGid()),R.drawable.user_default);
		long gid = mApp.getMyGid();
		String dec = CacheMyAccountInfo.getStringPref(this, gid, "description");
		tv_brief.setText(dec);
		// Both badges are recomputed here as well as in MyReceiver, so a count that changed while
		// another screen was in front is picked up on return.
		TextUtil.isVisibleCount(tv_sysmsg, UnreadMgr.getSystemMsgs(this));
		TextUtil.isVisibleCount(tv_sending, (int) AutoSend.getTotal());
	
		
	}

	/**
	 * Each row id starts exactly one screen. The journal and drafts rows open the same
	 * QuickLogActivity, told apart only by the isSent extra: true for sent entries, false for
	 * drafts.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_home_header_notice:
			startActivity(new Intent(this, QunHome3Activity.class).putExtra(
					"my_home", true));
			break;
        case R.id.rl_home_header_personal_center: // 我的喜爱
        	startActivity(new Intent(this,MeFavActivity.class));
        break;
		case R.id.rl_set_icon:// 个人信息
			startActivity(new Intent(this,PersonMessageActivity.class));
			break;
		case R.id.rl_my_contacts:// 进入好友界面
			startActivity(new Intent(this, HomeContactsActivity.class));
			break;
		case R.id.rl_my_archives:// 我的档案
			startActivity(new Intent(this, MyArchivesActivity.class));
			break;
		case R.id.rl_my_journal:// 进入我的日志界面
			startActivity(new Intent(this, QuickLogActivity.class).putExtra(
					"isSent", true));
			break;
		case R.id.rl_my_comments:// 我的评论
			startActivity(new Intent(this, MePublishActivity.class));
			break;		
		case R.id.rl_my_drafts:// 进入我的草稿界面
			startActivity(new Intent(this, QuickLogActivity.class).putExtra(
					"isSent", false));
			break;
		case R.id.rl_medal:
			startActivity(new Intent(this,MedalDetailActivity.class));
			break;
		// Passes whatever friendData holds at tap time.
		case R.id.rl_my_qr_code: //我的二维码
			startActivity(new Intent(this,MyQRCodeActivity.class).putExtra("friendData", friendData));
			break;
		case R.id.rl_home_header_sys_info:
			startActivity(new Intent(this,MsgSystemTabActivity.class));
			break;
		case R.id.rl_sending:// 待发送
			startActivity(new Intent(this, SendingActivity.class));
			break;
		case R.id.rl_recycle:// 回收站
			startActivity(new Intent(this, RecycleBinActivity.class));
			break;
		case R.id.rl_black_list:// 黑名单
			startActivity(new Intent(this, BlackListActivity.class));
			break;
		case R.id.rl_set:// 设置
			startActivity(new Intent(this, SetActivity.class));
			break;
		// The school-auth row is reachable only outside the common product, because initView hides
		// it there.
		case R.id.rl_home_header_school_auth:
			Intent intent = new Intent();
			intent.setClass(this, IdentifySchoolActivity.class);
			startActivity(intent);
			break;
		// Any other id only writes a debug log.
		default:
			lava.Logd("flip0", "click");
			break;
		}
	}
	protected void onDestroy() {
		super.onDestroy();
		if (null != mReceiver)
			unregisterReceiver(mReceiver);
	}

	public static boolean DISABLE_MEDAL = true;
	private class GetMedalDetailTask extends CC.GetListTask {

		public GetMedalDetailTask(Context context, int showTextId) {
			super(context, context.getString(showTextId));
		}

		@Override
		protected List<MedalDetailActivity.Medal> doInBackground(Integer... params) {
			String qunUrl = "/api/get_praise_list";
			String json = WeiBoData.request(Long.toString(mApp.getMyGid()), qunUrl, Collections.singletonMap("limit", "100"));

			errCode = -1;

			List<MedalDetailActivity.Medal> data_list = null;
			Gson gson = new Gson();
			MedalDetailActivity.MedalList medalList = gson.fromJson(json,MedalDetailActivity.MedalList.class);

			if(medalList != null && medalList.errcode != null){
				errCode = medalList.errcode;
				errMsg = medalList.msg;
				data_list = medalList.data_list;

				if (0 == errCode) {
					CacheData.writeCache(mApp.getMyGid(), "medal_all.json", json);
				}

			}

			return data_list;
		}
		
		/**
		 * The row is shown only when a non-empty list came back.
		 */
		protected void onPostExecute(List result) {
			super.onPostExecute(result);
			if(T.valid(result)){
				rl_medal.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * Fetches the user's own record from /api/get_user, using the gid as text and two empty
	 * keyword strings. The code returned by the inherited get(data) is what onPostExecute checks;
	 * only on 0 does it read the inherited mJson.
	 */
	private class UserMessageTask extends CC.QueryTask {
		
		public UserMessageTask(Context context) {
			super(context, "");
		}
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			String qunUrl = "/api/get_user";
			String data = WeiBoData.searchByUidKeyword(Long.toString(lava.GetMyGid()),
					qunUrl, "","");

			return get(data);

		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result == 0){
				// Only icon, account and gender are taken from the "user" object; no view is
				// updated.
				JSONObject userObject = mJson.optJSONObject("user");
				friendData = new FriendData();
				friendData.icon = userObject.optString("icon");
				String account = userObject.optString("account");
				String tmpAccount;
				// An account rejected by T.valid falls back to the gid as text. For example, an
				// empty account with gid 1234 stores account "1234".
				if(T.valid(account)){
					tmpAccount = account;
				}else{
					tmpAccount = userObject.optString("gid");
				}
				friendData.account = tmpAccount;
				int gender = userObject.optInt("gender");
				String genderStr = null;
				// Gender codes map as 1 to 男, 2 to 女, 3 to 保密 and 0 to an empty string; any other
				// value leaves genderStr null.
				if(gender == 1){
					genderStr = "男";
				}else if(gender == 3){
					genderStr = "保密";
				}else if(gender == 2){
					genderStr = "女";
				}else if(gender == 0){
					genderStr = "";
				}
				friendData.genderStr = genderStr;
			}
		}
	}
	/**
	 * Runs on the main thread, so it sets badge views directly; the action picks which of the two
	 * badges is recomputed, and other actions do nothing.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_NOTIFY.equals(action)) {
				TextUtil.isVisibleCount(tv_sysmsg, UnreadMgr.getSystemMsgs(MyActivity.this));
			} else if (Constants.ACTION_RIZHI_SENT.equals(action)) {
				TextUtil.isVisibleCount(tv_sending, (int) AutoSend.getTotal());
			}
		}
	}

}
