/*
 * Searches the server for users, quns or weibo posts and shows the JSON rows in a pull-down list.
 * When launched with the new_msg_db extra, it instead searches locally stored chat messages
 * through a cursor loader. searchType picks both the API path in SearchTask and the adapter, and
 * all three JSON adapters read the shared dataList. search() clears dataList, then onRefresh and
 * onMore start paged requests. Row taps map positions back into dataList or the chat cursor.
 * initialLoad is shared by both result paths, so whichever load completes first never shows the
 * "no result" view.
 */
package com.drarotix.qun.activity.threesearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.chat.ChatData;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.userinfo.UserMessageActivity;
import com.drarotix.qun.adapter.base.XnwCursorAdapter;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.UserMessage;
import com.drarotix.qun.utils.CheckUtil;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for button clicks, row clicks and pull-down refresh and
 * load-more, so all of these events arrive here.
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class SearchBKActivity extends BaseAsyncSrvActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {
	// 0代表搜人,1代表搜群,2代表搜微博列表中显示的内容
	private int searchType = 0;// 判断page是即将搜人,搜群还是搜微博
	// Set to true by the first non-empty search and never reset. Once it is true, going back to
	// the user tab no longer restores the press-together layout.
	private boolean hasSearched = false;
	private ListView listView;
	private EditText searchInput;
	private Button qunButton;
	private Button userButton;
	private Button weiboButton;
	private RelativeLayout pressTogetherLayout;
	private CommonAdapter commonAdapter;
	private UserAdapter userAdapter;
	private QunAdapter qunAdapter;
	private TextView noResultView;
	// Page number starting at 1 that is sent to the server. onRefresh and updateTabStyles reset it
	// to 1, and onMore increments it before each request.
	private int page;
	private Xnw app;
	// When this has text, the tab row and press-together layout are hidden, and row taps first try
	// the chat-locate path in onItemClick.
	private String qunId;
	private Intent intent;
	private ChatAdapterWithProvider chatAdapter;
	private ChatSendMgr chatSendMgr;
	// Chooses the display title instead of the display name for messages from other senders in
	// chat rows.
	private boolean privateChat;
	// Written on the UI thread by setKeywordAndReload and read by ChatCursorLoader on its
	// background thread. It is null until the first chat search.
	private String searchKeyword;

	// Cleared by whichever of updateEmptyView or updateCursor runs first. This keeps the opening
	// screen blank instead of showing "no result".
	private boolean initialLoad;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_3tab_search);
		app = (Xnw) getApplication();
		intent = getIntent();
		initialLoad = true;

		// All three JSON adapters are backed by the same dataList, so switching adapters changes
		// only how the rows are drawn, not which rows exist.
		qunAdapter = new QunAdapter();
		userAdapter = new UserAdapter();
		commonAdapter = new CommonAdapter(this, dataList, app.getUid());
		qunId = intent.getStringExtra("qunid");
		initViews();

		// Chat-search mode. The list shows a cursor over local messages for one target instead of
		// server rows. Loader id 0 is the same id that setKeywordAndReload restarts.
		if (isNewMsgDbChat(intent)) {
			final String targetId = intent.getStringExtra("target_id");
			final int chatType = intent.getIntExtra("chat_type", -1);

			chatSendMgr = new ChatSendMgr(this, Xnw.getCurrentUid(),
					Long.valueOf(targetId), chatType);
			chatAdapter = new ChatAdapterWithProvider(this, chatSendMgr);
			listView.setAdapter(chatAdapter);
			// This first load runs before any keyword is set. Because initialLoad is still true,
			// its result does not toggle the empty view.
			getSupportLoaderManager().initLoader(0, null, chatLoaderCallbacks);
		}
		privateChat = intent.getBooleanExtra("isprivatechat", false);

		if (CheckUtil.hasText(qunId)) {
			findViewById(R.id.search_btn_layout).setVisibility(View.GONE);

			searchInput.requestFocus();
			pressTogetherLayout.setVisibility(View.GONE);
		}

		// The featured_more entry loads the recommended qun list at once without a keyword, and
		// shows it through qunAdapter with the tabs hidden.
		final String type = intent.getStringExtra("type");
		if (CheckUtil.hasText(type)) {
			if ("featured_more".equals(type)) {
				findViewById(R.id.search_btn_layout).setVisibility(View.GONE);
				pressTogetherLayout.setVisibility(View.GONE);
				listView.setAdapter(qunAdapter);
				new FeartureMoreTask().execute();
			}
		}
		final String searchContent = intent.getStringExtra("searchContent");
		if (CheckUtil.hasText(searchContent)) {
			// The int form of the type extra selects the tab here. It falls back to 1, the qun
			// tab, when getIntExtra gets no int.
			searchType = intent.getIntExtra("type", 1);
			searchInput.setText(searchContent);
			searchInput.setSelection(searchContent.length());
			updateTabStyles();
			// The box already holds searchContent, so this goes to the non-empty branch of
			// search() and starts a page-1 request right away.
			searchCurrentKeyword();
			pullDownView.enableAutoFetchMore(true, 1);
		}
		pullDownView.notifyDidLoad();
	}

	// The literal is the receiver of equals, so a missing extra simply gives false.
	private boolean isNewMsgDbChat(final Intent intent) {
		return "new_msg_db".equals(intent.getStringExtra("new_msg_db"));
	}

	// Binds every view field and listener. It must run before anything reads searchInput, listView
	// or pullDownView.
	private void initViews() {
		final View filterView = findViewById(R.id.iv_qun_funnel);
		TouchUtil.setTouchEffect(this, filterView);
		filterView.setOnClickListener(this);
		final View searchCloseView = findViewById(R.id.btn_search_close);
		TouchUtil.setTouchEffect(this, searchCloseView);
		searchCloseView.setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.etSearch);

		pullDownView = (PullDownView) findViewById(R.id.lvSearch);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setCacheColorHint(0);
		listView.setDivider(ContextCompat.getDrawable(this,
				R.drawable.listview_line_2));
		listView.setOnItemClickListener(this);

		noResultView = (TextView)findViewById(R.id.tv_search_none);
		qunButton = (Button) findViewById(R.id.btn_search_qun);
		userButton = (Button) findViewById(R.id.btn_search_user);
		weiboButton = (Button) findViewById(R.id.btn_search_weibo);
		qunButton.setOnClickListener(this);
		userButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		pressTogetherLayout = (RelativeLayout) findViewById(R.id.rl_press_togeter);
		pressTogetherLayout.setOnClickListener(this);

		// There are three keyboard setups: history autocomplete (debug mode with history enabled),
		// the keyboard kept hidden (noKeyboard extra), or the keyboard shown with userAdapter
		// attached.
		if (PathUtil.isDebugMode() && SettingHelper.isSearchHistoryEnabled(this)) {
			enterAutoCompleteMode();
		} else if (intent.getBooleanExtra("noKeyboard", false)) {
			final InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		} else {
			listView.setAdapter(userAdapter);
			// The keyboard is requested 500 ms later on the Timer's thread, after the focus calls
			// below have run. The timer cancels itself on its first run, so it fires once.
			final Timer keyboardTimer = new Timer();
			keyboardTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					keyboardTimer.cancel();
					final InputMethodManager inputMethodManager = (InputMethodManager) searchInput
							.getContext().getApplicationContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(searchInput, 0);
				}
			}, 500);
			searchInput.setFocusable(true);
			searchInput.setFocusableInTouchMode(true);
			searchInput.requestFocus();
		}
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId,
					final KeyEvent event) {
				// IME_ACTION_GO through IME_ACTION_DONE covers GO, SEARCH, SEND, NEXT and DONE.
				// IME_NULL covers a hardware Enter key. Each of these searches with the
				// empty-query toast enabled.
				if ((actionId >= EditorInfo.IME_ACTION_GO && actionId <= EditorInfo.IME_ACTION_DONE)
						|| actionId == EditorInfo.IME_NULL) {
					String query = searchInput.getText().toString();
					search(query, true);
					return true;
				}
				return false;
			}
		});
	}

	// Used by tab switches and the launch path. An empty box here only swaps the adapter, without
	// a toast.
	private void searchCurrentKeyword() {
		String query = searchInput.getText().toString();
		search(query, false);
	}

	// dataList is cleared first on every path, so even an empty query empties the list. For
	// example, tapping the qun tab with an empty box attaches qunAdapter with zero rows.
	// hasMinLength picks a toast over that silent swap.
	private void search(final String query, boolean hasMinLength) {
		dataList.clear();
		if(query == null || "".equals(query)) {
			if (hasMinLength) {
				Toast.makeText(this,
						getString(R.string.XNW_SearchActivity_1),
						Toast.LENGTH_SHORT).show();
			} else {
				if(searchType == 1) {
					listView.setAdapter(qunAdapter);
					qunAdapter.notifyDataSetChanged();
				} else if(searchType == 0) {
					listView.setAdapter(userAdapter);
					userAdapter.notifyDataSetChanged();
				} else if(searchType == 2) {
					listView.setAdapter(commonAdapter);
					commonAdapter.notifyDataSetChanged();
				}
			}
		} else {
			// History is saved before the request starts, so a search that fails is still
			// remembered.
			saveSearchHistory(searchInput);
			hasSearched = true;
			pressTogetherLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// In chat mode no server request is made. The keyword goes to the local loader
			// instead.
			if (isNewMsgDbChat(intent)) {
				setKeywordAndReload(query);
				return;
			}
			// The task starts before the adapter swap below. Both run on the UI thread, so the
			// matching adapter is attached before the task's onPostExecute can run.
			onRefresh();

			if (searchType == 1) {
				listView.setAdapter(qunAdapter);
			} else if (searchType == 0) {
				listView.setAdapter(userAdapter);
			} else if (searchType == 2) {
				listView.setAdapter(commonAdapter);
			}
		}
	}

	// The keyword must be stored before restartLoader, because the new loader's loadInBackground
	// reads searchKeyword.
	private void setKeywordAndReload(final String keyword) {
		searchKeyword = keyword;
		getSupportLoaderManager().restartLoader(0, null, chatLoaderCallbacks);
	}

	// Restyles the tabs for the current searchType and resets page to 1. Callers change searchType
	// first and then call this method.
	private void updateTabStyles() {
		page = 1;
		switch (searchType) {
		case 0: // 搜人
			listView.setDivider(ContextCompat.getDrawable(this,
					R.drawable.listview_line_2));
			userButton.setBackgroundResource(R.drawable.search_bg_click);
			qunButton.setBackgroundResource(R.drawable.search_bg_normal);
			weiboButton.setBackgroundResource(R.drawable.search_bg_normal);

			// pressTogether
			if (!hasSearched) {
				pressTogetherLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

			break;

		case 1:
			listView.setDivider(null);
			qunButton.setBackgroundResource(R.drawable.search_bg_click);
			userButton.setBackgroundResource(R.drawable.search_bg_normal);
			weiboButton.setBackgroundResource(R.drawable.search_bg_normal);

			pressTogetherLayout.setVisibility(View.GONE);
			break;
		case 2:
			userButton.setBackgroundResource(R.drawable.search_bg_normal);
			weiboButton.setBackgroundResource(R.drawable.search_bg_click);
			qunButton.setBackgroundResource(R.drawable.search_bg_normal);
			listView.setDivider(ContextCompat.getDrawable(this,
					R.drawable.listview_line_2));
			pressTogetherLayout.setVisibility(View.GONE);

			// five quick taps on this tab toggle the search history setting
			if (PathUtil.isDebugMode()) {
				// Worked case: taps at 0, 300, 600, 900 and 1200 ms give counts 1 to 5 and toggle
				// the setting. A gap over 1000 ms sets the count to 0 without counting that tap,
				// so the next tap starts again at 1.
				if (tapCount <= 0) {
					tapCount = 1;
					lastTapTime = System.currentTimeMillis();
				} else if (lastTapTime + 1000 < System.currentTimeMillis()) {
					tapCount = 0;
				} else {
					lastTapTime = System.currentTimeMillis();
					tapCount++;
					if (tapCount >= 5) {
						tapCount = 0;
						boolean enabled = SettingHelper.isSearchHistoryEnabled(this);
						// The toggled value is persisted, but it is only read in initViews. The
						// input mode therefore changes the next time the activity is created.
						SettingHelper.setSearchHistoryEnabled(this, !enabled);
						Toast.makeText(
								this,
								getString(R.string.XNW_SearchActivity_2)
										+ !enabled, Toast.LENGTH_LONG).show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.iv_qun_funnel:
			search(searchInput.getText().toString(), true);
			break;
		case R.id.btn_search_close:
			// Only the text is cleared. Rows already in the list stay until the next search.
			searchInput.setText("");
			break;
		case R.id.btn_search_qun: // 搜群
			if (searchType != 1) {
				searchType = 1;
				searchCurrentKeyword();
			}
			updateTabStyles();
			break;
		case R.id.btn_search_user: // 搜人
			if (searchType != 0) {
				searchType = 0;
				searchCurrentKeyword();
			}
			updateTabStyles();
			break;
		case R.id.btn_search_weibo: // 搜微博
			if (searchType != 2) {
				searchType = 2;
				searchCurrentKeyword();
			}
			updateTabStyles();
			break;
		default:
			break;
		}
	}

	// 这只是emptyView要么显示空要么显示搜不到用户
	private void updateEmptyView() {
		// The first load that completes never shows the "no result" view, so an empty first screen
		// stays blank. Every later load shows the view exactly when dataList is empty.
		if (initialLoad) {
			initialLoad = false;
		} else {
			noResultView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			int position, final long id) {
		if (CheckUtil.hasText(qunId) == true) {
			try {
			if (!isNewMsgDbChat(intent)) {
				// With a qunId but no chat mode, taps do nothing.
				return;
			}
			// Carries the tapped message's local and server ids under the ACTION_LOCATE_CHAT_MSG
			// action. Any exception on this path is swallowed, and the code falls through to the
			// dataList handling below.
			final Intent broadcast = new Intent(Constants.ACTION_LOCATE_CHAT_MSG);
			if (chatAdapter != null && chatSendMgr != null
					&& position < chatAdapter.getCount()) {
				final ChatData chatData = chatSendMgr
						.parseChatData((Cursor) chatAdapter.getItem(position));

				broadcast.putExtra("localid", chatData.getLocalId());
				broadcast.putExtra("srvid", chatData.getSrvId());

				// The keyboard is hidden before finish() so it does not stay open over the screen
				// underneath.
				BaseAsyncSrvActivity.hideSoftInput(this);
				sendBroadcast(broadcast);
				finish();
				return;
			}
			} catch (final Exception e) {

			}
		}
		// For server results, position indexes dataList directly. The adapter in use is
		// whichever one the current searchType selected.
		if (dataList.size() > 0) {
			final JSONObject jo = dataList.get(position);
			if (searchType == 1) {
				StartActivityUtils.startQunHome(this, jo.optString("id"));
			} else if (searchType == 0) {
				try {
					// A missing icon, nickname, id, description, follow_count, weibo_count or
					// is_follow throws JSONException, and no profile opens. A missing gender falls
					// back to 0 through optInt.
					final String icon = jo.getString("icon");
					final String nickname = jo.getString("nickname");
					final int gender = jo.optInt("gender");
					final String id1 = jo.getString("id");

					// Tapping your own entry opens nothing. The check runs before the UserMessage
					// is built.
					if (Long.parseLong(id1) == app.getUid())
						return;
					final String description = jo.getString("description");
					final String follow_count = jo.getString("follow_count");
					final String weibo_count = jo.getString("weibo_count");
					final int is_follow = jo.getInt("is_follow");

					final UserMessage um = new UserMessage();
					um.setId(id1);
					um.setIcon(icon);
					um.setNickname(nickname);
					um.setDescription(description);
					um.setFollowCount(follow_count);
					um.setWeiboCount(weibo_count);
					um.setIsFollow(is_follow);
					um.setGender(gender);
					final Intent intent = new Intent(this,
							UserMessageActivity.class);
					final Bundle mBundle = new Bundle();
					mBundle.putSerializable("userMessage", um);
					intent.putExtras(mBundle);
					startActivity(intent);
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			} else if (searchType == 2) {
				// 跳转到微博详情
				StartActivityUtils.startWeiboDetail(this, jo);
			} else if (searchType == 3) {
			    // 跳转到通用界面
                StartActivityUtils.startCommonDetail(this, jo);
			}
		}
	}

	// Used only by the weibo-tab branch of updateTabStyles to count quick repeated taps.
	private int tapCount = 0;
	private long lastTapTime;

	// Repeats the debug and qunId guards, forces the weibo tab and commonAdapter, and swaps the
	// input view.
	private void enterAutoCompleteMode() {
		if (CheckUtil.hasText(qunId)) {
			return;
		}
		if (!PathUtil.isDebugMode()) {
			return;
		}
		searchType = 2;
		listView.setAdapter(this.commonAdapter);
		weiboButton.setBackgroundResource(R.drawable.search_bg_click);
		qunButton.setBackgroundResource(R.drawable.search_bg_normal);
		userButton.setBackgroundResource(R.drawable.search_bg_normal);
		pressTogetherLayout.setVisibility(View.GONE);

		final AutoCompleteTextView autoComplete = (AutoCompleteTextView) findViewById(R.id.auto);
		searchInput.setVisibility(View.GONE);
		// Reassigning the field means every later read of searchInput (onRefresh, onMore, history
		// saving, the editor listener setup) uses the autocomplete view. The plain EditText is
		// left hidden.
		searchInput = autoComplete;
		searchInput.setVisibility(View.VISIBLE);
		setupHistoryDropdown(autoComplete);
	}

	/**
	 * 保存本地搜索历史
	 */
	private void saveSearchHistory(final TextView input) {
		final String query = input.getText().toString();
		if (!CheckUtil.hasText(query)) {
			return;
		}
		if (!PathUtil.isDebugMode()) {
			return;
		}
		final SharedPreferences searches = getSharedPreferences("searches",
				MODE_PRIVATE);
		final String searchHistory = searches.getString("history", "...");
		// History is one comma-joined string with the newest entry first. The default "..." always
		// stays at the tail. A query is added only when it is not already one of the entries, so
		// repeating a search does not move it to the front.
		if (!("," + searchHistory).contains("," + query + ",")) {
			// Worked case: starting from "...", searching "cat" stores "cat,...", then "dog"
			// stores "dog,cat,...". Searching "cat" again finds ",cat," inside ",dog,cat,..." and
			// leaves the string unchanged.
			final StringBuilder builder = new StringBuilder(searchHistory);
			builder.insert(0, query + ",");
			searches.edit().putString("history", builder.toString()).apply();
		}
	}

	/**
	 * 历史搜索框下拉
	 */
	private void setupHistoryDropdown(
			final AutoCompleteTextView autoCompleteTextView) {
		final SharedPreferences searches = getSharedPreferences("searches",
				MODE_PRIVATE);
		// With no history saved, the default " " yields one blank suggestion.
		final String searchHistory = searches.getString("history", " ");
		final String[] suggestions = searchHistory.split(",");
		// Only the 10 newest entries are offered. For example, "dog,cat,..." splits into three
		// items, and the "..." tail is one of them. split also drops trailing empty strings.
		final int length = Math.min(suggestions.length, 10);
		final String[] items = new String[length];
		// The items are copied once when the mode is entered. Entries saved later in this session
		// appear only the next time the activity is created.
		System.arraycopy(suggestions, 0, items, 0, length);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(
				this, android.R.layout.simple_dropdown_item_1line, items);
		autoCompleteTextView.setAdapter(adapter);
		autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, final boolean hasFocus) {
				final AutoCompleteTextView view = (AutoCompleteTextView) v;
				if (hasFocus) {
					view.showDropDown();
				}
			}
		});
		autoCompleteTextView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> parent,
							final View view, final int position, long id) {
						// The position indexes the adapter's current filtered list, so the entry
						// is read back from the list that was tapped.
						search((String) parent.getItemAtPosition(position), true);
					}
				});
	}

	@Override
	public BaseAdapter getAdapter() {
		if (isNewMsgDbChat(intent)) {
			return chatAdapter;
		}

		switch (searchType) {
		case 0:
			return userAdapter;
		case 1:
			return qunAdapter;
		case 2:
			return commonAdapter;
		default:
			return qunAdapter;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		new SearchTask(searchInput.getText().toString(), searchType, page)
				.execute(1);
	}

	@Override
	public void onMore() {
		// page is incremented before the request. After a refresh (page 1), the first load-more
		// asks for page 2.
		page++;
		new SearchTask(searchInput.getText().toString(), searchType, page)
				.execute(2);
	}

	// Keyword, type and page are captured when the task is built, so later edits or tab changes do
	// not alter a request that is already running.
	public class SearchTask extends BaseAsyncSrvActivity.InfoAsyncTask {
		private final String keyword;
		private final int type;
		private final int page;

		public SearchTask(final String query, final int sType, final int p) {
			keyword = query;
			type = sType;
			page = p;
		}

		@Override
		protected List<JSONObject> doInBackground(final Integer... params) {
			super.doInBackground(params);

			// The user API path is the default, so type 0 and any value other than 1 or 2 search
			// users. Each request asks for 30 rows and reads them from the "data_list" key.
			String api = "/v1/weibo/get_search_user";
			switch (type) {
			case 0:
				break;
			case 1:
				api = "/v1/weibo/get_search_qun";
				break;
			case 2:
				api = "/v1/weibo/get_search_weibo";
				break;
			}
			return CqObjectUtils.parseJsonList(WeiBoData.getSearchResult(
					Long.toString(Xnw.getCurrentUid()), api, keyword, page, 30), "data_list");
		}

		@Override
		protected void onPostExecute(final List<JSONObject> result) {
			super.onPostExecute(result);
			// The empty view is updated only when resultCode is 0. A failed request leaves it as
			// it was.
			if (resultCode == 0) {
				updateEmptyView();
			}
		}

	}

	// Loads the recommended qun list once, without paging. A missing reply, a non-zero errcode or
	// bad JSON each give an empty list.
	private class FeartureMoreTask extends
			AsyncTask<Void, Void, List<JSONObject>> {
		@Override
		protected List<JSONObject> doInBackground(final Void... unused) {
			final List<JSONObject> list = new ArrayList<JSONObject>();
			final String json = WeiBoData.getApiResult(Long.toString(Xnw.getCurrentUid()),
					"/v1/weibo/get_recommend_qun_list");
			try {
				// Rows are collected only when the reply parses and errcode is 0; onPostExecute
				// adds them to dataList on the UI thread before the adapter refresh.
				if (CheckUtil.hasText(json)) {
					final JSONObject jo = new JSONObject(json);
					final long errcode = jo.getInt("errcode");
					if (errcode == 0) {
						final JSONArray jqunArray = jo.getJSONArray("qun_list");
						if (jqunArray != null && jqunArray.length() > 0) {
							for (int i = 0; i < jqunArray.length(); ++i) {
								list.add(jqunArray.getJSONObject(i));
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return list;
		}

		@Override
		protected void onPostExecute(final List<JSONObject> searchResult) {
			super.onPostExecute(searchResult);
			// Rows are appended to dataList, not swapped in, so anything already in the list stays
			// ahead of them.
			dataList.addAll(searchResult);
			onRecommendLoaded(searchResult);
		}

		/**
		 * A protected hook that is called after the rows are added. It refreshes qunAdapter, the
		 * adapter attached in the featured_more branch.
		 */
		protected void onRecommendLoaded(final List<JSONObject> searchResult) {
			qunAdapter.notifyDataSetChanged();
		}

	}

	// Builds user rows from dataList. A new view is inflated for every row and the recycled view
	// is not reused.
	private class UserAdapter extends BaseAdapter {
		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A missing icon or nickname throws JSONException, and the row keeps the layout's default
		 * content. The description is optional through optString.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final View contentView = View.inflate(SearchBKActivity.this,
					R.layout.user_followfan_item, null);
			try {
				final JSONObject jo = dataList.get(position);
				final AsyncImageView faceView = (AsyncImageView) contentView
						.findViewById(R.id.user_follow_icon);
				faceView.setPicture(jo.getString("icon"), R.drawable.user_default);
				final TextView nameNickView = (TextView) contentView
						.findViewById(R.id.user_follow_nick);
				nameNickView.setText(jo.getString("nickname"));
				final TextView contentTextView = (TextView) contentView
						.findViewById(R.id.user_follow_content);
				contentTextView.setText(jo.optString("description"));

			} catch (final JSONException e) {
				e.printStackTrace();
			}
			return contentView;
		}
	}

	// Builds qun rows from dataList. The full name is shown as a title line plus an optional
	// second line.
	private class QunAdapter extends BaseAdapter {
		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View contentView = View.inflate(SearchBKActivity.this,
					R.layout.item_search_qun, null);
			try {
				final JSONObject jo = dataList.get(position);
				final AsyncImageView iconFV = (AsyncImageView) contentView
						.findViewById(R.id.qun_icon);
				final String icon = jo.optString("icon");
				iconFV.setPicture(icon, R.drawable.icon_lava1_blue);
				// The full name is split on a string resource used as the separator. split treats
				// it as a regular expression, and limit -1 keeps a trailing empty part. For
				// example, "A<sep>B" shows A as the title and B below it. A name without the
				// separator gets the "space" marker, which hides the second line.
				final String subj = jo.getString("full_name");
				String subjs[] = new String[2];
				if (subj.contains(getString(R.string.XNW_QunMessageActivity_1))) {
					subjs = subj
							.split(getString(R.string.XNW_QunMessageActivity_1), -1);
				} else {
					subjs[0] = subj;
					subjs[1] = "space";
				}
				final TextView qunNickTV = (TextView) contentView
						.findViewById(R.id.qun_nick);
				qunNickTV.setText(subjs[0]);
				final TextView qunContTV = (TextView) contentView
						.findViewById(R.id.qun_content);
				qunContTV.setText(subjs[1]);
				if ("space".equals(subjs[1])) {
					qunContTV.setVisibility(View.GONE);
				}
				final ImageView qunVImageView = (ImageView) contentView
						.findViewById(R.id.iv_qun_v);
				// Sets the qun-type badge from the same JSON row.
				QunSrcUtil.setQunTypeIcon(qunVImageView, jo);
			} catch (final JSONException e) {
			} catch (final NullPointerException e) {
			    e.printStackTrace();
            }
			return contentView;
		}
	}

	// Loader id 0 uses these callbacks. Each restartLoader builds a new ChatCursorLoader, which
	// reads the current searchKeyword.
	private final LoaderManager.LoaderCallbacks<Cursor> chatLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			updateCursor(loader, data);
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			return new ChatCursorLoader(SearchBKActivity.this);
		}

		// Applies the same rule as updateEmptyView but for the cursor. The first completion only
		// clears initialLoad. Later, a null or empty cursor shows the "no result" view.
		public void updateCursor(Loader<Cursor> loader, Cursor data) {
			chatAdapter.swapCursor(data);

			if (initialLoad) {
				initialLoad = false;
			} else {
				noResultView.setVisibility(data != null && data.getCount() > 0 ? View.GONE : View.VISIBLE);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			// The adapter drops its cursor when the loader resets.
			chatAdapter.swapCursor(null);
		}

	};

	// The loader is static and holds the activity only weakly, so a pending load does not keep a
	// closed activity alive. The context passed in must be a SearchBKActivity, or the cast fails.
	private static class ChatCursorLoader extends CursorLoader {
		private final WeakReference<SearchBKActivity> activityRef;

		ChatCursorLoader(Context context) {
			super(context);
			this.activityRef = new WeakReference<>((SearchBKActivity) context);
		}

		@Override
		public Cursor loadInBackground() {
			SearchBKActivity activity = activityRef.get();
			// A null cursor from here shows an empty list, and after the first load it also shows
			// the "no result" view.
			if (activity == null || activity.isFinishing()) {
				return null;
			}
			if (activity.chatSendMgr != null) {
				return activity.chatSendMgr.searchMessages(activity.searchKeyword);
			}
			return null;
		}
	}

	// newView returns an empty RelativeLayout. bindView empties it and adds a freshly inflated
	// message layout on each bind, so a recycled row never keeps content from an earlier message.
	private class ChatAdapterWithProvider extends XnwCursorAdapter {
		private final ChatSendMgr chatSendMgr;

		public ChatAdapterWithProvider(Context context, ChatSendMgr chatSendMgr) {
			super(context, null, true);
			this.chatSendMgr = chatSendMgr;
		}

		@Override
		public View newView(final Context context, final Cursor cursor,
				final ViewGroup parent) {
			View rootView = new RelativeLayout(context);
			return rootView;
		}

		@Override
		public void bindView(final View view, final Context context,
				final Cursor cursor) {
			final RelativeLayout rootView = (RelativeLayout) view;
			if (rootView == null) {
				return;
			}
			// Old content is removed first, because the container may be a recycled row that still
			// holds the previous message's layout.
			if (rootView.getChildCount() > 0) {
				rootView.removeAllViews();
			}

			View itemView = null;
			try {
				final ChatData chatData = chatSendMgr.parseChatData(cursor);
				final long sendGid = chatData.getSendGid();
				final int type = chatData.getType();
				if (sendGid <= 0) {
					itemView = View.inflate(SearchBKActivity.this,
							R.layout.msg_send_list_center_item, null);
					// center items are filled in but not added to the row
					initTimeAndText(itemView, chatData);
					return;
				} else if (sendGid != Xnw.getCurrentUid()) {
					switch (type) {
					case 5:
						itemView = View.inflate(SearchBKActivity.this,
								R.layout.msg_send_list_left_item_f, null);
						break;
					case 7:
					case 8:
					case 9:
						itemView = View.inflate(SearchBKActivity.this,
								R.layout.msg_send_list_left_item_n, null);
						break;
					case 2:
						itemView = View.inflate(SearchBKActivity.this,
								R.layout.msg_send_list_left_item_p, null);
						break;
					case 3:
						itemView = View.inflate(SearchBKActivity.this,
								R.layout.msg_send_list_left_item_v, null);
						break;
					default:
						itemView = View.inflate(SearchBKActivity.this,
								R.layout.msg_send_list_left_item, null);
						break;
					}
				} else {
					switch (type) {
					case 5:
						itemView = View.inflate(SearchBKActivity.this,
								R.layout.msg_send_list_right_item_f, null);
						break;
					case 7:
					case 8:
					case 9:
						itemView = View.inflate(SearchBKActivity.this,
								R.layout.msg_send_list_right_item_n, null);
						break;
					case 2:
						itemView = View.inflate(SearchBKActivity.this,
								R.layout.msg_send_list_right_item_p, null);
						break;
					case 3:
						itemView = View.inflate(SearchBKActivity.this,
								R.layout.msg_send_list_right_item_v, null);
						break;
					default:
						itemView = View.inflate(SearchBKActivity.this,
								R.layout.msg_send_list_right_item, null);
						break;
					}
				}

				final TextView sendTimeText = (TextView) itemView
						.findViewById(R.id.msg_show_sendtime);
				final TextView userNameText = (TextView) itemView
						.findViewById(R.id.msg_show_username);
				final AsyncImageView userIcon = (AsyncImageView) itemView
						.findViewById(R.id.msg_show_face);

				// Rows from others show a name line, chosen by privateChat. Your own rows hide the
				// name and the send-fail icon.
				if (sendGid != Xnw.getCurrentUid()) {
                    final String title = privateChat ? chatData.getDisplayTitle() : chatData.getDisplayName();
                    userNameText.setText(title);
					userNameText.setVisibility(View.VISIBLE);
				} else {
					final ImageView ivFailIcon = (ImageView) itemView
							.findViewById(R.id.iv_send_fail);
					if (ivFailIcon != null) {
						ivFailIcon.setVisibility(View.GONE);
					}
					userNameText.setVisibility(View.GONE);
				}

				sendTimeText.setText(TimeUtil.formatChatTime(chatData.getSendtime()));
				// Other senders' rows show the icon stored with the message. Your own rows show
				// the app user's icon.
				final String iconUrl = sendGid != Xnw.getCurrentUid() ? chatData
						.getSendIcon() : app.getUserIcon();
				switch (chatData.getType()) {
				case 3:
					final TextView voiceTexts = (TextView) itemView
							.findViewById(R.id.voice_time);
					final int iDuration = chatData.getDuration();
					// Rounds to the nearest whole unit. A duration of 2499 shows 2", and 2500
					// shows 3".
					voiceTexts.setText(String.format(Locale.ENGLISH, "%d\"", (iDuration + 500) / 1000));
					break;
				case 2:
					final AsyncImageView pictureImage = (AsyncImageView) itemView
							.findViewById(R.id.msg_show_picture);
					pictureImage.setPicture(chatData.getSmallPicUrl(),
							R.drawable.picture_download_bg);
					break;
				case 5:
					final TextView fileName = (TextView) itemView
							.findViewById(R.id.tv_file_name);
					fileName.setText(chatData.getFileName());
					break;
				case 7:
				case 8:
				case 9:
					final String nameCardIcon = chatData
							.getNameCardIcon();
					final String nameCardName = chatData
							.getNameCardName();

					final TextView cardUserName = (TextView) itemView
							.findViewById(R.id.tv_user_name);
					final ImageView ivNoticeTag = (ImageView) itemView
							.findViewById(R.id.iv_top_weibo_type_tag);
					final TextView tvNameCard = (TextView) itemView
							.findViewById(R.id.tv_name_card_title);

					final AsyncImageView personAsyImg = (AsyncImageView) itemView
							.findViewById(R.id.aiv_person_icon);
					final AsyncImageView qunAsyImg = (AsyncImageView) itemView
							.findViewById(R.id.aiv_qun_icon);

					final LinearLayout llHeader = (LinearLayout) itemView
							.findViewById(R.id.ll_header);
					final ViewItemHolder viewItemHolder = new ViewItemHolder();
					viewItemHolder.titleText = (TextView) itemView
							.findViewById(R.id.tv_user_name_title);
					viewItemHolder.nameText = cardUserName;
					viewItemHolder.name2Text = (TextView) itemView
							.findViewById(R.id.tv_user_name2);
					viewItemHolder.leftVoteIcon = (ImageView) itemView
							.findViewById(R.id.iv_vote_icon0);
					viewItemHolder.rightVoteIcon = (ImageView) itemView
							.findViewById(R.id.iv_vote_icon1);
					viewItemHolder.qunIconLayout = (FrameLayout) itemView
							.findViewById(R.id.fl_qun_icon);
					viewItemHolder.iconView = qunAsyImg;

					// Type 7 shows the person icon with the friend_name_card title. Type 8 shows
					// the qun icon with the qun_name_card title. Both pass negative codes to
					// setHolderVisibility, which take its default, non-vote layout.
					switch (type) {
					case 7:
						cardUserName.setText(nameCardName);
						if (llHeader.getVisibility() != View.VISIBLE) {
							llHeader.setVisibility(View.VISIBLE);
						}

						setHolderVisibility(viewItemHolder, -1);
						if (ivNoticeTag.getVisibility() == View.VISIBLE) {
							ivNoticeTag.setVisibility(View.GONE);
						}
						cardUserName.setBackgroundColor(Color.WHITE);
						tvNameCard.setText(R.string.friend_name_card);
						viewItemHolder.qunIconLayout.setVisibility(View.VISIBLE);
						personAsyImg.setVisibility(View.VISIBLE);
						qunAsyImg.setVisibility(View.GONE);
						personAsyImg.setPicture(nameCardIcon,
								R.drawable.user_default);
						break;
					case 8:
						cardUserName.setText(nameCardName);
						setHolderVisibility(viewItemHolder, -2);
						if (llHeader.getVisibility() != View.VISIBLE) {
							llHeader.setVisibility(View.VISIBLE);
						}
						if (ivNoticeTag.getVisibility() == View.VISIBLE) {
							ivNoticeTag.setVisibility(View.GONE);
						}
						cardUserName.setBackgroundColor(Color.WHITE);
						tvNameCard.setText(R.string.qun_name_card);
						personAsyImg.setVisibility(View.GONE);
						viewItemHolder.qunIconLayout.setVisibility(View.VISIBLE);
						qunAsyImg.setVisibility(View.VISIBLE);
						qunAsyImg.setPicture(nameCardIcon,
								R.drawable.qun_group);
						break;
					case 9:
						if (llHeader.getVisibility() == View.VISIBLE) {
							llHeader.setVisibility(View.GONE);
						}
						// Type 9 switches on chatData.status. setHolderTexts first fills the name
						// line from nameCardName, except for status 8, which clears it.
						setHolderTexts(viewItemHolder, nameCardName, chatData.status);
						switch (chatData.status) {
						case 1:
							setHolderVisibility(viewItemHolder, 1);
							hideTagIfVisible(ivNoticeTag);
							viewItemHolder.qunIconLayout.setVisibility(View.GONE);
							break;
						case 2:
							setHolderVisibility(viewItemHolder, 2);
							hideTagIfVisible(ivNoticeTag);
							viewItemHolder.qunIconLayout.setVisibility(View.VISIBLE);
							viewItemHolder.iconView.setVisibility(View.VISIBLE);
							qunAsyImg.setPicture(nameCardIcon,
									R.drawable.qun_group);
							break;
						case 3:
						{
							setHolderVisibility(viewItemHolder, 3);
							// Status 3 centers the notice tag over the icon. Statuses 6 and 7 and
							// hideTagIfVisible move it back to the top-left.
							FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) ivNoticeTag.getLayoutParams();
							if (flp.gravity != Gravity.CENTER) {
								flp.gravity = Gravity.CENTER;
								ivNoticeTag.setLayoutParams(flp);
							}
							if (ivNoticeTag.getVisibility() == View.GONE) {
								ivNoticeTag.setVisibility(View.VISIBLE);
							}
							ivNoticeTag.setImageResource(R.drawable.btn_top_weibo_video_icon);
							viewItemHolder.qunIconLayout.setVisibility(View.VISIBLE);
							qunAsyImg.setVisibility(View.VISIBLE);
							qunAsyImg.setPicture(nameCardIcon,
									R.drawable.video_bg);
						}
							break;
						case 4:
							setHolderVisibility(viewItemHolder, 4);
							hideTagIfVisible(ivNoticeTag);
							viewItemHolder.qunIconLayout.setVisibility(View.VISIBLE);
							qunAsyImg.setVisibility(View.VISIBLE);
							qunAsyImg.setImageResource(R.drawable.btn_top_weibo_voice_icon);
							break;
						case 5:
							setHolderVisibility(viewItemHolder, 5);
							hideTagIfVisible(ivNoticeTag);
							viewItemHolder.qunIconLayout.setVisibility(View.VISIBLE);
							qunAsyImg.setVisibility(View.VISIBLE);
							qunAsyImg.setImageResource(R.drawable.btn_top_weibo_file_icon);
							break;
						case 6:
						{
							setHolderVisibility(viewItemHolder, 6);
							FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) ivNoticeTag.getLayoutParams();
							if (flp.gravity == Gravity.CENTER) {
								flp.gravity = Gravity.LEFT | Gravity.TOP;
								ivNoticeTag.setLayoutParams(flp);
							}
							if (ivNoticeTag.getVisibility() == View.GONE) {
								ivNoticeTag.setVisibility(View.VISIBLE);
							}
							ivNoticeTag.setImageResource(R.drawable.btn_top_weibo_group_game_tag);
							viewItemHolder.qunIconLayout.setVisibility(View.VISIBLE);
							qunAsyImg.setVisibility(View.VISIBLE);
							qunAsyImg.setPicture(nameCardIcon,
									R.drawable.qun_sport_default_img);
							break;
						}
						case 7:
						{
							setHolderVisibility(viewItemHolder, 7);
							FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) ivNoticeTag.getLayoutParams();
							if (flp.gravity == Gravity.CENTER) {
								flp.gravity = Gravity.LEFT | Gravity.TOP;
								ivNoticeTag.setLayoutParams(flp);
							}
							if (ivNoticeTag.getVisibility() == View.GONE) {
								ivNoticeTag.setVisibility(View.VISIBLE);
							}
							ivNoticeTag.setImageResource(R.drawable.btn_top_weibo_album_card_tag);
							viewItemHolder.qunIconLayout.setVisibility(View.VISIBLE);
							qunAsyImg.setVisibility(View.VISIBLE);
							qunAsyImg.setPicture(nameCardIcon,
									R.drawable.album_card_is_null);
						}
							break;
						case 8:
							setHolderVisibility(viewItemHolder, 8);
							hideTagIfVisible(ivNoticeTag);
							viewItemHolder.qunIconLayout.setVisibility(View.VISIBLE);
							qunAsyImg.setVisibility(View.VISIBLE);
							qunAsyImg.setImageResource(R.drawable.vote_style_pic);
							// Status 8 is a vote card. The title line shows the nameCardIcon
							// value, and nameCardName is parsed as a JSON array whose first two
							// objects supply the left and right option titles. Bad JSON jumps to
							// the JSONException catch.
							viewItemHolder.titleText.setText(nameCardIcon);
							JSONArray voteCategory = new JSONArray(
									nameCardName);
							JSONObject left = voteCategory.optJSONObject(0);
							if(CheckUtil.isValid(left)) {
								viewItemHolder.leftVoteIcon.setVisibility(View.VISIBLE);
								viewItemHolder.nameText.setText(left.optString("title"));
							}
							JSONObject right = voteCategory.optJSONObject(1);
							if(CheckUtil.isValid(right)) {
								viewItemHolder.rightVoteIcon.setVisibility(View.VISIBLE);
								viewItemHolder.name2Text.setText(right.optString("title"));
							}
							break;
						default:
							hideTagIfVisible(ivNoticeTag);
							qunAsyImg.setVisibility(View.GONE);
							break;
						}

						// Every type 9 status ends with the rizhi_card title and a hidden person
						// icon.
						tvNameCard.setText(R.string.rizhi_card);
						personAsyImg.setVisibility(View.GONE);
						break;
					}
					break;
				default: {
					final TextView txtTextView = (TextView) itemView
							.findViewById(R.id.msg_show_text);
					final String content = "" + chatData.getContent();
					final StringBuilder sb = new StringBuilder(content);
					// Each newline becomes "<Br/>" so Html.fromHtml keeps the line breaks. Adding
					// 4 plus the loop's ++i steps past the five inserted characters. For example,
					// "a\nb" becomes "a<Br/>b".
					for (int i = 0; i < sb.length(); ++i) {
						if (sb.charAt(i) == '\n') {
							sb.replace(i, i + 1, "<Br/>");
							i += 4;
						}
					}
					final CharSequence span = Html.fromHtml(sb.toString(),
							null, null);

					txtTextView.setText(TextUtil.formatSpan(span, SearchBKActivity.this));
				}
				break;
				}

				// Reached only if no exception was thrown above.
				userIcon.setPicture(iconUrl, R.drawable.user_default);
			} catch (final NullPointerException e) {
			    e.printStackTrace();
			    return;
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			rootView.addView(itemView);
		}

		/**
		 * Center rows use the full time format, while regular rows use the chat time format.
		 */
		private void initTimeAndText(final View layout, final ChatData chatData) {
			final TextView sendTimeText = (TextView) layout
					.findViewById(R.id.msg_show_sendtime);
			final TextView contentText = (TextView) layout
					.findViewById(R.id.msg_show_text);
			sendTimeText.setText(TimeUtil.formatFullTime(chatData.getSendtime()));
			contentText.setText(chatData.getContent());
		}

		/**
		 * Acts only when the tag is visible. Besides hiding it, it restores the top-left gravity
		 * that status 3 may have changed to center.
		 */
		private void hideTagIfVisible(final ImageView ivNoticeTag) {
			if (ivNoticeTag.getVisibility() == View.VISIBLE) {
				ivNoticeTag.setVisibility(View.GONE);
				FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) ivNoticeTag.getLayoutParams();
				if (flp.gravity == Gravity.CENTER) {
					flp.gravity = Gravity.LEFT | Gravity.TOP;
					ivNoticeTag.setLayoutParams(flp);
				}
			}
		}

		/**
		 * Only type 8, the vote card, shows the title, both name lines and leaves the right icon
		 * invisible. All other types show only the first name line. Setters are called only when
		 * the value changes.
		 */
		private void setHolderVisibility(ViewItemHolder holder, int type) {
			int title = View.GONE;
			int name1 = View.VISIBLE;
			int name2 = View.GONE;
			int leftIcon = View.GONE;
			int rightIcon = View.GONE;
			switch (type) {
			case 8:
				title = View.VISIBLE;
				rightIcon = View.INVISIBLE;
				name2 = View.VISIBLE;
				break;
			default:
				break;
			}

			if (holder.titleText.getVisibility() != title) {
				holder.titleText.setVisibility(title);
			}
			if (holder.nameText.getVisibility() != name1) {
				holder.nameText.setVisibility(name1);
			}
			if (holder.name2Text.getVisibility() != name2) {
				holder.name2Text.setVisibility(name2);
			}
			if (holder.leftVoteIcon.getVisibility() != leftIcon) {
				holder.leftVoteIcon.setVisibility(leftIcon);
			}
			if (holder.rightVoteIcon.getVisibility() != rightIcon) {
				holder.rightVoteIcon.setVisibility(rightIcon);
			}
		}

		/**
		 * type here is chatData.status. Status 8 clears both name lines and makes the left vote
		 * icon invisible, so only valid vote options are shown later. Every other status puts the
		 * text into the first name line.
		 */
		private void setHolderTexts(ViewItemHolder viewItemHolder, String text,
				int type) {
			switch (type) {
			case 8:
				viewItemHolder.nameText.setText("");
				viewItemHolder.name2Text.setText("");
				viewItemHolder.leftVoteIcon.setVisibility(View.INVISIBLE);
				viewItemHolder.leftVoteIcon.setVisibility(View.INVISIBLE);
				break;

			default:
				viewItemHolder.nameText.setText(text);
				break;
			}
		}

		/**
		 * Groups the card views that bindView looks up. A new holder is built on each bind and is
		 * not kept on the view.
		 */
		public class ViewItemHolder {
			AsyncImageView iconView;
			TextView nameText;
			TextView name2Text;
			TextView titleText;
			ImageView leftVoteIcon;//左投票图片
			ImageView rightVoteIcon;//右投票图片
			FrameLayout qunIconLayout;
		}
	}
}
