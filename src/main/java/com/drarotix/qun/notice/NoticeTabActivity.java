/*
 * Hosts two top tabs, received notices (id "1") and the user's own notices (id "2"), switched by
 * the custom rl_recv and rl_sent buttons. onCreate builds the tabs, registers MyReceiver so
 * broadcasts refresh the unread badge in tvCount, selects the first tab and only then attaches the
 * listeners. Child tabs hand in an edit view and the received-notices activity through setEditView
 * and setGotActivity. The tab listener uses them to show or hide the keyboard and to refresh the
 * received list.
 */
package com.drarotix.qun.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.AddQuickLogActivity;
import com.drarotix.qun.activity.BaseTabActivity;
import com.drarotix.qun.activity.notify.NoticeGotActivity;
import com.drarotix.qun.activity.notify.NoticeSentActivity;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NotMoreCheckUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;

import java.lang.ref.WeakReference;

/**
 * 通知答题
 */
public class NoticeTabActivity extends BaseTabActivity implements
		View.OnClickListener {

	private MyReceiver mReceiver;

	private lava mApp;

	/**
	 * Held weakly so this host does not keep a child's view or activity alive; either may be unset
	 * or cleared, and each use checks both.
	 */
	private WeakReference<View> mEdit;
	public WeakReference<NoticeGotActivity> mTabGot;
	private RelativeLayout rl_recv, rl_sent;
	private TextView tvCount;

	// ------生命期-------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_tab);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);

		initView();
		addNewTopTab("最近通知", 0, NoticeGotActivity.class, "1");
		tvCount = findViewById(R.id.tvCount);
		addNewTopTab("我发布的", 0, NoticeSentActivity.class, "2");

		if (mReceiver == null) {
			mReceiver = new MyReceiver();
		}
		IntentFilter filter = new IntentFilter(Constants.ACTION_NOTIFY);
		registerReceiver(mReceiver, filter);
		UnreadMgr.registerUnreadFilter(this, mReceiver);
		// Runs before initListener, so the change listener and its refresh of tab "1" do not fire
		// for this first selection.
		change_tab(0);
		initListener();
	}

	private void initView() {
		rl_recv = (RelativeLayout) findViewById(R.id.rl_recv);// 通知答题接受
		rl_sent = (RelativeLayout) findViewById(R.id.rl_sent);// 通知答题已发送
	}

	/**
	 * Called from MyReceiver on each matching broadcast, with the unread notice count taken from
	 * UnreadMgr.
	 */
	public void updateNumbers() {
		TextUtil.isVisibleCount(tvCount, UnreadMgr.getNotify(this));
	}

	/**
	 * Switches only the TabHost page; unlike change_tab it leaves the selected state of rl_recv
	 * and rl_sent unchanged.
	 */
	public void changeTab(int pos) {
		getTabHost().setCurrentTab(pos);
	}

	public void setEditView(View edit) {
		mEdit = new WeakReference<View>(edit);
	}

	public void setGotActivity(NoticeGotActivity act) {
		mTabGot = new WeakReference<NoticeGotActivity>(act);
	}

	private void initListener() {
		getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				final int flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
				// Any tab id but "3", which covers both tabs added in onCreate, keeps the window
				// from taking input focus and hides the keyboard; "3" clears the flag and forces
				// the keyboard onto a still-live edit view.
				if (!"3".equals(tabId)) {
					NoticeTabActivity.this.getWindow().addFlags(flags);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getTabHost()
							.getApplicationWindowToken(), 0);
				} else {
					NoticeTabActivity.this.getWindow().clearFlags(flags);
					View v = null;
					if (mEdit != null) {
						v = mEdit.get();
					}
					if (v != null) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
					}
				}

				if ("1".equals(tabId)) {
					NoticeGotActivity act = null;
					if (mTabGot != null) {
						act = mTabGot.get();
					}
					if (act != null) {
						act.onRefresh();
					}
				}
			}

		});

		findViewById(R.id.rl_recv).setOnClickListener(this);
		findViewById(R.id.rl_sent).setOnClickListener(this);
		findViewById(R.id.rl_write).setOnClickListener(this);
	}

	/**
	 * 切换tab
	 */

	private void change_tab(int n) {

		// Keeps the page and both buttons' selected states in step; n other than 0 or 1 changes
		// nothing.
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
		case R.id.rl_recv:
			change_tab(0);
			break;
		case R.id.rl_sent:
			change_tab(1);
			break;

		case R.id.rl_write:
			// A quick repeat tap is ignored; otherwise the compose screen opens for the notify
			// channel and the sent tab is selected 1000 ms later via rl_sent.
			if (!NotMoreCheckUtil.isFastDoubleClick()) {
				rl_sent.postDelayed(new Runnable() {
					@Override
					public void run() {
						change_tab(1);
					}
				}, 1000);
				Intent intent = new Intent(this, AddQuickLogActivity.class);
				intent.putExtra("channel", "notify");
				intent.putExtra("operation_type", 0);
				intent.putExtra("weibo_type", 2);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Either a nonzero UnreadMgr.isAction result or an ACTION_NOTIFY action updates the
			// badge; when both hold, updateNumbers runs twice with the same result.
			final int iAction = UnreadMgr.isAction(intent);

			if (iAction != 0) {
				updateNumbers();
			}

			if (T.valid(action)) {
				if (action.equals(Constants.ACTION_NOTIFY)) {
					updateNumbers();
				}
			}
		}
	}
}
