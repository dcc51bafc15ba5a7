/*
 * Edits a free-text description and, depending on the "from" extra, returns it to the caller,
 * saves it on an archive record, or saves it as the user's profile description. initViews fills
 * the field from the "description" extra and stores the shown text in originalText. onKeyDown
 * compares the current trimmed text with originalText to decide whether to ask before leaving.
 * Server saves run in ModifyRecordTask or ModifyUserInfoTask, which close the screen only on
 * success and report the new text by broadcast.
 */
package com.drarotix.qun.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.EditTextLimitView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改描述
 *
 */
public class ModifyUserDespActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * 页面标题
	 */
	private TextView titleView;
	/**内容输入框*/
	private EditTextLimitView editLimit;
	
	/**确认按钮*/
	private FontSizeTextView submitButton;
	/**
	 * Taken after the field is filled, so a default archive text that was blanked counts as empty
	 * here.
	 */
	private String originalText;//原始信息内容

	private XnwProgressDialog progressDialog;
	/**
	 * Set in onKeyDown to whether the trimmed text differs from the trimmed originalText.
	 */
	private boolean changed = false;

	private  String from;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_desp_page);
		progressDialog = new XnwProgressDialog(this,R.string.modify_namereal_tip);
		initViews();
	}

	/**
	 * 初始化页面布局
	 */
	private void initViews() {
		titleView = findViewById(R.id.tv_qunnotice_title);
		final Intent intent = getIntent();
		final String description=intent.getStringExtra("description");
		from = intent.getStringExtra("from");
		// The create and modify archive modes share one title.
		if("from_create_archives".equals(from))
		{
			titleView.setText(R.string.str_archives_desc);
		}else if("from_modify_archives".equals(from))
		{
			titleView.setText(R.string.str_archives_desc);
		}
		else if("xnw.album_description_set_modify".equals(from))
		{
			titleView.setText(R.string.str_album_description_modify);//相册描述
		}
		else{
			titleView.setText(R.string.modify_desp_tip);
		}
		editLimit = findViewById(R.id.etl_content);
		
		if(T.isNotEmpty(description)){
			
			String description2 = description;
			
			if("from_modify_archives".equals(from))
			{
				// In modify-archive mode the resource default description counts as no
				// description, so the user starts from an empty field instead of editing
				// placeholder text.
				if(getResources().getString(R.string.str_archives_description_default).equals(description)){
					description2 = "";
				}
			}
			editLimit.getEditText().setText(description2);
			// Puts the cursor at the end of the text, but never past position 70. A 100-character
			// description puts it at 70; a 30-character one puts it at 30.
			if(description2.length() > 70){
				String ss = description2.substring(0, 70);
				editLimit.getEditText().setSelection(ss.length());//超过70时，光标置于第70个字符处
			}else{
				editLimit.getEditText().setSelection(description2.length());
			}
		}
		// Read back from the field rather than the extra, so it matches exactly what was shown,
		// including the blanked default.
		originalText = editLimit.getEditText().getText().toString();
		
		submitButton = findViewById(R.id.btn_modify_qunnotice);
		submitButton.setText(R.string.comfire_modify_tip);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 点击事件的正确设置与处理
	 */
	@Override
	public void onClick(final View v) {
		if (v == submitButton) {
			// Trimmed text, which may be empty, used by every mode; there is no length or
			// emptiness check here.
			final String acount = editLimit.getEditText().getText().toString().trim();
			
			if("from_create_archives".equals(from))
			{
				Intent intent = new Intent();
				intent.putExtra("description", acount);
				setResult(RESULT_OK, intent);
				finish();
			}else if("from_modify_archives".equals(from))
			{
				// Unlike the profile branch, this path starts the request without checking the
				// network first.
				ModifyRecordTask task = new ModifyRecordTask(this,acount);
				task.execute();
			}
			else if("xnw.album_description_set_modify".equals(from))
			{
				Intent intent = new Intent();
				intent.putExtra("description", acount);
				setResult(RESULT_OK, intent);
				finish();
			}
			else{
				if (!Xnw.isNetworkAvailable(this)) {
					Xnw.showToast(this, R.string.net_status_tip,false);
				}else {
					final ModifyUserInfoTask task = new ModifyUserInfoTask(acount);
					task.execute();
				}
			}
		}
	}
	
	/**
	 * 响应用户退出修改描述页面的回调
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final String acount = editLimit.getEditText().getText().toString().trim();
			// Assigns and tests in one step. The dialog appears only when the trimmed current text
			// differs from the trimmed original, so edits that only add or remove surrounding
			// spaces leave without asking.
			if(changed = !originalText.trim().equals(acount) ){
				showExitDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class ModifyUserInfoTask  extends AsyncTask<Void, Void, String> {
		private String desc;
		
		public ModifyUserInfoTask(final String desc) {
			this.desc = desc;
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
			// Only the description argument is non-null; the returned string is the raw JSON
			// response.
			final String url = WeiBoData.updateUserProfile(
					Long.toString(Xnw.getUid()),
					"/v1/weibo/modify_user_info",
					null,
					null,
					null,
					null,
					null,
					desc,
					null);
			Log.e("jk", "desp,,,,"+url);
			return url;
		}
		
		@Override
		protected void onPostExecute(final String result) {
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// On an empty response the dialog is closed and the screen stays open with no message.
			if(T.isNotEmpty(result)){
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					final int errcode=jsonObject.getInt("errcode");
					final String msg=jsonObject.getString("msg");
					if (errcode == 0) {
						Xnw.showToast(ModifyUserDespActivity.this, R.string.modify_success_tip,false);
						// Carries the new text under "desc" with is_desc set to true; no result is
						// set for the caller.
						final Intent intent = new Intent("user.message");
						intent.putExtra("desc", desc);
						intent.putExtra("is_desc", true);
						sendBroadcast(intent);
						finish();
					}else {
						Xnw.showToast(ModifyUserDespActivity.this, msg,false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Saves the description on the archive record named by the record_id extra, or -1 if that
	 * extra is missing; a result of 0 from CC.QueryTask.get means success.
	 */
	private class ModifyRecordTask extends CC.QueryTask {
		private final String desc;
		
		public ModifyRecordTask(final Context ctx, final String desc) {
			super(ctx, "");
			this.desc = desc;
			
		}
		
		@Override
		protected Integer doInBackground(final Void... params) {
			long record_id  = getIntent().getLongExtra("record_id", -1);
			String url = WeiBoData.updateRecordDescription(
							"/v1/weibo/modify_record",
							String.valueOf(record_id),
							desc);
				return get(url);
			}
			
		
		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			if(result == 0){
			
				final Intent intent = new Intent();
				intent.putExtra("description", desc);
				// Success is broadcast with action "from_modify_archives" and the new description,
				// then the screen closes.
				intent.setAction("from_modify_archives");
				sendBroadcast(intent);
				finish();
				
			}
		}
	}
	
	/**
	 * 退出对话框
	 */
	private void showExitDialog() {
		// Confirming discards the changes and leaves; cancelling returns to editing.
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
