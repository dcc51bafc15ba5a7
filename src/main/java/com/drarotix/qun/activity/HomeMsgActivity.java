/*
 * Shows the signed-in user's recent-chat list from a content-provider cursor filtered to the
 * current gid, with pinned chats first, plus header shortcuts, a "+" popup menu and a slide-in
 * search bar. Typing in the search box swaps the shared cursor for one filtered on pinyin, and
 * both list views read that one cursor through one adapter. Broadcasts, pull-to-refresh and the
 * ChatListManager callback handler all end in notifyChanged, which requeries the cursor and
 * redraws. Long-pressing a row opens a popup to pin, unpin or delete the chat; a delete removes
 * the row locally and reports it to the server in the background. onCreate must run its steps in
 * order: views before listeners, the input manager before any search animation, and the adapter
 * before sync callbacks arrive.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.activity.search.SearchActivity;
import com.drarotix.qun.R;
import com.drarotix.qun.adapter.ChatListAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.common.CommonListener;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.CreateChatActivity;
import com.drarotix.qun.create.QunMsgActivity;
import com.drarotix.qun.datadefine.NotifyData;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.homework.HomeworkTabActivity;
import com.drarotix.qun.lava;
import com.drarotix.qun.activity.msgsystem.MsgSystemTabActivity;
import com.drarotix.qun.notice.NoticeTabActivity;
import com.drarotix.qun.activity.scanner.CaptureActivity;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.pulldown.DropDownListView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class HomeMsgActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Holds the chat list and its header; the search animations slide this view up or down by 94
	 * pixels.
	 */
	private LinearLayout ll_main_content;// 主界面ll
	private LinearLayout ll_home_classify;// +号LL
	private ListView lv_search_result;// 搜索私聊结果lv
	private ImageView iv_home_classify;// +号iv
	private TextView tv_search_cancle;// 取消搜索
	private LinearLayout ll_search;// 搜索栏
	private TextView tv_home_title;// 主界面标题tv
	private TextView tv_search_key;// 输入搜索关键字之后的xx的私聊
	private RelativeLayout rl_net_home_new;// 网络未连接
	private TextView tv_warn;// 提示文字
	// 各种+号菜单
	private LinearLayout ll_home_sao_yi_sao;
	private LinearLayout ll_home_pop_clap;
	private LinearLayout ll_home_pop_add_friend;
	private LinearLayout ll_home_pop_add_note;
	private LinearLayout ll_home_pop_create;
	private LinearLayout ll_home_pop_switch;
	private LinearLayout ll_home_qunliao_create;
	private LinearLayout ll_home_face_2_face;

	/**
	 * Its text drives the search filter through the watcher set up in setListener.
	 */
	private EditText et_search;// 搜索栏可输入的内容

	private InputMethodManager imm;
	// 群话列表适配器
	private ChatListAdapter chatListAdapter;
	private DropDownListView lv_home_group;// 群话LV
	private RelativeLayout rl_guide_main_new;
	private LinearLayout ll_search_content;// 搜索出结果显示
	/**
	 * Application object; it supplies the gid and uid used in every query, and the ChatListManager
	 * that syncs with the server.
	 */
	private lava mApp;
	/**
	 * Cursor shared by both list views through chatListAdapter; setFilter replaces it,
	 * notifyChanged requeries it, and onDestroy closes it and sets it to null.
	 */
	private Cursor mCursor;
	/**
	 * Key last applied to the cursor query, so setFilter only re-queries when the key really
	 * changes.
	 */
	private String mFilterKey;
	private HomeNotifyReceiver home_notify_receiver;
	/**
	 * Last text seen in the search box; while it is set, click positions are used as cursor rows
	 * with no header offset.
	 */
	private String mBySearch;
	private XnwProgressDialog mDlg;
	private RelativeLayout rl_home_title;// 首页title

	private LinearLayout header_home_newtask;
	private ProgressBar pb_personal_info;
	private TextView tv_progress;
	private AsyncImageView aiv_user_icon;

	/**
	 * "+" menu, built once in createMenu; the long-press menu is the separate mPopupWindowMenu.
	 */
	private PopupWindow popupWindowMenu;// 点击“+”号，弹出的poppuwindow

	/**
	 * Rows with a non-zero top flag sort first, then by larger absolute lasttime; e.g. a pinned
	 * row with lasttime 100 comes before an unpinned row with lasttime 500.
	 */
	private static final String ORDER_BY = " (ABS(top)>0) DESC,ABS(lasttime) DESC";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (lava) getApplication();
		setContentView(R.layout.activity_home_new);
		// Selection restricts the provider query to rows of the current gid.
		String selection = "gid=" + mApp.getMyGid();
		if (mCursor == null) {
			mCursor = getContentResolver().query(
					Uri.parse(ChatListContentProvider.URI_CHATLIST),
					ChatListContentProvider.ChatColumns.PROJECTION, selection,
					null, ORDER_BY);
		}
		startManagingCursor(mCursor);
		// The adapter does not exist yet, so changeCursor throws and setFilter swallows the
		// NullPointerException. By then mFilterKey is "" and mCursor has already been re-queried,
		// and initData hands that cursor to the adapter.
		setFilter("");
		findViewId();
		initTopBotton();
		setListener();
		// Receivers are registered before the adapter exists; notifyChanged checks the adapter for
		// null, so an early broadcast still does no harm.
		registReceiver();
		proLogic();
		initData();
		// Runs last because it needs mCursor and the application's ChatListManager.
		checkPrompt();
		disableAutoFit();
	}

	/**
	 * In non-common builds, relabels the third header button as exam score with its own icon, to
	 * match the slot swap in setHeaderData.
	 */
	private void initTopBotton() {
		if (!Constants.isCommonProduct()) {
			TextView tv = lv_home_group.findViewById(R.id.fake_user_task3);
			tv.setText(R.string.exam_score);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_exam_score, 0, 0);
		}
	}

	/**
	 * Both list views share one adapter and therefore one cursor, which is why onItemClick and
	 * onItemLongClick can index mCursor whichever list was touched. Starting the manager with
	 * mHandler makes its callbacks arrive in CbHandler.
	 */
	private void initData() {
		chatListAdapter = new ChatListAdapter(this, mCursor);
		lv_home_group.setAdapter(chatListAdapter);
		lv_search_result.setAdapter(chatListAdapter);
		mApp.mChatListManager.start(this, mApp.getMyGid(), mHandler, true);
	}

	// 注册广播
	private void registReceiver() {
		if (home_notify_receiver == null) {
			home_notify_receiver = new HomeNotifyReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_CREATE_DISMISS_QUN);
		filter.addAction(Constants.ACTION_NSOK);
		filter.addAction(Constants.ACTION_CREATE_DISMISS_QUN);
		filter.addAction(Constants.ACTION_NOTIFY);
		filter.addAction(Constants.ACTION_TASK_FINISHED);
		filter.addAction(Constants.ACTION_REFRESH_QUN);
		filter.addAction(Constants.ACTION_REFRESH_CHAT_LIST);
		filter.addAction(Constants.ACTION_CHATLIST_SYNCED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		this.registerReceiver(home_notify_receiver, filter);
		UnreadMgr.registerUnreadFilter(this, home_notify_receiver);
		PushStatusMgr.registerFilter(this, home_notify_receiver);
	}

	private void findViewId() {
		iv_home_classify = findViewById(R.id.iv_home_classify);
		tv_search_cancle = findViewById(R.id.tv_search_cancle);
		tv_search_key = findViewById(R.id.tv_search_key);
		lv_search_result = findViewById(R.id.lv_search_result);
		lv_search_result.setOnItemClickListener(this);
		tv_home_title = findViewById(R.id.tv_home_title);
		ll_search_content = findViewById(R.id.ll_search_content);
		ll_main_content = findViewById(R.id.ll_main_content);
		ll_home_classify = findViewById(R.id.ll_home_classify);
		ll_search = findViewById(R.id.ll_search);
		rl_home_title = findViewById(R.id.rl_home_title);
		et_search = findViewById(R.id.et_search);
		Button btn_qun_close = findViewById(R.id.btn_qun_close);
		btn_qun_close.setOnClickListener(this);
		TouchUtil.setDelegate(this, btn_qun_close);
		lv_home_group = findViewById(R.id.lv_home_group);
		// A pull-down refresh asks the server for a new chat list without the visible prompt.
		lv_home_group
				.setonRefreshListener(new com.drarotix.qun.view.pulldown.DropDownListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						onListViewRefreshOrMore(false);
					}
				});
		lv_home_group.setOnItemClickListener(this);
		lv_home_group.setOnItemLongClickListener(this);
		// 默认不显示
		hideSearchBar();
		rl_net_home_new = findViewById(R.id.rl_net_home_new);
		tv_warn = findViewById(R.id.tv_warn);
	}

	/**
	 * 更新任务完成度
	 */
	private void updateCompletionPercentage() {
		if (header_home_newtask != null) {
			int completlsed = CacheMyAccountInfo.getCompleted(HomeMsgActivity.this,
					mApp.getMyGid());
			if (completlsed < 100) {
				tv_progress.setText("已经完成" + completlsed + "%");
				pb_personal_info.setProgress(completlsed);
				header_home_newtask.setVisibility(View.VISIBLE);
			} else {
				header_home_newtask.setVisibility(View.GONE);
			}
		}

	}

	private void hideSearchBar() {
		lv_home_group.hideSearchBar();
	}

	// 设置监听
	private void setListener() {
		ll_home_classify.setOnClickListener(this);
		tv_search_cancle.setOnClickListener(this);
		lv_home_group.setHeaderClickListener(mOnClickListener);
		tv_search_key.setOnClickListener(mOnClickListener);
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
				// 搜索框的文字内容改变之后，加载符合条件的结果
				String text = s.toString();
				if (!text.equals(mBySearch)) {
					mBySearch = text;
					setFilter(mBySearch);
					chatListAdapter.notifyDataSetChanged();
					if (T.valid(mBySearch)) {
						tv_search_key.setText(getResources().getString(
								R.string.search_str)
								+ ": " + mBySearch);
						ll_search_content.setVisibility(View.VISIBLE);
					} else {
						ll_search_content.setVisibility(View.GONE);
						notifyChanged();
					}
				}
			}
		});
	}

	// 点击搜索比如：搜索四班显示结果都是包含四班的
	public void setFilter(String key) {
		try {
			if (mFilterKey != null ? !mFilterKey.equals(key) : key != null) {
				mFilterKey = key;
				if (mCursor != null) {
					mCursor.close();
					stopManagingCursor(mCursor);
				}
				String selection = "gid=" + mApp.getMyGid();
				String[] selectionArgs = null;
				if (T.valid(key)) {
					selection += " AND LIKE(?, pinyin)";
					selectionArgs = new String[] { "%" + mFilterKey + "%" };
				}
				mCursor = getContentResolver().query(
						Uri.parse(ChatListContentProvider.URI_CHATLIST),
						ChatListContentProvider.ChatColumns.PROJECTION,
						selection, selectionArgs, ORDER_BY);
				startManagingCursor(mCursor);
				// Gives the new cursor to the shared adapter, so the main list and the search list
				// both change with it.
				chatListAdapter.changeCursor(mCursor);
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Works only while the app is in the foreground and restarts the server sync, passing isShow
	 * through to ChatListManager. When the task header still exists and the task is under 100
	 * percent, it also refreshes the avatar, the percent text and the progress bar.
	 */
	private void onListViewRefreshOrMore(boolean isShow) {
		if (lava.isAppOnForeground()) {
			mApp.mChatListManager.start(this, mApp.getMyGid(), mHandler, isShow);
			if (header_home_newtask != null) {
				int completlsed = CacheMyAccountInfo.getCompleted(HomeMsgActivity.this,
						mApp.getMyGid());
				if (completlsed < 100) {
					aiv_user_icon.setPicture(lava.getUserIcon(mApp, mApp.getUid()),
							R.drawable.user_default);
					tv_progress.setText("已经完成" + completlsed + "%");
					pb_personal_info.setProgress(completlsed);
				}
			}
		}
	}

	private void proLogic() {
		// 创建+号菜单
		createMenu();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Builds the "+" popup only once and wires each item to onClick; the "add note" item is hidden
	 * from the start. The dismiss listener clears the selected state that onClick set on the "+"
	 * icon.
	 */
	private void createMenu() {
		if (popupWindowMenu == null) {
			View contentView = View.inflate(this,
					R.layout.home_pop_dialog_clap, null);
			ll_home_sao_yi_sao = (LinearLayout) contentView
					.findViewById(R.id.ll_home_sao_yi_sao);
			ll_home_sao_yi_sao.setOnClickListener(this);
			ll_home_pop_clap = (LinearLayout) contentView
					.findViewById(R.id.ll_home_pop_clap);
			ll_home_pop_clap.setOnClickListener(this);
			ll_home_pop_add_friend = (LinearLayout) contentView
					.findViewById(R.id.ll_home_pop_add_friend);
			ll_home_pop_add_friend.setOnClickListener(this);
			ll_home_pop_add_note = (LinearLayout) contentView
					.findViewById(R.id.ll_home_pop_add_note);
			ll_home_pop_add_note.setVisibility(View.GONE);
			ll_home_pop_create = (LinearLayout) contentView
					.findViewById(R.id.ll_home_pop_create);
			ll_home_pop_create.setOnClickListener(this);
			ll_home_pop_switch = (LinearLayout) contentView
					.findViewById(R.id.ll_home_pop_switch);
			ll_home_pop_switch.setOnClickListener(this);
			ll_home_qunliao_create = (LinearLayout) contentView
					.findViewById(R.id.ll_home_qunliao_create);
			ll_home_qunliao_create.setOnClickListener(this);
			ll_home_face_2_face = (LinearLayout) contentView
					.findViewById(R.id.ll_home_face_2_face);
			ll_home_face_2_face.setOnClickListener(this);
			popupWindowMenu = new PopupWindow(contentView,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 动画样式
			popupWindowMenu.setAnimationStyle(R.style.mypopwindow_anim_style);
			// 背景
			popupWindowMenu.setBackgroundDrawable(new ColorDrawable());
			// 触摸获取焦点
			popupWindowMenu.setFocusable(true);
			popupWindowMenu.setOutsideTouchable(false);
			popupWindowMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					iv_home_classify.setSelected(false);
				}
			});
		}
	}

	/**
	 * Fills the header badges from UnreadMgr. Non-common builds swap the last two slots (score and
	 * at-me instead of at-me and system messages), matching the click routing in mOnClickListener.
	 * When the task is complete, the header is removed and its field set to null, so later
	 * progress updates skip it.
	 */
	private void setHeaderData() {
		lv_home_group.setRemindNotice(UnreadMgr.getNotify(this));
		lv_home_group.setRemindHomework(UnreadMgr.getWork(this));
		if (Constants.isCommonProduct()) {
			lv_home_group.setRemindAtMe(UnreadMgr.getAtMe(this));
			lv_home_group.setPersonalCenter(UnreadMgr.getSystemMsgs(this));
		} else {
			lv_home_group.setRemindAtMe(UnreadMgr.getScore(this));
			lv_home_group.setPersonalCenter(UnreadMgr.getAtMe(this));
		}
		if (CacheMyAccountInfo.getCompleted(HomeMsgActivity.this, mApp.getMyGid()) >= 100) {
			if (header_home_newtask != null) {
				lv_home_group.removeHeaderView(header_home_newtask);
				header_home_newtask = null;
			}
		}
	}

	private void showPopWindow(View view) {
		popupWindowMenu.showAsDropDown(view);
	}

	/**
	 * Starts as true, so the first onResume also refreshes the header and title; after that, they
	 * refresh only when returning from a pause.
	 */
	private boolean mIsPauesd = true;

	@Override
	protected void onPause() {
		super.onPause();
		mIsPauesd = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mIsPauesd) {
			mIsPauesd = false;
			setHeaderData();
			if (mApp != null) {
				tv_home_title.setText(lava.getDisplayName(mApp, mApp.getUid()));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (home_notify_receiver != null) {
			unregisterReceiver(home_notify_receiver);
		}
		// After the cursor is set to null here, a late notifyChanged call hits a
		// NullPointerException, which it swallows.
		if (mCursor != null) {
			mCursor.close();
			stopManagingCursor(mCursor);
			mCursor = null;
		}
	}

	/**
	 * Handles the header shortcuts and the "search for" row; the at-me and personal-center slots
	 * lead to different screens in common and non-common builds.
	 */
	private CommonListener.ClickListener mOnClickListener = new CommonListener.ClickListener() {

		@Override
		public void onNonFastClick(View v) {
			try {
				// The parent's onClick drops quick repeated taps before they get here.
				switch (v.getId()) {
				case R.id.ll_home_top_search:// 点击搜索时，整个界面平移出搜索栏
					// Slides the content up by 94 pixels; the end listener in getAnimation then
					// reveals the search bar and opens the keyboard.
					ll_main_content.startAnimation(getAnimation(0, -94,
							ll_main_content));
					break;
				case R.id.rl_home_header_notice:// 通告
					startActivity(new Intent(HomeMsgActivity.this,
							NoticeTabActivity.class));
					break;
				case R.id.rl_home_header_homework:// 作业
					startActivity(new Intent(HomeMsgActivity.this,
							HomeworkTabActivity.class));
					break;
				case R.id.rl_home_header_at_me:// 普通产品为（被@我），否则为（考试成绩）
					if (Constants.isCommonProduct()) {
						startActivity(new Intent(HomeMsgActivity.this,
								MsgAtMeActivity.class));
					} else {
						startActivity(new Intent(HomeMsgActivity.this,
								ScoreWeiboListActivity.class));
					}

					break;
				case R.id.rl_home_header_personal_center:// 普通产品为（系统消息），否则为（被@我）
					if (Constants.isCommonProduct()) {
						startActivity(new Intent(HomeMsgActivity.this,
								MsgSystemTabActivity.class));
					} else {
						startActivity(new Intent(HomeMsgActivity.this,
								MsgAtMeActivity.class));
					}
					break;
				case R.id.tv_search_key:
					Intent intent = new Intent(HomeMsgActivity.this,
							SearchActivity.class);
					// Hands the current search text to the full search screen.
					intent.putExtra("searchContent", mBySearch);
					startActivity(intent);
					break;
				default:
					break;
				}
			} catch (CommonListener.TooFastException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * A negative toY means opening the search: when the animation ends, the title is hidden, the
	 * search bar shown and the keyboard opened. A toY of zero or more means closing: the bar and
	 * keyboard are hidden at the start, and the text is cleared at the end. The movement waits 100
	 * ms, then lasts 300 ms.
	 */
	public TranslateAnimation getAnimation(final float fromY,
			final float toY, final View v) {
		// TranslateAnimation类实现平移动画
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				fromY, toY);
		translateAnimation.setDuration(300);
		translateAnimation.setStartOffset(100);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (toY >= 0) {
					ll_search.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The translation changes only how the view is drawn, not its layout, so clearing
				// it puts the view back at its laid-out position as the title or search bar
				// changes visibility.
				v.clearAnimation();
				if (toY < 0) {
					rl_home_title.setVisibility(View.GONE);
					ll_search.setVisibility(View.VISIBLE);
					// 获取焦点
					et_search.requestFocus();
					imm.showSoftInput(et_search, 0);

				} else {
					et_search.setText("");
				}
			}
		});
		return translateAnimation;
	}

	/**
	 * Clearing the text first makes the watcher reset the filter and hide the results before the
	 * content slides back from -94 to 0.
	 */
	private void onSearchCancled() {
		et_search.setText("");
		rl_home_title.setVisibility(View.VISIBLE);
		ll_main_content.startAnimation(getAnimation(-94, 0,
				ll_main_content));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_cancle:
			onSearchCancled();
			break;
		case R.id.ll_home_classify:// +号被点击了
			// Marks the "+" icon selected while the menu is open; the menu's dismiss listener
			// clears it again.
			iv_home_classify.setSelected(true);
			showPopWindow(v);
			break;
		case R.id.rl_net_home_new:
			onListViewRefreshOrMore(true);
			break;
		case R.id.btn_qun_close:// 搜索框清空的叉
			et_search.setText("");
			break;
		// 各种加号菜单的点击事件
		case R.id.ll_home_pop_add_friend:
			popupWindowMenu.dismiss();
			startActivity(new Intent(HomeMsgActivity.this,
					AddAllFriendActivity.class));
			break;
		case R.id.ll_home_qunliao_create:// 创建群聊界面
			popupWindowMenu.dismiss();
			Intent intent = new Intent();
			intent.setClass(HomeMsgActivity.this, CreateChatActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_home_pop_create:
			popupWindowMenu.dismiss();
			startActivity(new Intent(HomeMsgActivity.this, QunMsgActivity.class));
			break;
		case R.id.ll_home_sao_yi_sao:
			popupWindowMenu.dismiss();
			startActivity(new Intent(HomeMsgActivity.this,
					CaptureActivity.class));
			break;
		case R.id.ll_home_face_2_face:
			popupWindowMenu.dismiss();
			startActivity(new Intent(HomeMsgActivity.this,
					SecretSignalInputActivity.class));
			break;
		case R.id.ll_home_pop_add_note:// 朋友圈(这个被隐藏了，不显示在里面)
			popupWindowMenu.dismiss();
			startActivity(new Intent(HomeMsgActivity.this,
					QunHome3Activity.class).putExtra("friends_circle", true));
			break;
		case R.id.ll_home_pop_clap:// 拍拍
			popupWindowMenu.dismiss();
			startActivity(new Intent(HomeMsgActivity.this,
					ClapTogetherActivity.class));
			break;
		case R.id.tv_menu1: {// 置顶/取消置顶 的操作（长按显示出来的）
			// Pin toggle: the chat JSON comes from the parent view's tag set in createLongMenu,
			// and the button's own tag holds the current pin state. The negated value is passed
			// on, so a pinned chat is unpinned and the other way round.
			mPopupWindowMenu.dismiss();
			try {
				View parent = (View) v.getParent();
				JSONObject json = (JSONObject) parent.getTag();

				final int type = ChatListManager.getChatType(json);
				final long target = ChatListManager.getChatTarget(json);
				Boolean is_top = (Boolean) v.getTag();
				new CC.MakeChatTopTask(HomeMsgActivity.this, type, target,
						!is_top).execute();
			} catch (NullPointerException e) {
			}

		}
			break;
		case R.id.tv_menu2: {// 删除（长按显示出来的）
			// Delete applies only to chat types 0 to 2 (createLongMenu hides the button for other
			// types). The row is removed locally, the server is told through delChatItem, and the
			// requery is posted so it runs after this click has been handled.
			mPopupWindowMenu.dismiss();
			try {
				View parent = (View) v.getParent();
				JSONObject json = (JSONObject) parent.getTag();
				final int type = ChatListManager.getChatType(json);
				final long target = ChatListManager.getChatTarget(json);

				switch (type) {
				case 0:
				case 1:
				case 2:
					ChatListManager.deleteChat(mApp, mApp.getMyGid(), type,
							target);
					delChatItem(target, type);

					lv_home_group.post(new Runnable() {

						@Override
						public void run() {
							notifyChanged();
						}
					});
					break;
				default:
					break;
				}
			} catch (NullPointerException e) {
			}

		}

			break;

		case R.id.header_home_newtask:
			startActivity(new Intent(HomeMsgActivity.this,
					NewUserTaskActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Shared refresh path for broadcasts, the handler and deletes: updates header badges,
	 * requeries the cursor and redraws the adapter. It is synchronized, and it swallows the
	 * NullPointerException raised when views or the cursor are gone.
	 */
	private synchronized void notifyChanged() {
		try {
			setHeaderData();
			mCursor.requery();
			if (chatListAdapter != null) {
				chatListAdapter.notifyDataSetChanged();
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Unread and push-status intents only requery local data. Task, dismiss and refresh actions
	 * resync with the server, and chat-list-synced closes the loading dialog opened by
	 * checkPrompt. NOTIFY decodes its "rdata" bytes: weibo reminders and mentions trigger a sync,
	 * while system_notify only requeries.
	 */
	private class HomeNotifyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (UnreadMgr.isAction(intent) > 0) {
				notifyChanged();
			} else if (PushStatusMgr.isAction(intent)) {
				notifyChanged();
			} else {
				String action = intent.getAction();
				if (T.valid(action)) {
					if (action.equals(Constants.ACTION_TASK_FINISHED)|| action
									.equals(Constants.ACTION_CREATE_DISMISS_QUN)) {
						onListViewRefreshOrMore(true);
						updateCompletionPercentage();
					} else if (action
							.equals(Constants.ACTION_REFRESH_QUN)) {
						onListViewRefreshOrMore(false);
					} else if (action
							.equals(Constants.ACTION_CREATE_DISMISS_QUN)
							|| action.equals(Constants.ACTION_NSOK)) {
						onListViewRefreshOrMore(true);
					} else if (action.equals(Constants.ACTION_NOTIFY)) {
						byte[] rdata = intent.getByteArrayExtra("rdata");
						String notifyData = lava.byteArrayToString(rdata);
						if (T.valid(notifyData)) {
							NotifyData data = mApp.lavadata
									.parseNotifyData(notifyData);
							if (data != null){
								String msgType = data.getMsgType();
								if("weibo_reminder".equals(msgType)||"at_weibo".equals(msgType)||"at_comment".equals(msgType)){
									onListViewRefreshOrMore(false);
								}else if("system_notify".equals(msgType)){
									notifyChanged();
								}
							}
						}
					}else if (action
							.equals(Constants.ACTION_CHATLIST_SYNCED)) {
						stopCarAnimation();
					}else if (action
							.equals(Constants.ACTION_REFRESH_CHAT_LIST)) {
						notifyChanged();
					} else if (action
							.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						showPrompt();
					}
				}
			}
		}
	}

	/**
	 * Shows the no-network banner when lava.getNetwork reports no connection and hides it
	 * otherwise; the banner's click listener is cleared each time.
	 */
	private void showPrompt() {
		try {
			rl_net_home_new.setOnClickListener(null);
			if (!lava.getNetwork(HomeMsgActivity.this)) {
				tv_warn.setText(R.string.warn_no_net);
				rl_net_home_new.setVisibility(View.VISIBLE);
			} else {
				rl_net_home_new.setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The main list counts its header views in positions, so they are taken off, e.g. with 2
		// headers, position 3 is cursor row 1; a header tap gives a negative value and is ignored.
		// While searching, the position is used as it is.
		if (!T.valid(mBySearch)) {
			position -= ((ListView) parent).getHeaderViewsCount();
			if (position < 0) {
				return;
			}
		}
		String str = ChatListContentProvider.getData(mCursor, position);
		if (T.valid(str)) {
			try {
				Intent intent = new Intent();
				intent.setClass(HomeMsgActivity.this, MessageListActivity.class);
				JSONObject json = new JSONObject(str);
				int type = ChatListManager.getChatType(json);
				long target = ChatListManager.getChatTarget(json);
				intent.putExtra("type", type);
				// Each chat type sends its own extras to MessageListActivity: type 0 uses
				// full_name or else nickname; type 1 reads nickname and icon from the nested
				// "tuser" object; type 2 copies name, id, uid and member count. Types 3 and 4 open
				// the at-me and system-message screens instead.
				switch (type) {
				case 0: {
					String full_name = json.optString("full_name");
					if (!T.valid(full_name)) {
						full_name = json.optString("nickname");
					}
					intent.putExtra("type", 0);
					intent.putExtra("id", Long.toString(target));
					intent.putExtra("fullName", full_name);
					intent.putExtra("icon", json.optString("icon"));
				}
					break;
				case 1: {
					JSONObject tuser = json.getJSONObject("tuser");
					String name = tuser.getString("nickname");
					String iconPath = tuser.getString("icon");
					intent.putExtra("nickname", name);
					intent.putExtra("iconPath", iconPath);
					intent.putExtra("target", "" + target);
				}
					break;
				case 2:
					intent.putExtra("name", json.getString("name"));
					intent.putExtra("id", json.getString("id"));
					intent.putExtra("uid", json.getString("uid"));
					intent.putExtra("member_count", json.optInt("member_count"));
					break;
				case 3:
					intent = new Intent(this, MsgAtMeActivity.class);
					break;
				case 4:
					intent = new Intent(this, MsgSystemTabActivity.class);
					break;
				default:
					break;
				}
				startActivity(intent);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				// A missing required JSON field (getJSONObject or getString) lands here and shows
				// an error hint without opening anything.
				lava.hint(this, "数据异常，请退出后再试。", true);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back closes an open search bar. While the guide overlay is shown, Back is consumed and
		// does nothing; otherwise the default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && ll_search.isShown()) {
			onSearchCancled();
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && rl_guide_main_new != null && rl_guide_main_new.isShown()) {
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * Scans from the row after the first visible one, e.g. with 2 headers and first visible
	 * position 5, scanning starts at cursor row 4. It jumps to the first chat of type 0, 1 or 2
	 * with an unread count above 0, adding the headers back for setSelection. Rows of other types
	 * or with bad JSON are skipped, and if none match the list goes back to the top.
	 */
	public void jumpFirstUnread() {
		int count = chatListAdapter.getCount();

		int headers = lv_home_group.getHeaderViewsCount();
		int first = lv_home_group.getFirstVisiblePosition() - headers;
		++first;// 下一个

		for (int i = Math.max(first, 0); i < count; ++i) {
			try {
				String str = ChatListContentProvider.getData(mCursor, i);
				JSONObject json = new JSONObject(str);

				boolean flag = false;

				int type = ChatListManager.getChatType(json);
				long target = ChatListManager.getChatTarget(json);
				switch (type) {
				case 0: // 群
					flag = UnreadMgr.getQunChat(this, target) > 0;
					break;
				case 1: // 点点
					flag = UnreadMgr.getChat(this, target) > 0;
					break;
				case 2: // 多人
					flag = UnreadMgr.getMultiChat(this, target) > 0;
					break;
				}

				if (flag) {
					lv_home_group.setSelection(i + headers);
					return;
				}
			} catch (NullPointerException e) {
			} catch (JSONException e) {
			}
		}
		lv_home_group.setSelection(0);
	}

	/**
	 * Tells the server to remove a recent chat. Only when the reply has a non-empty msg is the
	 * hint shown, and then a zero errcode also restarts the chat-list sync. A reply with no
	 * errcode throws JSONException, which is caught.
	 */
	private class DelChatItemTask extends AsyncTask<Void, Void, String> {
		private String targetid;
		private String type;

		public DelChatItemTask(String targetid, String type) {
			super();
			this.targetid = targetid;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String sReturn = WeiBoData.likeTarget(Long.toString(lava.GetMyGid()),
					"/api/remove_recent_chat", targetid, type);
			return sReturn;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (T.valid(result)) {
				try {
					JSONObject json = new JSONObject(result);

					String msg = json.optString("msg");
					int mErr = json.getInt("errcode");
					if (T.valid(msg)) {
						lava.hint(HomeMsgActivity.this, msg, false);
						if (mErr == 0) {
							mApp.mChatListManager.start(HomeMsgActivity.this, lava.GetMyGid(),
									false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 通知服务器删除最近会话
	private void delChatItem(long target, int typeChat) {
		switch (typeChat) {
		case 0:
			new DelChatItemTask(String.valueOf(target), "qchat").execute();
			break;
		case 1:
			new DelChatItemTask(String.valueOf(target), "pchat").execute();
			break;
		case 2:
			new DelChatItemTask(String.valueOf(target), "qchat").execute();
			break;
		}
	}

	/**
	 * Long-press menu, created again by createLongMenu for each long press.
	 */
	private PopupWindow mPopupWindowMenu;

	/**
	 * isTop places the menu above the row: the up arrow is hidden so the down arrow points at the
	 * row, and the reverse when it is below. The pin label and tag come from is_top. For types
	 * outside 0 to 2, the delete item and its divider are hidden.
	 */
	private View createLongMenu(boolean isTop, JSONObject json, boolean is_top) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.menu_center_popupwindow, null);
		mPopupWindowMenu = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindowMenu.setFocusable(true);
		mPopupWindowMenu.setBackgroundDrawable(new BitmapDrawable());
		TextView tv_menu1 = contentView.findViewById(R.id.tv_menu1);
		tv_menu1.setOnClickListener(this);
		TextView tv_menu2 = contentView.findViewById(R.id.tv_menu2);
		int type = ChatListManager.getChatType(json);
		tv_menu1.setText(getResources()
				.getString(is_top ? R.string.set_no_top : R.string.set_top));
		tv_menu1.setTag(is_top);
		((View) tv_menu2.getParent()).setTag(json);
		switch (type) {
		case 0:
		case 1:
		case 2:
			tv_menu2.setText(getResources().getString(R.string.menu_delete));
			tv_menu2.setOnClickListener(this);
			break;
		default:
			contentView.findViewById(R.id.iv_deliver1_l).setVisibility(
					View.GONE);
			tv_menu2.setVisibility(View.GONE);
			break;
		}
		// 箭头
		View tv_arrow_up = contentView.findViewById(R.id.iv_up);
		View iv_down = contentView.findViewById(R.id.iv_down);
		if (isTop) {
			tv_arrow_up.setVisibility(View.GONE);
		} else {
			iv_down.setVisibility(View.GONE);
		}
		return contentView;
	}

	private void showItemLongClickMenu(View anchor, boolean isTop,
			JSONObject json, boolean is_top) {
		// isTop: 是否展示在上方
		if (mPopupWindowMenu == null || !mPopupWindowMenu.isShowing()) {
			// 加载弹出框的布局
			View contentView = createLongMenu(isTop, json, is_top);
			// The popup is not laid out yet, so measure(0, 0), an unspecified spec, gives its
			// natural size for placing it.
			contentView.measure(0, 0);
			int popupWidth = contentView.getMeasuredWidth(); // 获取测量后的宽度
			int popupHeight = contentView.getMeasuredHeight(); // 获取测量后的高度
			// Centres the menu horizontally on the row, e.g. a 1080 px row and a 300 px menu give
			// x = 390. Placed above, it moves up by the row height plus its own height, e.g. 120 +
			// 80 gives y = -200.
			int x = (anchor.getWidth() - popupWidth) / 2;
			// 在控件上方显示时向上偏移
			int y = isTop ? -anchor.getHeight() - popupHeight : 0;
			mPopupWindowMenu.showAsDropDown(anchor, x, y);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// Takes header views off the main list's position the same way as onItemClick, then checks
		// the result against the adapter count.
		if (!T.valid(mBySearch)) {
			pos -= ((ListView) parent).getHeaderViewsCount();
			if (pos < 0) {
				return false;
			}
		}

		if (chatListAdapter.getCount() <= 0 || pos < 0
				|| pos >= chatListAdapter.getCount()) {
			return false;
		}
		try {
			String str = ChatListContentProvider.getData(mCursor, pos);
			JSONObject json = new JSONObject(str);
			boolean is_top = ChatListContentProvider.isTop(mCursor, pos);

			// The menu opens above the row unless the row is the first visible one, where it would
			// not fit above and so drops below.
			boolean isTurnAbout = pos != parent.getFirstVisiblePosition()
					- (T.valid(mBySearch) ? 0 : ((ListView) parent).getHeaderViewsCount());
			showItemLongClickMenu(view, isTurnAbout, json, is_top);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Opens a new loading dialog only when none is showing, so repeated calls never stack dialogs.
	 */
	private void showCarAnimation() {
		if (mDlg == null || !mDlg.isShowing()){
			mDlg = new XnwProgressDialog(this, "");
			mDlg.show();
		}
	}

	private void stopCarAnimation() {
		if (mDlg != null && mDlg.isShowing()){
			mDlg.dismiss();
		}
	}

	/**
	 * An empty list at startup shows the loading dialog and, after one second, starts a sync
	 * through the application context if the cursor is still empty. The ACTION_CHATLIST_SYNCED
	 * broadcast closes the dialog.
	 */
	private void checkPrompt() {
		if (mCursor != null && mCursor.getCount() <= 0) {
			showCarAnimation();
			tv_home_title.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mCursor != null && mCursor.getCount() <= 0) {
						mApp.mChatListManager.start(mApp, mApp.getMyGid(),false);
					}
				}
			}, 1000);

		}
	}

	/**
	 * Holds the activity weakly, so a queued sync callback does not keep a destroyed activity
	 * reachable. Any message requeries the list, resets the pull-down state, hides the search bar
	 * and makes sure the list is visible.
	 */
	private static class CbHandler extends Handler {
		WeakReference<HomeMsgActivity> mActivity;

		CbHandler(HomeMsgActivity activity) {
			mActivity = new WeakReference<HomeMsgActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HomeMsgActivity theActivity = mActivity.get();
			if (theActivity != null) {
				theActivity.notifyChanged();
				theActivity.lv_home_group.resetState();
				theActivity.hideSearchBar();
				if (!theActivity.lv_home_group.isShown()) {
					theActivity.lv_home_group.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private Handler mHandler = new CbHandler(this);

}
