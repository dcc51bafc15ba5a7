/*
 * Shows the signed-in account's friend list, with starred friends placed ahead of the rest, a
 * header of counts and shortcuts, an optional team filter, an inline pinyin search and an alphabet
 * side bar. refreshByTeam queries the friends content provider for the current team and puts
 * starred-friend rows in front with a MergeCursor. The result feeds FriendsPinAdapter, while
 * setFilter runs a separate query for the search list's FriendsAdapter. HomeNotifyReceiver redraws
 * the header counts and rebuilds the star rows on broadcasts. Pull-to-refresh and an empty list
 * both start a FriendsManager sync, and the receiver closes the progress dialog when the sync's
 * broadcast arrives.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.drarotix.qun.view.pulldown.DropDownListView.OnRefreshListener;

import java.util.List;

@SuppressLint("InflateParams")
public class HomeAddress3Activity extends BaseActivity implements OnClickListener,OnItemClickListener{
	private LinearLayout ll_to_add_new_qun;
	private LinearLayout ll_home_pop_add_friend,ll_home_qunliao_create;
	private TextView tv_friend_fake,tv_my_quns,tv_qun_fans,tv_group_name,tv_fans_count;
	private TextView tv_come_friend_count;	
	private LinearLayout ll_home_classify,ll_main_content,ll_search;
	private ImageView iv_home_classify;
	private ImageView iv_friend_team;
	private RelativeLayout rl_guide_main_new,rl_home_title,rl_friend_come;
	
	/**
	 * Search overlay: ll_search_content holds the result list and the tappable key line, and stays
	 * hidden while the search box is empty.
	 */
	private LinearLayout ll_search_content;
	private ListView lv_search_result;
	private TextView tv_search_cancle,tv_search_key;
	private EditText et_search;	
	private FriendsAdapter adapter_search;
	
	private lava mApp;
	private HomeNotifyReceiver home_notify_receiver;
	private FriendsPinAdapter friendAdapter;
	private DropDownListView lv_qunfriend;
	
	private SideBar sideBar;
	private TextView mDialogText;
	
	private WindowManager mWindowManager;
	/**
	 * Last text seen in et_search, so the watcher skips events that leave the text unchanged; also
	 * tells onItemClick which list was tapped.
	 */
	private String mBySearch;
	/**
	 * Team currently shown; an empty string means no team filter.
	 */
	public String mFriendTeam;
	/**
	 * cursorMerger feeds the main list and mCursorFilter feeds the search list; each is closed
	 * before it is replaced and again in onDestroy.
	 */
	private Cursor cursorMerger,mCursorFilter;
	private PopupWindow popupWindowMenu;
	private XnwProgressDialog mDlg; 
	
	/**
	 * Starred-friend part of cursorMerger, kept so onResume can see whether it was closed.
	 */
	private Cursor mStarCursor;
	/**
	 * Key of the last filter query, compared in setFilter so an unchanged key does not re-query.
	 */
	private String mFilterKey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		setContentView(R.layout.activity_home_address2);
		if(home_notify_receiver==null){
			home_notify_receiver = new HomeNotifyReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction(Constants.ACTION_UNREAD_CHANGE);
		intentFilter.addAction(Constants.ACTION_REFRESH_FRIEND);
		intentFilter.addAction(Constants.ACTION_MODIFY_MARK);
		registerReceiver(home_notify_receiver, intentFilter); 
		
		// Builds cursorMerger before the views and adapter exist, so that initData can hand it to
		// the new FriendsPinAdapter.
		refreshByTeam("");
		
		findViewId();		
		setListener();		
		proLogic();
		initData();
		
		// Runs after initData so that cursorMerger and lv_qunfriend are both ready.
		checkPrompt();
		disableAutoFit();
		
	}
	
	/**星标好友的Cursor合并在前面*/
	private Cursor mergerAddCursor(Cursor pCursor){
		// Rows built from the starred id list come first and the query rows follow. With 2 starred
		// ids and 10 queried friends the adapter sees 12 rows, and the first 2 are the star rows.
		List<Long> guide = StarFriendsMgr.get_list(this);
		Cursor diyCursor = FriendsContentProvider.getMatrixCursor(this, guide);
		mStarCursor = diyCursor;
		Cursor retCursor = new MergeCursor(new Cursor[]{diyCursor,pCursor});
		return retCursor;
	}
	
	private void initData() {
		if(friendAdapter == null){
			friendAdapter = new FriendsPinAdapter(this, cursorMerger, false, null,null,-1);
		}
		
		// The adapter's header count is the number of starred ids, which lets it tell the leading
		// star rows from the alphabetical rows.
		List<Long> guide = StarFriendsMgr.get_list(this);
		friendAdapter.setHeaderCount(guide.size());

		lv_qunfriend.setAdapter(friendAdapter);
		setHeaderData();
	}

	private void  findViewId(){	
		
		tv_search_cancle = (TextView) findViewById(R.id.tv_search_cancle);
		tv_search_key = (TextView) findViewById(R.id.tv_search_key);
		ll_search_content = findViewById(R.id.ll_search_content);
		lv_search_result = findViewById(R.id.lv_search_result);
		lv_search_result.setOnItemClickListener(this);
		
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_search.setOnClickListener(this);
		et_search = findViewById(R.id.et_search);
				
		ll_main_content = (LinearLayout) findViewById(R.id.ll_main_content);
		iv_home_classify = findViewById(R.id.iv_home_classify);
		ll_home_classify = (LinearLayout) findViewById(R.id.ll_home_classify);
		rl_home_title = (RelativeLayout) findViewById(R.id.rl_home_title);
		
		View header = LayoutInflater.from(this).inflate(R.layout.home_address2_header, null);
		BaseActivity.fitFontSize(header, null);//大字体适配
		/** 搜索框 */		
		header.findViewById(R.id.ll_search_bar).setOnClickListener(this);
		tv_friend_fake = (TextView) header.findViewById(R.id.tv_friend_fake);
		tv_come_friend_count = header.findViewById(R.id.tv_come_friend_count);
		
		tv_my_quns = (TextView) header.findViewById(R.id.tv_friends);
		
		/** 标签*/
		iv_friend_team = findViewById(R.id.iv_friend_team);
		iv_friend_team.setOnClickListener(this);
		
		tv_group_name = (TextView) header.findViewById(R.id.tv_group_name);
		rl_friend_come = (RelativeLayout) header.findViewById(R.id.rl_friend_come);
		rl_friend_come.setOnClickListener(this);
		header.findViewById(R.id.rl_friends).setOnClickListener(this);
		
		/** 我的粉丝*/
		RelativeLayout rl_qun_fans = header.findViewById(R.id.rl_qun_fans);
		rl_qun_fans.setOnClickListener(this);		
		tv_qun_fans = (TextView) header.findViewById(R.id.tv_qun_fans);
		tv_fans_count = (TextView) header.findViewById(R.id.tv_fans_count);
		
		
		/** 好友列表 */
		lv_qunfriend = findViewById(R.id.lv_qunfriend);
		lv_qunfriend.setonRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Pulling down starts a friend sync; the receiver resets the list state when the
				// friend broadcast arrives.
				FriendsManager.getInstance().start(mApp,mApp.getMyGid(),false);
			}
		});
		lv_qunfriend.removeTopButtonViews();
		
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View sectionHeader = layoutInflater.inflate(R.layout.section_row_view, lv_qunfriend, false);
		lv_qunfriend.setPinnedHeaderView(sectionHeader);
		lv_qunfriend.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		addHeaderView(lv_qunfriend, header);
		lv_qunfriend.setOnItemClickListener(this);
		
		// Posted so it runs after layout, when rl_friend_come has a real top. The negative offset
		// scrolls the header up so that its part above rl_friend_come starts out of view.
		lv_qunfriend.post(new Runnable() {
			
			@Override
			public void run() {
				lv_qunfriend.setSelectionFromTop(0, -rl_friend_come.getTop());
			}
		});
		
		/**右侧边的提示框*/
		mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.qun_friend_dialog, null);
		// The letter popup is added straight to the window manager as a non-focusable,
		// non-touchable overlay, so it never takes input from the list. Because it lives outside
		// the view tree, onDestroy has to remove it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 			
		mWindowManager.addView(mDialogText, lp);
		mDialogText.setVisibility(View.INVISIBLE);


		/**右侧边的ALF栏*/
		sideBar = findViewById(R.id.sideBar);
		sideBar.setTextView(mDialogText);
		// Posted because the list height is only known after layout.
		sideBar.post(new Runnable() {	
			
			@Override
			public void run() {
				int height = lv_qunfriend.getHeight();
				sideBar.setListView(lv_qunfriend,height/27, friendAdapter);
			}
		});
	}
	private void setListener(){
		ll_home_classify.setOnClickListener(this);
		
		adapter_search = new FriendsAdapter(this, mCursorFilter, false, null,null,-1);
		lv_search_result.setAdapter(adapter_search);
		
		tv_search_cancle.setOnClickListener(this);
		tv_search_key.setOnClickListener(this);
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the text, for example when the search closes, also lands here: the
				// overlay is hidden and the filter cursor is re-queried.
				String bySearch = s.toString();
				//内容和上次搜索不一样				
				if(!bySearch.equals(mBySearch)){
					mBySearch = bySearch;
					setFilter(mBySearch);
					// Only text that T.valid accepts shows the overlay and the key line, which
					// reads as the search label, a colon and the text.
					if(T.valid(mBySearch)){
						tv_search_key.setText(getResources().getString(R.string.search_str)+": "+ mBySearch);
						ll_search_content.setVisibility(View.VISIBLE);
					}else{
						//搜索框无内容
						ll_search_content.setVisibility(View.GONE);
						notifyFilterChanged();
						
					}
				}
			}
		});
	}

	private InputMethodManager imm;
	private void proLogic() {
		createMenu();

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);		

	}	
	/**
	 * Built only once. The dismiss listener puts back the menu icon that onClick switched to its
	 * selected image before showing the popup.
	 */
	private void createMenu() {
		if (popupWindowMenu == null) {
			View popView = View.inflate(this, R.layout.home_address_pop_dialog_menu, null);

			ll_home_pop_add_friend = (LinearLayout) popView.findViewById(R.id.ll_home_pop_add_friend);
			ll_home_pop_add_friend.setOnClickListener(this);
	
			ll_to_add_new_qun = popView.findViewById(R.id.ll_to_add_new_qun);
			ll_to_add_new_qun.setOnClickListener(this);
			
			ll_home_qunliao_create = (LinearLayout) popView.findViewById(R.id.ll_home_qunliao_create);
			ll_home_qunliao_create.setOnClickListener(this);

			popupWindowMenu = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			popupWindowMenu.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindowMenu.setBackgroundDrawable(new ColorDrawable());
			popupWindowMenu.setFocusable(true);
			popupWindowMenu.setOutsideTouchable(false);
			popupWindowMenu.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					iv_home_classify.setImageResource(R.drawable.image_show_popup);
				}
			});
		}
	}
	
	/**按拼音过滤搜索结果*/
	public void setFilter(String key) {
		try{
			// Null-safe change test: an old key of null re-queries for any non-null key, and an
			// equal key such as "ab" followed by "ab" does nothing.
			if((mFilterKey!=null)? (!mFilterKey.equals(key)) : (key != null)){
				mFilterKey = key;
				// The old cursor is released from activity management before it is closed, so the
				// activity will not touch it again.
				if(mCursorFilter != null){
					stopManagingCursor(mCursorFilter);
					mCursorFilter.close();
				}
				String where = "gid=" + mApp.getMyGid();
				String []args = null;
				// SQLite's LIKE(X, Y) is the same as Y LIKE X. For the key "zh" both arguments
				// become "%zh%", which matches friends whose pinyin or pinyinex contains "zh".
				// Without a key every friend of the account is returned.
				if(T.valid(key)){
					where += " AND (LIKE(?, pinyin) OR LIKE(?, pinyinex))";
					args = new String[]{"%"+mFilterKey+"%", "%"+mFilterKey+"%" };
				}
				// Sorted by pinyinex, the same order used by the main list.
				mCursorFilter = getContentResolver().query(Uri.parse(FriendsContentProvider.URI_FRIENDS), DbFriends.FriendColumns.PROJECTION, where, args, "pinyinex");
				startManagingCursor(mCursorFilter);
				adapter_search.changeCursor(mCursorFilter);
				
			}
		}catch(NullPointerException e){
			
		}
	}
	
	private void showTeamName(){		
		// An empty team shows the default label; any other value shows the team name itself.
		String name = "";
		if(!T.valid(mFriendTeam)){
			name = "全部好友";
		}else{
			name = mFriendTeam;
		}			
		tv_group_name.setText(name);
	}

	/*** 按组查询*/
	public void refreshByTeam(String group_name) {
		// Null is stored as an empty string, so later checks and showTeamName treat it as "no
		// filter".
		mFriendTeam = (group_name==null)?"":group_name;
		try{
			if(cursorMerger != null){
				stopManagingCursor(cursorMerger);
				cursorMerger.close();
			}		
			String where = "gid=" + mApp.getMyGid();
			String[] selectionArgs = null;
			if(T.valid(mFriendTeam)){
				// The "ungrouped" label matches rows whose team is null or empty; IFNULL turns a null
				// team into '', for which NOT(team>'') is true.
				if("未分组".equals(group_name)){					
					where += " AND NOT(IFNULL(team,'')>'')";
				}					
				else {				
					where += " AND team=?";
					// The team name is bound as an argument rather than joined into the SQL.
					selectionArgs = new String[]{ mFriendTeam };
				}					
					
			}
			
			Cursor mCursor = getContentResolver().query(
					Uri.parse(FriendsContentProvider.URI_FRIENDS),
					DbFriends.FriendColumns.PROJECTION, where, selectionArgs,
					" pinyinex");
			// Each call asks StarFriendsMgr again, so the star rows always follow the current
			// starred list.
			cursorMerger = mergerAddCursor(mCursor);			
			
			// Managed so the activity lifecycle handles the merged cursor; onResume rebuilds it if
			// it is found closed.
			startManagingCursor(cursorMerger);
			friendAdapter.changeCursor(cursorMerger);
			showTeamName();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	
	private void setHeaderData(){
		// Header counts are read fresh on each call, so calling this from onResume and from
		// broadcasts keeps them current.
		tv_friend_fake.setText("新的朋友 ("+DbComer.getCount()+")");
		QunTeamManager qtm = QunTeamManager.getInstance();
		String qun_count = "我的群("+qtm.getCount("", "")+")";
		tv_my_quns.setText(qun_count);
		tv_qun_fans.setText("我的粉丝("+ CacheMyAccountInfo.getIntPref(this,mApp.getMyGid(), "follower_count")+")");
		TextUtil.isVisibleCount(tv_come_friend_count, DbComer.queryUnreadCount());
		TextUtil.isVisibleCount(tv_fans_count, UnreadMgr.getFans(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A closed cursor cannot feed the adapter, so the list is rebuilt for the same team when
		// either the merged cursor or its star part has been closed.
		if(cursorMerger != null && cursorMerger.isClosed()){
			refreshByTeam(mFriendTeam);
		}
		
		if(mStarCursor != null && mStarCursor.isClosed()){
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
		if(home_notify_receiver!=null){
			unregisterReceiver(home_notify_receiver);
		}			
		// Required because mDialogText was added to the window manager by hand; without this the
		// overlay window outlives the activity.
		mWindowManager.removeView(mDialogText);
		if(cursorMerger != null){
			stopManagingCursor(cursorMerger);
			cursorMerger.close();
		}
		// Closing a MergeCursor also closes its parts, so the check avoids closing the star cursor
		// twice.
		if(mStarCursor != null && !mStarCursor.isClosed()){
			mStarCursor.close();
		}
		if(mCursorFilter != null){
			stopManagingCursor(mCursorFilter);
			mCursorFilter.close();		
		}
			
	}

	/**
	 * A negative toYDelta slides the content up to open the search, while zero or above slides it
	 * back to close the search. Each run lasts 300 ms after a 100 ms delay.
	 */
	public TranslateAnimation getAnimation( final float fromYDelta,final float toYDelta,final View view) {		
		TranslateAnimation animation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
		animation.setDuration(300);
		animation.setStartOffset(100);
		animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// When closing, the search bar and keyboard go away as soon as the slide starts.
				if(toYDelta>=0){
					ll_search.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(et_search.getWindowToken(),0); // 隐藏键盘
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation leaves the view where its layout puts it and stops the
				// translated frame from staying on screen.
				view.clearAnimation();
				if(toYDelta<0){
					rl_home_title.setVisibility(View.GONE);
					ll_search.setVisibility(View.VISIBLE);
					et_search.requestFocus();
					imm.showSoftInput(et_search, 0);
				}else{
					// Emptying the box makes the watcher hide the results and reset the search
					// state.
					et_search.setText("");
				}
			}
		});
		return animation;
	}
	
	/**
	 * The title is shown before the slide back so it is in place while the content moves down.
	 */
	private void onSearchCancled(){
		rl_home_title.setVisibility(View.VISIBLE);
		ll_main_content.startAnimation(getAnimation(-94,0,ll_main_content));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_search_cancle:
				onSearchCancled();
				break;
			case R.id.ll_home_classify:				
				iv_home_classify.setImageResource(R.drawable.image_show_popup_sel);				
				showPopWindow(v);
				break;
			case R.id.ll_search:
				// A tap on ll_search only closes the search while that bar is on screen.
				if(ll_search.isShown()){
					onSearchCancled();
				}
				break;
			case R.id.rl_friend_come:
				startActivity(new Intent(this,NewComerActivity.class));
				break;
			case R.id.rl_qun_fans:
				startActivity(new Intent(this,MyFansActivity.class));
				break;
			case R.id.rl_friends:
				startActivity(new Intent(this,MyMemberGroupActivity.class).putExtra("from", "my_friends"));
				break;
			case R.id.ll_home_pop_add_friend:				
				popupWindowMenu.dismiss();
				startActivity(new Intent(this,AddAllFriendActivity.class));
				break;		
			case R.id.ll_home_qunliao_create:
				popupWindowMenu.dismiss();
				startActivity(new Intent(this,CreateChatActivity.class));
				break;				
			case R.id.ll_to_add_new_qun:				
				popupWindowMenu.dismiss();
				startActivity(new Intent(this,QunMsgActivity.class));
				break;					
			case R.id.ll_search_bar:
				// Slides the content up by the same distance onSearchCancled moves it back.
				ll_main_content.startAnimation(getAnimation(0,-94,ll_main_content));
				break;
			case R.id.tv_search_key:
					Intent it = new Intent(this,SearchActivity.class);
					// The full search screen gets the current text as its query, with type 0.
					it.putExtra("searchContent",mBySearch);
					it.putExtra("type",0);
					startActivity(it);
			default:
				break;
		}
	}
	
	private class HomeNotifyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_UNREAD_CHANGE.equals(action)) {
				// Header counts are redrawn only when UnreadMgr.isAction reports a positive value
				// for this intent.
				if(UnreadMgr.isAction(intent)>0){
					setHeaderData();
				}
			}else if(FriendsManager.isAction(intent)){
				// A friend broadcast ends the sync started by checkPrompt or pull-to-refresh, so
				// the progress dialog is closed and the pull state is reset.
				stopCarAnimation();
				notifyChangedWithStarFriend();
				lv_qunfriend.resetState();
			}else if(Constants.ACTION_MODIFY_MARK.equals(action)){
				notifyChangedWithStarFriend();
			}
		}
	}
	
	private void notifyFilterChanged(){
		try{
			mCursorFilter.requery();
			if(adapter_search!=null){
				adapter_search.notifyDataSetChanged();
			}				
		}catch(NullPointerException e){
			
		}
	}
	
	private synchronized void notifyChangedWithStarFriend(){	
		try{
			setHeaderData();
			// Work is done only when the starred list size differs from the adapter's star count.
			// For example, an adapter count of 2 and a list of 3 rebuilds; 3 and 3 leaves the list
			// alone.
			List<Long> guide = StarFriendsMgr.get_list(this);
			int size = guide.size();
			if(friendAdapter.getStarCount() != size){			
				// Rebuilding always uses an empty team, so any team filter is dropped.
				refreshByTeam("");//无论如何都要更新Cursor				
				cursorMerger.requery();
				if(friendAdapter!=null){
					// The header count must match the new number of star rows, or the adapter
					// would split star and alphabetical rows in the wrong place.
					friendAdapter.setHeaderCount(size);
					friendAdapter.notifyDataSetChanged();
				}				
			}
		}catch(NullPointerException e){
			
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// A non-empty search means the tap came from the search list, so each branch looks up the
		// row in its own adapter.
		if(T.valid(mBySearch)){
			int headercount = lv_search_result.getHeaderViewsCount();
			if(position < headercount) return;
			// Header views take the first positions. With one header view, position 3 gives data
			// row 2, and taps on a header return early.
			int index = position-headercount;
			try{
				FriendData data = adapter_search.getData(index);
				long _uid = data.uid;
				StartActivityUtils.jumpUserInfo(this, _uid+"");
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			int headercount = lv_qunfriend.getHeaderViewsCount();
			if(position < headercount) return;
			int index = position-headercount;
			try{
				FriendData data = friendAdapter.getFriendAt(index);
				long _uid = data.uid;
				StartActivityUtils.jumpUserInfo(this, _uid+"");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the search when it is open. While rl_guide_main_new is shown, Back is
		// consumed and nothing happens.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && ll_search.isShown()) {
			onSearchCancled();
		}else if((keyCode == KeyEvent.KEYCODE_BACK) && rl_guide_main_new != null && rl_guide_main_new.isShown()) {
			// 打断用户引导
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;

	}
	
	private void showCarAnimation(){
		// A new dialog is made only if none is showing, so repeated calls do not stack dialogs.
		if(mDlg==null || !mDlg.isShowing()){
		    mDlg = new XnwProgressDialog(this, "");
		    mDlg.show();
		}	
	}
	
	private void stopCarAnimation(){
		if(mDlg!=null && mDlg.isShowing()){
			mDlg.dismiss();
		}		
	}
	/**好友列表为空时显示进度框并同步好友*/
	private void checkPrompt(){
		// An empty merged cursor (no starred and no queried friends) shows the progress dialog and
		// schedules a sync one second later.
		if(cursorMerger!=null && cursorMerger.getCount()<=0)
		{
			showCarAnimation();
			lv_qunfriend.postDelayed(new Runnable(){
				@Override
				public void run() {
					// Checked again on the delayed run, so the sync is skipped if rows arrived in
					// the meantime.
					if(cursorMerger!=null && cursorMerger.getCount()<=0)
					{
						FriendsManager.getInstance().start(mApp,mApp.getMyGid(),false);
					}
				}
			},1000);
		}
	}
}
