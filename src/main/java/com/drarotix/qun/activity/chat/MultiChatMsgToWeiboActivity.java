/*
 * Shows a chat's messages in a pull-down list so the user can tick several, starting from the
 * message passed in the intent bundle, and forwards the ticked ones as JSON content to
 * WriteWeiboActivity. onCreate needs readIntentData to succeed before it builds anything, then
 * sends one large first request around the starting message. Each later pull-down asks for COUNT
 * messages older than the first row. workflowListener parses each reply into chatList through
 * ChatContenListUtil, then either keeps paging toward the starting message, scrolls to it, or
 * holds the view still. Selection state lives on each ChatData, while three counters enforce the
 * per-type caps and the overall cap shown as "n/50".
 */
package com.drarotix.qun.activity.chat;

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
import com.drarotix.qun.activity.chat.adapter.GetTargetChatMsgAdapter;
import com.drarotix.qun.activity.chat.api.GetTargetChatMsgWorkFlow;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.chat.utils.ChatContenListUtil;
import com.drarotix.qun.activity.weibo.WeiboUtils;
import com.drarotix.qun.activity.weibo.WriteWeiboActivity;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class MultiChatMsgToWeiboActivity extends BaseActivity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Parsed as a long in onCreate and shareToWeibo, so a non-numeric value throws
     * NumberFormatException there.
     */
    private String qid;
    /**
     * Counts every selected message that is neither type 3 nor type 5, pictures included; together
     * with audioCount and fileCount it forms getSelectedCount.
     */
    private int textCount; // 用户上限50条
    private int fileCount; // 用于上限12条
    private int audioCount; // 用户上限1条
    /**
     * The starting message: null when its type is unsupported, and its srvId is the target while
     * paging back after the first reply.
     */
    private ChatData chatData;
    /**
     * Set once from the starting message's srvId and passed unchanged with every request.
     */
    private String lastId;
    /**
     * Looked up by srvId in indexOfChat to find the row to scroll to.
     */
    private ChatData anchorData;
    private TextView selCountView;
    private TextView totalCountView;
    private ImageView shareOrDelView;

    /**
     * False only until the first reply arrives; onRefresh uses it to choose between the large
     * first request and a COUNT-sized page.
     */
    private boolean loadNewer;
    /**
     * Counts extra pages fetched while searching for the starting message; the search stops once
     * it reaches 50.
     */
    private int pageIndex;
    /**
     * List row count taken just before each request, so the number of rows a reply added can be
     * worked out.
     */
    private int oldCount;
    /**
     * True while replies should keep paging back toward the starting message rather than leave the
     * view as it is.
     */
    private boolean loading;

    private static final int COUNT = 20;

    private ListView listView;
    private PullDownView pullDownView;

    private GetTargetChatMsgAdapter chatAdapter;
    private final ArrayList<ChatData> chatList = new ArrayList<ChatData>();
    private MyReceiver receiver;

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInBackground(JSONObject json) {

        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errStr) {
            super.onFailedInUiThread(json, errCode, errStr);
            // Without this reset the pull-down indicator would stay in its loading state after an
            // error.
            pullDownView.notifyDidLoad();
        }

        @Override
        public void onSuccessInUiThread(JSONObject response) {
            pullDownView.notifyDidLoad();
            handleResponse(response);
            chatAdapter.notifyDataSetChanged();
            // An empty or missing data_list ends any search and switches onRefresh to paging mode.
            if (!hasDataListIn(response)) {
                loading = false;
                loadNewer = true;
                return;
            }
            final int anchorPos = indexOfChat(anchorData);
            // First reply: if the starting message is already loaded, scroll to it; otherwise keep
            // loading set and page back at once, since loadNewer is now true.
            if (!loadNewer) {
                loadNewer = true;
                if (anchorPos >= 0) {
                    listView.setSelection(anchorPos);
                    loading = false;
                } else {
                    loading = true;
                    onRefresh();
                }
            } else {
                final ChatData firstData = getFirstChatData();
                // The search only continues while loading is set and both the first row and the
                // starting message exist.
                if (firstData != null && (chatData != null && loading)) {
                    final long id = firstData.srvId;
                    final long chatId = chatData.srvId;
                    // Example: first row srvId 900, starting message 500, pageIndex 3, so another
                    // older page is requested; once the first row's id drops to 500 or below, the
                    // list scrolls to the starting message.
                    if (id > chatId && pageIndex < 50) {
                        onRefresh();
                        ++pageIndex;
                    } else if (id <= chatId) {
                        loading = false;
                        listView.setSelection(anchorPos);
                    } else {
                        loading = false;
                        // Rows added by this reply. Example: 20 rows before and 40 after gives 20,
                        // which selects the row that was first before the request when new rows
                        // are inserted ahead of it.
                        final int position = chatList.size() - oldCount;
                        if (position > 0) {
                            listView.setSelectionFromTop(position, listView.getTop());
                        }
                    }
                } else {
                    loading = false;
                    final int position = chatList.size() - oldCount;
                    if (position > 0) {
                        listView.setSelectionFromTop(position, listView.getTop());
                    }
                }
            }
        }
    };

    /**
     * Returns true only for a starting message of type 12, 2, 1, 3 or 5, and counts it as one
     * selection against the matching cap; any other type clears chatData and makes onCreate
     * finish.
     */
    private boolean readIntentData() {
        final Intent intent = getIntent();
        // A missing "bundle" extra makes this and the following reads throw.
        final Bundle bundle = intent.getBundleExtra("bundle");
        qid = bundle.getString("qid");
        chatData = (ChatData) bundle.getSerializable("chat_data");
        anchorData = chatData;
        if (chatData != null) {
            switch (chatData.type) {
            case 12:
            case 2:
            case 1:
            case 3:
            case 5:
                lastId = String.valueOf(chatData.srvId);
                // Type 3 fills the single audio slot and type 5 takes one of 12 file slots; the
                // other accepted types go to textCount.
                switch (chatData.type) {
                case 3:
                    ++audioCount;
                    break;
                case 5:
                    ++fileCount;
                    break;
                default:
                    ++textCount;
                    break;
                }
                return true;
            default:
                chatData = null;
                break;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_msg_to_weibo);
        // Finishing here happens before the receiver is registered, which is why onDestroy checks
        // receiver for null.
        if (!readIntentData()) {
            finish();
            return;
        }
        if (null == receiver) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.KILL_SELF_ACTIVITY);
        // Lets a KILL_SELF_ACTIVITY broadcast close this screen from elsewhere.
        registerReceiver(receiver, filter);

        selCountView = findViewById(R.id.tv_sel_msg_count);
        totalCountView = findViewById(R.id.tv_sel_msg_total_count);
        shareOrDelView = findViewById(R.id.iv_msg_share_or_del);
        shareOrDelView.setOnClickListener(this);
        pullDownView = findViewById(R.id.msg_send_list);
        pullDownView.setOnPullDownListener(this);
        listView = pullDownView.getListView();
        listView.setDivider(null);
        chatAdapter = new GetTargetChatMsgAdapter(this, Long.valueOf(qid), chatList);
        chatAdapter.setOnChildClickListener(this);
        listView.setAdapter(chatAdapter);
        listView.setOnItemClickListener(this);
        pullDownView.enableAutoFetchMore(false, 0);
        pullDownView.setOnPullDownListener(this);

        // Shows the starting message's count, 1, before any reply arrives.
        refreshCountText();

        // The first request is sent with loadNewer still false.
        onRefresh();

    }
    /**
     * Finishes the activity when a KILL_SELF_ACTIVITY broadcast arrives.
     */
    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ValueUtil.isNonEmptyString(action)) {
                if (Constants.KILL_SELF_ACTIVITY.equals(action)) {
                    // 杀掉自己
                    finish();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != receiver) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRefresh() {
        // The snapshot must be taken before the request so the success handler can measure how
        // many rows were added.
        oldCount = listView.getCount();
        if (!loadNewer) {
            // The first request puts the starting message's srvId where paging requests pass null,
            // asks for up to 10000 messages, and sets loading so a miss starts the search.
            final String num = chatData != null ? String.valueOf(chatData.srvId) : "0";
            loading = true;
            new GetTargetChatMsgWorkFlow(this, qid, lastId, num, null, 10000, workflowListener).execute();
        } else {
            final ChatData firstData = getFirstChatData();
            // With an empty list there is no oldest id to page from, so no request is sent and the
            // pull-down indicator is reset here.
            if (firstData != null) {
                final long num = firstData.srvId;
                // Paging request: the first row's srvId goes in the slot the first request left
                // null, with COUNT as the size.
                new GetTargetChatMsgWorkFlow(this, qid, lastId, null, String.valueOf(num), COUNT, workflowListener).execute();
            } else {
                pullDownView.notifyDidLoad();
            }
        }

    }

    @Override
    public void onMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toggleSelection(position);
    }

    /**
     * Positions past the end of chatList are ignored.
     */
    private void toggleSelection(int position) {
        if (ValueUtil.isNonEmptyList(chatList)) {
            if (position < chatList.size()) {
                final ChatData data = chatList.get(position);
                if (canSelect(data)) {
                    // Must run before selected flips, because updateCounts reads the old state to
                    // decide whether to add or subtract.
                    updateCounts(data);
                    data.selected = (!data.selected);
                    refreshCountText();
                    shareOrDelView.setEnabled(getSelectedCount() > 0);
                    // 刷新列表界面，否则列表条目不显示被选中框
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Deselecting is always allowed; selecting needs room under both the type cap and the overall
     * cap of 50, and a refusal shows a toast naming whichever cap was hit.
     */
    private boolean canSelect(ChatData data) {
        boolean selected;
        switch (data.type) {
        case 3:
            if (audioCount < 1 && getSelectedCount() < 50) {
                selected = true;
            } else if (data.selected) {
                selected = true;
            } else {
                selected = false;
                // Example: with audioCount 1, a second audio gets the audio-limit toast; with
                // audioCount 0 but 50 selected, it gets the overall-limit toast.
                AppUtils.showToastRes(this, audioCount < 1 ? R.string.tip_multi_msg_all_limit : R.string.tip_multi_msg_audio_limit, false);
            }
            break;
        case 5:
            if (fileCount < 12 && getSelectedCount() < 50) {
                selected = true;
            } else if (data.selected) {
                selected = true;
            } else {
                selected = false;
                AppUtils.showToastRes(this, fileCount < 12 ? R.string.tip_multi_msg_all_limit : R.string.tip_multi_msg_attach_limit, false);
            }
            break;
        default:
            if (getSelectedCount() < 50) {
                selected = true;
            } else if (data.selected) {
                selected = true;
            } else {
                selected = false;
                AppUtils.showToastRes(this, R.string.tip_multi_msg_all_limit, false);
            }
            break;
        }
        return selected;
    }

    /**
     * Adds one when data is being selected and subtracts one when it is being deselected, clamping
     * audio to 0..1, files to 0..12 and the rest to 0..50.
     */
    private void updateCounts(ChatData data) {
        switch (data.type) {
        case 3:
            if (data.selected) {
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
            if (data.selected) {
                --fileCount;
                if (fileCount <= 0) {
                    fileCount = 0;
                }
            } else {
                ++fileCount;
                if (fileCount > 12) {
                    fileCount = 12;
                }
            }
            break;
        default:
            if (data.selected) {
                --textCount;
                if (textCount <= 0) {
                    textCount = 0;
                }
            } else {
                ++textCount;
                if (textCount > 50) {
                    textCount = 50;
                }
            }
            break;
        }
    }

    /**
     * Nothing happens when no selected message yields content. qunJson is forwarded only when the
     * original bundle carries a non-empty one.
     */
    private void shareToWeibo() {
        String content = buildShareContent();
        if (!ValueUtil.isNonEmptyString(content)) {
            return;
        }
        final Intent intent = new Intent(this, WriteWeiboActivity.class);
        intent.putExtra("qid", Long.parseLong(qid));
        final Intent intent2 = getIntent();
        final Bundle bundle = intent2.getBundleExtra("bundle");
        final String qunJson = bundle.getString("qunJson");
        if (ValueUtil.isNonEmptyString(qunJson)) {
            intent.putExtra("qunJson", qunJson);
        }
        intent.putExtra("share_type", 1);
        intent.putExtra("content", content);
        intent.putExtra("operation_type", 0);
        intent.putExtra("weibo_type", 0);
        startActivity(intent);
    }

    /**
     * Builds a JSON object with "audio", "file", "text" and "picture" arrays, each present only
     * when non-empty, from every selected message in list order, and returns null if all are
     * empty.
     */
    private String buildShareContent() {
        try {
            JSONObject json = new JSONObject();
            final JSONArray audioArr = new JSONArray();
            final JSONArray fileArr = new JSONArray();
            final JSONArray textArr = new JSONArray();
            final JSONArray imgArr = new JSONArray();
            boolean anchor;
            // The starting message is put at index 0 while building so it is included when it is
            // selected, and is taken out again at the end.
            if (chatData != null && chatData.selected) {
                anchor = true;
                chatList.add(0, chatData);
            } else {
                anchor = false;
            }
            int size = chatList.size();
            JSONObject extra;
            for (int i = 0; i < size; ++i) {
                ChatData data = chatList.get(i);
                if (data.selected) {
                    switch (data.type) {
                    // Audio entries whose built JSON is empty are dropped.
                    case 3:
                        extra = WeiboUtils.buildAudioJson(data.getFileId(), String.valueOf(data.getDuration()), data.getFileUrl());
                        if (ValueUtil.isNonEmptyJson(extra)) {
                            audioArr.put(extra);
                        }
                        break;
                    case 5:
                        fileArr.put(WeiboUtils.buildFileJson(data.getFileId(), data.getFileName(), data.getFileSize()));
                        break;
                    // Types 0, 1 and 10 add their content as plain text; types 7, 8 and 9 do the
                    // same but may first fill empty content from the local store. Other types add
                    // nothing.
                    case 0:
                    case 1:
                    case 10:
                        String content = data.getContent();
                        if (ValueUtil.isNonEmptyString(content)) {
                            textArr.put(content);
                        }
                        break;
                    case 2:
                    case 12:
                        // Width and height are passed as -1.
                        extra = WeiboUtils.buildPictureJson(data.getIdLargePic(), data.getLargePicUrl(), data.getSmallPicUrl(), -1, -1, true);
                        if (ValueUtil.isNonEmptyJson(extra)) {
                            imgArr.put(extra);
                        }
                        break;
                    case 7:
                    case 8:
                    case 9:
                        content = data.getContent();
                        // The fallback is read only for a positive localId; if the cursor is null
                        // or has no row, the message adds no text.
                        if (!ValueUtil.isNonEmptyString(content) && data.localId > 0L) {
                            // 内容为空时从本地消息库中读取
                            final String where = "_id=" + data.localId;
                            final Cursor cursor = Xnw.getInstance().getContentResolver()
                                    .query(
                                            Uri.parse(ChatMsgContentProvider.CONTENT_URI_MESSAGE_SINGLE), new String[] { "content" }, where,
                                            null, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    content = cursor.getString(0);
                                }
                                // The cursor is closed after reading so that repeated shares do
                                // not leak it.
                                cursor.close();
                            }
                        }
                        if (ValueUtil.isNonEmptyString(content)) {
                            textArr.put(content);
                        }
                        break;
                    }
                }
            }

            if (audioArr.length() > 0) {
                json.put("audio", audioArr);
            }
            if (fileArr.length() > 0) {
                json.put("file", fileArr);
            }
            if (textArr.length() > 0) {
                json.put("text", textArr);
            }
            if (imgArr.length() > 0) {
                json.put("picture", imgArr);
            }
            // Undoes the insertion made above so chatList matches what the adapter shows.
            if (anchor && ValueUtil.isNonEmptyList(chatList)) {
                chatList.remove(0);
            }
            return json.length() > 0 ? json.toString() : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The share button sends the selection; any other clicked view counts only if the adapter
        // tagged it "child_view" under R.id.decode with an Integer position under
        // R.id.decode_succeeded.
        switch (v.getId()) {
        case R.id.iv_msg_share_or_del:
            shareToWeibo();
            break;
        default: {
            Object object = v.getTag(R.id.decode);
            if ("child_view".equals(object)) {
                object = v.getTag(R.id.decode_succeeded);
                if (object instanceof Integer) {
                    int pos = ((Integer) object).intValue();
                    toggleSelection(pos);
                }
            }
            break;
        }
        }
    }

    /**
     * Matches on srvId and returns the first match, or -1 for a null chat, an empty list or no
     * match.
     */
    private int indexOfChat(ChatData chat) {
        if (chat == null) {
            return -1;
        }
        if (ValueUtil.isNonEmptyList(chatList)) {
            int size = chatList.size();
            for (int i = 0; i < size; ++i) {
                ChatData data = chatList.get(i);
                if (data.srvId == chat.srvId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Null when chatList is empty; otherwise the first row, which onRefresh uses to page back.
     */
    private ChatData getFirstChatData() {
        return ValueUtil.isNonEmptyList(chatList) ? chatList.get(0) : null;
    }

    /**
     * Includes the starting message from readIntentData, so the count starts at 1.
     */
    private int getSelectedCount() {
        return audioCount + fileCount + textCount;
    }

    private void refreshCountText() {
        selCountView.setText(getSelectedCount() + "");
        // The total is fixed at 50, the overall cap enforced in canSelect.
        totalCountView.setText("/50");
    }

    private boolean hasDataListIn(JSONObject response) {
        if (response == null) {
            return false;
        }
        // Only a non-empty "data_list" array counts as data.
        return ValueUtil.isNonEmptyArray(response.optJSONArray("data_list"));
    }

    private void handleResponse(JSONObject response) {
        loadChatContent(response);
    }

    private void loadChatContent(JSONObject json) {
        // Parses the reply into chatList, with the starting message and qid passed along.
        ChatContenListUtil.parseMessages(json, qid, chatList, chatData, 1);
    }

}
