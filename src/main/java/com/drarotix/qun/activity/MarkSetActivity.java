/*
 * Edits the remark shown for another user. The old remark and the target uid arrive as the "mark"
 * and "uid" intent extras, and the save button runs ModifyRemarkTask in the background with the
 * trimmed text. A zero result broadcasts ACTION_MODIFY_MARK with the new remark, restarts the
 * friends manager and closes the page. Back asks for confirmation only when the trimmed text
 * differs from the original remark.
 */
package com.drarotix.qun.activity;

import com.drarotix.qun.controller.FriendsManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;

public class MarkSetActivity extends BaseActivity {

	private TextView tv_title;
	/**
	 * Original remark from the intent, kept unchanged so onKeyDown can compare it with the edited
	 * text.
	 */
	private String mark = null;
	private EditText et_mark;
	private TextView tv_modify_account;
	private lava mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_set);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
	}

	private void initViews() {
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("备注信息");
		et_mark = findViewById(R.id.et_mark);

		mark = getIntent().getStringExtra("mark");
		final String uid = getIntent().getStringExtra("uid");
		// A null extra also passes this check.
		if (!"".equals(mark))
			et_mark.setText(mark);

		tv_modify_account = this.findViewById(R.id.tv_modify_account);
		tv_modify_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ModifyRemarkTask(MarkSetActivity.this, uid, et_mark
						.getText().toString().trim()).execute();
			}
		});
	}

	private class ModifyRemarkTask extends CC.QueryTask {
		private String uid;
		private String mark;

		public ModifyRemarkTask(Context context, String uid, String mark) {
			super(context, "");
			this.uid = uid;
			this.mark = mark;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// 调接口获取内容
			final String responseStr = WeiBoData.updateRemark(
					Long.toString(lava.GetMyGid()), "/api/update_remark", uid, mark);
			// The inherited get turns the server response into the result code that onPostExecute
			// checks, where 0 means the update succeeded.
			return get(responseStr);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// 如果更新数据完成，则返回上一层
			if (result == 0) {
				Intent intent = new Intent();
				intent.setAction(Constants.ACTION_MODIFY_MARK);
				intent.putExtra("mark_modified", mark);
				lava app = (lava) getApplication();
				FriendsManager.getInstance().start(MarkSetActivity.this,
						app.getMyGid(), true);
				sendBroadcast(intent);
				MarkSetActivity.this.finish();
			}
		}
	}

	// 返回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 内容有改动时先确认再返回
			if (mark != null) {
				if (!mark.equals(et_mark.getText().toString().trim())) {
					dialogExit();
				} else {
					this.finish();
				}
			} else {
				this.finish();
			}
			// Back is always consumed here so the default handler never closes the page on its
			// own.
			r = true;
		} else
			r = super.onKeyDown(keyCode, event);
		return r;
	}

	private void dialogExit() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("提示");
		b.setMessage("确定要放弃保存吗？");
		b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		// Only the positive button discards the edit and closes; the negative one just dismisses
		// the dialog.
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				MarkSetActivity.this.finish();
			}
		});
		b.create();
		b.show();
	}

}
