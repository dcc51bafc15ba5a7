/*
 * Shows a list of third-party sign-in options fetched from the server and signs the user in
 * through the option tapped. GetOauthUrlsTask loads the list in onCreate and hands it to handler,
 * which stores it in list_data and binds ThirdLoginAdapter. A tap on the Weibo or QQ row
 * authorizes through ShareSDK. Its onComplete stores the uid, token and expiry in fields and posts
 * COMPLETE to mHandler, which runs OauthLoginTask; other rows open OauthActivity with the row's
 * url. mPosition carries the tapped row from onItemClick to OauthLoginTask, so a tap must come
 * before each login task.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第三方登录页面
 * 
 */
@SuppressLint("HandlerLeak")
public class ThirdLoginActivity extends BaseActivity implements AdapterView.OnItemClickListener,PlatformActionListener {
	
	private ListView lv_third_login;
	
	/**
	 * Set only by handler once the list arrives and null until then; onItemClick and
	 * OauthLoginTask both index into it.
	 */
	private List<OauthData> list_data;
	
	private lava mApp;
	private XnwProgressDialog xnwDialog;
	
	/**
	 * Filled by onComplete from the authorized platform and sent by OauthLoginTask as request
	 * fields.
	 */
	private  String r_uid;
	private  String access_token;
	private  String expire_time;
	
	final int COMPLETE = 1;
	/**
	 * Created with the activity on the main thread, so OauthLoginTask is started there whatever
	 * thread onComplete is called on.
	 */
	Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg){
			
			switch(msg.what){
			
				case COMPLETE:
					
					new OauthLoginTask(ThirdLoginActivity.this,"").execute();
					break;
			}
			
		}
		
	};
	/**
	 * Index of the last tapped row, kept so OauthLoginTask can look up the platform name after the
	 * asynchronous authorization returns.
	 */
	private int mPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_login);
		((TextView) findViewById(R.id.tv_title)).setText(R.string._third_login);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		xnwDialog = new XnwProgressDialog(this, "加载中...");
		ShareSDK.initSDK(this);
		
		lv_third_login = findViewById(R.id.lv_third_login);
		lv_third_login.setOnItemClickListener(this);
		
		new GetOauthUrlsTask(this).execute();
	}

	/*
	 * 解析第三方登录方式列表
	 */
	private List<OauthData> getContent(JSONArray jsonArray) {
		List<OauthData> result = new ArrayList<OauthData>();
		// If jsonArray is null, length() throws and the empty list is returned; if element 2 of
		// five is not an object, optJSONObject gives null, the exception ends the loop and only
		// elements 0 and 1 are returned.
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				OauthData od = new OauthData();
				// optString never returns null here, so the adapter's od.name.equals call cannot
				// throw on a missing name.
				od.url = jsonObject.optString("url");
				od.icon = jsonObject.optString("icon");
				od.name = jsonObject.optString("name");
				result.add(od);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return result;
	}

	private class OauthData {
		public String url;
		public String icon;
		public String name;
	}

	public class GetOauthUrlsTask extends CC.QueryTask {
	
		public GetOauthUrlsTask(Context context) {
			super(context);
		}
	
		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.requestApi("", "/api/get_3rdlogin_list", new java.util.HashMap<String, String>());
			return get(jsonData);
		}
		
		@Override
	    protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only a result of 0 posts the list; any other value posts nothing, so list_data stays
			// null and the list stays empty.
			if(result == 0){
				List<OauthData> real_data = getContent(mJson.optJSONArray("data_list"));
				
				final Message msg = Message.obtain();
	            // What value 1 matches handler's list-ready case, and the list travels in obj so
	            // list_data is assigned on handler's thread.
	            msg.what = 1;
	            msg.obj = real_data;
	            handler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		OauthData od = list_data.get(position);
		mPosition = position;
		String name = od.name;
		// Native authorization is used only when the platform object exists; otherwise control
		// falls through to the web flow below.
		if("微博".equals(name)){
			SinaWeibo sina_weibo = (SinaWeibo) ShareSDK.getPlatform(this, SinaWeibo.NAME);
			if(sina_weibo != null){
				sina_weibo.setPlatformActionListener(this);
				sina_weibo.authorize();
				return;
			}
		}
		if("腾讯QQ".equals(name)){
			QQ qq = (QQ) ShareSDK.getPlatform(this, QQ.NAME);
			if(qq != null){
				qq.setPlatformActionListener(this);
				qq.authorize();
				return;
			}
		}
		
		// Other rows, or Weibo and QQ rows without a ShareSDK platform, sign in through
		// OauthActivity, whose result returns to onActivityResult.
		Intent intent = new Intent(this,OauthActivity.class);
		intent.putExtra("url", od.url);
		startActivityForResult(intent, 0);
		
	}

	private class OauthLoginTask extends CC.QueryTask{
	
		String token_type;
		
		public OauthLoginTask(Context context, String showText) {
			super(context, showText);
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			// The token type comes from the tapped row's name, matching the native platforms
			// chosen in onItemClick.
			String name = list_data.get(mPosition).name;
			// Only native Weibo or QQ authorization leads to this task, so one of these two names
			// is expected.
			if("腾讯QQ".equals(name)){
				token_type = "qq";
			}else if("微博".equals(name)){
				token_type = "sina";
			}
			
			// The fields login2.task.ThirdLoginTask sends for the same sign-in (no gid or passport yet).
			java.util.List<com.drarotix.qun.pojo.BasicStringPair> pairs = new java.util.ArrayList<>();
			pairs.add(new com.drarotix.qun.pojo.BasicStringPair("token_type", token_type));
			pairs.add(new com.drarotix.qun.pojo.BasicStringPair("r_uid", r_uid));
			pairs.add(new com.drarotix.qun.pojo.BasicStringPair("access_token", access_token));
			pairs.add(new com.drarotix.qun.pojo.BasicStringPair("expire_time", expire_time));
			String jsonData = com.drarotix.qun.utils.RequestServerUtil.request("/api/oauth_login", pairs);
			return get(jsonData);
		}
		
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// On success the finish broadcast goes out first. Then the returned uid and passwd are
			// saved as account and password under the current gid, and LoginActivity is opened
			// before this activity finishes.
			if(result==0){
				closeBroadcast();
				String uid = mJson.optString("uid");
				String pwd = mJson.optString("passwd");
				LavaPref pref = new LavaPref();
				pref.setAccount(uid);
				pref.setPassword(pwd);
				pref.save(ThirdLoginActivity.this, mApp.getMyGid());
				startActivity(new Intent(ThirdLoginActivity.this,LoginActivity.class));
				finish();
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty web sign-in leaves this screen open; a successful one is forwarded
		// unchanged to the caller of this activity.
		if (resultCode == RESULT_OK && data != null) {
			setResult(resultCode, data);
			finish();
		}
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
				{
					if (xnwDialog != null) {
						xnwDialog.show();
					}
				}
				break;
				// Sent by GetOauthUrlsTask: closes the loading dialog and binds a new adapter only
				// when T.valid accepts the list.
				case 1://第三方登录列表已经获取完成
				{
					if (xnwDialog != null && xnwDialog.isShowing()) {
						xnwDialog.dismiss();
					}
					
					@SuppressWarnings("unchecked")
					List<OauthData> data = (List<OauthData>) msg.obj;
					list_data = data;
					if(T.valid(list_data)){
						lv_third_login.setAdapter(new ThirdLoginAdapter(list_data));
						
					}
				}
				break;
				default:
				break;
			}
		}
		
	};
	
	/**
	 * 第三方登录adapter
	 *
	 */
	class ThirdLoginAdapter extends BaseAdapter{
		
		List<OauthData> data;
		
		public ThirdLoginAdapter(List<OauthData> data){
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the row view and its ViewHolder when convertView is given, so findViewById runs
		 * only for newly inflated rows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = View.inflate(ThirdLoginActivity.this, R.layout.item_third_login, null);
				holder = new ViewHolder();
				holder.iv_third_icon = convertView.findViewById(R.id.iv_third_icon);
				holder.tv_third_name = convertView.findViewById(R.id.tv_third_name);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			OauthData od = (OauthData) getItem(position);
			holder.tv_third_name.setText(od.name);
			// Only the label changes to 新浪微博; the stored name stays 微博 so onItemClick still
			// matches it.
			if(od.name.equals("微博")){
				holder.tv_third_name.setText("新浪微博");
			}
			
			holder.iv_third_icon.setPicture(od.icon);
			return convertView;
		}
		
	}
	
	static class ViewHolder {
		public AsyncImageView iv_third_icon;
		public TextView tv_third_name;
		
	}
	

	/**
	 * Sent just before LoginActivity is opened after a successful login.
	 */
	private void closeBroadcast() {
		Intent it = new Intent();
		it.setAction(Constants.ACTION_FINISH_ACTIVITY);
		sendBroadcast(it);
	}
	 
	 @Override
	protected void onDestroy() {
		 super.onDestroy();
		 // Pairs with activityRegister in onCreate.
		 mApp.activityRemove(this);
	}


	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		//获取授权成功的uid
		r_uid = platform.getDb().getUserId();
		//获取授权成功的token
		access_token = platform.getDb().getToken();
		//获取授权成功的过期时间
		
		expire_time = String.valueOf(platform.getDb().getExpiresTime());
		// All three fields are set before this message is sent, so OauthLoginTask reads the new
		// values.
		mHandler.sendEmptyMessage(COMPLETE);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}
}
