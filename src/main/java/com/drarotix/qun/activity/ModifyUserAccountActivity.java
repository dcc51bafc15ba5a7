/*
 * One screen is reused for several single-line edits, chosen by the from extra: binding an email,
 * renaming an album, changing an archive tag or, by default, changing the account name. initView
 * sets the title, hint and limits for each mode. onClick checks the text for that mode and either
 * hands it straight back (album) or starts the matching task. Each task closes the page only when
 * the request succeeds; otherwise the page stays open. A text watcher records edits so the back
 * key can ask before discarding them, except in email mode.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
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
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.FontSizeTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserAccountActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_modify_account;
	private FontSizeTextView tv_modify_account;
	private Button btn_content_close;
	/**
	 * Shown and dismissed only by ModifyUserInfoTask.
	 */
	private XnwProgressDialog xnwDialog;

	private String from;
	private lava mApp;
	/** 输入内容是否已修改 */
	private boolean mChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_account);
		mApp = (lava) getApplication();
		// Registered here and removed in onDestroy, so the two calls must stay paired.
		mApp.activityRegister(this);
		from = getIntent().getStringExtra("from");
		xnwDialog = new XnwProgressDialog(this, R.string.modify_namereal_tip);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
	}

	private void initView() {
		et_modify_account = findViewById(R.id.et_modify_account);
		tv_modify_account = findViewById(R.id.tv_modify_account);
		tv_modify_account.setOnClickListener(this);
		btn_content_close = findViewById(R.id.btn_content_close);
		btn_content_close.setOnClickListener(this);
		// The account prefill runs in every mode; album and archive modes then overwrite it with
		// the name extra.
		String account = getIntent().getStringExtra("account");
		if (T.valid(account)) {
			et_modify_account.setText(account);
			et_modify_account.setSelection(account.length());
		}
		if ("email".equals(from)) {
			((TextView) findViewById(R.id.tv_title)).setText(R.string.bind_email);
			tv_modify_account.setText(R.string.bind_email);
		}else if("xnw.album_name_set_modify".equals(from)){
			((TextView) findViewById(R.id.tv_title)).setText(R.string.str_album_name_modify);
			et_modify_account.setHint(R.string.str_album_name_input_please);
			String name = getIntent().getStringExtra("name");
			et_modify_account.setText(name);
			tv_modify_account.setText(R.string.comfire_modify_tip);		
		}else if("from_archives_settings".equals(from)){
			((TextView) findViewById(R.id.tv_title)).setText(R.string.str_archives_modify_label);
			et_modify_account.setHint(R.string.str_archives_input_label);
			String name = getIntent().getStringExtra("name");
			et_modify_account.setText(name);
			et_modify_account.setSelection(name.length());
			tv_modify_account.setText(R.string.comfire_modify_tip);
			// Input is capped at 10 characters; onClick checks the same limit again after
			// trimming.
			et_modify_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		} else {
			((TextView) findViewById(R.id.tv_title)).setText(R.string.modify_account);
			tv_modify_account.setText(R.string.comfire_modify_tip);
		}
		// The watcher is added after every prefill, so filling the field from extras does not
		// count as a change; only later edits, including the clear button, set mChanged.
		et_modify_account.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(!mChanged){
					mChanged = true;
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_modify_account:
			if ("email".equals(from)) {
				String email = et_modify_account.getText().toString().trim();
				// An address passes when it has an @ that is neither first nor last: a@b has it at
				// index 1 of length 3 and passes, while @b and a@ fail. No other format rule is
				// checked.
				boolean isEmail = false;
				if (email != null) {
					int n = email.indexOf('@');
					if (n >= 1 && n < email.length() - 1) {
						isEmail = true;
					}
				}
				if (isEmail) {
					new BindEmailTask(this, email).execute();
				} else {
					Toast.makeText(this, "请输入email", Toast.LENGTH_SHORT).show();
				}
			} else if("xnw.album_name_set_modify".equals(from)){
				// Album mode only hands the trimmed text back to the caller; nothing is sent, and
				// the text may be empty.
				Intent intent = new Intent();
				intent.putExtra("name", et_modify_account.getText().toString().trim());
				setResult(RESULT_OK,intent);
				finish();
			}else if("from_archives_settings".equals(from)){
				String userName = et_modify_account.getText().toString().trim();
				if(userName.length()>10){
					lava.hint(this, R.string.str_archives_label_counts_alert, false);
					break;
				}
				// Without a network only a hint is shown; the task reads the field again itself
				// instead of taking userName.
				if(!lava.getNetwork(this)){
					lava.hint(this, R.string.net_status_tip, false);
				} else {
					new ModifyRecordTagTask(this).execute();					
				}
			} else {
				String userName = et_modify_account.getText().toString().trim();
				// Account names must be non-empty and at most 16 by TextUtil's count, and a
				// network is needed before the request starts.
				if (!T.valid(userName)) {
					Toast.makeText(this, R.string.account_null_tip, Toast.LENGTH_SHORT).show();
					break;
				}
				int counts = TextUtil.isTextLength(userName);
				if (counts > 16) {
					lava.hint(this, R.string.input_length_tip, false);
					break;
				}
				if(!lava.getNetwork(this)){
					lava.hint(this, R.string.net_status_tip, false);
					break;
				}
				new ModifyUserInfoTask(userName).execute();
			}
			break;
		case R.id.btn_content_close:
			et_modify_account.setText("");
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only outside email mode and only after an edit; otherwise the
		// default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && !"email".equals(from)) {
			if(mChanged){
				confirmExit();				
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void confirmExit() {// 返回按钮事件,提示确认是否退出页面
		AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.message_prompt).setMessage(R.string.modify_username_tip)
				.setPositiveButton(R.string.str_ok, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton(R.string.str_cancel, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertbBuilder.create().show();
	}

	// 修改用户账号
	private class ModifyUserInfoTask extends AsyncTask<Void, Void, String> {
		private String account;

		public ModifyUserInfoTask(String account) {
			this.account = account;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (xnwDialog != null) {
				xnwDialog.show();
			}
		}

		/**
		 * Runs the request on the worker thread and, on errcode 0, also refreshes the stored user
		 * info and restarts home data there, before the UI learns the result. The raw reply is
		 * returned so onPostExecute can parse it again.
		 */
		@Override
		protected String doInBackground(Void... params) {
			int mErr;
			String jsonData = WeiBoData.setAccountInfo(Long.toString(lava.GetMyGid()), "/api/modify_user_account",
					account);
			if (T.valid(jsonData)) {
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					mErr = jsonObject.getInt("errcode");
					if (mErr == 0) {
						//修改成功后更新本地用户信息并刷新首页数据
						mApp.updateUserInfo(true);
						mApp.mHomeDataManager.start(mApp, lava.GetMyGid(), null, false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			if (xnwDialog != null && xnwDialog.isShowing()) {
				xnwDialog.dismiss();
			}
			boolean valid = T.valid(result);
			try {
				if (valid) {
					JSONObject jsonObject = new JSONObject(result);
					// Errcode 0 broadcasts user.message, returns the new account and closes the
					// page; 7 and 8 have their own hints, and any other code shows the server's
					// msg. An empty reply only closes the dialog.
					int mErr = jsonObject.getInt("errcode");
					String msg = jsonObject.getString("msg");
					if (mErr == 0) {
						lava.hint(ModifyUserAccountActivity.this,R.string.modify_success_tip, false);
						Intent intent = new Intent("user.message");
						intent.putExtra("account", account);
						sendBroadcast(intent);
						setResult(RESULT_OK, new Intent().putExtra("account", account));
						finish();
					} else if (mErr == 7) {
						lava.hint(ModifyUserAccountActivity.this,R.string.account_exist_tip, false);
					} else if (mErr == 8) {
						lava.hint(ModifyUserAccountActivity.this, R.string.account_xiangtong_tip, false);
					} else {
						lava.hint(ModifyUserAccountActivity.this, msg, false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 功能：发送email绑定的验证邮件
	 */
	private class BindEmailTask extends CC.QueryTask {
		private String email;

		public BindEmailTask(Context context, String email) {
			super(context, "");
			this.email = email;
			toastSucc = true;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.bindEmail(Long.toString(lava.GetMyGid()), "/api/send_bind_mail_code", email);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Success returns the address to the caller and closes the page.
			if (result == 0) {
				setResult(RESULT_OK, new Intent().putExtra("email", email));
				finish();
			}
		}

	}
	//修改标签
	private class ModifyRecordTagTask extends CC.QueryTask{

		public ModifyRecordTagTask(Context context) {
			super(context, "", true);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Both ids default to -1 when the caller omits them; they are sent as text along with
			// the field's trimmed content, read at send time.
			long record_id = getIntent().getLongExtra("record_id",-1L);
			long lid = getIntent().getLongExtra("id",-1L);
			String jsonData = WeiBoData.updateRecordTag("/api/modify_record_tag",String.valueOf(record_id),
					String.valueOf(lid),et_modify_account.getText().toString().trim());
			return get(jsonData);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Success is announced by a broadcast whose action is the same from_archives_settings
			// string used as the mode key.
			if (result == 0) {
				Intent intent = new Intent();
				intent.setAction("from_archives_settings");
				sendBroadcast(intent);
				finish();
			}
		}
	}
}
