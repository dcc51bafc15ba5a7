/*
 * Shows a chat's message history around one starting message and pages it in both directions from
 * the server. onCreate reads the launch bundle into a PageEntity, builds the list with a history
 * helper made from that entity, then requests the first page; pull-to-refresh and load-more call
 * loadMessages with true and false. Each request anchors on the starting message when the list is
 * empty, otherwise on the first or last loaded row. Its response goes through the shared
 * workflowListener, which hands the JSON to the helper, redraws the list and, for the true
 * direction, scrolls the anchor row to the top.
 */
package com.drarotix.qun.activity.chat.filter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatRcyAdapter;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import org.json.JSONObject;

/**
 * 聊天记录列表，从指定消息开始向前、向后分页加载
 */
public final class ChatHistoryListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    /**
     * Passed to the history helper; pageMid is rewritten by every request and put back to that
     * request's anchor before its response is handled.
     */
    private PageEntity pageEntity = new PageEntity();
    private ChatRcyAdapterFilterHistoryHelperImpl historyHelper;
    /**
     * Common response handling for both directions; its tag carries the direction flag of the
     * request being handled.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(final JSONObject response, final int errorCode, final String errorReason) {
            // Both spinners are stopped on failure because this handler does not know whether
            // refresh or load-more started the request.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(final JSONObject response) {
            recyclerView.refreshComplete();
            boolean loadMore = false;
            if (historyHelper != null) {
                if (getTag() instanceof Boolean) {
                    loadMore = (boolean) getTag();
                }
                // A false return from the helper ends the load-more spinner; a true return leaves
                // it as it is.
                if (!historyHelper.loadHistory(ChatHistoryListActivity.this, response, loadMore)) {
                    recyclerView.loadMoreComplete();
                }
            }
            final RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            // Only after a true-direction request is the row matching pageMid scrolled to the top
            // with zero offset; an index outside 0..count-1, such as -1 when the anchor is not
            // found, skips the scroll.
            if (loadMore) {
                final int index = historyHelper.indexOfId(pageEntity.pageMid);
                if (index >= 0 && index < historyHelper.getItemCount()) {
                    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (null != layoutManager && layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index, 0);
                    }
                }
            }
        }
    };

    /**
     * The order matters: the arguments must be in pageEntity before initView builds the helper
     * from it and sets the title, and historyHelper must exist before loadMessages reads its item
     * count.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_msg_history);
        readArguments();
        initView();
        loadMessages(true);
    }

    /**
     * With reverse true the request asks for old_count 20 around the first loaded row, otherwise
     * new_count 20 around the last. When nothing is loaded yet, both directions anchor on the
     * starting message serverId with include_cmid 1. A null row at the anchor position returns
     * without sending anything.
     */
    private void loadMessages(final boolean reverse) {
        final ApiEnqueue.Builder builder;
        // Private chats query by target and group chats by qid, both with the same target string.
        if (pageEntity.isPrivateChat) {
            builder = new ApiEnqueue.Builder("/v1/weibo/get_message_list");
            builder.addString("target", pageEntity.target);
        } else {
            builder = new ApiEnqueue.Builder("/v1/weibo/get_groupchat_msg_list");
            builder.addString("qid", pageEntity.target);
        }
        if (reverse) {
            if (historyHelper.getItemCount() <= 0) {
                builder.addLong("mid", pageEntity.serverId);
                builder.addInt("include_cmid", 1);
                pageEntity.pageMid = pageEntity.serverId;
            } else {
                final ChatData chatData = historyHelper.getItem(0);
                if (null == chatData) {
                    return;
                } else {
                    builder.addLong("mid", chatData.getSrvId());
                    pageEntity.pageMid = chatData.getSrvId();
                }
            }
            builder.addInt("old_count", 20);

        } else {
            if (historyHelper.getItemCount() <= 0) {
                builder.addLong("mid", pageEntity.serverId);
                builder.addInt("include_cmid", 1);
                pageEntity.pageMid = pageEntity.serverId;
            } else {
                final ChatData chatData = historyHelper.getItem(historyHelper.getItemCount() - 1);
                if (null == chatData) {
                    return;
                } else {
                    builder.addLong("mid", chatData.getSrvId());
                    pageEntity.pageMid = chatData.getSrvId();
                }
            }
            builder.addInt("new_count", 20);
        }
        // The listener is shared, so each request restores its own direction and anchor on it
        // before the shared handling runs; overlapping requests keep their own values.
        workflowListener.setTag(reverse);
        // Captured so that a later request overwriting pageEntity.pageMid does not change the
        // anchor this response scrolls to.
        final long requestMid = pageEntity.pageMid;
        ApiWorkflow.request(ChatHistoryListActivity.this, builder, new OnWorkflowListener() {
            {
                // Nothing else holds this listener, so ApiWorkflow must keep it strongly.
                isWeak = false;
            }

            @Override
            public void onFailedInUiThread(final JSONObject response, final int errorCode, final String errorReason) {
                workflowListener.onFailedInUiThread(response, errorCode, errorReason);
            }

            @Override
            public void onSuccessInUiThread(final JSONObject response) {
                workflowListener.setTag(reverse);
                pageEntity.pageMid = requestMid;
                workflowListener.onSuccessInUiThread(response);
            }
        });
    }

    private void readArguments() {
        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("bundle");
        if (args != null) {
            pageEntity.icon = args.getString("icon", "");
            // The default "0L" is not accepted by Long.parseLong, so a missing target leaves
            // targetId at 0.
            pageEntity.target = args.getString("target", "0L");
            if (ValueUtil.isNotEmpty(pageEntity.target)) {
                try {
                    pageEntity.targetId = Long.parseLong(pageEntity.target);
                } catch (final NumberFormatException ignore) {
                }
            }
            pageEntity.targetType = args.getInt("target_type", 0);
            pageEntity.localId = args.getLong("localid", 0);
            pageEntity.serverId = args.getLong("srvid", 0);
            // A missing flag defaults to a private chat, which selects the target-based endpoint.
            pageEntity.isPrivateChat = args.getBoolean("isprivatechat", true);
            pageEntity.chatTitle = args.getString("chat_title", "");
        }
    }

    private void initView() {
        TextView history_title = this.findViewById(R.id.tv_title);
        if(ValueUtil.isNotEmpty(pageEntity.chatTitle)) {
            history_title.setText(pageEntity.chatTitle);
        }
        recyclerView = this.findViewById(R.id.list_view);
        recyclerView.setLoadingListener(this);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setHeaderBackgroundResourceColor(R.color.gray_f0f0f0);
        ChatRcyAdapter adapter = new ChatRcyAdapter();
        // The helper is built with the same PageEntity instance that every request updates.
        adapter.setHelper(historyHelper = new ChatRcyAdapterFilterHistoryHelperImpl(pageEntity));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Pull-to-refresh extends the list from its first row, with reverse true.
     */
    @Override
    public void onRefresh() {
        loadMessages(true);
    }

    /**
     * Load-more extends the list from its last row.
     */
    @Override
    public void onLoadMore() {
        loadMessages(false);
    }

    public static class PageEntity {
        public String icon;
        public String target;      // 私聊对象或群的 id 字符串
        /**
         * Parsed from target; stays 0 when target is not a plain number.
         */
        public long targetId;
        public int targetType;
        public String chatTitle;
        public long localId;
        public long serverId;      // 起始消息的SrvId
        public long pageMid;       // 当前请求的锚点消息SrvId
        public boolean isPrivateChat; // 是私聊吗
    }
}
