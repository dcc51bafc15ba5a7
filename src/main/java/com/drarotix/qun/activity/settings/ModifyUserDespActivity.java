/*
 * An editing screen for a description text, where the "from" extra decides the title and what
 * happens on confirm. Album and create-archive modes only hand the trimmed text back through
 * setResult, modify-archive mode sends it with ModifyRecordTask, and any other mode updates the
 * user profile with ModifyUserInfoTask. initView fills the editor and then records its text in
 * desp as the baseline. onKeyDown compares the trimmed current text with that baseline to decide
 * whether Back needs a discard prompt.
 */
package com.drarotix.qun.activity.settings;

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
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.EditTextLimitView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModifyUserDespActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title;

	private EditTextLimitView editLimitView;

	private FontSizeTextView confirmView;
	private XnwProgressDialog pd;

	/**
	 * Taken from the editor after prefilling, so it already reflects the default-text blanking and
	 * is never null.
	 */
	private String desp;// 原始数据

	private String from;
	/**
	 * Recomputed on every Back press; nothing else reads it.
	 */
	private boolean changed_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_desp_page);
		pd = new XnwProgressDialog(this, R.string.modify_namereal_tip);
		initView();
	}

	private void showExitDialog() {
		new MyAlertDialog.Builder(this).setTitle(R.string.message_prompt)
				.setMessage(R.string.modify_username_tip)
				.setPositiveButton(R.string.str_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ModifyUserDespActivity.this.finish();
							}
						})
				.setNegativeButton(R.string.str_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Compares trimmed current text with the trimmed baseline, so edge spaces alone do not
			// count as a change.
			if (desp.trim().equals(editLimitView.getEditText().getText().toString()
					.trim())) {
				changed_data = false;
			} else {
				changed_data = true;
			}
			// With no change, Back falls through to the default handling and closes the screen
			// without a prompt.
			if (changed_data) {
				showExitDialog();
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		title = findViewById(R.id.tv_qunnotice_title);
		Intent intent = getIntent();
		String despStr = intent.getStringExtra("description");
		from = intent.getStringExtra("from");
		// Both archive modes share one title and differ only in what onClick does.
		if ("from_create_archives".equals(from)) {
			title.setText(R.string.str_archives_desc);
		} else if ("from_modify_archives".equals(from)) {
			title.setText(R.string.str_archives_desc);
		} else if ("xnw.album_description_set_modify".equals(from)) {
			title.setText(R.string.str_album_description_modify);
		} else {
			title.setText(R.string.modify_desp_tip);
		}
		editLimitView = findViewById(R.id.etl_content);

		if (ValueUtil.isNotEmpty(despStr)) {
			if("from_modify_archives".equals(from))
			{
				// In modify-archive mode the built-in default description counts as no
				// description, so the user starts from an empty field.
				if(getResources().getString(R.string.str_archives_description_default).equals(
						despStr)){
					despStr = "";
				}
			}
			editLimitView.getEditText().setText(despStr);
			// The full text is set, but for text longer than 70 characters the cursor goes to
			// position 70: a 100-character description puts the cursor at 70, a 40-character one
			// at its end.
			if (despStr.length() > 70) {
				despStr = despStr.substring(0, 70);
				editLimitView.getEditText().setSelection(despStr.length());
			} else {
				editLimitView.getEditText().setSelection(despStr.length());
			}
		}
		// Read back from the editor rather than from despStr, so the baseline matches exactly what
		// is shown.
		desp = editLimitView.getEditText().getText().toString();
		confirmView = findViewById(R.id.btn_modify_qunnotice);
		confirmView.setText(R.string.comfire_modify_tip);
		confirmView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Compared by identity because confirmView is the only view this listener is attached to.
		if (v == confirmView) {
			String desp1 = editLimitView.getEditText().getText().toString()
					.trim();

			if ("from_create_archives".equals(from)) {
				Intent intent = new Intent();
				intent.putExtra("description", desp1);
				setResult(RESULT_OK, intent);
				finish();
			} else if ("from_modify_archives".equals(from)) {
				new ModifyRecordTask(this, desp1).execute();
			} else if ("xnw.album_description_set_modify".equals(from)) {
				Intent intent = new Intent();
				intent.putExtra("description", desp1);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Only the profile update checks the network first; the record update is started
				// without this check.
				if (!AppUtils.isNetworkAvailable(this)) {
					AppUtils.showToastRes(this, R.string.net_status_tip, false);
					return;
				}
				new ModifyUserInfoTask(desp1).execute();
			}
		}
	}

	private final class ModifyRecordTask extends CC.QueryTask {

		private final String description;

		public ModifyRecordTask(Context context, String description) {
			super(context, "");
			this.description = description;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// A missing "record_id" extra is sent as "-1".
			long record_id = getIntent().getLongExtra("record_id", -1);
			String json = WeiBoData.updateRecordDescription(
					"/v1/weibo/modify_record", String.valueOf(record_id),
					description);
			return get(json);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Only a result of 0 broadcasts the "from_modify_archives" action with the new
			// description and closes the screen.
			if (result == 0) {
				Intent intent = new Intent();
				intent.putExtra("description", description);
				intent.setAction("from_modify_archives");
				sendBroadcast(intent);
				finish();
			}
		}

	}

	private final class ModifyUserInfoTask extends AsyncTask<Void, Void, String> {
		private final String description;

		public ModifyUserInfoTask(String description) {
			this.description = description;
		}

		@Override
		protected String doInBackground(Void... params) {

			// Of the profile arguments, only the description slot carries a value; every other one
			// is passed as null.
			String strs = WeiBoData.updateUserProfile(
					Long.toString(AppUtils.getLoginUid()),
					"/v1/weibo/modify_user_info", null, null, null, null,
					null, description, null);
			Log.e("jk", "desp,,,," + strs);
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
					// Success is announced through the "user.message" broadcast, with "is_desc"
					// set to true; no result is set for the caller.
					if (errcode == 0) {
						AppUtils.showToastRes(ModifyUserDespActivity.this,
								R.string.modify_success_tip, false);
						Intent intnet_user = new Intent("user.message");
						intnet_user.putExtra("desc", description);
						intnet_user.putExtra("is_desc", true);
						sendBroadcast(intnet_user);
						finish();
					} else {
						// Other error codes show the server's "msg" text, which is empty when the
						// key is absent.
						AppUtils.showToast(ModifyUserDespActivity.this,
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
			// Shown before the request starts and dismissed at the start of onPostExecute.
			if (pd != null) {
				pd.show();
			}
		}
	}

}
