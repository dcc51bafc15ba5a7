/*
 * Shows the signed-in account's friends from the friends content provider, filtered by gid and
 * optionally by team, with star-marked friends merged above them in a pinned-header list that has
 * a letter side bar. onCreate registers a broadcast receiver, builds the merged cursor with
 * refreshByTeam, wires the views and the popup menu, then attaches the adapter and sets up the
 * left sliding menu. Broadcasts for unread counts, friend refreshes and mark changes update the
 * header counts, and rebuild the list when the number of star friends changes. A search mode
 * slides the content up, and each new text reruns a pinyin LIKE query into a second list; both
 * lists share onItemClick.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.drarotix.qun.activity.search.SearchActivity;
import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FriendsAdapter;
import com.drarotix.qun.adapter.FriendsPinAdapter;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.QunTeamManager;
import com.drarotix.qun.controller.StarFriendsMgr;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.create.CreateChatActivity;
import com.drarotix.qun.create.QunMsgActivity;
import com.drarotix.qun.create.SideBar;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.db.DbFriends;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.pulldown.DropDownListView;

import java.util.List;

/**
 * 通讯录：好友信息从db中查询，星标好友与查询结果合并后显示在ListView中。
 **/
@SuppressLint("InflateParams")
public class HomeContactsActivity extends SlidingFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private lava mApp;
	/**
	 * Team shown in the list; empty means all friends, and refreshByTeam never stores null here.
	 */
	public String mFriendTeam;
	private DropDownListView lv_qunfriend;
	private FriendsPinAdapter friendAdapter;
	/**
	 * Star rows followed by the team query rows; refreshByTeam closes it before replacing it, and
	 * onResume rebuilds it once it is closed.
	 */
	private Cursor cursorMerger;
	private HomeNotifyReceiver home_notify_receiver;
	/**
	 * Star rows alone, kept so onResume and onDestroy can test them even though they are also the
	 * first part of cursorMerger.
	 */
	private Cursor mStarCursor;
	private ListView lv_search_result;
	private FriendsAdapter adapter_search;
	/**
	 * Result of the last search query, shown by adapter_search; replaced only when setFilter sees
	 * a different key.
	 */
	private Cursor mCursorFilter;
	/**
	 * Last key passed to setFilter, compared with the next key so that an unchanged key does not
	 * query again.
	 */
	private String mFilterKey;

	private LinearLayout ll_search_content;
	private TextView tv_search_cancle, tv_search_key;
	private Button btn_qun_close;
	private EditText et_search;
	private SideBar sideBar;
	private TextView mDialogText;
	private WindowManager mWindowManager;
	private TextView tv_friend_fake;
	private ImageView iv_home_classify;
	private LinearLayout ll_home_qunliao_create;
	private LinearLayout ll_to_add_new_qun;
	private PopupWindow popupWindowMenu;

	private LinearLayout ll_home_pop_add_friend;

	private LinearLayout ll_home_classify;
	private LinearLayout ll_home_top_search;

	private LinearLayout ll_search;
	private TextView tv_come_friend_count;
	private TextView tv_my_quns;
	private TextView tv_group_name;
	private TextView tv_qun_fans;
	private TextView tv_fans_count;
	private RelativeLayout rl_home_title;
	private LinearLayout ll_main_content;
	private RelativeLayout rl_guide_main_new;
	private RelativeLayout rl_friend_come;
	private InputMethodManager imm;
	/**
	 * Last text seen in et_search; a valid value makes onItemClick read from the search list
	 * instead of the friend list.
	 */
	private String mBySearch;
	private ImageView iv_friend_team;
	private XnwProgressDialog mDlg;
	/**
	 * Sliding menu set up by initRightMenu and opened from the team icon in onClick.
	 */
	private SlidingMenu menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		setContentView(R.layout.activity_home_contacts);

		// 注册广播
		if (home_notify_receiver == null) {
			home_notify_receiver = new HomeNotifyReceiver();
		}
		// The receiver registered here is unregistered in onDestroy; it handles unread changes,
		// friend refreshes and mark changes.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.ACTION_UNREAD_CHANGE);
		intentFilter.addAction(Constants.ACTION_REFRESH_FRIEND);
		intentFilter.addAction(Constants.ACTION_MODIFY_MARK);
		registerReceiver(home_notify_receiver, intentFilter);

		// refreshByTeam runs before initData, so cursorMerger already holds the merged query when
		// initData builds the adapter from it.
		refreshByTeam("");
		findViewId();
		setListener();
		proLogic();
		initData();
		// checkPrompt comes after initData because it reads the row count of the cursor the
		// adapter now shows.
		checkPrompt();
		initRightMenu();
	}

	/**
	 * Puts the star friends' rows ahead of the given rows; with 3 stars and 40 friends the merged
	 * cursor has 43 rows, the first 3 being stars.
	 */
	private Cursor mergerAddCursor(Cursor cursor) {
		List<Long> uids = StarFriendsMgr.get_list(this);
		mStarCursor = FriendsContentProvider.getMatrixCursor(this, uids);
		Cursor mergerCursor = new MergeCursor(new Cursor[] { mStarCursor,
				cursor });
		return mergerCursor;
	}

	private void initData() {
		if (friendAdapter == null) {
			friendAdapter = new FriendsPinAdapter(this, cursorMerger, false,
					null, null, -1);
		}
		List<Long> uids = StarFriendsMgr.get_list(this);
		// The header count tells the adapter how many leading rows come from the star cursor.
		friendAdapter.setHeaderCount(uids.size());
		lv_qunfriend.setAdapter(friendAdapter);
		setHeaderData();
	}

	/**
	 * find ID of all disply Component;
	 * <p/>
	 */
	private void findViewId() {
		tv_search_cancle = (TextView) findViewById(R.id.tv_search_cancle);
		tv_search_key = (TextView) findViewById(R.id.tv_search_key);

		ll_search_content = findViewById(R.id.ll_search_content);
		lv_search_result = findViewById(R.id.lv_search_result);
		lv_search_result.setOnItemClickListener(this);

		ll_search = findViewById(R.id.ll_search);
		ll_search.setOnClickListener(this);
		et_search = findViewById(R.id.et_search);

		btn_qun_close = findViewById(R.id.btn_qun_close);
		btn_qun_close.setOnClickListener(this);

		ll_main_content = findViewById(R.id.ll_main_content);
		iv_home_classify = findViewById(R.id.iv_home_classify);
		ll_home_classify = findViewById(R.id.ll_home_classify);
		rl_home_title = findViewById(R.id.rl_home_title);

		// The header holds the search bar and the new-friend, group and fans rows, and scrolls
		// with the list.
		View header = LayoutInflater.from(this).inflate(
				R.layout.home_address2_header, null);
		BaseActivity.fitFontSize(header, null);
		header.findViewById(R.id.ll_search_bar).setOnClickListener(this);
		tv_friend_fake = header.findViewById(R.id.tv_friend_fake);
		tv_come_friend_count = (TextView) header
				.findViewById(R.id.tv_come_friend_count);
		tv_my_quns = header.findViewById(R.id.tv_friends);
		iv_friend_team = findViewById(R.id.iv_friend_team);
		iv_friend_team.setOnClickListener(this);
		tv_group_name = header.findViewById(R.id.tv_group_name);
		rl_friend_come = (RelativeLayout) header
				.findViewById(R.id.rl_friend_come);
		rl_friend_come.setOnClickListener(this);
		header.findViewById(R.id.rl_friends).setOnClickListener(this);
		RelativeLayout rl_qun_fans = (RelativeLayout) header
				.findViewById(R.id.rl_qun_fans);
		rl_qun_fans.setOnClickListener(this);
		tv_qun_fans = header.findViewById(R.id.tv_qun_fans);
		tv_fans_count = header.findViewById(R.id.tv_fans_count);

		ll_home_top_search = findViewById(R.id.ll_home_top_search);
		ll_home_top_search.setVisibility(View.GONE);
		lv_qunfriend = findViewById(R.id.lv_qunfriend);

		// Pull-down reload asks FriendsManager to fetch friends again; HomeNotifyReceiver resets
		// the pull state when the refresh broadcast arrives.
		lv_qunfriend
				.setonRefreshListener(new DropDownListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						FriendsManager.getInstance().start(mApp,
								mApp.getMyGid(), false);
					}

				});
		lv_qunfriend.removeTopButtonViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pinnedHeaderView = inflater.inflate(
				R.layout.section_row_view, lv_qunfriend, false);
		// Set pinned header view.
		lv_qunfriend.setPinnedHeaderView(pinnedHeaderView);
		lv_qunfriend.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		// Positions inside this header are skipped in onItemClick by subtracting
		// getHeaderViewsCount.
		BaseActivity.addHeaderView(lv_qunfriend, header);
		lv_qunfriend.setOnItemClickListener(this);
		lv_qunfriend.post(new Runnable() {

			@Override
			public void run() {
				// 滚动到"新的朋友"一行之下，隐藏其上方的头部内容
				lv_qunfriend.setSelectionFromTop(0, -rl_friend_come.getTop());
			}
		});

		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.qun_friend_dialog, null);
		// The letter popup lives in its own window that neither takes focus nor touches, so it
		// floats over the list without taking input; it starts invisible and onDestroy removes it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						+ WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.addView(mDialogText, lp);
		mDialogText.setVisibility(View.INVISIBLE);

		sideBar = findViewById(R.id.sideBar);
		sideBar.setTextView(mDialogText);
		// Posted so the list has been laid out and getHeight returns its real height; the side bar
		// gets that height divided by 27, so a 1080-pixel list gives 40.
		sideBar.post(new Runnable() {

			@Override
			public void run() {
				int height = lv_qunfriend.getHeight();
				sideBar.setListView(lv_qunfriend, height / 27, friendAdapter);
			}
		});
	}

	/**
	 * Set all disploy component listener;
	 * <p/>
	 */
	private void setListener() {
		ll_home_classify.setOnClickListener(this);
		// The search adapter starts with whatever mCursorFilter holds, which is null until
		// setFilter first runs.
		adapter_search = new FriendsAdapter(this, mCursorFilter, false, null,
				null, -1);

		lv_search_result.setAdapter(adapter_search);
		tv_search_cancle.setOnClickListener(this);
		tv_search_key.setOnClickListener(this);

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				// Comparing with mBySearch skips repeated callbacks for the same text, such as
				// clearing a box that is already empty.
				if (!temp.equals(mBySearch)) {
					mBySearch = temp;
					setFilter(mBySearch);
					if (T.valid(mBySearch)) {
						tv_search_key.setText(getResources().getString(
								R.string.search_str)
								+ ": " + mBySearch);
						ll_search_content.setVisibility(View.VISIBLE);
					} else {
						// With no valid term the result panel hides and the existing filter cursor
						// is requeried.
						ll_search_content.setVisibility(View.GONE);
						notifyFilterChanged();
					}
				}
			}

		});
	}

	/**
	 * All logic operation;
	 * <p/>
	 */
	private void proLogic() {
		createMenu();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	/**
	 * create popwindow menu;
	 * <p/>
	 */
	private void createMenu() {
		// Built once; later calls reuse the same popup and its listeners.
		if (popupWindowMenu == null) {
			View contentView = View.inflate(this,
					R.layout.home_address_pop_dialog_menu, null);
			ll_home_pop_add_friend = (LinearLayout) contentView
					.findViewById(R.id.ll_home_pop_add_friend);
			ll_home_pop_add_friend.setOnClickListener(this);

			ll_to_add_new_qun = (LinearLayout) contentView
					.findViewById(R.id.ll_to_add_new_qun);
			ll_to_add_new_qun.setOnClickListener(this);

			ll_home_qunliao_create = (LinearLayout) contentView
					.findViewById(R.id.ll_home_qunliao_create);
			ll_home_qunliao_create.setOnClickListener(this);

			popupWindowMenu = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			popupWindowMenu.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindowMenu.setBackgroundDrawable(new ColorDrawable());
			popupWindowMenu.setFocusable(true);
			popupWindowMenu.setOutsideTouchable(false);

			// Restores the arrow icon that onClick swapped to its selected image before showing
			// the popup.
			popupWindowMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

					iv_home_classify.setImageResource(R.drawable.image_show_popup);
				}
			});
		}
	}

	/**
	 * 用sqlite按拼音过滤好友，结果按pinyinex排序后显示在搜索结果列表中
	 */
	public void setFilter(String key) {
		try {
			// From null to "li" counts as a change; "li" to "li" or null to null does not, so the
			// old cursor stays.
			boolean changed = false;
			if (mFilterKey != null) {
				changed = !mFilterKey.equals(key);
			} else if (key != null) {
				changed = true;
			}
			if (changed) {
				mFilterKey = key;
				{
					// The previous result cursor is released before a new query replaces it.
					if (mCursorFilter != null) {
						stopManagingCursor(mCursorFilter);
						mCursorFilter.close();
					}
				}
				String selection = "gid=" + mApp.getMyGid();

				String[] args = null;
				// 如果搜索关键字不为空，就在搜索字段中进行模糊搜索
				if (T.valid(key)) {
					// LIKE(X, Y) is SQLite's function form of Y LIKE X, so the key "li" becomes
					// "%li%" and matches any row whose pinyin or pinyinex contains li, ignoring
					// ASCII case.
					selection += " AND (LIKE(?, pinyin) OR LIKE(?, pinyinex))";
					args = new String[] { "%" + mFilterKey + "%",
							"%" + mFilterKey + "%" };
				}
				ContentResolver mgr = getContentResolver();
				mCursorFilter = mgr
						.query(Uri
										.parse(FriendsContentProvider.URI_FRIENDS),
								DbFriends.FriendColumns.PROJECTION, selection,
								args, "pinyinex");
				// Managed by the activity across its lifecycle; changeCursor hands it to the
				// search adapter.
				startManagingCursor(mCursorFilter);
				adapter_search.changeCursor(mCursorFilter);

			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Shows the team name, or the all-friends label when mFriendTeam is not valid.
	 */
	private void showTeamName() {
		String team_name = mFriendTeam;
		if (!T.valid(mFriendTeam)) {
			team_name = "全部好友";
		}
		tv_group_name.setText(team_name);
	}

	public void refreshByTeam(String group_name) {
		// Null is stored as empty, which selects all friends.
		mFriendTeam = group_name == null ? "" : group_name;
		try {
			ContentResolver mgr = getContentResolver();
			{
				// The old merged cursor, star part included, is released before the new one is
				// built.
				if (cursorMerger != null) {
					stopManagingCursor(cursorMerger);
					cursorMerger.close();
				}
			}
			// Every query is limited to the signed-in gid; a team such as Work adds AND team=?
			// with Work bound to it.
			String selection = "gid=" + mApp.getMyGid();
			String[] args = null;
			if (T.valid(mFriendTeam)) {
				// The ungrouped label matches rows whose team, a null one taken as empty, is not
				// greater than the empty string, rather than a literal team name.
				if ("未分组".equals(group_name)) {
					selection += " AND NOT(IFNULL(team,'')>'')";
				} else {
					selection += " AND team=?";
					args = new String[] { mFriendTeam };
				}
			}

			Cursor mCursor = mgr.query(
					Uri.parse(FriendsContentProvider.URI_FRIENDS),
					DbFriends.FriendColumns.PROJECTION, selection, args,
					" pinyinex");
			cursorMerger = mergerAddCursor(mCursor);
			startManagingCursor(cursorMerger);
			friendAdapter.changeCursor(cursorMerger);
			showTeamName();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void setHeaderData() {
		// The header labels and badges read the database each time, so calls on resume and on
		// broadcasts keep the counts current.
		tv_friend_fake.setText("新的朋友 (" + DbComer.getCount() + ")");
		int count = 0;
		QunTeamManager qtm = QunTeamManager.getInstance();
		String qun_cnt = "我的群(" + qtm.getCount("", "") + ")";
		tv_my_quns.setText(qun_cnt);
		tv_qun_fans.setText("我的粉丝(" + CacheMyAccountInfo.getIntPref(this, mApp.getMyGid(), "follower_count")
				+ ")");

		count = DbComer.queryUnreadCount();
		TextUtil.isVisibleCount(tv_come_friend_count, count);
		count = UnreadMgr.getFans(this);
		TextUtil.isVisibleCount(tv_fans_count, count);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 再次进入好友列表刷新数据
		if (cursorMerger != null && cursorMerger.isClosed()) {
			refreshByTeam(mFriendTeam);
		}
		// A closed star cursor also forces a rebuild, since its rows are part of the merged list.
		if (mStarCursor != null && mStarCursor.isClosed()) {
			refreshByTeam(mFriendTeam);
		}
		setHeaderData();
	}

	private void showPopWindow(View v) {
		popupWindowMenu.showAsDropDown(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
		// 注销广播
		if (home_notify_receiver != null) {
			unregisterReceiver(home_notify_receiver);
		}
		// Removes the overlay window added in findViewId; the window manager holds it apart from
		// the activity's own views.
		mWindowManager.removeView(mDialogText);

		if (cursorMerger != null) {
			stopManagingCursor(cursorMerger);
			cursorMerger.close();
		}
		// Closing the MergeCursor also closes its parts, so the star cursor is checked first to
		// avoid closing it twice.
		if (mStarCursor != null && !mStarCursor.isClosed()) {
			mStarCursor.close();
		}
		if (mCursorFilter != null) {
			stopManagingCursor(mCursorFilter);
			mCursorFilter.close();
		}
	}


	/**
	 * Slides the view vertically by pixel deltas over 300 ms after a 100 ms delay. From 0 to -94
	 * opens search: at the end the title hides, the search bar shows and the keyboard opens. From
	 * -94 to 0 closes it: at the start the bar and keyboard hide, and at the end the text is
	 * cleared, which runs afterTextChanged and hides the results.
	 */
	public TranslateAnimation getAnimation(float fromYDelta, float toYDelta,
			final View view) {
		TranslateAnimation trans = new TranslateAnimation(0f, 0f, fromYDelta,
				toYDelta);
		trans.setDuration(300);
		trans.setStartOffset(100);
		final float toY = toYDelta;
		trans.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (toY >= 0f) {
					ll_search.setVisibility(View.GONE);
					// 关闭键盘
					imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation puts the view back at its laid-out position; the
				// visibility changes that follow take the place of the offset.
				view.clearAnimation();
				if (toY < 0f) {
					rl_home_title.setVisibility(View.GONE);
					ll_search.setVisibility(View.VISIBLE);
					et_search.requestFocus();
					imm.showSoftInput(et_search, 0);
				} else {
					et_search.setText("");
				}
			}
		});
		return trans;
	}

	/**
	 * @category: 返回处理
	 * */
	private void onSearchCancled() {
		// The title is shown before the slide back, so it is visible while the content moves down.
		rl_home_title.setVisibility(View.VISIBLE);
		ll_main_content.startAnimation(getAnimation(-94f, 0f, ll_main_content));
	}

	@Override
	public void onClick(View view) {
		// One handler serves the title, header, search and popup views; popup entries dismiss the
		// popup before starting their screen.
		switch (view.getId()) {
		case R.id.tv_search_cancle:
			onSearchCancled();
			break;
		case R.id.iv_friend_team:
			// showMenu runs only while the menu is closed.
			if(!menu.isMenuShowing()){
				menu.showMenu();
			}
			break;
		case R.id.ll_home_classify:
			iv_home_classify.setImageResource(R.drawable.image_show_popup_sel);
			showPopWindow(view);
			break;
		case R.id.btn_qun_close:
			// Clearing the text runs afterTextChanged, which hides the results and resets
			// mBySearch.
			et_search.setText("");
			break;

		case R.id.ll_search:
			if (ll_search.isShown()) {
				onSearchCancled();
			}
			break;
		case R.id.rl_friend_come:// 新朋友
			startActivity(new Intent(this, NewComerActivity.class));
			break;
		case R.id.rl_qun_fans:
			startActivity(new Intent(this, MyFansActivity.class));
			break;
		case R.id.rl_friends:// 我的群
			startActivity(new Intent(this, MyMemberGroupActivity.class)
					.putExtra("from", "my_friends"));
			break;

		case R.id.ll_home_pop_add_friend:// 添加好友>> 添加好友界面
			popupWindowMenu.dismiss();
			startActivity(new Intent(this, AddAllFriendActivity.class));
			break;

		case R.id.ll_home_qunliao_create:// 创建群聊
			popupWindowMenu.dismiss();
			startActivity(new Intent(this, CreateChatActivity.class));
			break;

		case R.id.ll_to_add_new_qun:// 新建群
			popupWindowMenu.dismiss();
			startActivity(new Intent(this, QunMsgActivity.class));
			break;
		case R.id.ll_search_bar:
			ll_main_content.startAnimation(getAnimation(0f, -94f,
					ll_main_content));
			break;
		case R.id.tv_search_key:
			// Passes the current term and type 0 to the full search screen.
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("searchContent", mBySearch);
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Reruns the current filter query in place; with no filter cursor yet, the
	 * NullPointerException is swallowed.
	 */
	private void notifyFilterChanged() {
		try {
			mCursorFilter.requery();
			if (adapter_search != null) {
				adapter_search.notifyDataSetChanged();
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Closes the sliding menu and shows the main content.
	 */
	public void switchContent() {
		getSlidingMenu().showContent();
	}

	/**
	 * Synchronized on the activity. It always refreshes the header, but rebuilds the list only
	 * when the number of star friends differs from the adapter's star count, and then it resets
	 * the team to all friends.
	 */
	private synchronized void notifyChangedWithStarFriend() {
		try {
			setHeaderData();
			List<Long> uids = StarFriendsMgr.get_list(this);
			int count = uids.size();
			// If the adapter has 2 stars and the stored list now has 3, the list is rebuilt and
			// the header count becomes 3; equal counts leave the list as it is.
			if (friendAdapter.getStarCount() != count) {
				refreshByTeam("");
				cursorMerger.requery();
				if (friendAdapter != null) {
					friendAdapter.setHeaderCount(count);
					friendAdapter.notifyDataSetChanged();
				}
			}
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A valid search term means the click came from the search result list.
		if (T.valid(mBySearch)) {// 搜索界面点击
			FriendData fd = null;
			int headerViewsCount = lv_search_result.getHeaderViewsCount();
			// Rows inside header views are ignored; with one header, position 3 maps to data index
			// 2.
			if (position >= headerViewsCount) {
				int index = position - headerViewsCount;
				try {
					fd = adapter_search.getData(index);
					long friendUserid = fd.uid;
					StartActivityUtils.jumpUserInfo(this, "" + friendUserid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			FriendData fd = null;
			int headerViewsCount = lv_qunfriend.getHeaderViewsCount();
			if (position >= headerViewsCount) {
				int index = position - headerViewsCount;
				try {
					fd = friendAdapter.getFriendAt(index);
					long myQunUserid = fd.uid;
					StartActivityUtils.jumpUserInfo(this, "" + myQunUserid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes search mode first and is consumed; while the guide view shows, back is
		// consumed and does nothing; otherwise default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && ll_search.isShown()) {
			onSearchCancled();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && rl_guide_main_new != null
				&& rl_guide_main_new.isShown()) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private class HomeNotifyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_UNREAD_CHANGE.equals(action)) {
				// Unread changes refresh the header only when UnreadMgr.isAction returns a
				// positive count.
				int count = UnreadMgr.isAction(intent);
				if (count > 0) {
					setHeaderData();
				}
			} else if (FriendsManager.isAction(intent)) {
				// A friend refresh ends the progress dialog from checkPrompt, reloads if the star
				// count changed, and resets the pull-down list state.
				stopCarAnimation();
				notifyChangedWithStarFriend();
				lv_qunfriend.resetState();
			} else if (Constants.ACTION_MODIFY_MARK.equals(action)) {
				// A mark change reloads only when the number of star friends changed.
				notifyChangedWithStarFriend();
			}
		}
	}

	private void showCarAnimation() {
		// A new dialog is created only when none is showing, so repeated calls do not stack
		// dialogs.
		if (mDlg == null || !mDlg.isShowing()) {
			mDlg = new XnwProgressDialog(this, "");
			mDlg.show();
		}
	}

	private void stopCarAnimation() {
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
		}
	}

	private void checkPrompt() {
		// An empty merged list shows the progress dialog; a second check one second later starts a
		// friend fetch only if the list is still empty, and the receiver dismisses the dialog when
		// the refresh broadcast arrives.
		if (cursorMerger != null && cursorMerger.getCount() <= 0) {
			showCarAnimation();
			lv_qunfriend.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (cursorMerger != null && cursorMerger.getCount() <= 0) {
						FriendsManager.getInstance().start(mApp,
								mApp.getMyGid(), false);
					}
				}
			}, 1000);
		}
	}

	/** slidingMenu 设置 */
	private void initRightMenu() {
		// The left pane holds ContactsLeftFragment; the sliding menu opens by a swipe from the
		// screen margin or from the team icon.
		Fragment mContent = new ContactsLeftFragment();
		setBehindContentView(R.layout.left_menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_left_menu_frame, mContent).commit();
		menu = getSlidingMenu();
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Zero fade and zero scroll scale keep the behind view undimmed and still while the front
		// slides.
		menu.setFadeDegree(0.0f);
		menu.setBehindScrollScale(0.0f);
	}

	/**
	 * Opens the left sliding menu without first checking isMenuShowing, unlike the team icon in
	 * onClick.
	 */
	public void showLeftMenu(View view) {
		getSlidingMenu().showMenu();
	}

}
