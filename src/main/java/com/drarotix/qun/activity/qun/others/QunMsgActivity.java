/*
 * First step of creating a group: the user enters a name, prefilled from "mchat_name", and a
 * description. Next runs CheckQunNameTask against the server; on code 0 with the network up, it
 * opens QunLabelActivity with the name and description, plus conversion or invite extras when
 * their flags are set. The screen closes on an ACTION_CREATE_QUN broadcast carrying
 * "press_together" or "create_qun_success", or on result flag "create_qun_flag" 1 for request 1.
 */
package com.drarotix.qun.activity.qun.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.label.QunLabelActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.T;

/**
 * 
 * 创建群页面 填写公群信息
 * 
 */
public final class QunMsgActivity extends BaseActivity implements View.OnClickListener {
	private EditText qunNameEdit;//群名字
	private EditText descEdit;//群介绍信息
	private Button nextButton;//下一步按钮
	private String mchatName;
	/**
	 * When true, qid is also forwarded to QunLabelActivity.
	 */
	private boolean convertToQun;
	private String qid;
	/**
	 * When true, invite_address and invite_phones are reread from this screen's intent and
	 * forwarded.
	 */
	private boolean isPress;
	private String qunLabel;
	private MyBroadcastReceiver receiver;
	private TextView titleView;

	//初始化视图
	private void initView() {
		titleView = findViewById(R.id.tv_title);
		titleView.setText(R.string.str_fill_in_qun_info);
		qunNameEdit = findViewById(R.id.tv_qunname);
		descEdit = findViewById(R.id.et_qun_desc);
		nextButton = findViewById(R.id.btn_qunmsg_next);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 1 with RESULT_OK and create_qun_flag 1 closes this screen.
		if (RESULT_OK == resultCode && 1 == requestCode) {
			if (1 == data.getIntExtra("create_qun_flag", 0)) {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_qunmsg_next:
				// When T.isNotEmpty rejects the name, a toast is shown and no check is started.
				if (!T.isNotEmpty(qunNameEdit.getText().toString())) {
					AppUtils.showToast(this,
							getString(R.string.XNW_ClassQunMsgImproveActivity_1), false);
				} else {
					// The name is captured now, but the description is read only in onPostExecute,
					// so edits made during the check are sent.
					new CheckQunNameTask(this, qunNameEdit.getText().toString()).execute();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qunmsgpage);
		// Registered before the views are set up and unregistered in onDestroy; only
		// ACTION_CREATE_QUN is listened for.
		receiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_CREATE_QUN);
		registerReceiver(receiver, filter);
		initView();
		final Intent i = getIntent();
		isPress = i.getBooleanExtra("is_press", false);
		qunLabel = i.getStringExtra("qun_label");
		qid = i.getStringExtra("qid");
		boolean temp = i.getBooleanExtra("convert_to_qun", false);
		if (temp) {
			convertToQun = true;
		} else {
			convertToQun = false;
		}
		Log.e("jk", "qun_label,,,," + qunLabel);
		mchatName = i.getStringExtra("mchat_name");
		qunNameEdit.setText(mchatName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	//检测群名称的异步任务
	private final class CheckQunNameTask extends CC.QueryTask {

		private final String qunName;

		public CheckQunNameTask(Context context, String qunName) {
			super(context, "");
			this.qunName = qunName;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// get maps the server response for this name to an int code.
			return get(WeiBoData.queryQunByName("/v1/weibo/check_qun_name", qunName));
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only code 0 moves on; any other code leaves the user here as far as this method
			// goes.
			if (0 == result) {
				Intent it = new Intent(QunMsgActivity.this, QunLabelActivity.class);
				it.putExtra("qunname", qunName);
				it.putExtra("qunDesc", descEdit.getText().toString());
				if (convertToQun) {
					it.putExtra("convert_to_qun", convertToQun);
					it.putExtra("qid", qid);
				}
				if (isPress) {
					it.putExtra("is_press", isPress);
					it.putExtra("invite_address",
							getIntent().getStringExtra("invite_address"));
					it.putExtra("invite_phones", getIntent().getStringExtra("invite_phones"));
				}
				// Network is checked after the name check: when offline a toast is shown and
				// QunLabelActivity is not started.
				if (!NetCheck.isNetworkAvailable()) {
					AppUtils.showToast(QunMsgActivity.this,
							getString(R.string.XNW_ClapTogetherResultActivity_1), false);
					return;
				}
				QunMsgActivity.this.startActivity(it);
			}
		}
	}

	//广播接收器类
	//收到建群完成的广播后关闭本页面
	private final class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			boolean createQunSuccess = intent.getBooleanExtra("create_qun_success", false);
			boolean pressTogether = intent.getBooleanExtra("press_together", false);
			// Either flag alone closes the screen; both checks also require ACTION_CREATE_QUN.
			if (pressTogether && Constants.ACTION_CREATE_QUN.equals(action)) {
				QunMsgActivity.this.finish();
			}
			if (createQunSuccess && Constants.ACTION_CREATE_QUN.equals(action)) {
				QunMsgActivity.this.finish();
			}
		}

	}
}
