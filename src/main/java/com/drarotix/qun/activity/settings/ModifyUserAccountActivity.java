/*
 * A single editing screen for one text value whose meaning depends on the "from" extra: binding an
 * email, renaming an album, editing an archive tag, or, for any other value including null,
 * changing the user's account name. onCreate reads "from" before initView, because initView
 * chooses the title, button label, hint and length filter from it. onClick checks the trimmed
 * input for the current mode and then either hands it back through setResult or starts
 * BindEmailTask, ModifyRecordTagTask or ModifyUserInfoTask. The first user edit sets modifyed, and
 * after that Back asks before discarding, except in email mode.
 */
package com.drarotix.qun.activity.settings;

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
import com.drarotix.qun.activity.register.task.BindEmailTask;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to clicks on the confirm label and on the close button, telling them apart by view id in
 * onClick.
 */
public final class ModifyUserAccountActivity extends BaseActivity implements
		View.OnClickListener {
	private Xnw xnw;

	private EditText account;

	private FontSizeTextView Modify;

	private Button close;

	/**
	 * Becomes true on the first text change after the watcher is added in initView and never goes
	 * back to false; onKeyDown reads it.
	 */
	private boolean modifyed;

	private XnwProgressDialog pd;

	/**
	 * Values other than the ones initView tests for fall through to the account-name mode.
	 */
	private String from;// 绑定邮箱还是修改用户名的标志

	/**
	 * Confirms leaving with unsaved input: OK finishes the activity and Cancel only closes the
	 * dialog.
	 */
	private void showExitDialog() {
	
		new MyAlertDialog.Builder(this).setTitle(R.string.message_prompt)
				.setMessage(R.string.modify_username_tip)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ModifyUserAccountActivity.this.finish();
							}
						})
				.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	private void initView() {
		account = (EditText) findViewById(R.id.et_modify_account);
		Modify = findViewById(R.id.tv_modify_account);
		Modify.setOnClickListener(this);
		close = findViewById(R.id.btn_content_close);
		close.setOnClickListener(this);
		// The "account" extra is prefilled in every mode, with the cursor placed at its end; album
		// and archive modes then overwrite it with the "name" extra.
		String account_str = getIntent().getStringExtra("account");
		if (ValueUtil.isNotEmpty(account_str)) {
			account.setText(account_str);
			account.setSelection(account_str.length());
		}
		if (("email".equals(from))) {
			((TextView) findViewById(R.id.tv_title))
					.setText(R.string.bind_email);
			Modify.setText(R.string.bind_email);
		}else if("xnw.album_name_set_modify".equals(from)){
			((TextView) findViewById(R.id.tv_title))
					.setText(R.string.str_album_name_modify);
			Modify.setText(R.string.comfire_modify_tip);
			
			account.setHint(R.string.str_album_name_input_please);
			String name = getIntent().getStringExtra("name");
			account.setText(name);
		} else if ("from_archives_settings".equals(from)) {
			((TextView) findViewById(R.id.tv_title))
					.setText(R.string.str_archives_modify_label);
			account.setHint(R.string.str_archives_input_label);
			String name = getIntent().getStringExtra("name");
			account.setText(name);
			account.setSelection(name.length());
			Modify.setText(R.string.comfire_modify_tip);
			// Caps typed input at 10 characters; onClick repeats the same 10-character check on
			// the trimmed text.
			account.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10) });
		} else {
			((TextView) findViewById(R.id.tv_title))
					.setText(R.string.modify_account);
			Modify.setText(R.string.comfire_modify_tip);
		}
		// Added after all the prefilling setText calls above, so the initial text does not count
		// as a user change.
		account.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!modifyed) {
					modifyed = true;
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
		case R.id.btn_content_close:
			// Clearing goes through the TextWatcher, so it also marks the input as modified.
			account.setText("");
			break;
		case R.id.tv_modify_account:
			if (("email".equals(from))) {
				String email = account.getText().toString().trim();
				if (email != null) {
					// The first '@' must have at least one character on each side: "a@b" gives
					// index 1 of length 3 and passes, "@b" (index 0), "a@" (index 1 >= 1) and text
					// with no '@' (index -1) are rejected.
					int index = email.indexOf('@');
					if (index < 1 || index >= email.length() - 1) {
						Toast.makeText(this,
								getString(R.string.XNW_ModifyUserAccountActivity_1), Toast.LENGTH_SHORT)
								.show();
					} else {

						// On success, workflowListener returns the field's current text as the
						// "email" result and finishes.
						new BindEmailTask(this, false, email, workflowListener)
								.execute();
					}
				} else {
					Toast.makeText(this,
							getString(R.string.XNW_ModifyUserAccountActivity_1), Toast.LENGTH_SHORT)
							.show();
				}

			} else if("xnw.album_name_set_modify".equals(from)){
				// Album mode makes no request; the trimmed name, possibly empty, is returned to
				// the caller.
				Intent intent = new Intent();
				
				intent.putExtra("name", account.getText().toString().trim());
				setResult(RESULT_OK, intent);
				finish();
			}else if ("from_archives_settings".equals(from)) {
				if (account.getText().toString().trim().length() > 10) {
					AppUtils.showToastRes(this,
							R.string.str_archives_label_counts_alert, false);
					return;
				}
				if (!AppUtils.isNetworkAvailable(this)) {
					AppUtils.showToastRes(this, R.string.net_status_tip, false);
					return;
				}
				new ModifyRecordTagTask(this).execute();
			} else {
				String accounts = account.getText().toString().trim();
				if (!ValueUtil.isNotEmpty(accounts)) {
					Toast.makeText(this, R.string.account_null_tip,
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The account-name limit is 16 in the units of TextUtil.getDisplayLength, checked
				// after the empty check and before the network check.
				if (TextUtil.getDisplayLength(accounts) > 16) {
					AppUtils.showToastRes(this, R.string.input_length_tip, false);
					return;
				}
				if (!AppUtils.isNetworkAvailable(this)) {
					AppUtils.showToastRes(this, R.string.net_status_tip, false);
					return;
				}
				new ModifyUserInfoTask(accounts).execute();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.modify_account);
		// The activity registers with the application object here and unregisters in onDestroy.
		xnw = (Xnw) getApplication();
		xnw.addActivity(this);
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		// Only ModifyUserInfoTask shows and dismisses this dialog; the other requests do not use
		// it.
		pd = new XnwProgressDialog(this, R.string.modify_namereal_tip);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		xnw.removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In email mode Back is never intercepted; in other modes it is consumed and the exit
		// dialog shown only once modifyed is true.
		if (keyCode == KeyEvent.KEYCODE_BACK && !(("email".equals(from)))) {
			
			if (modifyed) {
				showExitDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

		@Override
		public void onSuccessInUiThread(JSONObject o) {
			// Reads the field when the request succeeds, not the value that was sent.
			String email = account.getText().toString().trim();
			setResult(RESULT_OK, new Intent().putExtra("email", email));
			finish();
		}
	};

	private final class ModifyUserInfoTask extends AsyncTask<Void, Void, String> {

		/**
		 * Shadows the outer EditText field of the same name, so inside this task "account" is the
		 * submitted string.
		 */
		private final String account;

		public ModifyUserInfoTask(String account) {
			this.account = account;
		}

		@Override
		protected String doInBackground(Void... params) {
	
			// On errcode 0 the personal info refresh and home data sync also run here, on the
			// background thread, before onPostExecute sees the same raw response.
			String strs = WeiBoData.setAccountInfo(
					Long.toString(AppUtils.getLoginUid()),
					"/v1/weibo/modify_user_account", account);
			if (ValueUtil.isNotEmpty(strs)) {
				try {
					JSONObject job_back = new JSONObject(strs);
					// A missing "errcode" throws JSONException, which is caught, and the result is
					// still returned.
					int errcode = job_back.getInt("errcode");
					if (errcode == 0) {
						AppUtils.refreshPersonalInfo(true);
						HomeDataManager.syncHomeData(xnw, AppUtils.getLoginUid());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return strs;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (ValueUtil.isNotEmpty(result)) {
				try {
					JSONObject job_back = new JSONObject(result);
					int errcode = job_back.getInt("errcode");
					// "msg" may be missing; optString then yields an empty string.
					String message = job_back.optString("msg");

					if (errcode == 0) {
						AppUtils.showToastRes(
								ModifyUserAccountActivity.this,
								R.string.modify_success_tip, false);
						// Success is announced two ways: a "user.message" broadcast carrying the
						// new account and a RESULT_OK result for the caller.
						Intent intnet_user = new Intent("user.message");
						intnet_user.putExtra("account", account);
						sendBroadcast(intnet_user);
						ModifyUserAccountActivity.this.setResult(RESULT_OK,new Intent().putExtra("account", account));
						finish();
					} else if (errcode == 7) {
						// 用户帐号已存在
						AppUtils.showToastRes(
								ModifyUserAccountActivity.this,
								R.string.account_exist_tip, false);
					} else if (errcode == 8) {
						// Error code 8 gets its own fixed resource message.
						AppUtils.showToastRes(
								ModifyUserAccountActivity.this,
								R.string.account_xiangtong_tip, false);
					} else {
						// Any other error code shows the server's "msg" text, which is empty when
						// the key is absent.
						AppUtils.showToast(ModifyUserAccountActivity.this,
								message, false);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before doInBackground starts, and dismissed first thing in
			// onPostExecute.
			if (pd != null) {
				pd.show();
			}
		}

	}

	private final class ModifyRecordTagTask extends CC.QueryTask {

		public ModifyRecordTagTask(Context context) {
			super(context, "", true);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// A missing extra is sent as "-1".
			long record_id = getIntent().getLongExtra("record_id", -1);
			long id = getIntent().getLongExtra("id", -1);
			String json = WeiBoData.updateRecordTag(
					"/v1/weibo/modify_record_tag", String.valueOf(record_id),
					String.valueOf(id), account.getText().toString().trim());
			return get(json);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only a result of 0 broadcasts the "from_archives_settings" action and closes the
			// screen; any other value leaves it open for another try.
			if (result == 0) {
				Intent intent = new Intent();
				intent.setAction("from_archives_settings");
				sendBroadcast(intent);
				finish();
			}
		}

	}

}
