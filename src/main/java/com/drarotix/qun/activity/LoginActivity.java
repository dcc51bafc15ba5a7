/*
 * Runs the sign-in screen: it fills the account and password fields from the last saved account,
 * sends credentials to Xnw.getInstance().login, and waits for broadcasts to decide where to go
 * next. A static weak reference keeps only one live instance, so a second onCreate finishes at
 * once. A successful-login broadcast calls activityJump, which sends the user to name entry or
 * contact matching, or polls the chat list before opening MainActivity. While mApp.mVersionForce
 * is nonzero, every click dismisses the update dialog and re-runs the update check instead of
 * acting.
 */
package com.drarotix.qun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.UpgradeManager;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.ChangeSiteUtil;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.lava;
import com.drarotix.qun.register.ForgetPwdActivity;
import com.drarotix.qun.register.UserNameFillInActivity;
import com.drarotix.qun.register.UserRegisterActivity;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.T;

import java.lang.ref.WeakReference;

public class LoginActivity extends BaseActivity implements View.OnClickListener,View.OnLongClickListener{
	private EditText accountText;
	private EditText passwordText;
	private Button btnLogin;
	private ImageView btnRegister;
	private ImageView btnResetPassword,iv_login;
	private ImageView iv_oauth;
	private BroadcastReceiver myReceiver;
	private lava mApp;
	private long click_timeMills = 0;
	private int click_count = 0;

	/**
	 * Weak so the static slot does not keep a finished activity alive; a cleared referent counts
	 * as free.
	 */
	private static WeakReference<Activity> sActivity;
	/**
	 * Claims the single-instance slot and returns true only when it was empty or its activity had
	 * been collected.
	 */
	private static boolean setActivity(LoginActivity ac){
		    boolean bRet = false;
			if(sActivity == null || sActivity.get() == null){
				sActivity = new WeakReference<Activity>(ac);
				bRet = true;
			}
			return bRet;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_login);
		mApp = (lava) getApplication();
		// This runs before the receiver is registered, so a duplicate leaves myReceiver null and
		// onDestroy skips unregistering.
		if(!setActivity(this)){
			T.logError("repeat create LoginActivity");
			finish();
			return ;
		}
		
		mApp.activityRegister(this);
		
		LavaPref pref = new LavaPref();
		if(myReceiver==null){
			myReceiver = new MyReceiver();
		}		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_LOGIN_SUCC);
		filter.addAction(Constants.ACTION_FINISH_ACTIVITY);
		filter.addAction(Constants.ACTION_UPDATE_USERNAME);
		//增加个人账户名,密码
		filter.addAction(Constants.ACTION_UPDATE_BOTH_NAME_PWD);
		//增加口袋通讯录匹配后跳转
		filter.addAction(Constants.ACTION_CONTACTS_MATCH);
		registerReceiver(myReceiver, filter);
		
		accountText = findViewById(R.id.login_account);  
		passwordText = findViewById(R.id.login_password); 
		btnLogin = findViewById(R.id.btn_login);  
		btnRegister = findViewById(R.id.btn_register);  
		iv_oauth = findViewById(R.id.iv_oauth);  
		btnResetPassword = (ImageView) findViewById(R.id.btn_resetpassword);
		iv_oauth.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnResetPassword.setOnClickListener(this);
		iv_login = (ImageView) findViewById(R.id.iv_login);
		iv_login.setOnClickListener(this);
		TextView.OnEditorActionListener pwdEdt = new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Accepts the go, search, send, next and done keyboard actions plus the
				// unspecified action, so most enter-style keys submit the form; returning false
				// lets the editor also handle the key.
				if(actionId >=  EditorInfo.IME_ACTION_GO
						&& actionId <= EditorInfo.IME_ACTION_DONE|| EditorInfo.IME_ACTION_UNSPECIFIED==actionId){
				    onLogin();	
				}
				return false;
			}			
		};		
		passwordText.setOnEditorActionListener(pwdEdt);
		
		// With flag -9999 only the update check runs, posted so it starts after the view is
		// attached; the saved account is not loaded.
		if(getIntent().getIntExtra("flag", 0) == -9999){
			btnLogin.post(new Runnable() {
				@Override
				public void run() {
					UpgradeManager.getInstance().checkUpdate(-9999);
				}
			});
			return ;
		}
		
		initSelectSite();
		
		pref.loadLastAccount(this);
		// A positive timestamp plus a stored account and hash counts as a remembered session, and
		// the stored hash goes into the password field as the login secret.
		if(pref.getTm()>0 && pref.getAccount()!=null && pref.getAccount().length()>0
				&& pref.getMd5().length()>0){
			// Clearing then appending leaves the cursor at the end of the text.
			accountText.setText("");
			accountText.append(pref.getAccount());
			passwordText.setText("");
			passwordText.append(pref.getMd5());
			// With no network the app opens MainActivity directly and skips the server login.
			if(!lava.getNetwork(this)){
				Intent it = new Intent(this,MainActivity.class);
				startActivity(it);
				finish();
				return;
			}
			onLogin();
		}else if(pref.getAccount()!=null && pref.getAccount().length()>0){
			accountText.setText("");
			accountText.append(pref.getAccount());
			passwordText.setText("");
		}else{
			UpgradeManager.getInstance().confirmUpdate(this);
		}
		
		// Assigned only on the paths that reach the end of onCreate.
		mIsFirstResume = false;
	}

	/**
	 * Chooses the screen after login: an empty display name, or one equal to the gid such as
	 * "12345" for gid 12345, means no profile yet.
	 */
	private void activityJump(){
		long gid = mApp.getMyGid();
		String display_name = CacheMyAccountInfo.getDisplayName2(this, mApp.getMyGid());
		if("".equals(display_name) || String.valueOf(gid).equals(display_name)){
			//如果没有填写个人信息，跳到填写个人信息页面
			Intent it = new Intent();
			it.setClass(this, UserNameFillInActivity.class);
			startActivity(it);
		}else{
			//如果从未进行过通讯录匹配，则跳到第一次匹配提示页面
			if(SettingHelper.getIsReadContactsPermited(this, mApp.getMyGid() + "") == 0){
				finish();
				Intent intent1 = new Intent();
				intent1.setClass(this, MatchContactsSwitchActivity.class);
				startActivity(intent1);
			}else{
				//如果已经匹配过则执行等待chatList登入
				new WaitChatListDataTask(this, gid).execute();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 0 is the third-party login started from iv_oauth; request code 1 returns an
		// account and password. In both cases a non-empty pair is filled in and submitted through
		// the normal login click.
		if(requestCode == 0 && resultCode == Activity.RESULT_OK && data != null){
			String id = data.getStringExtra("_id");
			String ap = data.getStringExtra("_ap");
			if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(ap)){
				accountText.setText(id);
				passwordText.setText(ap);
				btnLogin.performClick();
			}
		}else if(requestCode == 1 && resultCode == Activity.RESULT_OK && data != null){
			String account = data.getStringExtra("account");
			String pwd = data.getStringExtra("pwd");
			if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)){
				accountText.setText(account);
				passwordText.setText(pwd);
				btnLogin.performClick();
			}
		}
	}
	@Override
	public void onClick(View v) {
		if(mApp.mVersionForce == 0 ) {
			int id = v.getId();
			if(id == R.id.iv_login){
				// Counts taps in a 5-second window that begins at the first tap: taps at 0, 1, 2,
				// 3 and 4 seconds reach 5 and open the site switcher, while a tap at 6 seconds
				// resets the count and starts a new window at 1.
				if(click_timeMills+5*1000<System.currentTimeMillis()){
					click_count = 0;
					click_timeMills = System.currentTimeMillis();
				}
				++click_count;
				if(click_count >=5){
					RequestServerUtil.clearApiLogs(Xnw.getInstance().getAppDataPath());
					ChangeSiteUtil.jumpToChangeSite(this, Xnw.getInstance());
					click_count = 0;
					click_timeMills = 0;
				}
			}else{
				// Any other button breaks the tap sequence.
				click_count = 0;
				click_timeMills = 0;
			}
			
			switch (v.getId()) {
			case R.id.btn_register:				
				Intent it = new Intent();
				it.setClass(getApplicationContext(), UserRegisterActivity.class);
				startActivity(it);
				break;
			case R.id.iv_oauth:
				Intent intent_oauth = new Intent(this, ThirdLoginActivity.class);
				startActivityForResult(intent_oauth, 0);
				break;
			case R.id.btn_login:
				onLogin();
				break;
			case R.id.btn_resetpassword:
				Intent intent = new Intent(this, ForgetPwdActivity.class);
				startActivity(intent);
				break;
			}
		}else{
			if(mApp.mApkUpdateDlg != null){
				mApp.mApkUpdateDlg.dismiss();
				mApp.mApkUpdateDlg = null;
			}
			UpgradeManager.getInstance().checkUpdate(mApp.mVersionForce);
		}
	}
	
	private void initSelectSite(){
		// Long-press account picking is wired only when PathUtil.isLab() is true.
		if(PathUtil.isLab()){
	        iv_login.setOnLongClickListener(this);
		}
	}
	
	private void selectAccount(){
		// The array is final so the click callback can index it with the chosen position.
		final String p[] = LavaPref.accountList(this);
		AlertDialog dia = new AlertDialog.Builder(this).setItems(p, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dia, int which){
				String acct = p[which];
				LavaPref po = LavaPref.Companion.loadPref(mApp, acct);
				accountText.setText(po.getAccount());
				passwordText.setText(po.getPassword());
				// Login starts only when both saved values pass T.valid; otherwise the fields are
				// just filled.
				if(T.valid(po.getAccount()) && T.valid(po.getPassword())){
					Xnw.getInstance().login(po.getAccount(), po.getPassword());
				}
			}
		}).create();
		dia.show();
	}
	
	
	private void onLogin(){
		// Blocks a second login while one is still authenticating.
		if(OnlineData.getInstance().isAuthenticating()){
			Toast.makeText(this, R.string.login_authing, Toast.LENGTH_SHORT).show();
		}else{		
			String account = accountText.getText().toString().trim();
			String password = passwordText.getText().toString().trim();
			if(!"".equals(account) && !"".equals(password)){
				// Empty fields after trimming show a toast instead; the outcome arrives later as
				// an ACTION_LOGIN_SUCC broadcast.
				Xnw.getInstance().login(account, password);
			}else{
				Toast.makeText(LoginActivity.this,R.string.str_acct_pass_null, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		int id = v.getId();
		boolean isConsumed = false;
		switch (id) {
		case R.id.iv_login:
			isConsumed = true;
			selectAccount();
			break;
		}
		return isConsumed;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
		// Null when onCreate returned early as a duplicate.
		if(myReceiver!=null){
			unregisterReceiver(myReceiver);
		}
		// Clearing the slot lets the next LoginActivity register itself; only the registered
		// instance clears it.
		if(sActivity != null && sActivity.get() == this){
			sActivity = null;
		}
	}
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(Constants.ACTION_LOGIN_SUCC.equals(action)){
				// A missing errcode reads as -1, so only an explicit 0 moves on.
				int errcode = intent.getIntExtra("errcode", -1);
				if(errcode == 0){
					activityJump();
				}
			}
			else if (action.equals(Constants.ACTION_UPDATE_BOTH_NAME_PWD)){
				// Reloads the last saved account so the fields show the name and stored hash
				// written elsewhere.
				LavaPref lp = new LavaPref();
				lp.loadLastAccount(LoginActivity.this);

				String name = lp.getAccount();
				accountText.setText(name);
				
				String pwd = lp.getMd5();
				passwordText.setText(pwd);

			}
			else if(action.equals(Constants.ACTION_FINISH_ACTIVITY)){
				finish();
			}else if(action.equals(Constants.ACTION_UPDATE_USERNAME) || action.equals(Constants.ACTION_CONTACTS_MATCH)){
				activityJump();
			}
		}
		
	}
	
	public static class WaitChatListDataTask extends CC.AsyncQueryTask{
		private long mGid;
		public WaitChatListDataTask(Context context, long gid) {
			super(context, "");
			mGid = gid;
		}
		@Override
		protected Integer doInBackground(Void... params) {
			// Polls 60 times at 500 ms, about 30 seconds, until the chat list timestamp for mGid
			// exceeds 1000. It returns 0 on success, and -1 on timeout or interruption.
			for(int i=0;i<60;i++){
				try {
					Thread.sleep(500L);
					long ts = ChatListContentProvider.queryTs(mContext, mGid);
					if(ts>1000)
						return 0;
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
			return -1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Opens MainActivity whatever the result, so a timeout still leaves the login screen.
			Intent intent = new Intent();
			intent.setClass(mContext, MainActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).finish();
		}
		
	}
}
