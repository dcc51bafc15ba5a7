/*
 * Runs keyword searches against the server for three result kinds (searchType 0 user, 1 qun, 2
 * weibo), or searches chat messages in the local database through ChatMsgSearcher and a Cursor
 * when launched with a qunid and the new_msg_db flag. Input from the field's editor action, the
 * funnel button, the tab buttons or the history dropdown reaches doSearch. doSearch either queries
 * the local cursor or calls onRefresh, which starts a SearchTask for page 1; onMore asks for the
 * pages after it. The server rows land in the inherited dataList, which the qun, user and weibo
 * adapters all read, so switching adapters only changes how that one list is drawn. onItemClick
 * turns a tapped row into a broadcast that locates a chat message, or into a profile, qun or weibo
 * screen.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.chat.ChatConfig;
import com.drarotix.qun.activity.chat.ChatMessage;
import com.drarotix.qun.activity.chat.ChatMsgContentProvider;
import com.drarotix.qun.activity.chat.ChatMsgSearcher;
import com.drarotix.qun.activity.qun.QunHome5Activity;
import com.drarotix.qun.adapter.QunVoteAdapter;
import com.drarotix.qun.api.ApiClient2;
import com.drarotix.qun.domain.QunInfo;
import com.drarotix.qun.domain.UserMessage;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Actions;
import com.drarotix.qun.utils.DebugUtils;
import com.drarotix.qun.utils.HtmlUtils;
import com.drarotix.qun.utils.JsonUtils;
import com.drarotix.qun.utils.NoticePrefs;
import com.drarotix.qun.utils.ProfileNavigator;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.utils.TimeUtils;
import com.drarotix.qun.utils.ViewStyler;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the tab, funnel, close and press-together controls, as item
 * listener for the result list, and as the pull-down listener whose onRefresh and onMore drive
 * server paging.
 */
@SuppressLint({"ViewHolder", "InflateParams"})
public class SearchActivity extends BaseAsyncSrvActivity implements View.OnClickListener,
	AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {

	// Message rows behind MessageListAdapter when the local database cursor is not used;
	// onItemClick reads it by position in that mode.
	private final List<ChatMessage> messages = new ArrayList<ChatMessage>();
	
	// showHistoryAutoComplete may point this at the history AutoCompleteTextView, and every later
	// read of the query text (searchWithInput, onRefresh, onMore, the funnel button) uses
	// whichever view it then holds.
	EditText searchEdit;
	private Button qunButton, userButton, weiboButton;
	private ListView resultList;
	private TextView emptyView;
	private RelativeLayout pressTogetherLayout;
	// 0 user, 1 qun, 2 weibo; onItemClick also tests 3. For any value other than 0 to 2,
	// getAdapter falls back to the qun adapter and SearchTask to the user endpoint.
	private int searchType = 0;// 默认为用户
	private Intent intent;
	// Chooses getPrivateChatName over getSenderName when either message adapter fills the name of
	// another sender.
	private boolean privateChat;
	private lava app;
	private QunListAdapter qunAdapter;
	private UserListAdapter userAdapter;
	private QunVoteAdapter weiboAdapter;
	// Built only in local chat search mode, in onCreate, with the cursor field, which is still
	// null at that point; queryMessages hands it each real cursor through changeCursor.
	private CursorMessageAdapter cursorMsdAdpter;
	// Built only outside local chat search mode; getAdapter returns it when a qunid is set and the
	// local database flag is off.
	private MessageListAdapter adapter;

	// A non-empty value switches the screen to searching one chat: the tab bar and press-together
	// layout are hidden, and taps broadcast a locate-message intent instead of opening profiles.
	private String qunId;
	// Query of a chat search kept so onRestart can rerun it against the local database; onRestart
	// clears it after that single rerun.
	private String pendingSearch;
	// 1-based page number: onRefresh and updateTabStyle reset it to 1, and onMore increments it
	// before building its task.
	private int pageNo;
	// Set by the first non-empty search; from then on, selecting the user tab no longer swaps the
	// result list for the press-together layout.
	private boolean searchStarted = false;
	// Debug-only counter of quick taps on the weibo tab; five taps, each within 1000 ms of the one
	// before, toggle the search history preference.
	private int tapCount = 0;
	private long lastTapTime;
	private ChatMsgSearcher msgSearcher;
	// Current local search result; this activity closes it before each new query and in onDestroy.
	private Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchpage);

		app = (lava) getApplication();
		intent = getIntent();
		qunAdapter = new QunListAdapter();
		userAdapter = new UserListAdapter();
		// The weibo adapter gets the same dataList the qun and user adapters read, so all three
		// draw whatever rows the last task put there.
		weiboAdapter = new QunVoteAdapter(this, dataList, app.getUid());
		
		// Must run before the chat branch below, because that branch sets an adapter on
		// resultList, which initViews assigns.
		initViews();
		
		// Local chat search needs both the new_msg_db extra equal to "new_msg_db" and
		// ChatConfig.useNewDb.
		if(isChatSearch(intent)){ // search messages in local database
			final String targetId = intent.getStringExtra("target_id");
			final int chatType = intent.getIntExtra("chat_type", -1);
			// target_id must be present and numeric; otherwise Long.valueOf throws
			// NumberFormatException, which onCreate does not catch.
			msgSearcher = new ChatMsgSearcher(this, lava.getCurrentUid(), Long.valueOf(targetId), chatType);
			cursorMsdAdpter = new CursorMessageAdapter(this, cursor, msgSearcher);
			resultList.setAdapter(cursorMsdAdpter);
		}else{
			adapter = new MessageListAdapter(messages);
		}

		qunId = intent.getStringExtra("qunid");
		privateChat = intent.getBooleanExtra("isprivatechat", false);
		
		// Chat mode hides the kind tabs and press-together layout and focuses the field so the
		// soft keyboard can come up.
		if(StringUtils.isNotEmpty(qunId)){
			findViewById(R.id.search_btn_layout).setVisibility(View.GONE);
			searchEdit.requestFocus();//获取焦点，让软件盘显现
			pressTogetherLayout.setVisibility(View.GONE);
		}
		
		String type = intent.getStringExtra("type");
		if(StringUtils.isNotEmpty(type)){
			// "featured_more" shows recommended qun instead of search results: the tabs are
			// hidden, the qun adapter is attached, and RecommendQunTask appends its rows to
			// dataList.
			if("featured_more".equals(type)){
				findViewById(R.id.search_btn_layout).setVisibility(View.GONE);
				pressTogetherLayout.setVisibility(View.GONE);
				resultList.setAdapter(qunAdapter);
				new RecommendQunTask().execute();
			}
		}
		
		// A query passed in by the caller runs at once, after the chat and featured setup above.
		String searchContent = intent.getStringExtra("searchContent");
		if(StringUtils.isNotEmpty(searchContent)){
			// Reads an int under the same "type" key read as a String above; when that key holds a
			// String, getIntExtra returns the default 1, the qun tab.
			searchType = intent.getIntExtra("type", 1);
			searchEdit.setText(searchContent);
			searchEdit.setSelection(searchContent.length());
			// updateTabStyle resets pageNo to 1 and paints the selected tab before searchWithInput
			// starts page 1.
			updateTabStyle();
			searchWithInput();
			// Automatic fetching of more pages is switched on only on this preset-query path.
			pullDownView.enableAutoFetchMore(true, 1);
		}
		// Reached on every path through onCreate, whether or not a search was started.
		pullDownView.notifyDidLoad();
	}
	
	// Same two-part test that getAdapter and onRestart write out inline.
	private boolean isChatSearch(Intent intent) {
		return "new_msg_db".equals(intent.getStringExtra("new_msg_db")) && ChatConfig.useNewDb;
	}

	// Finds and wires the views, taking the result ListView from the PullDownView instead of by
	// id. It then picks one of three input setups: the history autocomplete (debug build with
	// history on), a hidden keyboard (noKeyboard extra), or the user adapter with a delayed forced
	// keyboard.
	private void initViews() {
		final Button btnQunFunnel = (Button) findViewById(R.id.btn_qun_funnel);
		ViewStyler.apply(this, btnQunFunnel);
		btnQunFunnel.setOnClickListener(this);
		// reset button
		Button btnSearchClose = (Button) findViewById(R.id.btn_search_close);
		ViewStyler.apply(this, btnSearchClose);
		btnSearchClose.setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.etSearch);

		pullDownView = (PullDownView) findViewById(R.id.lvSearch);
		pullDownView.setOnPullDownListener(this);
		resultList = pullDownView.getListView();
		resultList.setCacheColorHint(0);
		// User and weibo lists use this divider; updateTabStyle removes it for the qun tab and
		// restores it for the others.
		resultList.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		resultList.setOnItemClickListener(this);

		emptyView = (TextView) findViewById(R.id.tv_search_none);

		qunButton = (Button) findViewById(R.id.btn_search_qun);
		userButton = (Button) findViewById(R.id.btn_search_user);
		weiboButton = (Button) findViewById(R.id.btn_search_weibo);
		qunButton.setOnClickListener(this);
		userButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);

		pressTogetherLayout = (RelativeLayout) findViewById(R.id.rl_press_togeter);
		pressTogetherLayout.setOnClickListener(this);

		// showHistoryAutoComplete runs before the editor listener is set at the end of this
		// method, so that listener attaches to the swapped-in AutoCompleteTextView.
		if(DebugUtils.isDebug()
				&& NoticePrefs.isHistoryOn(this)){
			showHistoryAutoComplete();
		}else if (intent.getBooleanExtra("noKeyboard", false)) {
			InputMethodManager m = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		} else {
			resultList.setAdapter(userAdapter);
			// The task runs once, 500 ms later, on the Timer's background thread rather than the
			// UI thread.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					m.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
				}
			}, 500);

			// 可编辑
			searchEdit.setFocusable(true);
			searchEdit.setFocusableInTouchMode(true);
			// 获取焦点
			searchEdit.requestFocus();
		}
		// Any editor action, not only the search key, starts a search, and returning true marks
		// the action as handled.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				searchWithInput();
				return true;
			}
		});
	}

	// Non-forced search: an empty field re-attaches the current tab's adapter instead of showing a
	// toast.
	private void searchWithInput() {
		String input = searchEdit.getText().toString();
		doSearch(input,false);
	}

	// Clears dataList first, so an empty query also blanks the list. Empty input with return_flag
	// true (funnel button) shows a toast; with false it re-attaches the adapter for searchType and
	// notifies it so the emptied list redraws.
	private void doSearch(final String input,boolean return_flag) {
		dataList.clear();
		// Only null and "" count as empty here; a query of spaces goes on to the search below.
		if (input == null || "".equals(input)) {
			if(return_flag){
				Toast.makeText(this, getString(R.string.XNW_SearchActivity_1), Toast.LENGTH_SHORT).show();
				return;
			}else{
				if (searchType == 1) {
					resultList.setAdapter(qunAdapter);
					qunAdapter.notifyDataSetChanged();
				} else if (searchType == 0) {
					resultList.setAdapter(userAdapter);
					userAdapter.notifyDataSetChanged();
				} else if (searchType == 2) {
					resultList.setAdapter(weiboAdapter);
					weiboAdapter.notifyDataSetChanged();
				}
				return;
			}
		}
		
		// Saves what the field currently holds, which can differ from input when a caller passes
		// another string.
		saveSearchHistory(searchEdit);
		searchStarted = true;
		pressTogetherLayout.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);
		
		// With a qunid the query is remembered for onRestart; without local chat mode nothing else
		// happens here.
		if (StringUtils.isNotEmpty(qunId)) {
			pendingSearch = input;
			if (isChatSearch(intent)) {
				queryMessages(input);
			}
		}else{
			// messages is cleared only outside local chat mode; in that mode the cursor holds the
			// results.
			if (!isChatSearch(intent)) {
				if (StringUtils.isNotEmpty(messages)) {
					messages.clear();
				}
			}
			// onRefresh reads the field again rather than using input. Example: input "abc", no
			// qunid, searchType 1 starts a SearchTask for page 1 of /api/get_search_qun, and the
			// qun adapter is attached below.
			onRefresh();
			if (searchType == 1) {
				resultList.setAdapter(qunAdapter);
			} else if (searchType == 0) {
				resultList.setAdapter(userAdapter);
			} else if (searchType == 2) {
				resultList.setAdapter(weiboAdapter);
			}
		}
	}
	
	// Closes the previous cursor before asking msgSearcher for a new one, so this activity holds
	// at most one open result; a null result from search leaves the adapter with no cursor.
	private void queryMessages(final String input) {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		cursor = msgSearcher.search(input);
		if (cursor != null) {
			cursor.getCount();
		}
		// changeCursor swaps the new cursor into the adapter, and the notify call redraws the list
		// from it.
		cursorMsdAdpter.changeCursor(cursor);
		cursorMsdAdpter.notifyDataSetChanged();
	}

	// Resets paging and restyles the three tab buttons for searchType. Only the user tab can bring
	// back the press-together layout, and only before the first search; the weibo branch also
	// holds a debug-only tap counter.
	private void updateTabStyle() {
		pageNo = 1;
		switch (searchType) {
		case 1:
			// Qun rows are drawn without a divider; the other two cases put it back.
			resultList.setDivider(null);
			qunButton.setBackgroundResource(R.drawable.search_bg_click);
			userButton.setBackgroundResource(R.drawable.search_bg_normal);
			weiboButton.setBackgroundResource(R.drawable.search_bg_normal);
			pressTogetherLayout.setVisibility(View.GONE);
			break;
		case 0:
			resultList.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
			userButton.setBackgroundResource(R.drawable.search_bg_click);
			qunButton.setBackgroundResource(R.drawable.search_bg_normal);
			weiboButton.setBackgroundResource(R.drawable.search_bg_normal);
			// Before any search the user tab shows the press-together layout in place of an empty
			// result list.
			if(!searchStarted){
				pressTogetherLayout.setVisibility(View.VISIBLE);
				resultList.setVisibility(View.GONE);
			}
			break;
		case 2:
			resultList.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
			userButton.setBackgroundResource(R.drawable.search_bg_normal);
			weiboButton.setBackgroundResource(R.drawable.search_bg_click);
			qunButton.setBackgroundResource(R.drawable.search_bg_normal);
			pressTogetherLayout.setVisibility(View.GONE);
			// Trace with taps at 0, 400, 800, 1200 and 1600 ms: the first sets the count to 1, the
			// next four raise it to 2, 3, 4 and 5, and the fifth flips the history preference and
			// resets the count. A gap over 1000 ms resets the count to 0 without counting that
			// tap.
			if(DebugUtils.isDebug()){
				if(tapCount <= 0){
					tapCount = 1;
					lastTapTime = System.currentTimeMillis();
				}else{
					if(lastTapTime + 1000 < System.currentTimeMillis()){
						tapCount = 0;
					}else{
						lastTapTime = System.currentTimeMillis();
						// Pre-increment, so the comparison sees the count including the current
						// tap.
						if(5 <= ++tapCount){
							tapCount = 0;
							boolean historyOn = NoticePrefs.isHistoryOn(this);
							NoticePrefs.setHistoryOn(this,!historyOn);
							// The toast appends the new preference value; initViews only reads it
							// when the activity is created again.
							Toast.makeText(this, getString(R.string.XNW_SearchActivity_2) + (!historyOn), Toast.LENGTH_LONG).show();
						}
					}
				}
			}
			
			break;
		}
	}

	// Tab buttons search only when the selection changes, but always restyle, which resets pageNo.
	// searchWithInput runs before updateTabStyle, so after a non-empty search the user tab sees
	// searchStarted already true and keeps the list visible.
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_qun_funnel:
			// The funnel button forces a search: an empty field gets a toast instead of the silent
			// adapter reset.
			doSearch(searchEdit.getText().toString(),true);
			break;

		case R.id.btn_search_close:
			// Clears only the text; the results already shown stay on screen.
			searchEdit.setText("");

			break;
		case R.id.btn_search_qun:
			if (searchType != 1) {
				searchType = 1;
				searchWithInput();
			}
			updateTabStyle();
			break;
		case R.id.btn_search_user:
			if (searchType != 0) {
				searchType = 0;
				searchWithInput();
			}
			updateTabStyle();
			break;
		case R.id.btn_search_weibo:
			if (searchType != 2) {
				searchType = 2;
				searchWithInput();
			}
			updateTabStyle();
			break;
		}
	}

	// Overrides the base class hook. With a qunid it returns the cursor adapter in local chat mode
	// or the list adapter otherwise; in every other case it follows searchType, with the qun
	// adapter for unknown values.
	@Override
	public BaseAdapter getAdapter() {
		if ("new_msg_db".equals(intent.getStringExtra("new_msg_db")) && ChatConfig.useNewDb) {
			if (StringUtils.isNotEmpty(qunId)) {
				return cursorMsdAdpter;
			}
		} else if (StringUtils.isNotEmpty(qunId)) {
			return adapter;
		}
		BaseAdapter current;
		switch (searchType) {
		case 0:
			current = userAdapter;
			break;
		case 1:
			current = qunAdapter;
			break;
		case 2:
			current = weiboAdapter;
			break;
		default:
			current = qunAdapter;
			break;
		}
		return current;
	}

	// Always starts again from page 1 with the field's current text and searchType.
	@Override
	public void onRefresh() {
		pageNo = 1;
		// The Integer passed to execute reaches the base LoadTask through doInBackground's pages
		// argument: 1 here, 2 in onMore.
		new SearchTask(searchEdit.getText().toString(), searchType, pageNo)
				.execute(1);
	}

	@Override
	public void onMore() {
		// pageNo rises before the task is built. Example: after onRefresh asks for page 1, two
		// onMore calls ask for pages 2 and 3.
		pageNo++;
		new SearchTask(searchEdit.getText().toString(), searchType, pageNo)
				.execute(2);
	}

	// Keyword, kind and page are fixed when the task is built, so later edits to the field or tab
	// do not change a request already made.
	public class SearchTask extends LoadTask {
		private String keyword;
		private int searchKind;
		private int pageIndex;

		public SearchTask(String keyword, int searchKind, int pageIndex) {
			this.keyword = keyword;
			this.searchKind = searchKind;
			this.pageIndex = pageIndex;
		}

		@Override
		protected List<JSONObject> doInBackground(Integer... pages) {
			// The base class work runs first with the same pages argument; the list built below is
			// what this task returns.
			super.doInBackground(pages);
			
			// Endpoint by kind: 1 qun, 2 weibo, and any other value, including 0, the user
			// endpoint.
			String uri = "/api/get_search_user";
			switch (searchKind) {
			case 1:
				uri = "/api/get_search_qun";
				break;
			case 2:
				uri = "/api/get_search_weibo";
				break;
			}
			// The current uid is sent as a decimal string, and pageIndex is the 1-based page
			// captured at construction.
			String json = ApiClient2.search(Long.toString(lava.getCurrentUid()), uri,
					keyword, pageIndex, 30);
			
			// JsonUtils.parseList takes the objects under "data_list" in the response text as the
			// task's result.
			return JsonUtils.parseList(json, "data_list");
		}

		@Override
		protected void onPostExecute(List<JSONObject> result) {
			super.onPostExecute(result);
			
			// resultCount is set by the base task; the empty view is refreshed after every page.
			SearchActivity.this.updateEmptyView();
		}
	}

	// Shows the empty text exactly when dataList holds no rows and hides it otherwise.
	private void updateEmptyView() {
		emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 跳转到相应的界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// With a qunid, a tap broadcasts LOCATE_CHAT_MSG with the row's local and server ids and
		// then finishes this screen. Any exception inside is swallowed, and execution then carries
		// on to the dataList section below.
		if(StringUtils.isNotEmpty(qunId)){
			try {
				Intent it = new Intent(Actions.LOCATE_CHAT_MSG);

				final long localId;
				final long serverId;
				
				if (isChatSearch(intent)) {
					// If the cursor is null or position is past its last row, the broadcast goes
					// out without ids.
					if(cursor != null){
						if(cursor.moveToPosition(position)){
							localId = ChatMsgContentProvider.getLongColumn(cursor, "_id");
							serverId = ChatMsgContentProvider.getLongColumn(cursor, "servid");
							it.putExtra("localid", localId);
							it.putExtra("srvid", serverId);
						}
					}
				} else {
					// Outside local mode the ids come from the messages entry at the tapped
					// position.
					ChatMessage msg = messages.get(position);
					localId = msg.getLocalId();
					serverId = msg.getServerId();
					it.putExtra("localid", localId);
					it.putExtra("srvid", serverId);
				}
				
				// Static hook of the base class, run with this activity before the broadcast and
				// finish.
				BaseAsyncSrvActivity.beforeFinish(this);
				sendBroadcast(it);
				finish();
			} catch (Exception e) {
			}
		}
		
		// For server results, the dataList row at position and the current searchType decide which
		// screen opens.
		if (dataList.size() > 0) {
			JSONObject obj = dataList.get(position);
			if (searchType == 1) { // 群
				ProfileNavigator.openQun(this, obj.optString("id"));

			} else if (searchType == 0) { // 用户
				// icon, nickname, id, description, follow_count, weibo_count and is_follow are
				// required: a missing one throws JSONException, which is printed, and nothing
				// opens. gender falls back to 0 when absent.
				try {
					String icon = obj.getString("icon");
					String nickname = obj.getString("nickname");
					int gender = obj.optInt("gender");
					String userId = obj.getString("id");
					// Tapping your own entry opens nothing. A non-numeric id throws
					// NumberFormatException, which this catch does not handle.
					if (Long.parseLong(userId) != app.getUid()) {
						String description = obj.getString("description");
						String followCount = obj.getString("follow_count");
						String weiboCount = obj.getString("weibo_count");
						int is_follow = obj.getInt("is_follow");

						UserMessage user = new UserMessage();
						user.setId(userId);
						user.setIcon(icon);
						user.setNickname(nickname);
						user.setDescription(description);
						user.setFollowCount(followCount);
						user.setWeiboCount(weiboCount);
						user.setIsFollow(is_follow);
						user.setGender(gender);

						Intent intent = new Intent(this, UserMessageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("userMessage", user);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (searchType == 2) { // 微博
				ProfileNavigator.openWeibo(this, obj);
			} else if (searchType == 3) {
				Intent intent = new Intent(this, QunHome5Activity.class);
				QunInfo q = new QunInfo();
				try {
					String qun_id = obj.getString("id");
					String full_name = obj.getString("full_name");
					String icon = obj.getString("icon");
					q.setId(qun_id);
					q.setFullName(full_name);
					q.setIcon(icon);
					Bundle bundle = new Bundle();
					bundle.putSerializable("chaoQun", q);
					intent.putExtras(bundle);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
					lava.log("Qun", " json = " + JsonUtils.toLogString(obj));
				}
			}
		}
	}

	// Draws dataList as qun rows, inflating a new row on every call without reusing convertView.
	private class QunListAdapter extends BaseAdapter {
		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = BaseActivity.inflate(SearchActivity.this, R.layout.searchqun_item,
					null);
			// A missing full_name throws JSONException, which is silently ignored; the row keeps
			// its icon and the layout's default texts.
			try {
				JSONObject obj = (JSONObject) dataList.get(position);

				AsyncImageView icon = (AsyncImageView) view.findViewById(R.id.qun_icon);
				String pic = obj.optString("icon");
				icon.loadImage(pic, R.drawable.icon_lava1_blue);

				// full_name is split at a separator string resource: text before it fills the nick
				// line and text after it fills the content line. Example: a name made of "North",
				// the separator and "Hall" shows "North" and "Hall". With limit -1, trailing empty
				// parts are kept, so a name ending in the separator still yields a second element.
				String separat = getString(R.string.XNW_QunMessageActivity_1);
				String fullName = obj.getString("full_name");
				String strs[] = new String[2];
				// Without the separator, the marker "space" stands in the second slot so the
				// content line can be hidden below.
				if (fullName.contains(separat)) {
					strs = fullName.split(separat, -1);
				} else {
					strs[0] = fullName;
					strs[1] = "space";
				}

				TextView textNick = (TextView) view.findViewById(R.id.qun_nick);
				textNick.setText(strs[0]);

				TextView content = (TextView) view.findViewById(R.id.qun_content);
				content.setText(strs[1]);
				if ("space".equals(strs[1])) {
					content.setVisibility(View.GONE);
				}

				ImageView vIcon = (ImageView) view.findViewById(R.id.iv_qun_v);
				// A value of 1 under "indentity" shows iv_qun_v; an absent or other value hides
				// it, because optInt gives 0 for missing keys.
				if (obj.optInt("indentity") == 1) {
					vIcon.setVisibility(View.VISIBLE);
				} else {
					vIcon.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			return view;
		}
	}

	// Draws dataList as user rows, inflating a new row on every call.
	private class UserListAdapter extends BaseAdapter {
		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = BaseActivity.inflate(SearchActivity.this, R.layout.user_followfan_item, null);

			try {
				JSONObject obj = (JSONObject) dataList.get(position);

				AsyncImageView icon = (AsyncImageView) view
						.findViewById(R.id.user_follow_icon);
				// icon and nickname are read with getString, so a missing icon throws before the
				// nickname and description are filled; that row keeps the layout defaults.
				String pic = obj.getString("icon");
				icon.loadImage(pic, R.drawable.user_default);

				TextView textNick = (TextView) view.findViewById(R.id.user_follow_nick);
				String nick = obj.getString("nickname");
				textNick.setText(nick);

				TextView content = (TextView) view.findViewById(R.id.user_follow_content);
				// description is optional: optString gives "" when it is absent.
				String description = obj.optString("description");
				content.setText(description);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}
	}

	// Renders ChatMessage rows from the list it is given, choosing a layout by sender and message
	// type and inflating a new view on every call.
	private class MessageListAdapter extends BaseAdapter {
		private List<ChatMessage> messages;

		public MessageListAdapter(List<ChatMessage> messages) {
			this.messages = messages;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions give null instead of throwing.
			return position >= 0 && position < getCount() ? messages.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports the same id, 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			try {
				final ChatMessage msg = (ChatMessage) getItem(position);
				final long uid = msg.getSenderId();

				int layoutId = 0;
				final int type = msg.getType();
				// A sender id of zero or less marks a centered system row with only time and text;
				// it returns before the avatar and type handling below.
				if (uid <= 0) {
					view = BaseActivity.inflate(SearchActivity.this, R.layout.msg_send_list_center_item, null);
					((TextView) view.findViewById(R.id.msg_show_sendtime)).setText(TimeUtils.formatTime(msg.getSendTime()));
					((TextView) view.findViewById(R.id.msg_show_text)).setText(msg.getText());
					return view;
				} else {
					// Other senders use left layouts and the current user uses right layouts;
					// types 1, 2, 3, 5 and 7 to 9 have layouts, and layoutId stays 0 for any other
					// type.
					if (uid != lava.getCurrentUid()) {
						switch (type) {
						case 1:
							layoutId = R.layout.msg_send_list_left_item;
							break;
						case 2:
							layoutId = R.layout.msg_send_list_left_item_p;
							break;
						case 3:
							layoutId = R.layout.msg_send_list_left_item_v;
							break;
						case 5:
							layoutId = R.layout.msg_send_list_left_item_f;
							break;
						case 7:
						case 8:
						case 9:
							layoutId = R.layout.msg_send_list_left_item_n;
							break;
						default:
							break;
						}
					} else {
						switch (type) {
						case 1:
							layoutId = R.layout.msg_send_list_right_item;
							break;
						case 2:
							layoutId = R.layout.msg_send_list_right_item_p;
							break;
						case 3:
							layoutId = R.layout.msg_send_list_right_item_v;
							break;
						case 5:
							layoutId = R.layout.msg_send_list_right_item_f;
							break;
						case 7:
						case 8:
						case 9:
							layoutId = R.layout.msg_send_list_right_item_n;
							break;
						default:
							break;
						}
					}
					view = BaseActivity.inflate(SearchActivity.this, layoutId, null);
				}
				TextView sendTime;
				TextView userName;
				AsyncImageView userFace;
				userFace = (AsyncImageView) view.findViewById(R.id.msg_show_face);
				sendTime = (TextView) view.findViewById(R.id.msg_show_sendtime);
				userName = (TextView) view.findViewById(R.id.msg_show_username);

				// Only rows from other senders show a name. Own rows hide the send-failed icon
				// when the layout has one, since the lookup can return null.
				if (uid != lava.getCurrentUid()) {
					userName.setText(privateChat ? msg.getPrivateChatName() : msg.getSenderName());
					userName.setVisibility(View.VISIBLE);
				} else {
					ImageView sendFail = (ImageView) view.findViewById(R.id.iv_send_fail);
					if (sendFail != null) {
						sendFail.setVisibility(View.GONE);
					}
					userName.setVisibility(View.GONE);
				}

				// Every non-system row shows its send time through TimeUtils.formatTime.
				sendTime.setText(TimeUtils.formatTime(msg.getSendTime()));

				switch (msg.getType()) {
				case 1: {
					TextView show_text = (TextView) view.findViewById(R.id.msg_show_text);
					// Appending "" turns a null text into "null". Each '\n' becomes "<Br/>" so
					// Html.fromHtml keeps the line breaks.
					String oldMsg = msg.getText() + "";
					StringBuilder stringBuilder = new StringBuilder(oldMsg);
					// Example "a\nb": the newline at index 1 is replaced, giving "a<Br/>b"; i += 4
					// plus the loop's i++ moves i to 6, the 'b', so the inserted characters are
					// not rescanned.
					for (int i = 0; i < stringBuilder.length(); i++) {
						char c = stringBuilder.charAt(i);
						if (c == '\n') {
							stringBuilder.replace(i, i + 1, "<Br/>");
							i += 4;
						}
					}
					Spanned cs = Html.fromHtml(stringBuilder.toString(), null, null);

					show_text.setText(HtmlUtils.toDisplayText(cs, SearchActivity.this));
					break;
				}
				case 2:
					AsyncImageView picture = (AsyncImageView) view.findViewById(R.id.msg_show_picture);
					picture.loadImage(msg.getPictureUrl(), R.drawable.picture_download_bg);
					break;
				case 3:
					TextView voice_time = (TextView) view.findViewById(R.id.voice_time);
					// Adding 500 before integer division by 1000 rounds half up, for example 1499
					// gives 1 and 1500 gives 2; a double-quote mark follows the number.
					voice_time.setText((msg.getVoiceDuration() + 500) / 1000 + "\"");
					break;
				case 5:
					TextView file = (TextView) view.findViewById(R.id.tv_file_name);
					file.setText(msg.getFileName());
					break;
				case 7:
				case 8:
				case 9: {
					String thumbUrl = msg.getCardIcon();
					String content = msg.getCardText();
					TextView tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
					ImageView ivTypeTag = (ImageView) view.findViewById(R.id.iv_top_weibo_type_tag);
					TextView tvNameCardTitle = (TextView) view.findViewById(R.id.tv_name_card_title);
					AsyncImageView aivPerson = (AsyncImageView) view.findViewById(R.id.aiv_person_icon);
					AsyncImageView aivQun = (AsyncImageView) view.findViewById(R.id.aiv_qun_icon);
					LinearLayout llHeader = (LinearLayout) view.findViewById(R.id.ll_header);
					// The holder collects the card subviews so setCardVisibility and setCardTitles
					// can switch them together. Type 7 gets the friend_name_card title, 8
					// qun_name_card, and 9 rizhi_card with a look chosen by msg.weiboType.
					ListCardHolder holder = new ListCardHolder();
					holder.cardIcon = aivQun;
					holder.userNameTitle = (TextView) view.findViewById(R.id.tv_user_name_title);
					holder.userName = tvUserName;
					holder.userName2 = (TextView) view.findViewById(R.id.tv_user_name2);
					holder.voteIcon0 = (ImageView) view.findViewById(R.id.iv_vote_icon0);
					holder.voteIcon1 = (ImageView) view.findViewById(R.id.iv_vote_icon1);
					holder.qunIconLayout = (FrameLayout) view.findViewById(R.id.fl_qun_icon);

					// Visibility is only changed when it differs from the current state, here and
					// in the helpers below.
					switch (type) {
					case 7: {
						tvUserName.setText(content);
						if (llHeader.getVisibility() != View.VISIBLE) {
							llHeader.setVisibility(View.VISIBLE);
						}
						setCardVisibility(holder, -1);
						if (ivTypeTag.getVisibility() == View.VISIBLE) {
							ivTypeTag.setVisibility(View.GONE);
						}
						tvUserName.setBackgroundColor(Color.WHITE);
						tvNameCardTitle.setText(R.string.friend_name_card);
						holder.qunIconLayout.setVisibility(View.VISIBLE);
						aivPerson.setVisibility(View.VISIBLE);
						aivQun.setVisibility(View.GONE);
						aivPerson.loadImage(thumbUrl, R.drawable.user_default);
						break;
					}
					case 8: {
						tvUserName.setText(content);
						setCardVisibility(holder, -2);
						if (llHeader.getVisibility() != View.VISIBLE) {
							llHeader.setVisibility(View.VISIBLE);
						}
						if (ivTypeTag.getVisibility() == View.VISIBLE) {
							ivTypeTag.setVisibility(View.GONE);
						}
						tvUserName.setBackgroundColor(Color.WHITE);
						tvNameCardTitle.setText(R.string.qun_name_card);
						aivPerson.setVisibility(View.GONE);
						holder.qunIconLayout.setVisibility(View.VISIBLE);
						aivQun.setVisibility(View.VISIBLE);
						aivQun.loadImage(thumbUrl, R.drawable.qun_group);
						break;
					}
					case 9:
						if (llHeader.getVisibility() == View.VISIBLE) {
							llHeader.setVisibility(View.GONE);
						}
						// setCardTitles runs before the kind switch, so kind 8 starts from cleared
						// option lines that case 8 then fills.
						setCardTitles(holder, content, msg.weiboType);
						switch (msg.weiboType) {
						case 1:
							setCardVisibility(holder, 1);
							hideIconWithGravity(ivTypeTag);
							holder.qunIconLayout.setVisibility(View.GONE);
							break;
						case 2:
							setCardVisibility(holder, 2);
							hideIconWithGravity(ivTypeTag);
							holder.qunIconLayout.setVisibility(View.VISIBLE);
							holder.cardIcon.setVisibility(View.VISIBLE);
							aivQun.loadImage(thumbUrl, R.drawable.qun_group);
							break;
						case 3:
							setCardVisibility(holder, 3);
							// Kind 3 centers the type tag over the thumbnail; kinds 6 and 7 pin it
							// top-left, and hideIconWithGravity also resets a centered tag to
							// top-left when hiding it.
							FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) ivTypeTag.getLayoutParams();
							if (lp1.gravity != Gravity.CENTER) {
								lp1.gravity = Gravity.CENTER;
								ivTypeTag.setLayoutParams(lp1);
							}
							if (ivTypeTag.getVisibility() == View.GONE) {
								ivTypeTag.setVisibility(View.VISIBLE);
							}
							ivTypeTag.setImageResource(R.drawable.btn_top_weibo_video_icon);
							holder.qunIconLayout.setVisibility(View.VISIBLE);
							aivQun.setVisibility(View.VISIBLE);
							aivQun.loadImage(thumbUrl, R.drawable.video_bg);
							break;
						case 4:
							setCardVisibility(holder, 4);
							hideIconWithGravity(ivTypeTag);
							holder.qunIconLayout.setVisibility(View.VISIBLE);
							aivQun.setVisibility(View.VISIBLE);
							aivQun.setImageResource(R.drawable.btn_top_weibo_voice_icon);
							break;
						case 5:
							setCardVisibility(holder, 5);
							hideIconWithGravity(ivTypeTag);
							holder.qunIconLayout.setVisibility(View.VISIBLE);
							aivQun.setVisibility(View.VISIBLE);
							aivQun.setImageResource(R.drawable.btn_top_weibo_file_icon);
							break;
						case 6: // 运动
							setCardVisibility(holder, 6);
							FrameLayout.LayoutParams lp5 = (FrameLayout.LayoutParams) ivTypeTag.getLayoutParams();
							if (lp5.gravity == Gravity.CENTER) {
								lp5.gravity = Gravity.LEFT | Gravity.TOP;
								ivTypeTag.setLayoutParams(lp5);
							}
							if (ivTypeTag.getVisibility() == View.GONE) {
								ivTypeTag.setVisibility(View.VISIBLE);
							}
							ivTypeTag.setImageResource(R.drawable.btn_top_weibo_group_game_tag);
							holder.qunIconLayout.setVisibility(View.VISIBLE);
							aivQun.setVisibility(View.VISIBLE);
							aivQun.loadImage(thumbUrl, R.drawable.qun_sport_default_img);
							break;
						case 7:
							setCardVisibility(holder, 7);
							FrameLayout.LayoutParams lp6 = (FrameLayout.LayoutParams) ivTypeTag.getLayoutParams();
							if (lp6.gravity == Gravity.CENTER) {
								lp6.gravity = Gravity.LEFT | Gravity.TOP;
								ivTypeTag.setLayoutParams(lp6);
							}
							if (ivTypeTag.getVisibility() == View.GONE) {
								ivTypeTag.setVisibility(View.VISIBLE);
							}
							ivTypeTag.setImageResource(R.drawable.btn_top_weibo_album_card_tag);
							holder.qunIconLayout.setVisibility(View.VISIBLE);
							aivQun.setVisibility(View.VISIBLE);
							aivQun.loadImage(thumbUrl, R.drawable.album_card_is_null);
							break;
						// Vote card: thumbUrl supplies the title text, and content must be a JSON
						// array of options whose first two "title" values fill the two lines.
						case 8: {
							setCardVisibility(holder, 8);
							hideIconWithGravity(ivTypeTag);
							holder.qunIconLayout.setVisibility(View.VISIBLE);
							aivQun.setVisibility(View.VISIBLE);
							aivQun.setImageResource(R.drawable.vote_style_pic);
							holder.userNameTitle.setText(thumbUrl);
							// Content that is not a JSON array throws JSONException here; the
							// catch below prints it and returns the view drawn so far.
							JSONArray jsonArray = new JSONArray(content);
							JSONObject option0 = jsonArray.optJSONObject(0);
							// optJSONObject returns null when the entry is missing, so a vote with
							// one option leaves the second line empty and its icon unchanged.
							if (StringUtils.isNotEmpty(option0)) {
								holder.voteIcon0.setVisibility(View.VISIBLE);
								holder.userName.setText(option0.optString("title"));
							}
							JSONObject option1 = jsonArray.optJSONObject(1);
							if (StringUtils.isNotEmpty(option1)) {
								holder.voteIcon1.setVisibility(View.VISIBLE);
								holder.userName2.setText(option1.optString("title"));
							}
							break;
						}
						default:
							hideIconWithGravity(ivTypeTag);
							aivQun.setVisibility(View.GONE);
							break;
						}
						tvNameCardTitle.setText(R.string.rizhi_card);
						aivPerson.setVisibility(View.GONE);
						break;
					default:
						break;
					}
					break;
				}
				}
				// Avatar comes from the message for other senders and from lava.getUserIcon with
				// the app's uid for the current user.
				String thumbImg;
				if (uid != lava.getCurrentUid()) {
					thumbImg = msg.getSenderIcon();
				} else {
					thumbImg = lava.getUserIcon(app, app.getUid());
				}
				userFace.loadImage(thumbImg, R.drawable.user_default);
			} catch (JSONException e) {
				// A JSONException keeps the partly filled view as the row.
				e.printStackTrace();
			} catch (NullPointerException e) {
				// A NullPointerException, for example from a null item or a layout without a
				// looked-up child, makes this call return null.
				e.printStackTrace();
				view = null;
			}
			return view;
		}

		/**
		 * Acts only on a visible image: hides it and moves a centered gravity back to top-left.
		 */
		private void hideIconWithGravity(ImageView imageView) {
			if (imageView.getVisibility() == View.VISIBLE) {
				imageView.setVisibility(View.GONE);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
				if (lp.gravity == Gravity.CENTER) {
					lp.gravity = Gravity.LEFT | Gravity.TOP;
					imageView.setLayoutParams(lp);
				}
			}

		}

		/**
		 * Maps a card kind to visibilities for the title, the two name lines and the two vote
		 * icons. Kinds -1 and -2 match the default (only the first line shown); kind 8 shows the
		 * title and both lines, with the second vote icon INVISIBLE so it keeps its space.
		 */
		private void setCardVisibility(ListCardHolder holder, int kind) {
			int tvUserNameTitleVis;
			int tvUserNameVis;
			int tvUserName2Vis;
			int ivVoteIcon0Vis;
			int ivVoteIcon1Vis;
			switch (kind) {
			case -2:
			case -1:
				tvUserNameTitleVis = View.GONE;
				tvUserNameVis = View.VISIBLE;
				tvUserName2Vis = View.GONE;
				ivVoteIcon0Vis = View.GONE;
				ivVoteIcon1Vis = View.GONE;
				break;
			case 8:
				tvUserNameTitleVis = View.VISIBLE;
				tvUserNameVis = View.VISIBLE;
				tvUserName2Vis = View.VISIBLE;
				ivVoteIcon0Vis = View.GONE;
				ivVoteIcon1Vis = View.INVISIBLE;
				break;
			default:
				tvUserNameTitleVis = View.GONE;
				tvUserNameVis = View.VISIBLE;
				tvUserName2Vis = View.GONE;
				ivVoteIcon0Vis = View.GONE;
				ivVoteIcon1Vis = View.GONE;
				break;
			}
			if (holder.userNameTitle.getVisibility() != tvUserNameTitleVis) {
				holder.userNameTitle.setVisibility(tvUserNameTitleVis);
			}
			if (holder.userName.getVisibility() != tvUserNameVis) {
				holder.userName.setVisibility(tvUserNameVis);
			}
			if (holder.userName2.getVisibility() != tvUserName2Vis) {
				holder.userName2.setVisibility(tvUserName2Vis);
			}
			if (holder.voteIcon0.getVisibility() != ivVoteIcon0Vis) {
				holder.voteIcon0.setVisibility(ivVoteIcon0Vis);
			}
			if (holder.voteIcon1.getVisibility() != ivVoteIcon1Vis) {
				holder.voteIcon1.setVisibility(ivVoteIcon1Vis);
			}
		}

		/**
		 * For vote kind 8, clears both option lines so only parsed options show text; for any
		 * other kind the first line gets content.
		 */
		private void setCardTitles(ListCardHolder holder, String content, int kind) {
			switch (kind) {
			case 8:
				holder.userName.setText("");
				holder.userName2.setText("");
				holder.voteIcon0.setVisibility(View.INVISIBLE);
				holder.voteIcon0.setVisibility(View.INVISIBLE);
				break;
			default:
				holder.userName.setText(content);
				break;
			}
		}

		/**
		 * Holds card subviews for one getView call only; it is not stored on the row.
		 */
		public class ListCardHolder {
			AsyncImageView cardIcon;
			TextView userName;
			TextView userName2;
			TextView userNameTitle;
			ImageView voteIcon0;
			ImageView voteIcon1;
			FrameLayout qunIconLayout;
		}
	}

	// newView returns an empty RelativeLayout, and bindView clears it and adds a freshly inflated
	// message view on each bind, so a recycled row never keeps the layout of a different message
	// type.
	private class CursorMessageAdapter extends CursorAdapter {
		private ChatMsgSearcher searcher;

		public CursorMessageAdapter(Context context, Cursor c,
				ChatMsgSearcher searcher) {
			super(context, c);
			this.searcher = searcher;
		}

		/**
		 * The container stays empty until bindView fills it.
		 */
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return new RelativeLayout(context);
		}

		/**
		 * Mirrors MessageListAdapter.getView, except that types without their own layout fall back
		 * to the plain text layouts and are drawn as text.
		 */
		@Override
		public void bindView(View bindView, Context context, Cursor cursor) {
			RelativeLayout ll = (RelativeLayout) bindView;
			if (ll != null) {
				// Removing the previous child is required because the same container is reused
				// across rows.
				if (ll.getChildCount() > 0) {
					ll.removeAllViews();
				}
			} else {
				return;
			}
			
			View view = null;
			try {
				// searcher.readMessage builds a ChatMessage from the cursor's current row.
				ChatMessage msg = searcher.readMessage(cursor);
				final long uid = msg.getSenderId();

				final int layoutId;
				final int type = msg.getType();
				
				// The system row is added and the method returns; the avatar code further down
				// does not run for it.
				if (uid <= 0) {
					view = BaseActivity.inflate(SearchActivity.this, R.layout.msg_send_list_center_item, null);
					((TextView) view.findViewById(R.id.msg_show_sendtime)).setText(TimeUtils.formatTime(msg.getSendTime()));
					((TextView) view.findViewById(R.id.msg_show_text)).setText(msg.getText());
					ll.addView(view);
					return;
				} else {
					if (uid != lava.getCurrentUid()) {
						switch (type) {
						case 1:
							layoutId = R.layout.msg_send_list_left_item;
							break;
						case 2:
							layoutId = R.layout.msg_send_list_left_item_p;
							break;
						case 3:
							layoutId = R.layout.msg_send_list_left_item_v;
							break;
						case 5:
							layoutId = R.layout.msg_send_list_left_item_f;
							break;
						case 7:
						case 8:
						case 9:
							layoutId = R.layout.msg_send_list_left_item_n;
							break;
						// Unknown types fall back to the plain left or right layout; the switch
						// further down draws them as text in its default branch.
						default:
							layoutId = R.layout.msg_send_list_left_item;
							break;
						}
					} else {
						switch (type) {
						case 1:
							layoutId = R.layout.msg_send_list_right_item;
							break;
						case 2:
							layoutId = R.layout.msg_send_list_right_item_p;
							break;
						case 3:
							layoutId = R.layout.msg_send_list_right_item_v;
							break;
						case 5:
							layoutId = R.layout.msg_send_list_right_item_f;
							break;
						case 7:
						case 8:
						case 9:
							layoutId = R.layout.msg_send_list_right_item_n;
							break;
						default:
							layoutId = R.layout.msg_send_list_right_item;
							break;
						}
					}
					if (layoutId <= 0) {
						return;
					} 
					view = BaseActivity.inflate(SearchActivity.this, layoutId, null);
				}
				
				TextView sendTime;
				TextView userName;
				AsyncImageView userFace;
				userFace = (AsyncImageView) view.findViewById(R.id.msg_show_face);
				sendTime = (TextView) view.findViewById(R.id.msg_show_sendtime);
				userName = (TextView) view.findViewById(R.id.msg_show_username);

				if (uid != lava.getCurrentUid()) {
					userName.setText(privateChat ? msg.getPrivateChatName() : msg.getSenderName());
					userName.setVisibility(View.VISIBLE);
				} else {
					ImageView sendFail = (ImageView) view.findViewById(R.id.iv_send_fail);
					if (sendFail != null) {
						sendFail.setVisibility(View.GONE);
					}
					userName.setVisibility(View.GONE);
				}

				sendTime.setText(TimeUtils.formatTime(msg.getSendTime()));

				switch (msg.getType()) {
				// Written first, the default branch still handles every type without its own case,
				// type 1 included.
				default: {
					TextView show_text = (TextView) view.findViewById(R.id.msg_show_text);
					String oldMsg = msg.getText() + "";
					StringBuilder stringBuilder = new StringBuilder(oldMsg);
					for (int i = 0; i < stringBuilder.length(); i++) {
						char c = stringBuilder.charAt(i);
						if (c == '\n') {
							stringBuilder.replace(i, i + 1, "<Br/>");
							i += 4;
						}
					}
					Spanned cs = Html.fromHtml(stringBuilder.toString(), null, null);

					show_text.setText(HtmlUtils.toDisplayText(cs, SearchActivity.this));
					break;
				}
				case 2:
					AsyncImageView picture = (AsyncImageView) view.findViewById(R.id.msg_show_picture);
					picture.loadImage(msg.getPictureUrl(), R.drawable.picture_download_bg);
					break;
				case 3:
					TextView voice_time = (TextView) view.findViewById(R.id.voice_time);
					voice_time.setText((msg.getVoiceDuration() + 500) / 1000 + "\"");
					break;
				case 5:
					TextView file = (TextView) view.findViewById(R.id.tv_file_name);
					file.setText(msg.getFileName());
					break;
				case 7:
				case 8:
				case 9: {
					String thumbUrl = msg.getCardIcon();
					String content = msg.getCardText();
					TextView tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
					ImageView ivTypeTag = (ImageView) view.findViewById(R.id.iv_top_weibo_type_tag);
					TextView tvNameCardTitle = (TextView) view.findViewById(R.id.tv_name_card_title);
					AsyncImageView aivPerson = (AsyncImageView) view.findViewById(R.id.aiv_person_icon);
					AsyncImageView aivQun = (AsyncImageView) view.findViewById(R.id.aiv_qun_icon);
					LinearLayout llHeader = (LinearLayout) view.findViewById(R.id.ll_header);
					CardHolder holder = new CardHolder();
					holder.cardIcon = aivQun;
					holder.userNameTitle = (TextView) view.findViewById(R.id.tv_user_name_title);
					holder.userName = tvUserName;
					holder.userName2 = (TextView) view.findViewById(R.id.tv_user_name2);
					holder.voteIcon0 = (ImageView) view.findViewById(R.id.iv_vote_icon0);
					holder.voteIcon1 = (ImageView) view.findViewById(R.id.iv_vote_icon1);
					holder.qunIconLayout = (FrameLayout) view.findViewById(R.id.fl_qun_icon);

					switch (type) {
					case 7: {
						tvUserName.setText(content);
						if (llHeader.getVisibility() != View.VISIBLE) {
							llHeader.setVisibility(View.VISIBLE);
						}
						setCardVisibility(holder, -1);
						if (ivTypeTag.getVisibility() == View.VISIBLE) {
							ivTypeTag.setVisibility(View.GONE);
						}
						tvUserName.setBackgroundColor(Color.WHITE);
						tvNameCardTitle.setText(R.string.friend_name_card);
						holder.qunIconLayout.setVisibility(View.VISIBLE);
						aivPerson.setVisibility(View.VISIBLE);
						aivQun.setVisibility(View.GONE);
						aivPerson.loadImage(thumbUrl, R.drawable.user_default);
						break;
					}
					case 8: {
						tvUserName.setText(content);
						setCardVisibility(holder, -2);
						if (llHeader.getVisibility() != View.VISIBLE) {
							llHeader.setVisibility(View.VISIBLE);
						}
						if (ivTypeTag.getVisibility() == View.VISIBLE) {
							ivTypeTag.setVisibility(View.GONE);
						}
						tvUserName.setBackgroundColor(Color.WHITE);
						tvNameCardTitle.setText(R.string.qun_name_card);
						aivPerson.setVisibility(View.GONE);
						holder.qunIconLayout.setVisibility(View.VISIBLE);
						aivQun.setVisibility(View.VISIBLE);
						aivQun.loadImage(thumbUrl, R.drawable.qun_group);
						break;
					}
					case 9:
						if (llHeader.getVisibility() == View.VISIBLE) {
							llHeader.setVisibility(View.GONE);
						}
						// Card handling below matches MessageListAdapter, using CardHolder and
						// this adapter's own helpers.
						setCardTitles(holder, content, msg.weiboType);
						switch (msg.weiboType) {
						case 1:
							setCardVisibility(holder, 1);
							hideIconWithGravity(ivTypeTag);
							holder.qunIconLayout.setVisibility(View.GONE);
							break;
						case 2:
							setCardVisibility(holder, 2);
							hideIconWithGravity(ivTypeTag);
							holder.qunIconLayout.setVisibility(View.VISIBLE);
							holder.cardIcon.setVisibility(View.VISIBLE);
							aivQun.loadImage(thumbUrl, R.drawable.qun_group);
							break;
						case 3:
							setCardVisibility(holder, 3);
							FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) ivTypeTag.getLayoutParams();
							if (lp1.gravity != Gravity.CENTER) {
								lp1.gravity = Gravity.CENTER;
								ivTypeTag.setLayoutParams(lp1);
							}
							if (ivTypeTag.getVisibility() == View.GONE) {
								ivTypeTag.setVisibility(View.VISIBLE);
							}
							ivTypeTag.setImageResource(R.drawable.btn_top_weibo_video_icon);
							holder.qunIconLayout.setVisibility(View.VISIBLE);
							aivQun.setVisibility(View.VISIBLE);
							aivQun.loadImage(thumbUrl, R.drawable.video_bg);
							break;
						case 4:
							setCardVisibility(holder, 4);
							hideIconWithGravity(ivTypeTag);
							holder.qunIconLayout.setVisibility(View.VISIBLE);
							aivQun.setVisibility(View.VISIBLE);
							aivQun.setImageResource(R.drawable.btn_top_weibo_voice_icon);
							break;
						case 5:
							setCardVisibility(holder, 5);
							hideIconWithGravity(ivTypeTag);
							holder.qunIconLayout.setVisibility(View.VISIBLE);
							aivQun.setVisibility(View.VISIBLE);
							aivQun.setImageResource(R.drawable.btn_top_weibo_file_icon);
							break;
						case 6: // 运动
							setCardVisibility(holder, 6);
							FrameLayout.LayoutParams lp5 = (FrameLayout.LayoutParams) ivTypeTag.getLayoutParams();
							if (lp5.gravity == Gravity.CENTER) {
								lp5.gravity = Gravity.LEFT | Gravity.TOP;
								ivTypeTag.setLayoutParams(lp5);
							}
							if (ivTypeTag.getVisibility() == View.GONE) {
								ivTypeTag.setVisibility(View.VISIBLE);
							}
							ivTypeTag.setImageResource(R.drawable.btn_top_weibo_group_game_tag);
							holder.qunIconLayout.setVisibility(View.VISIBLE);
							aivQun.setVisibility(View.VISIBLE);
							aivQun.loadImage(thumbUrl, R.drawable.qun_sport_default_img);
							break;
						case 7:
							setCardVisibility(holder, 7);
							FrameLayout.LayoutParams lp6 = (FrameLayout.LayoutParams) ivTypeTag.getLayoutParams();
							if (lp6.gravity == Gravity.CENTER) {
								lp6.gravity = Gravity.LEFT | Gravity.TOP;
								ivTypeTag.setLayoutParams(lp6);
							}
							if (ivTypeTag.getVisibility() == View.GONE) {
								ivTypeTag.setVisibility(View.VISIBLE);
							}
							ivTypeTag.setImageResource(R.drawable.btn_top_weibo_album_card_tag);
							holder.qunIconLayout.setVisibility(View.VISIBLE);
							aivQun.setVisibility(View.VISIBLE);
							aivQun.loadImage(thumbUrl, R.drawable.album_card_is_null);
							break;
						case 8: {
							setCardVisibility(holder, 8);
							hideIconWithGravity(ivTypeTag);
							holder.qunIconLayout.setVisibility(View.VISIBLE);
							aivQun.setVisibility(View.VISIBLE);
							aivQun.setImageResource(R.drawable.vote_style_pic);
							holder.userNameTitle.setText(thumbUrl);
							JSONArray jsonArray = new JSONArray(content);
							JSONObject option0 = jsonArray.optJSONObject(0);
							if (StringUtils.isNotEmpty(option0)) {
								holder.voteIcon0.setVisibility(View.VISIBLE);
								holder.userName.setText(option0.optString("title"));
							}
							JSONObject option1 = jsonArray.optJSONObject(1);
							if (StringUtils.isNotEmpty(option1)) {
								holder.voteIcon1.setVisibility(View.VISIBLE);
								holder.userName2.setText(option1.optString("title"));
							}
							break;
						}
						default:
							hideIconWithGravity(ivTypeTag);
							aivQun.setVisibility(View.GONE);
							break;
						}
						tvNameCardTitle.setText(R.string.rizhi_card);
						aivPerson.setVisibility(View.GONE);
						break;

					default:
						break;
					}
					break;
				}
				}
				String thumbImg;
				if (uid != lava.getCurrentUid()) {
					thumbImg = msg.getSenderIcon();
				} else {
					thumbImg = lava.getUserIcon(app, app.getUid());
				}
				userFace.loadImage(thumbImg, R.drawable.user_default);
				ll.addView(view);
			} catch (NullPointerException e) {
				// A NullPointerException leaves the container empty, because the addView after the
				// avatar is skipped.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				// A JSONException from a vote card still adds the partly filled view.
				ll.addView(view);
			}
		}

		/**
		 * Same as in MessageListAdapter: hides a visible image and moves a centered gravity back
		 * to top-left.
		 */
		private void hideIconWithGravity(ImageView imageView) {
			if (imageView.getVisibility() == View.VISIBLE) {
				imageView.setVisibility(View.GONE);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
				if (lp.gravity == Gravity.CENTER) {
					lp.gravity = Gravity.LEFT | Gravity.TOP;
					imageView.setLayoutParams(lp);
				}
			}

		}

		/**
		 * Same mapping as MessageListAdapter.setCardVisibility, applied to a CardHolder.
		 */
		private void setCardVisibility(CardHolder holder, int kind) {
			int tvUserNameTitleVis;
			int tvUserNameVis;
			int tvUserName2Vis;
			int ivVoteIcon0Vis;
			int ivVoteIcon1Vis;
			switch (kind) {
			case -2:
			case -1:
				tvUserNameTitleVis = View.GONE;
				tvUserNameVis = View.VISIBLE;
				tvUserName2Vis = View.GONE;
				ivVoteIcon0Vis = View.GONE;
				ivVoteIcon1Vis = View.GONE;
				break;
			case 8:
				tvUserNameTitleVis = View.VISIBLE;
				tvUserNameVis = View.VISIBLE;
				tvUserName2Vis = View.VISIBLE;
				ivVoteIcon0Vis = View.GONE;
				ivVoteIcon1Vis = View.INVISIBLE;
				break;
			default:
				tvUserNameTitleVis = View.GONE;
				tvUserNameVis = View.VISIBLE;
				tvUserName2Vis = View.GONE;
				ivVoteIcon0Vis = View.GONE;
				ivVoteIcon1Vis = View.GONE;
				break;
			}
			if (holder.userNameTitle.getVisibility() != tvUserNameTitleVis) {
				holder.userNameTitle.setVisibility(tvUserNameTitleVis);
			}
			if (holder.userName.getVisibility() != tvUserNameVis) {
				holder.userName.setVisibility(tvUserNameVis);
			}
			if (holder.userName2.getVisibility() != tvUserName2Vis) {
				holder.userName2.setVisibility(tvUserName2Vis);
			}
			if (holder.voteIcon0.getVisibility() != ivVoteIcon0Vis) {
				holder.voteIcon0.setVisibility(ivVoteIcon0Vis);
			}
			if (holder.voteIcon1.getVisibility() != ivVoteIcon1Vis) {
				holder.voteIcon1.setVisibility(ivVoteIcon1Vis);
			}
		}

		/**
		 * Kind 8 clears both option lines; any other kind puts content in the first line.
		 */
		private void setCardTitles(CardHolder holder, String content, int kind) {
			switch (kind) {
			case 8:
				holder.userName.setText("");
				holder.userName2.setText("");
				holder.voteIcon0.setVisibility(View.INVISIBLE);
				holder.voteIcon0.setVisibility(View.INVISIBLE);
				break;
			default:
				holder.userName.setText(content);
				break;
			}
		}

		/**
		 * Holds one bind's card subviews; it is not attached to the row.
		 */
		public class CardHolder {
			AsyncImageView cardIcon;
			TextView userName;
			TextView userName2;
			TextView userNameTitle;
			ImageView voteIcon0;
			ImageView voteIcon1;
			FrameLayout qunIconLayout;
		}
	}

	// Fetches recommended qun in one request with no paging and no keyword.
	private class RecommendQunTask extends AsyncTask<Void, Void, List<JSONObject>>{

		@Override
		protected List<JSONObject> doInBackground(Void... params) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			// A null or empty response skips parsing, and the task then returns an empty list.
			String response = ApiClient2.request(Long.toString(lava.getCurrentUid()), "/api/get_recommend_qun_list");
			try {
				if(StringUtils.isNotEmpty(response)){
					JSONObject jobj = new JSONObject(response);
					// Rows are taken only when errcode is 0; a missing errcode or qun_list throws
					// JSONException, which is printed, and whatever was collected is returned.
					if(0 == jobj.getInt("errcode")){
						JSONArray array = jobj.getJSONArray("qun_list");
						// Each array element must be a JSON object, or getJSONObject throws and
						// stops the loop.
						if(array != null && 0 < array.length()){
							for (int i = 0; i < array.length(); i++) {
								list.add(array.getJSONObject(i));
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
		protected void onPostExecute(List<JSONObject> result) {
			super.onPostExecute(result);
			
			// The parsed groups are added to dataList on the UI thread, then the adapter is notified.
			dataList.addAll(result);
			// Only the qun adapter is notified, since onCreate attaches it for this mode.
			qunAdapter.notifyDataSetChanged();
		}
		
	}
	
	// In local chat mode, a remembered query runs once against the database on return to this
	// screen and is then forgotten; in other modes nothing happens here.
	@Override
	protected void onRestart() {
		super.onRestart();
		
		if ("new_msg_db".equals(intent.getStringExtra("new_msg_db")) && ChatConfig.useNewDb) {
			if(StringUtils.isNotEmpty(pendingSearch)){
				queryMessages(pendingSearch);
				pendingSearch = null;
			}
			return;
		}
	}
	
	// Closes the cursor this activity still holds after the base class teardown.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}
	
	// Returns early when a qunid is already set. Otherwise, in debug builds, selects the weibo tab
	// and replaces the plain field with the AutoCompleteTextView, reassigning searchEdit so every
	// later read and listener uses the new view.
	private void showHistoryAutoComplete(){
		if(StringUtils.isNotEmpty(qunId)){
			return;
		}
		
		if(DebugUtils.isDebug()){
			searchType = 2;
			resultList.setAdapter(weiboAdapter);
			weiboButton.setBackgroundResource(R.drawable.search_bg_click);
			qunButton.setBackgroundResource(R.drawable.search_bg_normal);
			userButton.setBackgroundResource(R.drawable.search_bg_normal);
			pressTogetherLayout.setVisibility(View.GONE);
			
			final String PREFS_SEARCH_HISTORY = "history";
			AutoCompleteTextView auto = (AutoCompleteTextView) findViewById(R.id.auto);
			searchEdit.setVisibility(View.GONE);
			// Once this assignment is made, the hidden EditText is no longer read by any method in
			// this class.
			searchEdit = auto;
			auto.setVisibility(View.VISIBLE);
			
			bindHistoryDropdown(PREFS_SEARCH_HISTORY,auto);
		}
	}
	
	// Debug builds only: history is one comma-joined string in the "searches" preferences under
	// "history", newest first. Example: stored "cat,..." and keyword "dog" become "dog,cat,...".
	private void saveSearchHistory(TextView txt) {
		
		final String keyword = txt.getText().toString();
		if (StringUtils.isNotEmpty(keyword)) {
			if(DebugUtils.isDebug()){
				final String PREFS_SEARCH = "searches";
				final String PREFS_SEARCH_HISTORY = "history";
				SharedPreferences settings = getSharedPreferences(PREFS_SEARCH,MODE_PRIVATE);
				// The first save starts from the default "...", which then stays as the last
				// element.
				String history = settings.getString(PREFS_SEARCH_HISTORY, "...");
				// The keyword is not added again when the stored string already contains it
				// followed by a comma.
				if(!history.contains(keyword+",")){
					StringBuilder builder = new StringBuilder(history);
					// Inserting at the front keeps the newest entry first, and commit writes the
					// preference synchronously.
					builder.insert(0, keyword+",");
					settings.edit().putString(PREFS_SEARCH_HISTORY, builder.toString()).commit();
				}
			}
		}
	}

	// Splits the stored history at commas and offers up to its first 10 entries, newest first, as
	// dropdown choices.
	private void bindHistoryDropdown(String type, AutoCompleteTextView sear) {
		final String PREFS_SEARCH = "searches";
		SharedPreferences settings = getSharedPreferences(PREFS_SEARCH,MODE_PRIVATE);
		final String PREFS_SEARCH_HISTORY = "history";
		String history = settings.getString(PREFS_SEARCH_HISTORY, " ");
		String[] historyAutos = history.split(",");
		
		// Caps the dropdown at 10 entries: a history of 14 parts offers parts 0 to 9, and one of 3
		// offers all 3.
		int len = Math.min(historyAutos.length, 10);
		final String[] autoCompleteHistory = new String[len];
		System.arraycopy(historyAutos, 0, autoCompleteHistory, 0, len);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_dropdown_item_1line, autoCompleteHistory);

		// 绑定AutoCompleteTextView和设置下拉的adapter
		sear.setAdapter(adapter);
		// 获取焦点时显示历史记录
		sear.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Showing the dropdown on focus lists the history before anything is typed.
				if(hasFocus){
					((AutoCompleteTextView) v).showDropDown();
				}
			}
		});
		// 下拉选择后，搜索该历史记录文字
		sear.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// The search runs only while the input method reports active; the keyboard is
				// toggled with HIDE_NOT_ALWAYS first.
				if (imm.isActive()) {
					imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,
							InputMethodManager.HIDE_NOT_ALWAYS);
					// The chosen entry is searched directly with return_flag false, so an empty
					// entry only resets the adapter.
					doSearch((String) parent.getItemAtPosition(position),false);
				}
			}
		});
	}
}
