/*
 * Edits the user's real name and saves it to the profile. initViews fills the field from the
 * "realname" extra and attaches a watcher that sets edited on any later change. onClick checks the
 * text and starts ModifyUserInfoTask, which posts the name and, on success, flags the
 * application's user info as changed, broadcasts "user.message" and closes. onKeyDown uses edited
 * to ask before discarding changes.
 */
package com.drarotix.qun.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Modify user real name activity.
 *
 */
public class ModifyUserNameActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * 页面标题
	 */
	private TextView titleView;
	/**内容输入框*/
	private EditText nameEdit;
	/**确认按钮*/
	private Button submitButton;
	
	private XnwProgressDialog progressDialog;
	
	/**
	 * Used from the background thread to mark user info as changed after a successful save.
	 */
	private Xnw app;
	
	private Button closeButton;
	/**
	 * Stays true once set, even if the original name is typed back.
	 */
	private boolean edited = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quncardpage);
		app = (Xnw) getApplication();
		progressDialog = new XnwProgressDialog(this,R.string.modify_namereal_tip);
		initViews();
	}

	/**
	 * 初始化页面布局
	 */
	private void initViews() {
		final String namereal=getIntent().getStringExtra("realname");
		titleView = findViewById(R.id.tv_qunset_title);
		titleView.setText(getString(R.string.XNW_ModifyUserNameActivity_1));
		nameEdit = findViewById(R.id.et_qun_card);
		if (T.isNotEmpty(namereal)) {
			nameEdit.setText(namereal);
			Editable ccharSequence = nameEdit.getText();
			// Places the cursor after the prefilled name.
			nameEdit.setSelection(ccharSequence.length());
		}
		
		submitButton = findViewById(R.id.btn_modify_quncard);
		submitButton.setText(R.string.comfire_modify_tip);
		submitButton.setOnClickListener(this);
		closeButton = findViewById(R.id.btn_content_close);
		closeButton.setOnClickListener(this);
		// Added after the name is filled in, so only the user's own changes set edited.
		nameEdit.addTextChangedListener(new TextWatcher() {
			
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
		if (v == submitButton) {
			// The name is not trimmed, so any surrounding spaces are checked, counted and sent as
			// typed.
			final String realname = nameEdit.getText().toString();
			if (!T.isNotEmpty(realname)) {
				Xnw.showToast(this, R.string.real_name_tip,false);
			} else if(TextUtil.getCharCount(realname)>16){
				Xnw.showToast(this, R.string.input_length_tip,false);
			}else {
				if (!Xnw.isNetworkAvailable(this)) {
					Xnw.showToast(this, R.string.net_status_tip,false);
				}else {
					final ModifyUserInfoTask task = new ModifyUserInfoTask(realname);
					task.execute();
				}
			}
		}else if(v == closeButton){
			// Clearing the field counts as an edit for the back-key prompt.
			nameEdit.setText("");
		}
	}
	
	/**
	 * 响应用户退出修改姓名页面的回调
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(edited){
				showExitDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class ModifyUserInfoTask  extends AsyncTask<Void, Void, String> {
		private String name;
		
		public ModifyUserInfoTask(final String name) {
			this.name = name;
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
			// The name fills the first profile argument and all others are null; the result is the
			// raw JSON response.
			final String url = WeiBoData.updateUserProfile(
					Long.toString(Xnw.getUid()),
					"/v1/weibo/modify_user_info",
					name,
					null,
					null,
					null,
					null,
					null,
					null);
			if(T.isNotEmpty(url)){
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(url);
					final int errcode=jsonObject.getInt("errcode");
					// Set on the background thread, so the flag is in place before onPostExecute
					// broadcasts and closes.
					if (errcode == 0) {
						app.setUserInfoChanged(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return url;
		}
		
		@Override
		protected void onPostExecute(final String result) {
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(T.isNotEmpty(result)){
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					final int errcode=jsonObject.getInt("errcode");
					// optString returns "" when "msg" is missing, so a failure without a message
					// falls back to the network-status tip.
					final String msg=jsonObject.optString("msg");
					if (errcode == 0) {
						Xnw.showToast(ModifyUserNameActivity.this, R.string.modify_success_tip,false);
						final Intent intent = new Intent("user.message");
						// Receivers of "user.message" get the new name under "realname"; no result
						// is set for the caller.
						intent.putExtra("realname", name);
						sendBroadcast(intent);
						finish();
					}else if (T.isNotEmpty(msg)) {
						Xnw.showToast(ModifyUserNameActivity.this, msg,false);
					}else {
						Xnw.showToast(ModifyUserNameActivity.this, R.string.net_status_tip,false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// An unreadable response also shows the network-status tip, while an empty
					// response shows nothing.
					Xnw.showToast(ModifyUserNameActivity.this, R.string.net_status_tip,false);
				}
			}
		}
		
	}
	
	
	/**
	 * 退出对话框
	 */
	private void showExitDialog() {
		// Confirming leaves without saving; cancelling keeps the edited name on screen.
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
