/*
 * Lets the user pick messages from one member's history in a group chat, starting from a given
 * message, and passes the picks as JSON to WriteWeiboActivity. onCreate reads the starting message
 * and builds the list. onRefresh then fetches pages through GetTargetChatMsgWorkFlow.
 * requestCallback merges each page into chatList and keeps requesting older pages until the
 * starting message appears or 50 extra loads have run. The counters audioCount, attachCount and
 * textCount are shared by canSelect, updateSelectionCount and refreshCounts to enforce per-type
 * and total limits. buildShareJson walks chatList in order and groups selected messages into
 * audio, file, text and picture arrays.
 */
package com.drarotix.qun.activity.classCenter.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.ChatMsgContentProvider;
import com.drarotix.qun.activity.chat.adapter.GetTargetChatMsgAdapter;
import com.drarotix.qun.activity.chat.api.GetTargetChatMsgWorkFlow;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.chat.utils.ChatContenListUtil;
import com.drarotix.qun.activity.weibo.WriteWeiboActivity;
import com.drarotix.qun.activity.weibo.WeiboUtils;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.BroadcastActions;
import com.drarotix.qun.utils.StringUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天记录->微博
 */
@SuppressLint("InflateParams")
public class MultiChatMsgToWeiboActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullDownView.OnPullDownListener {
	
	/**
	 * Starting message; kept only for types 12, 2, 1, 3 and 5, otherwise set to null so the
	 * activity finishes.
	 */
	private ChatData chatData;
	/**
	 * Starting message as received; findPosition looks it up after each load to decide where to
	 * scroll.
	 */
	private ChatData originChatData;
	private MultiChatMsgToWeiboActivity.FinishReceiver msgReceiver;
	/**
	 * Group id as a string; Long.valueOf/parseLong turn it into a long, so a non-numeric value
	 * throws NumberFormatException.
	 */
	private String qid;
	private String chatId;
	private PullDownView pullDownView;
	private ListView listView;
	private ImageView shareOrDelButton;
	private TextView selCountText;
	private TextView totalCountText;
	/**
	 * Shared with the adapter, so every change must be followed by notifyDataSetChanged.
	 */
	private final ArrayList<ChatData> chatList = new ArrayList<ChatData>();
	private GetTargetChatMsgAdapter adapter;
	
	// list item count before loading messages
	private int listCount;
	
	// whether first load is done 
	private boolean firstLoadDone;
	
	/**
	 * True while the list should keep loading older pages to reach the starting message.
	 */
	private boolean pendingScroll;
	/**
	 * Extra pages loaded in auto mode, capped at 50 in requestCallback; never reset.
	 */
	private int autoLoadCount;
	
	// selected counts
	private int audioCount;
	/**
	 * Counts start with the starting message already counted by parseIntent.
	 */
	private int attachCount;
	private int textCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_msg_to_weibo);
		
		// Returns before registering the receiver, which is why onDestroy checks msgReceiver for
		// null.
		if (!parseIntent()) {
			finish();
			return;
		}
		
		if (msgReceiver == null) {
			msgReceiver = new MultiChatMsgToWeiboActivity.FinishReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.FINISH_ACTION);
		registerReceiver(msgReceiver, filter);
		
		selCountText = findViewById(R.id.tv_sel_msg_count);
		totalCountText = findViewById(R.id.tv_sel_msg_total_count);
		shareOrDelButton = findViewById(R.id.iv_msg_share_or_del);
		shareOrDelButton.setOnClickListener(this);
		
		pullDownView = findViewById(R.id.msg_send_list);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		// The list and adapter share chatList.
		adapter = new GetTargetChatMsgAdapter(this, Long.valueOf(qid), chatList);
		adapter.setOnChildClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Auto fetch-more is off and onMore is empty, so only pull-down refresh loads more, and it
		// loads older messages.
		pullDownView.enableAutoFetchMore(false, 0);
		pullDownView.setOnPullDownListener(this);
		pullDownView.notifyDidLoad();

		// Already shows 1, since parseIntent counted the starting message.
		refreshCounts();
		onRefresh();
	}
	
	/**
	 * The starting message's type picks the counter: 3 adds to audio, 5 to attachments, and 12, 2
	 * and 1 add to text.
	 */
	private boolean parseIntent() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		qid = bundle.getString("qid");
		chatData = (ChatData) bundle.getSerializable("chat_data");
		originChatData = chatData;
		if (chatData != null) {
			if (chatData.type == 12
			|| chatData.type == 2
			|| chatData.type == 1
			|| chatData.type == 3
			|| chatData.type == 5) {
				// The list request asks for one user's messages in the group: the sender of the
				// starting message.
				chatId = String.valueOf(chatData.sendGid);
			} else {
				chatData = null;
			}
		}
		if (chatData != null) {
			switch (chatData.type) {
			case 3: ++audioCount; break;
			case 5: ++attachCount; break;
			default: ++textCount; break;
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onRefresh() {
		// Row count before the request; after merging, size minus this gives the rows added. For
		// example, 30 before and 50 after gives 20, the first old row.
		listCount = listView.getCount();
		if (!firstLoadDone) {
			// First request: messages ending at the starting message's srvId, limit 10000.
			String endMsgId = (chatData != null)? String.valueOf(chatData.srvId) : "0";
			pendingScroll = true;
			new GetTargetChatMsgWorkFlow(this, qid, chatId, endMsgId, null, 10000,
				requestCallback).execute();
		} else {
			// Later requests fetch 20 messages anchored at the top item's srvId, i.e. further back
			// in time.
			final ChatData chatData = getFirstMessage();
			if (chatData != null) {
				long beginMsgId = chatData.srvId;
				new GetTargetChatMsgWorkFlow(this, qid, chatId, null, String.valueOf(beginMsgId), 20, requestCallback).execute();
			} else {
				// Nothing to anchor on; just end the refresh animation.
				pullDownView.notifyDidRefresh();
			}
		}
	}

	@Override
	public void onMore() {
	}
	
	private ChatData getFirstMessage() {
		return StringUtil.isNotEmpty(chatList) ? chatList.get(0) : null;
	}
	
	/**
	 * Matches by srvId and returns -1 when cd is null, the list is empty or no item matches.
	 */
	private int findPosition(ChatData cd) {
		int pos = -1;
		if (cd != null) {
			if (StringUtil.isNotEmpty(chatList)) {
				final int n = chatList.size();
				for (int i = 0; i < n; ++i) {
					ChatData chat = chatList.get(i);
					if (chat.srvId == cd.srvId) {
						return i;
					}
				}
			}
		}
		return pos;
	}
	
	/**
	 * True only for a non-empty data_list; an empty one means no more messages.
	 */
	private boolean hasDataList(JSONObject json) {
		return (json == null)? false : StringUtil.isNotEmpty(json.optJSONArray("data_list"));
	}
	
	private void mergeMessages(JSONObject json) {
		ChatContenListUtil.parseMessages(json, qid, chatList, chatData, 1);
	}
	
	private final OnWorkflowListener requestCallback = new OnWorkflowListener() {
		
		@Override
		public void onSuccessInUiThread(JSONObject json) { 
			// merge loaded messages
			pullDownView.notifyDidRefresh();
			mergeMessages(json);
			adapter.notifyDataSetChanged();
			if (hasDataList(json)) {
				int newPos = findPosition(originChatData);
				// First response: scroll to the starting message if present; otherwise set
				// pendingScroll and request again, now in paged mode because firstLoadDone is
				// true.
				if (!firstLoadDone) {
					firstLoadDone = true;
					if (newPos >= 0) {
						listView.setSelection(newPos);
						pendingScroll = false;
					} else {
						pendingScroll = true;
						onRefresh();
					}
				} else {
					ChatData firstChat = getFirstMessage();
					if (firstChat != null && chatData != null && pendingScroll) {
						// Example: top srvId 900, start 800, 3 auto loads so far gives another
						// page; once the top reaches 800 or lower, scroll to the start.
						if (firstChat.srvId > chatData.srvId && autoLoadCount < 50) {
							// 数据不够，继续加载
							onRefresh();
							++autoLoadCount;
						} else if (firstChat.srvId <= chatData.srvId) {
							// 已加载到起始消息
							pendingScroll = false;
							listView.setSelection(newPos);
						} else {
							// 自动加载次数已达上限，定位
							pendingScroll = false;
							// Cap reached: keep the rows that were on top before this page in
							// view.
							int pos = chatList.size() - listCount;
							if (pos > 0) {
								listView.setSelectionFromTop(pos, listView.getTop());
							}
						}
					} else {
						// 不再自动加载，定位到新加载的数据之后
						pendingScroll = false;
						// Manual pull or auto mode off: keep the previous top row in place after
						// older rows are prepended.
						int pos = chatList.size() - listCount;
						if (pos > 0) {
							listView.setSelectionFromTop(pos, listView.getTop());
						}
					}
				}
			} else {
				// 数据加载完毕
				pendingScroll = false;
				// An empty page ends both the first load and auto-loading.
				firstLoadDone = true;
			}
		}
		
		@Override
		public void onSuccessInBackground(JSONObject json) { }
		
		@Override
		public void onFailedInUiThread(JSONObject json, int errCode, String errDesc) {
			// Also ends the refresh on failure, so the user can pull again.
			super.onFailedInUiThread(json, errCode, errDesc);
			pullDownView.notifyDidRefresh();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		toggleSelection(position);
	}

	/**
	 * updateSelectionCount runs before selected is flipped because it reads the old state;
	 * positions past the list end are ignored.
	 */
	private void toggleSelection(int position) {
		if (StringUtil.isNotEmpty(chatList) && position < chatList.size()) {
			final ChatData chat = chatList.get(position);
			if (canSelect(chat)) {
				updateSelectionCount(chat);
				chat.selected = !chat.selected;
				refreshCounts();
				if (getSelectedCount() <= 0) {
					// The share button is enabled only while at least one message is selected.
					shareOrDelButton.setEnabled(false);
				} else {
					shareOrDelButton.setEnabled(true);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void refreshCounts() {
		selCountText.setText("" + getSelectedCount());
		totalCountText.setText("/" + MAX_TOTAL);
	}
	
	private int getSelectedCount() {
		return audioCount + attachCount + textCount;
	}

	/**
	 * Deselecting decrements, floored at 0; selecting increments, clamped to 1 audio, MAX_ATTACH
	 * attachments or MAX_TOTAL text.
	 */
	private void updateSelectionCount(final ChatData chat) {
		switch (chat.type) {
		case 3:
			if (chat.selected) {
				--audioCount;
				if (audioCount <= 0) {
					audioCount = 0;
				}
			} else {
				++audioCount;
				if (audioCount > 1) {
					audioCount = 1;
				}
			}
			break;
		case 5:
			if (chat.selected) {
				--attachCount;
				if (attachCount <= 0) {
					attachCount = 0;
				}
			} else {
				++attachCount;
				if (attachCount > MAX_ATTACH) {
					attachCount = MAX_ATTACH;
				}
			}
			break;
		default:
			if (chat.selected) {
				--textCount;
				if (textCount <= 0) {
					textCount = 0;
				}
			} else {
				++textCount;
				if (textCount > MAX_TOTAL) {
					textCount = MAX_TOTAL;
				}
			}
			break;
		}
	}
	
	private static final int MAX_AUDIO = 1;
	private static final int MAX_TOTAL = 50;
	private static final int MAX_ATTACH = 12;
	/**
	 * Deselecting is always allowed. Selecting is refused when the type limit or the 50 total is
	 * reached, and the toast names whichever limit applies. Example: with audioCount 1, tapping
	 * another unselected audio shows the audio-limit text.
	 */
	private boolean canSelect(final ChatData chat) {
		boolean bRet = true;
		switch (chat.type) {
		case 3:
			if ((audioCount >= MAX_AUDIO || getSelectedCount() >= MAX_TOTAL) && !chat.selected) {
				Xnw.showToast(this, audioCount >= MAX_AUDIO ? R.string.tip_multi_msg_audio_limit : R.string.tip_multi_msg_all_limit, false);
				bRet = false;
			}
			break;
		case 5:
			if ((attachCount >= MAX_ATTACH || getSelectedCount() >= MAX_TOTAL) && !chat.selected) {
				Xnw.showToast(this, attachCount >= MAX_ATTACH ? R.string.tip_multi_msg_attach_limit : R.string.tip_multi_msg_all_limit, false);
				bRet = false;
			}
			break;
		default:
			if (getSelectedCount() >= MAX_TOTAL && !chat.selected) {
				Xnw.showToast(this, R.string.tip_multi_msg_all_limit, false);
				bRet = false;
			}
			break;
		}
		return bRet;
	}

	@Override
	public void onClick(View v) {
		boolean consumed = true;
		// Non-button clicks come from adapter child views tagged "child_view", which carry their
		// row position as an Integer tag.
		switch (v.getId()) {
		case R.id.iv_msg_share_or_del:	shareToWeibo(); break;
		default: consumed = false; break;
		}
		if (!consumed && "child_view".equals(v.getTag(R.id.decode))) {
			final Object objTag = v.getTag(R.id.decode_succeeded);
			if (objTag instanceof Integer) {
				final int position = (Integer) objTag;
				toggleSelection(position);
			}
		}
	}

	private void shareToWeibo() {
		final String content = buildShareJson();
		// Nothing opens when no selected message produced content.
		if (StringUtil.isNotEmpty(content)) {
			final Intent intent = new Intent(this, WriteWeiboActivity.class);
			final long qid = Long.parseLong(this.qid);
			intent.putExtra("qid", qid);

			// Forwards the group JSON from the launching bundle when present.
			final Bundle b = getIntent().getBundleExtra("bundle");
			final String strJason = b.getString("qunJson");
			if (StringUtil.isNotEmpty(strJason)) {
				intent.putExtra("qunJson", strJason);
			}

			intent.putExtra("share_type", 1);
			intent.putExtra("content", content);
			intent.putExtra("operation_type", 0);
			intent.putExtra("weibo_type", 0);

			startActivity(intent);
		}
	}
	
	private String buildShareJson() {
		String shareJson = null;
		boolean addedSelectedMsg = false;
		try {
			final JSONObject json = new JSONObject();
			String content;
			
			JSONArray audioArray = new JSONArray();
			JSONArray fileArray = new JSONArray();
			JSONArray textArray = new JSONArray();
			JSONArray pictureArray = new JSONArray();
			
			// The starting message is put at index 0 so it is serialized first, then removed after
			// the arrays are built.
			if (chatData != null && chatData.selected) {
				// 临时加入起始消息，结束后移除
				chatList.add(0, chatData);
				addedSelectedMsg = true;
			}
			
			for (int i = 0, size = chatList.size(); i < size; ++i) {
				ChatData cd = chatList.get(i);
				if (!cd.selected) {
					continue;
				}
				// Types 0, 1 and 10 are text; 3 is audio; 5 is file; 2 and 12 are picture; 7, 8
				// and 9 are text with a database fallback; other types are skipped.
				switch (cd.type) {
				case 0:
				case 1:
				case 10:
					content = cd.getContent();
					if (StringUtil.isNotEmpty(content)) {
						textArray.put(content);
					}
					break;
				case 3:		
					JSONObject audioJson = WeiboUtils.buildAudioJson(cd.getFileId(), String.valueOf(cd.getDuration()), cd.getFileUrl());
					if (StringUtil.isNotEmpty(audioJson)) {
						audioArray.put(audioJson);
					}
					break;
				case 5:
					fileArray.put(WeiboUtils.buildFileJson(cd.getFileId(), cd.getFileName(), cd.getFileSize()));
					break;	
				case 2:
				case 12:
					JSONObject pictureJson = WeiboUtils.buildPictureJson(cd.getIdLargePic(), cd.getLargePicUrl(), cd.getSmallPicUrl(), -1, -1, true);
					if (StringUtil.isNotEmpty(pictureJson)) {
						pictureArray.put(pictureJson);
					}
					break;
				case 7:
				case 8:
				case 9:
					// 内容为空时从本地数据库读取
					content = cd.getContent();
					// Empty content with a local row id: read the content column of that _id row
					// from the chat message provider.
					if (!StringUtil.isNotEmpty(content) && cd.localId > 0) {
						final String selection = "_id=" + cd.localId;
						final String[] projections = new String[] {
							"content",
						};
						Cursor cursor = Xnw.getApp().getContentResolver().query(Uri.parse(ChatMsgContentProvider.CONTENT_URI_MESSAGE_SINGLE), projections, selection, null, null);
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								content = cursor.getString(0);
							}
							cursor.close();
						}
					}
					if (StringUtil.isNotEmpty(content)) {
						textArray.put(content);			
					}
					break;
				default:
					break;
				}
			}
			// Only non-empty arrays become keys, so selecting only skipped types yields null.
			if (audioArray.length() > 0) {
				json.put("audio", audioArray);
			}
			if (fileArray.length() > 0) {
				json.put("file", fileArray);
			}
			if (textArray.length() > 0) {
				json.put("text", textArray);
			}
			if (pictureArray.length() > 0) {
				json.put("picture", pictureArray);
			}
			if (addedSelectedMsg && StringUtil.isNotEmpty(chatList)) {
				chatList.remove(0);
			}
			if (json.length() > 0) {
				shareJson = json.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shareJson;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Null when parseIntent failed, since registration happens only after it succeeds.
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
	}
	
	/**
	 * Closes this screen when any FINISH_ACTION broadcast arrives.
	 */
	private class FinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (StringUtil.isNotEmpty(action)
					&& BroadcastActions.FINISH_ACTION.equals(action)) {
				finish();
			}
		}
	}
}
