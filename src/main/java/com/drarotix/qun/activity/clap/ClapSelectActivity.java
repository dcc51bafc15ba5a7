/*
 * Shows the user's contacts as a checkable list and, on confirm, passes the chosen user ids and
 * phone numbers to QunMsgActivity as two space-separated strings. The activity keeps the two
 * selection lists and hands them to ContactSelectAdapter when the list is built. The confirm
 * handler later reads those same lists. A floating, non-touchable TextView is added to the window
 * manager while the views are set up and is removed in onDestroy. The screen closes when either
 * clap broadcast (done or exit) arrives. It also closes when QunMsgActivity returns OK with
 * invite_qun_flag set to 1.
 */
package com.drarotix.qun.activity.clap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.qun.others.QunMsgActivity;
import com.drarotix.qun.create.SideBar;
import com.drarotix.qun.j.StringUtils;
import com.drarotix.qun.j.ViewThemeUtils;
import com.drarotix.qun.j.ActionConstants;
import com.drarotix.qun.j.NetworkUtils;
import com.drarotix.qun.view.GestureActivity;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class ClapSelectActivity extends GestureActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private PinnedHeaderListView friendListView;
	private SideBar sideBar;

	/**
	 * Both lists are handed by reference to the adapter, and onClick reads them at confirm time,
	 * so they must stay the same objects for the life of the activity.
	 */
	private final List<String> selectedPhones = new ArrayList<String>();
	private final ArrayList<Long> selectedIds = new ArrayList<Long>();
	private ClapSelectActivity.FinishReceiver receiver = null;

	private ContactSelectAdapter adapter;
	private Xnw app;
	private WindowManager windowManager;
	private TextView floatingView;
	/**
	 * Set from the create_qun_request extra; when true, the all-friends row and bottom bar are
	 * hidden and the drawer is locked closed.
	 */
	private boolean createQunRequest = false;
	private Button chooseButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qunfriendpage);

		app = (Xnw) this.getApplication();
		// Balanced by popActivity in onDestroy.
		app.pushActivity(this);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		initViews();
		((TextView) findViewById(R.id.tv_qunfriend_title))
				.setText(getString(R.string.XNW_ClapSelectActivity_1));
		findViewById(R.id.rl_group_search_fake).setVisibility(View.GONE);
		findViewById(R.id.rl_to_choose_qun).setVisibility(View.GONE);
		if (receiver == null) {
			receiver = new ClapSelectActivity.FinishReceiver();
		}
		// One receiver covers both actions, and either one finishes this screen.
		IntentFilter filter = new IntentFilter(ActionConstants.ACTION_CLAP_DONE);
		filter.addAction(ActionConstants.ACTION_CLAP_EXIT);
		registerReceiver(receiver, filter);
	}

	/** 初始化控件 */
	private void initViews() {
		chooseButton = (Button) findViewById(R.id.btn_chosefriend);
		chooseButton.setOnClickListener(this);
		// Starts unclickable; the adapter is given this button as its confirm button.
		chooseButton.setClickable(false);
		friendListView = (PinnedHeaderListView) findViewById(R.id.lv_qunfriend);
		friendListView.setDivider(getResources().getDrawable(
				R.drawable.listview_line_2));
		friendListView.setOnItemClickListener(this);
		LayoutInflater mLayoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against the list for layout params but not attached (false), because the list
		// shows it as its pinned section header.
		View sectionHeader = mLayoutInflater.inflate(R.layout.section_row_view,
				friendListView, false);
		friendListView.setPinnedHeaderView(sectionHeader);
		adapter = new ContactSelectAdapter(this, selectedIds, selectedPhones,
				app);
		adapter.setConfirmButton(chooseButton);
		friendListView.setAdapter(adapter);

		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setVisibility(View.INVISIBLE);
		floatingView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.qun_friend_dialog, null);

		// Wrap-content application window with FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE, so the
		// overlay never takes focus and touches pass through to the screen below.
		WindowManager.LayoutParams lps = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT); // 窗口不处理触摸事件
		// The overlay lives outside the activity's view tree, so it stays in the window manager
		// until onDestroy removes it.
		windowManager.addView(floatingView, lps);
		floatingView.setVisibility(View.INVISIBLE);

		Button btnClose = (Button) findViewById(R.id.btn_qun_close);
		btnClose.setOnClickListener(this);
		ViewThemeUtils.setupCloseButton(this, btnClose);

		createQunRequest = getIntent().getBooleanExtra("create_qun_request",
				false);
		if (createQunRequest) {
			findViewById(R.id.rl_all_friends).setVisibility(View.GONE);
			findViewById(R.id.include_bottom).setVisibility(View.GONE);
			DrawerLayout dl = (DrawerLayout) findViewById(R.id.drawer_layout);
			dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_chosefriend:
			if (NetworkUtils.isConnected()) {
				// Joins the selected ids with single spaces; for example, ids 12 and 34 give "12
				// 34", and an empty list leaves "".
				String address = "";
				if (StringUtils.hasItems(selectedIds)) {
					for (int i = 0; i < selectedIds.size(); i++) {
						if (address.length() > 0) {
							address = address + " ";
						}
						address = address + Long.toString(selectedIds.get(i));
					}
				}

				// Phones are joined the same way; with no selected phones the extra is an empty
				// string.
				String phones = "";
				if (StringUtils.hasItems(selectedPhones)) {
					for (int i = 0; i < selectedPhones.size(); i++) {
						if (phones.length() > 0) {
							phones = phones + " ";
						}
						phones = phones + selectedPhones.get(i);
					}
				}

				Intent intent = new Intent(this, QunMsgActivity.class);
				intent.putExtra("invite_address", address);
				intent.putExtra("invite_phones", phones);
				intent.putExtra("is_press", true);
				// Request code 11 is matched in onActivityResult.
				startActivityForResult(intent, 11);
			} else {
				Xnw.showToast(this, getString(R.string.XNW_ClapTogetherResultActivity_1),
						false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.popActivity(this);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		windowManager.removeViewImmediate(floatingView);
	}

	/**
	 * Finishes the activity on ACTION_CLAP_DONE or ACTION_CLAP_EXIT; other actions are ignored.
	 */
	private class FinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ActionConstants.ACTION_CLAP_DONE.equals(action)) {
				finish();
			}
			if (ActionConstants.ACTION_CLAP_EXIT.equals(action))
				finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// A row without a ContactViewHolder tag leaves holder null, so the
			// NullPointerException is caught and the click is ignored.
			ContactSelectAdapter.ContactViewHolder holder = (ContactSelectAdapter.ContactViewHolder) view
					.getTag();
			// toggle the selection state of the row
			int temp = holder.checkView.getState();
			// State 0 becomes 2, and any other state becomes 0.
			holder.checkView.setState(temp == 0 ? 2 : 0);
		} catch (NullPointerException e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 11:
				// Only an OK result carrying invite_qun_flag 1 closes the screen; any other result
				// keeps the selection open.
				if (data.getIntExtra("invite_qun_flag", 0) == 1) {
					finish();
				}
				break;
			default:
			}
		}
	}
}
