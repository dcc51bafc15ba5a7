/*
 * Lets the user edit one line of text and then either submit it to the server or hand it back to
 * the caller. initViews fills the field from the "account" or "name" extras and sets the title,
 * hint and length limit for each mode. onClick checks the trimmed text for the current mode, then
 * starts BindEmailTask, ModifyRecordTagTask or ModifyUserInfoTask; for album names it returns the
 * text at once through setResult. The edited flag, set by the text watcher, is read by onKeyDown,
 * which asks before leaving a screen with changes. Each task closes the screen only when the
 * server reports success.
 */
package com.drarotix.qun.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户账号＼相册名称
 *
 */
public class ModifyUserAccountActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**内容输入框*/
	private EditText accountEdit;
	/**确认按钮*/
	private FontSizeTextView accountText;
	
	/**
	 * Created in onCreate and shown or dismissed only by ModifyUserInfoTask; the CC.QueryTask
	 * subclasses do not touch it.
	 */
	private XnwProgressDialog progressDialog;
	
	/**
	 * Used from the background thread to flag user info as changed and to reload home data after a
	 * successful account change.
	 */
	private Xnw app;
	
	/**
	 * Becomes true on the first text change after initViews attaches the watcher, so prefilled
	 * text does not count. It never goes back to false, even if the user types the original text
	 * again.
	 */
	private boolean edited = false;
	
	private String from;
	
	private Button closeButton;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_account);
		app = (Xnw) getApplication();
		// BaseActivity.onCreate already registered this screen with the application.
		// The value of "from" picks the whole mode of this screen: "email",
		// "xnw.album_name_set_modify", "from_archives_settings", or anything else (including null)
		// for account editing.
		from = getIntent().getStringExtra("from");
		progressDialog = new XnwProgressDialog(this,R.string.modify_namereal_tip);
		// initViews branches on from, so from must be read before this call.
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	

	/**
	 * 初始化页面布局
	 */
	private void initViews() {
		accountEdit = findViewById(R.id.et_modify_account);
		accountText = findViewById(R.id.tv_modify_account);
		accountText.setOnClickListener(this);
		closeButton = findViewById(R.id.btn_content_close);
		closeButton.setOnClickListener(this);
		final String account=getIntent().getStringExtra("account");
		// Places the cursor after the prefilled account so typing appends to it.
		if (T.isNotEmpty(account)) {
			accountEdit.setText(account);
			Editable cc = accountEdit.getText();
			accountEdit.setSelection(cc.length());
		}
		if("email".equals(from)){
			((TextView)findViewById(R.id.tv_modify_account_title)).setText(R.string.bind_email);
			accountText.setText(R.string.bind_email);
		}else if("xnw.album_name_set_modify".equals(from)){//相册管理页面进入
			 ((TextView)findViewById(R.id.tv_modify_account_title)).setText(R.string.str_album_name_modify);
			 accountEdit.setHint(R.string.str_album_name_input_please);
			 final String name = getIntent().getStringExtra("name");
			 accountEdit.setText(name);
			 accountText.setText(R.string.comfire_modify_tip);
		}else if("from_archives_settings".equals(from)){//档案标签修改页面
			((TextView)findViewById(R.id.tv_modify_account_title)).setText(R.string.str_archives_modify_label);
			 accountEdit.setHint(R.string.str_archives_input_label);
			 final String name = getIntent().getStringExtra("name");
			 accountEdit.setText(name);
			 accountEdit.setSelection(name.length());
			 accountText.setText(R.string.comfire_modify_tip);
			 // LengthFilter caps archive labels at 10 characters while typing or pasting; onClick
			 // checks the same limit again on the trimmed text.
			 InputFilter[] filters = {new InputFilter.LengthFilter(10)};
			 accountEdit.setFilters(filters);
		}else{
			((TextView)findViewById(R.id.tv_modify_account_title)).setText(R.string.modify_account);
			accountText.setText(R.string.comfire_modify_tip);
		}

		// Attached after every setText above, so filling the field for any mode does not mark the
		// screen as edited.
		accountEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(!edited){
					edited = true;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 点击事件的正确设置与处理
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.btn_content_close:
				// Clearing the field is a text change, so it can set edited and make back ask for
				// confirmation.
				accountEdit.setText("");
				break;
			case R.id.tv_modify_account:
				if("email".equals(from)){
					final String email=accountEdit.getText().toString().trim();
					// The check looks only at the first '@', which needs at least one character
					// before it and one after it. "a@b" gives index 1, which is below length-1 =
					// 2, so it passes. "@b" (index 0), "a@" (index 1 >= 1) and text without '@'
					// (index -1) all fail.
					final int index = email.indexOf('@');
					boolean emailOk= false;
					if (index < 1) {
						emailOk= false;
					}else if(index >= email.length() - 1){
						emailOk= false;
					}else{
						emailOk= true;
					}
					
					if(emailOk){
						BindEmailTask task = new BindEmailTask(this, email);
						task.execute();
					}else{
						Toast.makeText(this, getString(R.string.XNW_ModifyUserAccountActivity_1), Toast.LENGTH_SHORT).show();
					}
				}else if("xnw.album_name_set_modify".equals(from)){
					// Album names are not sent to the server here; the trimmed text, which may be
					// empty, goes back to the caller under "name".
					Intent intent = new Intent();
					intent.putExtra("name", accountEdit.getText().toString().trim());
					setResult(RESULT_OK, intent);
					finish();
				}else if("from_archives_settings".equals(from)){
					
					// With the LengthFilter in place this rarely triggers; it still guards text
					// that got past the filter.
					if(accountEdit.getText().toString().trim().length() > 10){
						Xnw.showToast(this, R.string.str_archives_label_counts_alert,false);
						return;
					}
					if (!Xnw.isNetworkAvailable(ModifyUserAccountActivity.this)) {
						Xnw.showToast(this, R.string.net_status_tip,false);
					}else {
						ModifyRecordTagTask task = new ModifyRecordTagTask(this);
						task.execute();
					}
				}else{
					// For an account, empty text is rejected first, then any text whose
					// TextUtil.getCharCount exceeds 16; only after both checks is the network
					// checked before the request.
					final String acount = accountEdit.getText().toString().trim();
					if (!T.isNotEmpty(acount)) {
						Toast.makeText(ModifyUserAccountActivity.this,R.string.account_null_tip, Toast.LENGTH_SHORT).show();
					}else if(TextUtil.getCharCount(acount)>16){
						Xnw.showToast(this, R.string.input_length_tip,false);
					}else {
						
						if (!Xnw.isNetworkAvailable(ModifyUserAccountActivity.this)) {
							Xnw.showToast(this, R.string.net_status_tip,false);
						}else {
							new ModifyUserInfoTask(acount).execute();
						}
					}
				}
				break;
		}
	}
	
	/**
	 * 响应用户退出修改账号页面的回调
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// In email mode back always leaves directly; in other modes any edit shows showExitDialog
		// and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && !"email".equals(from)) {//邮箱不作检测
			if(edited){
				showExitDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Posts the new account and shows the progress dialog for the whole request. On errcode 0 it
	 * broadcasts "user.message" and returns the account to the caller.
	 */
	private class ModifyUserInfoTask  extends AsyncTask<Void, Void, String> {
		private String account;
		
		public ModifyUserInfoTask(final String account) {
			this.account = account;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progressDialog!=null){
				progressDialog.show();
			}
		}
		@Override
		protected String doInBackground(final Void... params) {
			// The returned string is the raw JSON response, not a URL; it is parsed here and again
			// in onPostExecute.
			final String url = WeiBoData.setAccountInfo(
					Long.toString(Xnw.getUid()),
					"/v1/weibo/modify_user_account",
					account);
			if(T.isNotEmpty(url)){
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(url);
					final int errcode=jsonObject.getInt("errcode");
					// Done on the background thread, so the application flag and home data are
					// updated before onPostExecute closes the screen.
					if (errcode == 0) {
						app.setUserInfoChanged(true);
						
						HomeDataManager.reloadHomeData(app, Xnw.getUid());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return url;
		}
		
		@Override
		protected void onPostExecute(final String result) {
			// Dismissed before parsing, so an empty response or a JSON error still clears the
			// dialog.
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(T.isNotEmpty(result)){
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					final int errcode=jsonObject.getInt("errcode");
					// getString needs a "msg" key; without one the JSONException is caught and no
					// toast, result or finish follows.
					final String msg=jsonObject.getString("msg");
					if (errcode == 0) {
						Xnw.showToast(ModifyUserAccountActivity.this, R.string.modify_success_tip,false);
						final Intent intent = new Intent("user.message");
						intent.putExtra("account", account);
						sendBroadcast(intent);
						setResult(RESULT_OK, new Intent().putExtra("account", account));
						finish();
					}else {
						// Codes 7 and 8 get local messages; any other non-zero code shows the
						// server's msg.
						if(errcode == 7){
							Xnw.showToast(ModifyUserAccountActivity.this, R.string.account_exist_tip,false);
						}else if (errcode == 8) {
							Xnw.showToast(ModifyUserAccountActivity.this, R.string.account_xiangtong_tip,false);
						}else{
							Xnw.showToast(ModifyUserAccountActivity.this, msg,false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Sends the address to the bind-mail endpoint through CC.QueryTask, whose get returns an
	 * integer result in which 0 means success.
	 */
	private class BindEmailTask extends CC.QueryTask {
		private String email;

		public BindEmailTask(final Context ctx, final String email) {
			super(ctx, "");
			this.email = email;
			this.toastSucc = true;
		}
		
		@Override
		protected Integer doInBackground(final Void... params) {
			String url = WeiBoData.bindEmail(
					Long.toString(Xnw.getUid()),
					"/v1/weibo/send_bind_mail_code",
					email);
			return get(url);
		}

		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			// Only a result of 0 returns the address under "email" and closes; any other result
			// keeps the screen open.
			if (result == 0) {
				setResult(RESULT_OK, new Intent().putExtra("email", email));
				finish();
			}
		}
	}
	
	/**
	 * Sends the edited archive label together with the record_id and id extras.
	 */
	private class ModifyRecordTagTask extends CC.QueryTask {
		
		public ModifyRecordTagTask(final Context ctx ) {
			super(ctx, "",true);
		}
		
		@Override
		protected Integer doInBackground(final Void... params) {
			// Missing extras default to -1 and are sent as the text "-1".
			long record_id = getIntent().getLongExtra("record_id", -1);
			long id = getIntent().getLongExtra("id", -1);
			
			String url = WeiBoData.updateRecordTag(
					"/v1/weibo/modify_record_tag",
					String.valueOf(record_id),
					String.valueOf(id),
					accountEdit.getText().toString().trim());
			
			return get(url);
		}
		
		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			
			if(result == 0){
				final Intent intent = new Intent();
				// Success is reported by a broadcast with action "from_archives_settings" rather
				// than by setResult; the new label is not put in the intent.
				intent.setAction("from_archives_settings");
				sendBroadcast(intent);
				finish();
			}
		}
	}
	
	/**
	 * 退出对话框
	 */
	private void showExitDialog() {
		// Confirming leaves without saving; cancelling keeps the screen and its edits.
		new MyAlertDialog.Builder(this)
				.setTitle(R.string.message_prompt)
				.setMessage(
						R.string.modify_username_tip)
				.setPositiveButton(R.string.str_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									final DialogInterface dialog,
									final int which) {
								finish();
							}
						})
				.setNegativeButton(R.string.str_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									final DialogInterface dialog,
									final int which) {
								dialog.dismiss();
							}
						}).create().show();
	}
}
