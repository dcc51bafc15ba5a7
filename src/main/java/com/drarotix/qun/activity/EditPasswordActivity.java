/*
 * Lets the user change the password: a click on the confirm button checks the three fields in
 * order and, with a network, runs ModifyPasswordTask. The task shows a progress dialog, sends old,
 * new and confirmed passwords to "/api/modify_password" off the main thread, and on errcode 0
 * stores the new password for the last account in LavaPref and closes the screen. Any other
 * errcode shows the server's "msg".
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.FontSizeTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码activity
 * 
 * */
public class EditPasswordActivity extends BaseActivity implements View.OnClickListener {

	private FontSizeTextView btnConfirmpass;
	private lava mApp;
	private EditText oldpassword;
	private EditText newpassword;
	private EditText confirmpassword;
	private TextView tv_title;
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute and again in onDestroy, so it is closed
	 * if the screen goes away mid-request.
	 */
	private XnwProgressDialog xnwDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editpasswordpage);

		initView();
		mApp = (lava) getApplication();
		xnwDialog = new XnwProgressDialog(this, R.string.modify_namereal_tip);
		mApp.activityRegister(this);
	}

	// 初始化控建
	private void initView() {
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText(R.string.change_password);
		btnConfirmpass = findViewById(R.id.btn_confirmpass);
		oldpassword = findViewById(R.id.et_oldpassword);
		newpassword = findViewById(R.id.et_newpassword);
		confirmpassword = findViewById(R.id.et_confirmpassword);

		btnConfirmpass.setOnClickListener(this);
	}

	// 点击事件处理
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_confirmpass:
			String opassword = oldpassword.getText().toString();
			String npassword = newpassword.getText().toString();

			// Checks run in order: old empty, new empty, either length outside 6 to 20,
			// confirmation mismatch, no network; the first failure shows its hint and stops, e.g.
			// a 5-character new password gets the length hint.
			if (!T.valid(opassword)) {
				lava.hint(EditPasswordActivity.this, R.string.old_password_null, false);
			} else if (!T.valid(npassword)) {
				lava.hint(EditPasswordActivity.this, R.string.new_password_null, false);
			} else if (opassword.length() < 6 || npassword.length() < 6 || opassword.length() > 20 || npassword.length() > 20) {// 检查密码长度6~20
				lava.hint(EditPasswordActivity.this, R.string.register_hint_password_len, false);
			} else {
				// The confirmation field is read only after both passwords pass the length check.
				String rpassword = confirmpassword.getText().toString();
				if (!npassword.equals(rpassword)) {
					lava.hint(EditPasswordActivity.this, R.string.register_hint_password_diff, false);
				} else {
					if (lava.getNetwork(EditPasswordActivity.this)) {
						new ModifyPasswordTask(EditPasswordActivity.this, opassword, npassword, rpassword).execute();// 调用修改密码接口
					} else {
						lava.hint(EditPasswordActivity.this, R.string.net_status_tip, false);
					}
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 修改密码接口
	 * 
	 * */
	private class ModifyPasswordTask extends AsyncTask<Void, Void, String> {

		private String opassword;
		private String npassword;
		private String rpassword;
		private Context mContext;

		public ModifyPasswordTask(Context ca, String opa, String npa, String rpa) {
			super();
			mContext = ca;
			opassword = opa;
			npassword = npa;
			rpassword = rpa;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (xnwDialog != null) {
				xnwDialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// The user id comes from GetMyGid and is sent with the passport as request
			// credentials.
			String uid = Long.toString(lava.GetMyGid());
			String url = "/api/modify_password";// 修改密码接口
			String jsonData = WeiBoData.modifyPassword(uid, lava.getPassport(), url, opassword, npassword, rpassword);
			Log.e("jk", "ModifyPasswordTask,,,," + jsonData);
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			if (xnwDialog != null) {
				xnwDialog.dismiss();
			}
			// An empty response closes the dialog and returns without any hint.
			if (!T.valid(result)) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A response without "errcode" makes getInt throw, which the catch turns into the
				// network status hint.
				int mErr = jsonObject.getInt("errcode");
				String msg = jsonObject.optString("msg");
				if (mErr == 0) {
					LavaPref pref = new LavaPref();
					pref.loadLastAccount(mContext);

					// Both the md5 and password fields get the plain new password, then the
					// preferences are saved under the current gid.
					pref.setMd5(npassword);
					pref.setPassword(npassword);
					pref.save(mContext, mApp.getMyGid());

					lava.hint(EditPasswordActivity.this, R.string.modify_password_succ, false);
					finish();
				} else {
					lava.hint(EditPasswordActivity.this, msg, false);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				lava.hint(EditPasswordActivity.this, R.string.net_status_tip, false);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog here too in case the task has not finished.
		if (xnwDialog != null) {
			xnwDialog.dismiss();
		}
		mApp.activityRemove(this);
	}

}
