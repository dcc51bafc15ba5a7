/*
 * Creates a notice template or edits one passed as JSON in the "json" extra. When that extra
 * parses, the screen switches to edit mode: the title changes, the text is prefilled, and saving
 * calls /api/modify_notice_tpl with the template id; otherwise saving calls /api/add_notice_tpl. A
 * result of 0 returns RESULT_OK and finishes, and -9876 offers a retry dialog.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public class NewNoticeTemplateActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText ed_write;
	private Button btn_refresh;
	private lava mApp;
	/**
	 * Non-null only when the json extra parsed; it is also the create-versus-edit switch read in
	 * CreateTempleteTask.
	 */
	private JSONObject mJsonTpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_notice_template);
		mApp = (lava) this.getApplication();
		this.initView();
		initParams();
	}

	private void initParams() {
		String json = getIntent().getStringExtra("json");
		mJsonTpl = null;
		if (T.valid(json)) {
			try {
			    mJsonTpl = new JSONObject(json);
			    ((TextView)findViewById(R.id.tv_title)).setText(R.string.edit_notify_tmpl);
			    ed_write.setText(SJ.optString(mJsonTpl, "text"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		this.btn_refresh = this.findViewById(R.id.btn_refresh);
		this.btn_refresh.setOnClickListener(this);
		this.ed_write = this.findViewById(R.id.ed_write);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			// Checks the trimmed text, so input made only of spaces is rejected.
			if (ed_write.getText().toString().trim().length() > 0) {
				// Disabled until onPostExecute re-enables it, so repeated taps cannot start a
				// second task while one runs.
				btn_refresh.setEnabled(false);
				new CreateTempleteTask(this, ed_write.getText().toString().trim())
						.execute();
			} else {
				lava.hint(this, "亲，请输入内容", false);
			}
			break;
		}
	}

	private class CreateTempleteTask extends CC.QueryTask {
		private String text;

		public CreateTempleteTask(Context ctx, String text) {
			super(ctx, "");
			this.text = text;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = null;
			if (mJsonTpl == null) {
				jsonData = WeiBoData.sendWeiboText(Long.toString(mApp.getMyGid()),
						"/api/add_notice_tpl", text);
			} else {
				jsonData = WeiBoData.replyWeibo(
						Long.toString(mApp.getMyGid()),
						"/api/modify_notice_tpl",
						SJ.optString(mJsonTpl, "id"),
						text);
			}
			// The base class's get turns the raw response into the Integer handed to
			// onPostExecute.
			return get(jsonData);
		}
       
		@Override
		protected void onPostExecute(Integer result) {
			if (mErrCode == -1)
				mErrCode = -2;
			super.onPostExecute(result);
			btn_refresh.setEnabled(true);
			// A create shows a hint, an edit finishes silently; both return RESULT_OK so the
			// caller can reload.
			if (result == 0) {
				if (mJsonTpl == null)
					lava.hint(NewNoticeTemplateActivity.this, "创建成功", false);
				setResult(RESULT_OK);
				finish();
			} else if (result == -9876) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						NewNoticeTemplateActivity.this);
				builder.setMessage(NewNoticeTemplateActivity.this.getResources()
						.getString(R.string.net_status_tip));
				builder.setNegativeButton("重试",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Retry goes through the same click path, so the text is trimmed
								// and checked again before a new task starts.
								btn_refresh.performClick();
							}
						});
				builder.setPositiveButton(R.string.str_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();
			}
		}
	}
}
