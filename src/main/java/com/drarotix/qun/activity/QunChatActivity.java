/*
 * Shows the current user's chat list (rows of type 0 or 2 for the current gid) from the chat-list
 * content provider. From that list the user can search, open a chat, pick a target for a web share
 * or a message forward, or return a picked row to the caller. onCreate builds the views, opens the
 * first cursor, registers the receiver and starts a server sync through onRefresh; CbHandler gets
 * message 0 back and requeries. The search box feeds setFilter, which swaps in a cursor filtered
 * by pinyin. The extras qun_name_card and share_web_src decide what a tap does, and MyReceiver
 * closes a pending share or forward once ACTION_CHAT_SYNCED arrives.
 */
package com.drarotix.qun.activity;

import com.drarotix.qun.Xnw;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.ChatListAdapter;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.datadefine.NotifyData;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.dialog.TranspondMsgDialogMgr;
import com.drarotix.qun.dialog.WebShareDialogMgr;
import com.drarotix.qun.dialog.WebShareFinishDialogMgr;
import com.drarotix.qun.domain.ChatData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class QunChatActivity extends BaseAsyncSrvActivity implements
		PullDownView.OnPullDownListener, AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Created in onCreate, registered for four actions plus the unread filters, and unregistered
	 * in onDestroy.
	 */
	private MyReceiver mReceiver = null;
	private Xnw mApp;
	private ListView mListView;
	private ChatListAdapter mAdapter;
	/**
	 * Last pinyin filter applied; setFilter compares against it to skip re-querying for unchanged
	 * text, and it starts null so the first empty filter still counts as a change.
	 */
	private String mFilterKey;
	/**
	 * Cursor the adapter shows; onItemClick reads row data from it by list position, so setFilter
	 * must keep it and the adapter's cursor the same.
	 */
	private Cursor mCursor;
	/**
	 * True when the caller passed qun_name_card; a tap then returns the row as a result instead of
	 * opening or sharing.
	 */
	private boolean isForQunNameCard;
	/**
	 * Passed to ChatListManager.start so a finished sync posts back here; it holds the activity
	 * only weakly.
	 */
	private CbHandler mHandler = new CbHandler(this);
	private WebShareDialogMgr webShareDialogMgr;
	private TranspondMsgDialogMgr transpondMsgDialogMgr;

	private LinearLayout ll_search_bar;
	private RelativeLayout rl_home_title;
	private LinearLayout ll_main_content;
	private LinearLayout ll_search;
	private EditText et_search;
	private TextView tv_search_cancle;
	private InputMethodManager imm;
	/**
	 * Built the first time a web share finishes; the field has the same name as its type.
	 */
	private WebShareFinishDialogMgr WebShareFinishDialogMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.qunchatlistpage);
		mApp = (Xnw) getApplication();
		mApp.activityRegister(this);

		isForQunNameCard = getIntent().getBooleanExtra("qun_name_card", false);

		initView();
		initData();

		if (mReceiver == null) {
			mReceiver = new MyReceiver();
		}

		// Network-ready, group create or dismiss, server notification and chat-sync completion;
		// MyReceiver dispatches on the action.
		IntentFilter iFilter = new IntentFilter(Constants.ACTION_NOTIFY);
		iFilter.addAction(Constants.ACTION_NSOK);
		iFilter.addAction(Constants.ACTION_CREATE_DISMISS_QUN);
		iFilter.addAction(Constants.ACTION_CHAT_SYNCED);
		registerReceiver(mReceiver, iFilter);

		UnreadMgr.registerUnreadFilter(this, mReceiver);

		// Starts a server sync at once; until the handler reports back, the cursor shows what is
		// already stored locally.
		onRefresh();
	}

	private void initView() {
		mPullDownView = (PullDownView) findViewById(R.id.lv_chat_list);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mListView.setDivider(getResources().getDrawable(
				R.drawable.listview_line_2));
		mListView.setOnItemClickListener(this);
		ll_search_bar = findViewById(R.id.ll_search_bar);
		ll_search_bar.setOnClickListener(this);

		ll_main_content = findViewById(R.id.ll_main_content);
		ll_search = findViewById(R.id.ll_search);
		et_search = findViewById(R.id.et_search);
		rl_home_title = findViewById(R.id.rl_home_title);

		tv_search_cancle = findViewById(R.id.tv_search_cancle);
		tv_search_cancle.setOnClickListener(this);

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
				// Trimmed text becomes the filter, so clearing the box passes the empty string and
				// the full list returns.
				String filter = s.toString().trim();
				setFilter(filter);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Opens the unfiltered cursor ordered with rows flagged top first, then by lasttime newest
	 * first, and binds it to the adapter.
	 */
	private void initData() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		String selection = getSqlSelection();
		if (mCursor == null) {
			mCursor = getContentResolver()
					.query(Uri
							.parse(ChatListContentProvider.URI_CHATLIST),
							ChatListContentProvider.ChatColumns.PROJECTION,
							selection, null, " top DESC,lasttime DESC");
		}
		startManagingCursor(mCursor);
		// Moves mFilterKey from null to the empty string; the cursor queried inside becomes
		// mCursor, which the adapter below is built on.
		setFilter("");

		mAdapter = new ChatListAdapter(this, mCursor,
				CursorAdapter.FLAG_AUTO_REQUERY);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// Automatic fetch-more is off, matching the empty onMore.
		mPullDownView.enableAutoFetchMore(false, 0);
	}

	/**
	 * Example: gid 42 gives (type=2 OR type=0) AND gid=42.
	 */
	private String getSqlSelection() {
		String selection = "(type=2 OR type=0) AND gid=" + mApp.getMyGid();
		return selection;
	}

	/**
	 * Re-queries only when filter differs from mFilterKey, with null handled on both sides; a
	 * valid filter adds LIKE(?, pinyin), SQLite's function form of pinyin LIKE ?, with the key
	 * wrapped in %, so "zh" matches any pinyin containing zh. Any NullPointerException inside is
	 * dropped silently.
	 */
	public void setFilter(String filter) {
		try {
			if (mFilterKey != null ? !mFilterKey.equals(filter) : filter != null) {
				mFilterKey = filter;

				if (mCursor != null) {
					stopManagingCursor(mCursor);
				}

				String selection = getSqlSelection();
				String[] selectionArgs = null;
				if (T.valid(filter)) {
					selection += " AND LIKE(?, pinyin)";
					selectionArgs = new String[] { "%" + mFilterKey + "%" };
				}

				mCursor = getContentResolver().query(
						Uri.parse(ChatListContentProvider.URI_CHATLIST),

						ChatListContentProvider.ChatColumns.PROJECTION,
						selection, selectionArgs, " top DESC,lasttime DESC");

				startManagingCursor(mCursor);
				// CursorAdapter.changeCursor also closes the previous cursor.
				mAdapter.changeCursor(mCursor);
			}
		} catch (NullPointerException e) {
		}
	}

	@Override
	public BaseAdapter GetAdapter() {
		return mAdapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_cancle:
			onSearchCancled();
			break;
		case R.id.ll_search_bar:
			// Slides the content up 110 pixels; the listener built in getAnimation swaps the title
			// for the search box when it ends.
			ll_main_content.startAnimation(getAnimation(0, -110,
					ll_main_content));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Works in three modes: picker mode returns the row to the caller, share_web_src selects
		// web share or message forward, and otherwise the chat opens. A row without data is
		// ignored, and JSON without an id makes getString throw, which the catch blocks silence.
		String strData = ChatListContentProvider.getData(mCursor, position);
		if (T.valid(strData)) {
			try {
				JSONObject json = new JSONObject(strData);
				String idDepend = json.getString("id");
				String fullName = json.optString("full_name");
				// Falls back to nickname when full_name is missing or not valid.
				if (!T.valid(fullName)) {
					fullName = json.optString("nickname");
				}

				if (!isForQunNameCard) {
					Intent intent = new Intent();
					int type = ChatListManager.getChatType(json);
					Intent intent2 = getIntent();
					final String share_web_src = intent2
							.getStringExtra("share_web_src");
					// Web sharing is signalled by the extra holding the literal text
					// share_web_src.
					if ("share_web_src".equals(share_web_src)) {// 分享网页
						intent.putExtra("type", type);
						intent.putExtra("id", idDepend);
						intent.putExtra("fullName", fullName);
						intent.putExtra("icon", json.optString("icon"));
						intent.putExtra("share_web_src", share_web_src);
						if (webShareDialogMgr == null) {
							webShareDialogMgr = new WebShareDialogMgr(this,
									this, mApp);
						}
						// One manager per activity: the first tap builds the dialog, and later
						// taps refill it with the newly tapped target.
						if (webShareDialogMgr.isDialogNull()) {
							webShareDialogMgr.createDialog(intent);
						} else {
							webShareDialogMgr.reshow(intent);
						}
						webShareDialogMgr.showBackground();

					} else if("msg_transpond".equals(share_web_src)){//消息转发
						intent.setClass(this, MessageListActivity.class);
						intent.putExtra("share_web_src", "msg_transpond");
						// The ChatData the caller passed in is copied into the target intent when
						// present.
						ChatData data = (ChatData) intent2.getSerializableExtra("data");
						if(data != null){
							intent.putExtra("data", data);
						}
						// Only types 0 and 2 fill target extras, and type 2 also carries
						// member_count; any other type reaches the dialog with just share_web_src
						// and data.
						switch (type) {
						case 0: {
							if (!T.valid(fullName)) {
								fullName = json.optString("nickname");
							}
							intent.putExtra("type", 0);
							intent.putExtra("id", idDepend);
							intent.putExtra("fullName", fullName);
							intent.putExtra("icon", json.optString("icon"));
							break;
						}
						case 2: {
							intent.putExtra("type", type);
							intent.putExtra("id", idDepend);
							intent.putExtra("fullName", fullName);
							intent.putExtra("icon", json.optString("icon"));
							intent.putExtra("member_count", json.optInt("member_count"));
							break;
						}
						}
						if(transpondMsgDialogMgr == null){
							transpondMsgDialogMgr = new TranspondMsgDialogMgr(this, mApp);
						}
						// A dismissed dialog is rebuilt; an open one is refreshed with the new
						// target before being shown.
						if(transpondMsgDialogMgr.isDismissed()){
							transpondMsgDialogMgr.createDialog(intent);
						}else{
							transpondMsgDialogMgr.refreshFromIntent(intent);
						}
						transpondMsgDialogMgr.showDialog();
					}else {
						// Type 0 opens by id from the list, type 2 opens by id and name, and other
						// types do nothing.
						switch (type) {
						case 0:
							StartActivityUtils.openChatFromList(this, idDepend);
							break;
						case 2:
							StartActivityUtils.openChat(this, idDepend,
									fullName);
							break;
						}
					}

				} else {

					// Hands the row back through setResult with RESULT_OK and closes, so the
					// caller reads these extras in its result.
					Intent intent = new Intent(this, MessageListActivity.class);
					intent.putExtra("share_web_src",getIntent().getStringExtra("share_web_src"));
					intent.putExtra("type", ChatListManager.getChatType(json));
					intent.putExtra("id", idDepend);
					intent.putExtra("select_qun", true);
					intent.putExtra("fullName", fullName);
					intent.putExtra("icon", json.optString("icon"));
					setResult(RESULT_OK, intent);
					finish();
				}
			} catch (NullPointerException e) {
			} catch (NumberFormatException e) {
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Requeries so rows written by a sync or unread change show up; both null checks let
	 * broadcasts arrive before initData has run.
	 */
	private void notifyChanged() {
		if (mCursor != null) {
			mCursor.requery();
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The weak reference lets the activity be collected while a sync is pending; a message
	 * arriving after that is dropped.
	 */
	private static class CbHandler extends Handler {
		WeakReference<QunChatActivity> mActivity;

		CbHandler(QunChatActivity activity) {
			mActivity = new WeakReference<QunChatActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			QunChatActivity theActivity = mActivity.get();
			if (theActivity != null) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 0 means the sync is done: reload the rows, end the pull-down refresh and keep
				// fetch-more off.
				case 0:
					theActivity.notifyChanged();
					theActivity.mPullDownView.notifyDidRefresh();
					theActivity.mPullDownView.enableAutoFetchMore(false, 0);
					break;
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// When PreStart returns false no sync is requested, so the handler never fires for this
		// call.
		if (PreStart(this, 1, 1)) {
			mApp.mChatListManager.start(this, lava.GetMyGid(), mHandler, false);
		}
	}

	@Override
	public void onMore() {
	}

	/**
	 * 当搜索展开和缩回的时候,出现的动画
	 */
	public TranslateAnimation getAnimation(float fromY, final float toY,
			final View view) {

		// A negative toY expands search: at the end the title hides, the search box shows and the
		// keyboard opens. Otherwise the box hides and the keyboard closes at the start, and the
		// text is cleared at the end; each slide lasts 300 ms after a 100 ms delay.
		TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
		animation.setDuration(300);
		animation.setStartOffset(100);
		animation.setAnimationListener(new Animation.AnimationListener() {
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
				// Dropping the translation puts the view back at its layout position; the
				// visibility changes below then set the final layout.
				view.clearAnimation();
				if (toY < 0) {// 展开搜索的动画
					rl_home_title.setVisibility(View.GONE);
					ll_search.setVisibility(View.VISIBLE);
					et_search.requestFocus();
					imm.showSoftInput(et_search, 0);
				} else {// 缩回搜索的动画
					// Clearing the text fires the TextWatcher, which resets the filter to the
					// empty string.
					et_search.setText("");
				}
			}
		});
		return animation;
	}

	/**
	 * 取消搜索
	 */
	private void onSearchCancled() {
		// The watcher sees empty text and restores the full list before the collapse slide starts.
		et_search.setText(null);
		rl_home_title.setVisibility(View.VISIBLE);
		ll_main_content.startAnimation(getAnimation(-110, 0, ll_main_content));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hides the web share dialog's background before normal back handling runs.
		if(keyCode==KeyEvent.KEYCODE_BACK && webShareDialogMgr!=null){
			webShareDialogMgr.hideBackground();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}

		mApp.activityRemove(QunChatActivity.this);
		// Only after a sent web share are the share parameters held on the application object
		// cleared.
		if(webShareDialogMgr !=null && webShareDialogMgr.isSent()){
			mApp.mStartParamForWebShare = null;
			mApp.mStartStrForWebShare = null;
			mApp.isFromRiZhi = false;
		}
	}

	/**
	 * Unread broadcasts only requery; network-ready, group change and group_chat notifications
	 * start a sync; a chat-sync completion finishes a pending share or forward.
	 */
	private class MyReceiver extends BroadcastReceiver {
		private String successTip;
		@Override
		public void onReceive(Context context, Intent intent) {
			if (UnreadMgr.isAction(intent) > 0) {
				notifyChanged();
			} else {
				String action = intent.getAction();
				if (action.equals(Constants.ACTION_NSOK)) {
					// Sync only while the application reports it is working.
					if (mApp.isWorking()) {
						showAutoRefresh();
						onRefresh();
					}
				} else if (action.equals(Constants.ACTION_CREATE_DISMISS_QUN)) {
					if (mApp.isWorking()) {
						onRefresh();
					}
				} else if (action.equals(Constants.ACTION_NOTIFY)) {
					// The notification arrives as bytes; only a group_chat message type triggers a
					// resync.
					byte[] rdata = intent.getByteArrayExtra("rdata");
					String notifydata = lava.byteArrayToString(rdata);
					if (T.valid(notifydata)) {
						NotifyData data = mApp.lavadata
								.parseNotifyData(notifydata);
						final String msgType = data.getMsgType();
						if ("group_chat".equals(msgType)) {
							// 当收到群組消息列表更新時刷新
							onRefresh();
						}
					}
				} else if (Constants.ACTION_CHAT_SYNCED.equals(action)) {
					// Acts only if this screen was opened for that flow and its dialog has already
					// sent or confirmed.
					Intent intent2 = getIntent();
					final String share_web_src = intent2
							.getStringExtra("share_web_src");
					if ("share_web_src".equals(share_web_src)
							&& webShareDialogMgr!=null && webShareDialogMgr.isSent() ) {// 分享网页
						
						// Broadcasts ACTION_GENERAL_FINISHSELF, then hides the share progress
						// dialog if it is showing.
						sendBroadcast(new Intent(
								Constants.ACTION_GENERAL_FINISHSELF));
						XnwProgressDialog xnwProgressDialog = webShareDialogMgr
								.getProgressDialog();
						if (xnwProgressDialog != null
								&& xnwProgressDialog.isShowing()) {
							xnwProgressDialog.dismiss();
						}

						if(mApp.isFromRiZhi){//从首页日志模块传过来的，分享完直接就finish
							lava.hint(QunChatActivity.this, "分享成功！",false);
							finish();
							return;
						}
						
						// The finish dialog is built once, then redisplayed on later completions.
						if (WebShareFinishDialogMgr == null) {
							WebShareFinishDialogMgr = new WebShareFinishDialogMgr(
									QunChatActivity.this, QunChatActivity.this, mApp);
						}
						if (WebShareFinishDialogMgr.isDialogNull()) {
							WebShareFinishDialogMgr.showDialog();
						} else {
							WebShareFinishDialogMgr.redisplay();
						}

					}else if("msg_transpond".equals(share_web_src) 
							&& transpondMsgDialogMgr!=null && transpondMsgDialogMgr.isConfirmed()){//消息转发
						XnwProgressDialog xnwProgressDialog = transpondMsgDialogMgr.getProgressDialog();
						if(xnwProgressDialog!=null && xnwProgressDialog.isShowing()){
							xnwProgressDialog.dismiss();
						}
						mApp.mChatListManager.start(QunChatActivity.this, lava.GetMyGid(), false);
						// Loaded from resources on first use and reused afterwards.
						if(!T.valid(successTip)){
							successTip = getString(R.string.transpond_success);
						}
						lava.hint(QunChatActivity.this, successTip, false);
						sendBroadcast(new Intent(Constants.ACTION_TRANSPONF_MSG_SUCCESS));
						// Announces the forward with ACTION_TRANSPONF_MSG_SUCCESS, then closes
						// after starting a fresh list sync.
						finish();
					}
				}
			}
		}
	}
}
