/*
 * Collects an optional text message and sends a follow request for one qun through
 * `AddFollowQunTask`; the return button only closes the screen.
 */
package com.drarotix.qun.activity.qun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

/**
 * 说明: 攒圈界面
 */
public final class FollowQunActivity extends BaseActivity implements View.OnClickListener {

	private Button returnButton, sendButton;
	private EditText contentEdit;

	private String qunIdText;
	private boolean fromQunHome;

	// 添加关注
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_followqun_send:
			final String content = contentEdit.getText().toString().trim();
			// The message is trimmed before sending, and the last argument is the inverse of the
			// "fromqunhome" flag.
			new AddFollowQunTask(FollowQunActivity.this, qunIdText, content, ! fromQunHome).execute();
			break;

		case R.id.followqun_returnhome:
			FollowQunActivity.this.finish();
			break;

		default:
			break;
		}
	}

	private void initView() {
		returnButton = (Button) findViewById(R.id.followqun_returnhome);
		returnButton.setOnClickListener(this);

		sendButton = (Button) findViewById(R.id.btn_followqun_send);
		sendButton.setOnClickListener(this);

		contentEdit = findViewById(R.id.tv_followqun_txt);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.followqunpage);
		initView();

		final Intent intent = getIntent();
		// A missing "qunId" extra becomes the text "-1".
		qunIdText = String.valueOf(intent.getLongExtra("qunId", -1));
		fromQunHome = intent.getBooleanExtra("fromqunhome", false);
        // Runs after the intent extras are read.
        disableAutoFit();
	}
}
