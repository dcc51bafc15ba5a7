/*
 * Shows the user's quns of type 1 for the current gid, sorted by pinyin, read from the quns
 * content provider into a main list, plus a live search list fed by a second cursor. A side drawer
 * lists groups; picking one runs refreshByTeam, which narrows both queries to that group through
 * the belong column. Typing in the search box calls setFilter, which re-queries the search cursor
 * with a pinyin pattern on top of the group clause. Opening and closing the search bar slides the
 * content by 94 pixels, and pulling the list down asks the home data manager to reload, with
 * CbHandler ending the refresh indicator.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.activity.search.SearchActivity;
import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.adapter.HomeGroup2Adapter;
import com.drarotix.qun.adapter.TeamAdapter;
import com.drarotix.qun.controller.QunTeamManager;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.drawer.DrawerControl;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.DrawerScrollView;
import com.drarotix.qun.view.pulldown.DropDownListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MyMemberGroupActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String CURSOR_ORDERBY = " pinyin";

	private DropDownListView lv_qunlist;

	private HomeGroup2Adapter qunListAdapter;

	/**
	 * Cursor behind the main list; replaced by refreshByTeam and requeried by notifyChanged.
	 */
	private Cursor mCursor;
	/**
	 * Cursor behind the search results, rebuilt by setFilter whenever the key or group changes.
	 */
	private Cursor mCursorFilter;
	private lava mApp;

	private HomeGroup2Adapter adapter_search;
	private InputMethodManager imm;

	private RelativeLayout rl_title;
	private TextView tv_search_cancle;
	private TextView tv_search_key;

	// 实时 搜索
	private LinearLayout ll_search;
	private EditText et_search;
	private String mBySearch;// 每次搜索到信息(输入的值)
	private LinearLayout ll_search_content;
	private ListView lv_search_result;

	/**
	 * Last key applied by setFilter; null makes the next call count as a change even for an empty
	 * key.
	 */
	private String mFilterKey;
	private View mContentView;
	private DrawerControl mDrawerControl;

	protected TeamAdapter mLeftListAdapter;
	/**
	 * Selected group; empty means all groups, and 未分组 selects quns with no belong value.
	 */
	protected String mGroupName;
	/**
	 * Last seen height of the main list, starting at 0 so the first real layout triggers
	 * reinitDrawer.
	 */
	private int mDrawerListHeight = 0;

	/**
	 * Handed to the home data manager on pull-to-refresh; any message it receives ends the
	 * refresh.
	 */
	private Handler mHandler = new CbHandler(this);

	/**
	 * 左侧item的点击选择事件
	 */
	private AdapterView.OnItemClickListener mDrawerOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions count header rows, so they are subtracted to get the adapter index; with
			// one header, tapping position 1 gives index 0.
			int i = position - ((ListView) parent).getHeaderViewsCount();
			String group_name = (String) mLeftListAdapter.getItem(i);
			// Index 0 is the all-groups entry and maps to an empty name, which adds no group
			// clause to the queries.
			if (i == 0) {
				mGroupName = "";
			} else {
				mGroupName = group_name;
			}
			refreshByTeam(mGroupName);
			showTeamName();
			mDrawerControl.slideClose();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		setContentView(R.layout.my_qun_page);
		final String selection = getSelection();
		mCursor = getContentResolver().query(
				Uri.parse(QunsContentProvider.URI_QUNS),
				QunsContentProvider.QunColumns.PROJECTION, selection, null,
				CURSOR_ORDERBY);
		startManagingCursor(mCursor);
		// Runs before setListener so mCursorFilter already holds the unfiltered query when
		// adapter_search is built from it.
		setFilter("");
		// Order matters: initView finds lv_qunlist and the search views that setListener, initData
		// and initDrawer then use.
		initView();
		setListener();
		proLogic();
		initData();
		initDrawer();
		QunTeamManager qunTeamManager = QunTeamManager.getInstance();
		qunTeamManager.update(null);
		disableAutoFit();
	}

	/**
	 * The drawer is built only when the layout contains lv_channels.
	 */
	private void initDrawer() {
		ListView lv_channels = findViewById(R.id.lv_channels);
		if (lv_channels != null) {
			lv_channels.setVisibility(View.INVISIBLE);
			View content_frame = findViewById(R.id.content_frame);
			DrawerScrollView hs_content = findViewById(R.id.hs_content);
			mLeftListAdapter = new TeamAdapter(this, true);
			mDrawerControl = new DrawerControl(this, hs_content, content_frame,
					lv_channels, mLeftListAdapter, mDrawerOnItemClickListener);

			mDrawerControl.setTitle("群分组列表");
			// 列表高度变化时重新初始化左侧栏
			if (lv_qunlist != null) {
				lv_qunlist.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// Layout passes fire often; comparing with the stored height
								// rebuilds the drawer only when the list height actually changes.
								if (mDrawerListHeight != lv_qunlist
										.getHeight()) {
									mDrawerListHeight = lv_qunlist.getHeight();
									reinitDrawer();
								}

							}
						});
			}
		}
	}

	private void initData() {
		qunListAdapter = new HomeGroup2Adapter(this, mCursor, false);
		qunListAdapter.setOnClickListener(mOnClickListener);
		lv_qunlist.setAdapter(qunListAdapter);
	}

	private void initView() {
		mContentView = findViewById(R.id.ll_main_content);
		rl_title = findViewById(R.id.rl_title);
		tv_search_cancle = findViewById(R.id.tv_search_cancle);
		tv_search_key = findViewById(R.id.tv_search_key);
		ll_search_content = findViewById(R.id.ll_search_content);
		lv_search_result = findViewById(R.id.lv_search_result);
		ll_search = findViewById(R.id.ll_search);
		ll_search.setOnClickListener(this);
		et_search = findViewById(R.id.et_search);
		et_search.setFocusable(true);
		et_search.setFocusableInTouchMode(true);
		lv_qunlist = findViewById(R.id.lv_qunlist);
		lv_qunlist.removeTopButtonViews();
		lv_qunlist
				.setonRefreshListener(new DropDownListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// mHandler is passed along so that a message to it ends the pull-down
						// refresh.
						mApp.mHomeDataManager.start(mApp, mApp.getMyGid(),
								mHandler, false);
					}
				});
		lv_qunlist.findViewById(R.id.ll_home_top_search).setOnClickListener(
				this);
	}

	private void showTeamName() {
		mLeftListAdapter.setSelectedGroup(mGroupName);
		mDrawerControl.setData(mGroupName);
	}

	private void setListener() {
		adapter_search = new HomeGroup2Adapter(this, mCursorFilter, false);
		adapter_search.setOnClickListener(mOnClickListener);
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
				final String key = s.toString();
				// Skips work when the text equals the last key, such as a setText that leaves the
				// content unchanged.
				if (!key.equals(mBySearch)) {
					mBySearch = key;
					setFilter(mBySearch);
					// A key passing T.valid shows the results panel labeled with it; otherwise the
					// panel is hidden and the main list is requeried.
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

	private void proLogic() {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	// 二级界面查询（未分组，某一分组）
	private void setFilter(String key) {
		try {
			boolean isChange;
			// From null, any non-null key counts as a change; otherwise the keys must differ, so
			// repeating the same key runs no query.
			if (mFilterKey == null) {
				isChange = (key != null);
			} else {
				isChange = !mFilterKey.equals(key);
			}
			if (isChange) {
				mFilterKey = key;
				if (mCursorFilter != null)
					stopManagingCursor(mCursorFilter);
				String selection = getSelection();
				String[] selectionArgs = null;
				ArrayList<String> args = new ArrayList<String>();
				if (T.valid(mGroupName)) {
					// 未分组 matches rows whose belong is null or empty; any other group is bound as
					// a parameter.
					if ("未分组".equals(mGroupName)) {
						selection += " AND  (belong IS NULL OR belong='' )";
					} else {
						selection += " AND belong=?";
						args.add(mGroupName);
					}
				}
				if (T.valid(key)) {
					// SQLite's like(X, Y) means Y LIKE X, so pinyin is matched against the
					// pattern; key ab gives %ab%, a substring match.
					selection += " AND LIKE(?, pinyin)";
					args.add("%" + mFilterKey + "%");
				}
				// Arguments are passed only when a placeholder was added; with group 未分组 and key
				// ab the only argument is %ab%.
				if (args.size() > 0) {
					selectionArgs = new String[args.size()];
					selectionArgs = args.toArray(selectionArgs);
				}
				mCursorFilter = getContentResolver().query(
						Uri.parse(QunsContentProvider.URI_QUNS),
						QunsContentProvider.QunColumns.PROJECTION, selection,
						selectionArgs, CURSOR_ORDERBY);
				startManagingCursor(mCursorFilter);
				adapter_search.changeCursor(mCursorFilter);
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * 左侧导航用
	 */
	public void refreshByTeam(String group_name) {
		// A null group name is treated as empty, meaning all groups.
		mGroupName = group_name == null ? "" : group_name;
		try {
			// Clearing mFilterKey forces setFilter to re-query the search cursor under the new
			// group even though the key is empty.
			mFilterKey = null;
			setFilter("");
			if (mCursor != null)
				stopManagingCursor(mCursor);
			String selection = getSelection();
			String[] selectionArgs = null;
			if (T.valid(mGroupName)) {
				if ("未分组".equals(mGroupName)) {
					selection += " AND  (belong IS NULL OR belong='' )";
				} else {
					selection += " AND belong=?";
					selectionArgs = new String[] { mGroupName };
				}
			}
			// The main list gets only the group clause, never a search key.
			mCursor = getContentResolver().query(
					Uri.parse(QunsContentProvider.URI_QUNS),
					QunsContentProvider.QunColumns.PROJECTION, selection,
					selectionArgs, CURSOR_ORDERBY);
			startManagingCursor(mCursor);
			qunListAdapter.changeCursor(mCursor);
			showTeamName();
		} catch (NullPointerException e) {
		}
	}

	private String getSelection() {
		// Base clause for every query: the current gid is concatenated into the SQL and only type
		// 1 rows are kept.
		String selection = "gid=" + mApp.getMyGid() + " AND type=1";
		return selection;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
		if (mCursor != null)
			stopManagingCursor(mCursor);
		if (mCursorFilter != null)
			stopManagingCursor(mCursorFilter);
	}

	public TranslateAnimation getAnimation(final float startY,
			final float endY, final View view) {
		// Moves the view vertically only; a negative endY opens the search bar and a non-negative
		// one closes it, so 0 to -94 opens and -94 to 0 closes.
		TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,
				startY, endY);
		animation.setDuration(300);
		animation.setStartOffset(100);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// When closing, the search bar and keyboard are hidden as the slide starts.
				if (endY >= 0.0f) {
					ll_search.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation returns the view to its layout position; when opening,
				// hiding rl_title then moves the content up through layout instead.
				view.clearAnimation();
				if (endY < 0.0f) {
					rl_title.setVisibility(View.GONE);
					ll_search.setVisibility(View.VISIBLE);
					// Focus and the keyboard wait 300 ms after the slide, and drawer scrolling is
					// turned off while searching.
					et_search.postDelayed(new Runnable() {
						@Override
						public void run() {
							et_search.requestFocus();
							imm.showSoftInput(et_search, 0);
							mDrawerControl.setScrollEnabled(false);
						}
					}, 300);
				} else {
					// Clearing a non-empty key fires afterTextChanged, which resets the filter and
					// hides the results panel.
					et_search.setText("");
					mDrawerControl.setScrollEnabled(true);
				}
			}
		});
		return animation;
	}

	private void onSearchCancled() {
		// The title is shown before the content slides back down from -94.
		rl_title.setVisibility(View.VISIBLE);
		mContentView.startAnimation(getAnimation(-94.0f, 0.0f, mContentView));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_cancle:
			onSearchCancled();
			break;
		case R.id.btn_qun_close:
			et_search.setText("");
			break;
		case R.id.ll_home_top_search:
		case R.id.ll_search_bar:
			mContentView.startAnimation(getAnimation(0.0f, -94.0f, mContentView));
			break;
		case R.id.ll_search:
			if (ll_search.isShown())
				onSearchCancled();
			break;
		case R.id.rl_all_friends:
			openDrawer();
			break;
		case R.id.tv_search_key:
			Intent intent2 = new Intent(this, SearchActivity.class);
			// Passes the current search text to the full search screen.
			intent2.putExtra("searchContent", mBySearch);
			startActivity(intent2);
			break;
		}

	}

	private void reinitDrawer() {
		final ListView lv_channels = findViewById(R.id.lv_channels);
		if (lv_channels != null) {
			// This local hides the field of the same name and uses rl_qunhome as the drawer
			// content, unlike initDrawer's content_frame.
			final View mContentView = findViewById(R.id.rl_qunhome);
			final DrawerScrollView hs_content = findViewById(R.id.hs_content);
			// Creates the controller if initDrawer did not; otherwise only calls refreshUI on it.
			if (mDrawerControl == null) {
				mDrawerControl = new DrawerControl(this, hs_content,
						mContentView, lv_channels, mLeftListAdapter,
						mDrawerOnItemClickListener);
			} else {
				mDrawerControl.refreshUI();
			}
		}
	}

	public void openDrawer() {
		// With no group selected the drawer is labeled 我的群; this local hides the field, which
		// stays unchanged.
		final String mGroupName = T.valid(this.mGroupName) ? this.mGroupName
				: "我的群";
		mLeftListAdapter.setSelectedGroup(mGroupName);
		mLeftListAdapter.notifyDataSetChanged();
		mDrawerControl.setData(mGroupName);
		mDrawerControl.show();
	}

	private void notifyChanged() {
		try {
			// Requeries the existing main cursor so the list reflects provider changes without
			// replacing the cursor.
			mCursor.requery();
			if (qunListAdapter != null) {
				qunListAdapter.notifyDataSetChanged();
			}
		} catch (NullPointerException e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back first closes an open search bar and consumes the key; otherwise it is handled as
		// usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && ll_search.isShown()) {
			onSearchCancled();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Row views carry the qun JSON as their tag; the arrow button reads it from its
				// parent instead.
				if (v.getId() != R.id.iv_to_right) {
					JSONObject json = (JSONObject) v.getTag();
					final long qunId = json.optLong("id");
					// Rows whose JSON has no positive id are ignored.
					if (qunId > 0) {
						StartActivityUtils.openQunByJson(MyMemberGroupActivity.this, json);
					}
				} else {
					JSONObject json = (JSONObject) ((View) v.getParent())
							.getTag();
					final long qunId = json.optLong("id");
					if (qunId > 0) {
						QunPermission qpm = QunSrcUtil.getPermission(
								mApp.getMyGid(), json);
						// The members list opens only when the permission allows it, with the id
						// passed as a string; otherwise jumpQun handles the qun.
						if (qpm.canViewMembers) {
							Intent intent_single = new Intent(
									MyMemberGroupActivity.this,
									GroupMemberActivity.class);
							intent_single.putExtra("qunid",
									Long.toString(qunId));
							startActivity(intent_single);
						} else {
							StartActivityUtils.jumpQun(
									MyMemberGroupActivity.this, json);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Static with a weak reference so a pending message does not keep a finished activity alive;
	 * if the activity is gone, the message is dropped.
	 */
	private static class CbHandler extends Handler {
		WeakReference<MyMemberGroupActivity> mActivity;

		CbHandler(MyMemberGroupActivity activity) {
			mActivity = new WeakReference<MyMemberGroupActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final MyMemberGroupActivity theActivity = mActivity.get();
			if (theActivity != null) {
				theActivity.lv_qunlist.onRefreshComplete();
			}
		}
	}
}
