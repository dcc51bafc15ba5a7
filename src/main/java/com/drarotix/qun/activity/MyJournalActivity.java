/*
 * Hosts two top tabs, the journal list and the comments list, switched by two header buttons whose
 * selected state mirrors the current tab. A third button opens the compose screen, and the
 * activity registers with the application object for its lifetime.
 */
package com.drarotix.qun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.lava;

public class MyJournalActivity extends BaseTabActivity implements
		View.OnClickListener {

	private lava mApp;
	private RelativeLayout rl_recv;
	private RelativeLayout rl_sent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_journal_tab);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		addNewTopTab("日志", 0, QuickLogActivity.class, "false");// 微日志
		addNewTopTab("评论", 0, MePublishActivity.class, "true");
		initView();
		// Runs after both tabs are added and initView has found rl_recv and rl_sent, since
		// change_tab needs tab indices 0 and 1 and touches both buttons.
		change_tab(0);
	}

	private void initView() {
		rl_recv = findViewById(R.id.rl_recv);
		rl_recv.setOnClickListener(this);
		rl_sent = findViewById(R.id.rl_sent);
		rl_sent.setOnClickListener(this);
		findViewById(R.id.iv_write).setOnClickListener(this);
	}

	/**
	 * Only 0 and 1 are handled, each marking exactly one header button as selected; any other
	 * index leaves the tab and button states unchanged.
	 */
	private void change_tab(int n) {
		switch (n) {
		case 0:
			getTabHost().setCurrentTab(0);
			rl_recv.setSelected(true);
			rl_sent.setSelected(false);
			break;
		case 1:
			getTabHost().setCurrentTab(1);
			rl_recv.setSelected(false);
			rl_sent.setSelected(true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_recv:// 微日志
			change_tab(0);
			break;
		case R.id.rl_sent:// 我的评论
			change_tab(1);
			break;
		case R.id.iv_write:// 写微日志
			// Opens the compose screen with channel weibo and both operation_type and weibo_type
			// set to 0.
			Intent intent = new Intent(this, AddQuickLogActivity.class);
			intent.putExtra("channel", "weibo");
			intent.putExtra("operation_type", 0);
			intent.putExtra("weibo_type", 0);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		mApp.activityRemove(this);
	}
}
