/*
 * Lets the user pick chat messages as evidence for a complaint. onCreate reads the target id, list
 * type, title and any already-chosen message ids from the launch bundle, then onRefresh loads the
 * newest page. Each successful response is parsed into chatDataList, and messages whose srvId is
 * in the preselected set get their selected flag; later pull-downs fetch older messages keyed by
 * the first message's srvId. Tapping a row or a tagged child view flips a message's flag and keeps
 * selectedCount and the submit button in step. Submitting posts the chosen srvIds as an
 * EvidenceIFlag event and closes the screen.
 */
package com.drarotix.qun.activity.complain;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArraySet;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.adapter.GetTargetChatMsgAdapter;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.chat.utils.ChatContenListUtil;
import com.drarotix.qun.activity.complain.model.EvidenceIFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 选择聊天中的内容，作为申述的证据
 */
@SuppressLint("InflateParams")
public final class SelectChatEvidenceActivity extends BaseActivity implements PullDownView.OnPullDownListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Built once from idList on the first successful load; deselecting removes an id so later
     * loads do not mark it again.
     */
    private ArraySet selectedIds;//已选择的聊天记录
    /**
     * Starts at the number of preselected ids, moves by one per toggle and is clamped at zero; it
     * only decides whether the submit button is enabled.
     */
    private int selectedCount;//选中的个数
    private final ArrayList chatDataList = new ArrayList<>();//聊天记录
    private GetTargetChatMsgAdapter adapter;
    /**
     * 0 until the first onRefresh; 1 means the newest page, and any higher value means an
     * older-messages request.
     */
    private int page;//刷新第几页
    private ArrayList idList;
    private PullDownView pullDownView;
    TextView tvRight;
    /**
     * Peer user id when chatListType is 1, otherwise a group id sent as qid.
     */
    private long target;//当前操作的id
    /**
     * -1 when the bundle omits it, which selects the group-chat endpoint.
     */
    private int chatListType;

    @Override
    public void onMore() {
    }

    @Override
    public void onClick(View view) {
        // Child views are recognised by a "child_view" tag under R.id.decode and carry their row
        // position as an Integer under R.id.decode_succeeded; any other click is ignored.
        final Object tagObj = view.getTag(R.id.decode);
        if ("child_view".equals(tagObj)) {
            final Object tagCodeValue = view.getTag(R.id.decode_succeeded);
            if (tagCodeValue instanceof Integer) {
                final Integer tagCodeInt = (Integer) tagCodeValue;
                toggleSelection(tagCodeInt);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_chat_evidence);
        // The launch intent must carry a "bundle" extra, or the next line throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        target = bundle.getLong("target");
        chatListType = bundle.getInt("chatListType", -1);
        Serializable s = bundle.getSerializable("id_list");
        if (s != null) {
            idList = (ArrayList) s;
        }
        // Preselected ids count as selected right away, so the submit button starts enabled when
        // any were passed in.
        if (ValueUtil.hasItems(idList)) {
            selectedCount = idList.size();
        }
        String name = bundle.getString("name", "");
        TextView tvTitle = findViewById(R.id.tv_title);
        if (ValueUtil.hasText(name)) {
            tvTitle.setText(name);
        }
        tvRight = findViewById(R.id.tv_right);
        tvRight.setEnabled(idList != null && idList.size() > 0);

        pullDownView = findViewById(R.id.msg_send_list);
        pullDownView.setOnPullDownListener(this);
        ListView lvResource = pullDownView.getListView();
        lvResource.setDivider(null);
        adapter = new GetTargetChatMsgAdapter(this, target, chatDataList);
        //2- 用于申述传递证据
        adapter.setDisplayMode(2);
        adapter.setOnChildClickListener(this);
        lvResource.setAdapter(adapter);
        lvResource.setOnItemClickListener(this);
        pullDownView.enableAutoFetchMore(false, 0);
        pullDownView.setOnPullDownListener(this);
        pullDownView.notifyDidLoad();
        setupRightButton();
        // page goes from 0 to 1 here, so the first request asks for the newest 20 messages.
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        toggleSelection(position);
    }

    @Override
    public void onRefresh() {
        // Every pull-down increments page; requestMessages only treats 1 specially, so any later
        // value means load older messages.
        page++;
        requestMessages();
    }

    private void fillChatList(JSONObject obj) {
        ChatContenListUtil.parseMessages(obj, String.valueOf(target), chatDataList, null, 2);
    }

    /**
     * position indexes chatDataList; an out-of-range position changes no message but still
     * re-evaluates the button. Example: two preselected ids give selectedCount 2, deselecting both
     * gives 0 and disables submit, and selecting another row gives 1 and enables it again.
     */
    private void toggleSelection(int position) {
        if (ValueUtil.hasItems(chatDataList) && position < chatDataList.size()) {
            ChatData data = (ChatData) chatDataList.get(position);
            data.selected = !data.selected;
            if (data.selected) {
                selectedCount++;
            } else {
                selectedCount--;
                // Dropping the id stops the next successful load from setting this flag again.
                if (null != selectedIds) {
                    selectedIds.remove(data.srvId);
                }
            }
            adapter.notifyDataSetChanged();

        }
        if (selectedCount <= 0) {
            selectedCount = 0;
            tvRight.setEnabled(false);
        } else {
            tvRight.setEnabled(true);
        }
    }

    private void setupRightButton() {
        tvRight.setOnClickListener(view -> submitEvidence(view));
    }

    //提交证据
    private void submitEvidence(View view) {
        EvidenceIFlag evidenceIFlag = new EvidenceIFlag();
        // Only messages loaded into chatDataList with selected set are sent, in list order.
        int count = chatDataList.size();
        for (int i = 0; i < count; i++) {
            ChatData data = (ChatData) chatDataList.get(i);
            if (data.selected) {
                evidenceIFlag.getEvidences().add(data.srvId);
            }
        }
        // Subscribers to EvidenceIFlag receive the ids, and the activity closes right after
        // posting.
        EventBusUtils.post(evidenceIFlag);
        finish();
    }

    public void requestMessages() {
        ApiEnqueue.Builder builder;
        if (chatListType == 1) {
            //target 字段表示聊天对方的 id
            builder = new ApiEnqueue.Builder("/v1/weibo/get_message_list");
            builder.addLong("target", target);
        } else {
            //qid 字段就是群 id
            builder = new ApiEnqueue.Builder("/v1/weibo/get_groupchat_msg_list");
            builder.addLong("qid", target);
        }
        // The first page asks by page number; later requests ask for 20 messages older than the
        // one at index 0, using its srvId as mid.
        if (page == 1) {
            builder.addInt("page", page).addInt("limit", 20);
        } else {
            // With nothing loaded there is no anchor message, so the refresh indicator is just
            // closed.
            if (!ValueUtil.hasItems(chatDataList)) {
                pullDownView.notifyDidRefresh();
                return;
            }
            ChatData data = (ChatData) chatDataList.get(0);
            builder.addLong("mid", data.srvId);
            builder.addInt("old_count", 20);
        }
        ApiWorkflow.request(this, builder, workflowListener, false);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject jRoot, int errorCode, String errorMsg) {
            super.onFailedInUiThread(jRoot, errorCode, errorMsg);
            // Resetting a failed first page to 0 lets the next onRefresh retry page 1 instead of
            // switching to older-message mode with an empty list.
            if (page == 1) {
                page = 0;
            }
            pullDownView.notifyDidRefresh();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Runs on the UI thread and changes chatDataList in place before the adapter is told.
            fillChatList(json);
            // Built only on the first success that has idList, so it is never rebuilt and later
            // deselections stay in effect.
            if (ValueUtil.hasItems(idList) && null == selectedIds) {
                selectedIds = new ArraySet<>();
                int count = idList.size();
                for (int i = 0; i < count; i++) {
                    selectedIds.add(idList.get(i));
                }
            }
            //设置已选择的证据聊天记录
            if (ValueUtil.hasItems(chatDataList) && null != selectedIds && selectedIds.size() > 0) {
                int count = chatDataList.size();
                for (int i = 0; i < count; i++) {
                    ChatData chatData = (ChatData) chatDataList.get(i);
                    if (selectedIds.contains(chatData.srvId)) {
                        chatData.selected = true;
                    }
                }
            }
            pullDownView.notifyDidRefresh();
            adapter.notifyDataSetChanged();
            if (page == 1) {
                // 首页加载后滚动到最后一条
                pullDownView.getListView().setSelection(chatDataList.size() - 1);
            }
        }
    };
}
