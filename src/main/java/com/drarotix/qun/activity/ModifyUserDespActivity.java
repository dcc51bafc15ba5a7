/*
 * Lets the user edit a description of at most 70 characters and saves it in one of three ways
 * chosen by the "from" extra. In two modes it returns the trimmed text to the caller as a result.
 * In the archive-modify mode it posts the text to the record endpoint, and in all other modes to
 * the user profile endpoint. initView fills the editor and stores a snapshot in et_content, which
 * onKeyDown compares with the current text to decide whether Back needs a confirmation dialog. The
 * text watcher keeps tv_count showing how many characters are left.
 */
package com.drarotix.qun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.FontSizeTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人简介
 *
 */
public class ModifyUserDespActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Recomputed on each Back press from the snapshot comparison; the text watcher never sets it.
	 */
	private boolean mChanged = false;
	private TextView tv_qunnotice_title;
	private EditText et_qun_notice;
	private FontSizeTextView btn_modify_qunnotice;
	private XnwProgressDialog xnwDialog;
	private TextView tv_count;
	/**
	 * Editor text right after initView has prefilled it, used as the baseline for detecting
	 * unsaved edits.
	 */
	private String et_content;
	/**
	 * Mode string from the launching intent; it picks the title in initView and the save path in
	 * onClick, and null or any unknown value takes the profile-update path.
	 */
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qunnoticepage);

		xnwDialog = new XnwProgressDialog(ModifyUserDespActivity.this,
				R.string.modify_namereal_tip);
		initView();
	}

	private void initView(){
		tv_qunnotice_title = findViewById(R.id.tv_qunnotice_title);
		Intent intent = getIntent();
		String description = intent.getStringExtra("description");
		from = intent.getStringExtra("from");
		if("from_create_archives".equals(from)){
			tv_qunnotice_title.setText(R.string.str_archives_desc);
		}else if("from_modify_archives".equals(from)){
			tv_qunnotice_title.setText(R.string.str_archives_desc);
		}else if("xnw.album_description_set_modify".equals(from)){
			tv_qunnotice_title.setText(R.string.str_album_description_modify);
		}else{
			tv_qunnotice_title.setText(R.string.modify_desp_tip);
		}
		et_qun_notice = findViewById(R.id.et_qun_notice);
		// Same limit of 70 as the watcher's max, so the counter and the filter agree.
		InputFilter[] filters = {new InputFilter.LengthFilter(70)};
		et_qun_notice.setFilters(filters);
		tv_count = findViewById(R.id.tv_count);
		tv_count.setVisibility(View.VISIBLE);
		et_qun_notice.addTextChangedListener(mTextWatcher);
		if(T.valid(description)) {
			// When an archive's description still equals the default placeholder text, the editor
			// starts empty instead of showing that placeholder.
			if("from_modify_archives".equals(from) && getResources().getString(R.string.str_archives_description_default).equals(description)){
				description = "";
			}
			et_qun_notice.setText(description);
			// The length filter also applies to setText, so for a longer description the cursor
			// goes to position 70, the end of the kept text; an 85-character description puts the
			// cursor at 70.
			if(description.length() > 70){
				String desp = description.substring(0, 70);
				et_qun_notice.setSelection(desp.length());
			}else{
				et_qun_notice.setSelection(description.length());
			}
		}
		// The snapshot is taken after prefilling, so leaving the original text untouched does not
		// count as a change.
		et_content = et_qun_notice.getText().toString();
		btn_modify_qunnotice = findViewById(R.id.btn_modify_qunnotice);
		btn_modify_qunnotice.setText(R.string.comfire_modify_tip);
		btn_modify_qunnotice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if( v == btn_modify_qunnotice) {
			String userDesp = et_qun_notice.getText().toString().trim();
			// The two result-returning modes hand the text back with setResult and finish, without
			// any network call or network check.
			if("from_create_archives".equals(from)){
				Intent intent = new Intent();
				intent.putExtra("description", userDesp);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}else if("from_modify_archives".equals(from)){
				// This task reads and trims the editor text itself and does not use userDesp.
				new ModifyRecordTask(ModifyUserDespActivity.this).execute();
			}else if("xnw.album_description_set_modify".equals(from)) {
                Intent intent = new Intent();
                intent.putExtra("description", userDesp);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else{
                if(!lava.getNetwork(ModifyUserDespActivity.this)) {
                    lava.hint(ModifyUserDespActivity.this,
                            R.string.net_status_tip, false);
                } else {
                    new ModifyUserInfoTask(userDesp).execute();
                }
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The trimmed text is compared with the trimmed snapshot, so text that only gained
			// or lost edge spaces does not count as changed.
			final String content = et_content.trim();
			if(content.equals(et_qun_notice.getText().toString().trim())){
				mChanged = false;
			}else{
				mChanged = true;
			}
			// Returning true consumes Back, so only the dialog's OK button closes the screen.
			if (mChanged) {
				confirmExit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * OK finishes without saving, and Cancel only dismisses the dialog and leaves the edits in
	 * place.
	 */
	private void confirmExit() {
		AlertDialog.Builder alertExitbuilder = new AlertDialog.Builder(
				ModifyUserDespActivity.this).setTitle(R.string.message_prompt)
				.setMessage(R.string.modify_username_tip).setPositiveButton(
						R.string.str_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ModifyUserDespActivity.this.finish();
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
		private String desp;

		public ModifyUserInfoTask(String desp) {
			this.desp = desp;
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
			// The user's gid is sent as a string, and desp fills one profile slot while every
			// other slot is null.
			String jsonDatas = WeiBoData.updateUserProfile(
					Long.toString(lava.GetMyGid()), "/api/modify_user_info"
							, null, null, null, null, null, desp, null);
			Log.e("jk", "desp,,,," + jsonDatas);
			return jsonDatas;
		}

		@Override
		protected void onPostExecute(String result) {
			if (xnwDialog != null && xnwDialog.isShowing()) {
				xnwDialog.dismiss();
			}
	
			// An empty or unparseable result, or one without "msg", only closes the progress
			// dialog and leaves the user on the screen.
			if (T.valid(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int mErr = jsonObject.getInt("errcode");
					String msg = jsonObject.getString("msg");

					if (mErr == 0) {
						lava.hint(ModifyUserDespActivity.this,
								R.string.modify_success_tip, false);
						// Listeners on "user.message" receive the new text under "desc", and
						// is_desc marks it as a description rather than a name.
						Intent intent = new Intent("user.message");
						intent.putExtra("desc", desp);
						intent.putExtra("is_desc", true);
						ModifyUserDespActivity.this.sendBroadcast(intent);
						ModifyUserDespActivity.this.finish();
					} else {
						lava.hint(ModifyUserDespActivity.this, msg, false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * onTextChanged runs before afterTextChanged, so temp holds the current text by the time the
	 * counter is computed.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		private int editStart;

		private int editEnd;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			editStart = et_qun_notice.getSelectionStart();
			editEnd = et_qun_notice.getSelectionEnd();
			int max = 70;
			// The remaining count is clamped at zero; 65 characters show 5, while 70 or more show
			// 0.
			int num = max - temp.length();
			if (num <= 0) {
				num = 0;
			}
			tv_count.setText(Integer.toString(num));
			// If the text ever goes past 70, the character just before the cursor is deleted and
			// the text is set again with the cursor at its old start index.
			if (temp.length() > max) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				et_qun_notice.setText(s);
				et_qun_notice.setSelection(tempSelection);

			}
	

		}
	};
	/**
	 * Posts the trimmed editor text for the record whose id comes from the "record_id" extra,
	 * defaulting to -1. On a result of 0 it broadcasts the text with action "from_modify_archives"
	 * and closes the screen.
	 */
	private class ModifyRecordTask extends CC.QueryTask {

        public ModifyRecordTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            long record_id = getIntent().getLongExtra("record_id", -1);
            String jsonData = WeiBoData.updateRecordDescription("/api/modify_record", String.valueOf(record_id),
					et_qun_notice.getText().toString().trim());
			return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if(result == 0){
                Intent i = new Intent();
                i.putExtra("description", et_qun_notice.getText().toString().trim());
                i.setAction("from_modify_archives");
                sendBroadcast(i); 
                finish();
			}
        }
    }

}
