/*
 * Hosts two embedded activities as top tabs, Home2Activity at index 0 and QunAllWeiboActivity at
 * index 1, in the order onCreate adds them. The recv and sent buttons switch tabs and mark which
 * one is selected. The write button opens QunMsgActivity only on tab 0, with fast double clicks
 * ignored. Other code can hide the bar holding the write button, or ask tab 0's activity to jump
 * to its first unread item.
 */
package com.drarotix.qun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.create.QunMsgActivity;
import com.drarotix.qun.utils.NotMoreCheckUtil;

public class HomeQunTabActivity extends BaseTabActivity implements View.OnClickListener {

	private RelativeLayout rl_recv;
	private RelativeLayout rl_sent;
	private TextView tv_write;
	private RelativeLayout rl_tabbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_tab);
		// Must run before change_tab, which uses the rl_recv, rl_sent and tv_write fields set
		// here.
		initView();
		addNewTopTab("", 0, Home2Activity.class, "1");
		addNewTopTab("", 0, QunAllWeiboActivity.class, "2");
		change_tab(0);
		initListener();
	}
	private void initListener() {
		findViewById(R.id.rl_recv).setOnClickListener(this);
		findViewById(R.id.rl_sent).setOnClickListener(this);
		findViewById(R.id.rl_write).setOnClickListener(this);
	}
	private void initView() {
		View view = findViewById(android.R.id.tabhost);
		view.setBackgroundResource(R.color.red_ff8800);
		rl_recv=findViewById(R.id.rl_recv);
		rl_sent=findViewById(R.id.rl_sent);
		tv_write=findViewById(R.id.tv_write);
		// The container of the write button, which enableTabBar shows or hides.
		rl_tabbar=(RelativeLayout)findViewById(R.id.rl_write).getParent();
		((TextView)findViewById(R.id.tv_recv)).setText(R.string.qun_team);
		((TextView)findViewById(R.id.tv_sent)).setText(R.string.journal);
		tv_write.setText(R.string._create_group);
	}
	/**
	 * Any index other than 0 or 1 changes nothing.
	 */
	private void change_tab(int index){
		switch (index) {
		case 0:
			getTabHost().setCurrentTab(0);
			rl_recv.setSelected(true);
			rl_sent.setSelected(false);
			tv_write.setVisibility(View.VISIBLE);
			break;
		case 1:
			getTabHost().setCurrentTab(1);
			rl_recv.setSelected(false);
			rl_sent.setSelected(true);
			// INVISIBLE keeps the label's layout space.
			tv_write.setVisibility(View.INVISIBLE);
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_recv:
			change_tab(0);
			break;
		case R.id.rl_sent:
			change_tab(1);
			break;
		case R.id.rl_write:
			if (!NotMoreCheckUtil.isFastDoubleClick()) {
				// rl_write stays clickable while its label is hidden, so this check stops tab 1
				// from opening QunMsgActivity.
				if (getTabHost().getCurrentTab() == 0) {
					startActivity(new Intent(this, QunMsgActivity.class));
				}
			}
			break;
		}
	}
	public void enableTabBar(boolean enabled) {
		rl_tabbar.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}
	public void jumpFirstUnread(){
		if(getTabHost().getCurrentTab()==0){
			// The embedded activity is looked up by the current tab's tag, which is "1" for tab 0.
			Activity topActivity = getLocalActivityManager().getActivity(getTabHost().getCurrentTabTag());
			if(topActivity!=null && topActivity instanceof Home2Activity){
				((Home2Activity) topActivity).jumpFirstUnread();
			}
		}
	}
}
