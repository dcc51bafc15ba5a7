/*
 * Lets the user edit their real name and sends it to the profile endpoint on a background task.
 * Before sending, it checks that the name is valid, that TextUtil.isTextLength gives at most 16
 * and that the network is available. A text watcher flags any edit so that Back asks for
 * confirmation. After a success, the background step refreshes the app's cached user info, and the
 * UI step shows a hint, broadcasts the new name and closes the screen.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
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
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.XnwProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户姓名
 *
 */
public class ModifyUserNameActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set on the first text change and never reset. The prefill in initView happens before the
	 * watcher is attached, so it does not count, but clearing with the close button does.
	 */
	private boolean mChanged = false;
	private TextView tv_qunset_title;
	/**
	 * Kept so the background task can refresh the cached user info.
	 */
	private lava mApp;
	private EditText et_qun_card;
	private Button btn_modify_quncard;
	private Button btn_content_close;
	private XnwProgressDialog xnwDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quncardpage);
		mApp = (lava) getApplication();

		xnwDialog = new XnwProgressDialog(ModifyUserNameActivity.this,
				R.string.modify_namereal_tip);
		initView();
	}
	
	private void initView(){
		String realname = getIntent().getStringExtra("realname");
		tv_qunset_title = findViewById(R.id.tv_qunset_title);
		tv_qunset_title.setText("修改姓名");

		et_qun_card = findViewById(R.id.et_qun_card);
		if(T.valid(realname)) {
			et_qun_card.setText(realname);
			et_qun_card.setSelection(realname.length());
		}
		
		btn_modify_quncard = findViewById(R.id.btn_modify_quncard);
		btn_modify_quncard.setText(R.string.comfire_modify_tip);
		btn_modify_quncard.setOnClickListener(this);

		btn_content_close = findViewById(R.id.btn_content_close);
		btn_content_close.setOnClickListener(this);
		// Attached after the prefill, so only the user's own edits or a clear mark the screen as
		// changed.
		et_qun_card.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mChanged == false) {
					mChanged = true;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if( v == btn_modify_quncard) {
			// The name is not trimmed, unlike the description screen, so leading and trailing
			// spaces are validated and sent as typed.
			String username = et_qun_card.getText().toString();
			if(!T.valid(username)){
				lava.hint(ModifyUserNameActivity.this, R.string.real_name_tip, false);
			}else if(TextUtil.isTextLength(username) > 16){
				lava.hint(ModifyUserNameActivity.this, R.string.input_length_tip, false);
			}else if(!lava.getNetwork(ModifyUserNameActivity.this)) 
			{
				lava.hint(ModifyUserNameActivity.this, R.string.net_status_tip, false);
			}
			else
			{
				new ModifyUserInfoTask(username).execute();
			}
		} else if(v==btn_content_close){
			et_qun_card.setText("");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Once any edit has been made, Back always shows the dialog, even if the text was typed
		// back to its original value.
		if (keyCode == KeyEvent.KEYCODE_BACK && mChanged) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void confirmExit() {
		AlertDialog.Builder alertExitbuilder = new AlertDialog.Builder(
				ModifyUserNameActivity.this).setTitle(R.string.message_prompt)
				.setMessage(R.string.modify_username_tip).setPositiveButton(
						R.string.str_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ModifyUserNameActivity.this.finish();
							}
						}).setNegativeButton(R.string.str_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		alertExitbuilder.create().show();
	}

	private class ModifyUserInfoTask extends AsyncTask<Void, Void, String> {
	
		private String realname;

		public ModifyUserInfoTask(String realname) {
			this.realname = realname;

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
			// realname fills the first profile slot after the path, and every other slot is null.
			String jsonDatas = WeiBoData.updateUserProfile(
					Long.toString(lava.GetMyGid()),"/api/modify_user_info"
					, realname, null, null, null, null, null, null);
			if(T.valid(jsonDatas)){
				try {
					JSONObject jsonObject = new JSONObject(jsonDatas);
					int mErr = jsonObject.getInt("errcode");
					// The cache refresh runs on the worker thread, so it has been started before
					// onPostExecute shows the result.
					if (mErr == 0) {
						//修改成功，更新后台缓存
						mApp.updateUserInfo(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jsonDatas;
		}

		@Override
		protected void onPostExecute(String result) {
			if (xnwDialog != null && xnwDialog.isShowing()) {
				xnwDialog.dismiss();
			}
	
			if (T.valid(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int mErr = jsonObject.getInt("errcode");
					// optString gives an empty string instead of throwing when "msg" is missing,
					// which lets the code fall back to the generic network hint.
					String msg = jsonObject.optString("msg");

					if (mErr == 0) {
						lava.hint(ModifyUserNameActivity.this,
								R.string.modify_success_tip, false);
						// Listeners on "user.message" receive the name under "realname"; there is
						// no is_desc flag here.
						Intent intent = new Intent("user.message");
						intent.putExtra("realname", realname);
						ModifyUserNameActivity.this.sendBroadcast(intent);
						ModifyUserNameActivity.this.finish();
					} else if (T.valid(msg)) {
						lava.hint(ModifyUserNameActivity.this, msg, false);
					} else {
						lava.hint(ModifyUserNameActivity.this, R.string.net_status_tip, false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure shows the network hint, whereas an empty or invalid result
					// shows nothing.
					lava.hint(ModifyUserNameActivity.this, R.string.net_status_tip, false);
				}
			}
		}

	}

}
