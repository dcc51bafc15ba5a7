/*
 * Shows a one-to-one chat conversation and keeps it in step with the server. A CursorLoader
 * queries ChatMsgContentProvider for the rows of one (login user, target, chat type) triple and
 * feeds them to ChatAdapter. New data arrives through MyReceiver broadcasts and through
 * ChatSendMgr syncs, and ChatHandler turns numeric message codes into refresh, scroll and
 * unread-locate steps. onCreate must parse the intent first, because it fills chatData: timestamp
 * holds the login uid and senderName holds the numeric target id. onViewCreated then builds the
 * views, obtains the send manager, attaches the adapter and starts the first load.
 */
package com.drarotix.qun.activity.classCenter.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.center.ClassCenterCommentJumpControl;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.chat.deliverparams.MsgAdapterPortParamBean;
import com.drarotix.qun.activity.classCenter.chat.model.BaseChatData;
import com.drarotix.qun.activity.classCenter.chat.model.PersonChatData;
import com.drarotix.qun.activity.classCenter.chat.mvp.contract.IChatFragmentContract;
import com.drarotix.qun.activity.classCenter.chat.mvp.presenter.ChatFragmentPresenter;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.OsNotifyMgr;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.datadefine.LavaData;
import com.drarotix.qun.datadefine.NotifyData;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.SharedChatHelper;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the header button and on tagged message items, and for pull-down refreshes
 * that fetch older messages. It is also the view side of the chat MVP contract.
 */
public final class ChatFragment extends BaseFragment implements
        View.OnClickListener, PullDownView.OnPullDownListener,
        IChatFragmentContract.IChatFragmentView {

    /**
     * Set only by parseArguments, which creates a PersonChatData with chatType 1. senderName is
     * passed to Long.parseLong in many places, so it must hold a numeric id.
     */
    private BaseChatData chatData;
    /**
     * Set by ACTION_SENDING_STATE broadcasts. While true, push notifications from the current
     * user's own uid are skipped in handleNotification.
     */
    private boolean sending;
    private ChatSendMgr sendMgr;
    private ChatAdapter chatAdapter;
    private PullDownView pullDownView;
    private TextView titleView;
    private TextView unreadView;
    private ListView listView;
    /**
     * Set to the target id each time the loader is created. autoScrollToBottom consumes it once,
     * so the first result after a (re)start re-evaluates stacking even when the list is already
     * stacked from the bottom.
     */
    private String pendingTargetId;
    private BroadcastReceiver receiver;
    private XnwProgressDialog progressDialog;
    private ClassCenterCommentJumpControl jumpControl;
    private IChatFragmentContract.IChatFragmentPresenter presenter;
    private final LoaderManager.LoaderCallbacks loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader onCreateLoader(int id, Bundle bundle) {
            // The three arguments fill the placeholders of the selection below in order: user_id,
            // target_id, chat_type.
            String[] args = new String[3];
            args[0] = String.valueOf(chatData.timestamp);
            args[1] = chatData.senderName;
            args[2] = String.valueOf(chatData.chatType);

            pendingTargetId = chatData.senderName;

            // The "0+" prefixes make SQLite compare the text columns as numbers, so for example
            // send_time "10" sorts after "9" rather than before it.
            return new CursorLoader(getContext(),
                    Uri.parse(ChatMsgContentProvider.messageUri),
                    ChatMsgContentProvider.ChatColumns.columnNames, "user_id=? AND target_id=? AND chat_type=?",
                    args, "0+send_time ASC, 0+server_id ASC, 0+_id ASC");
        }

        @Override
        public void onLoadFinished(Loader loader, Cursor cursor) {
            // The adapter is null until initAdapter runs, so a cursor delivered before then is not
            // shown.
            if (chatAdapter != null) {
                chatAdapter.swapCursor(cursor);
            }
            // Runs after every load so the stacking mode follows the new row count.
            ChatFragment.this.autoScrollToBottom();
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // Drops the old cursor so the adapter no longer reads from it after the loader resets.
            if (chatAdapter != null)
                chatAdapter.swapCursor(null);
        }
    };

    /**
     * One handler per fragment; it receives the codes posted here and the handler passed to
     * ChatMgr sync calls.
     */
    private final ChatHandler handler = new ChatHandler(this);

    /**
     * Dispatches by msg.what: 1 refreshes and scrolls, 8 re-evaluates stacking, 170/172 locate
     * unread messages, 2345/21/22 refresh and then queue a code 23 selection, 23 selects a row,
     * and 24 syncs from the saved read position. Holding the fragment weakly means messages that
     * arrive after the fragment is gone are dropped.
     */
    private static class ChatHandler extends Handler {
        /**
         * Cached across code 24 messages; it is read from SharedChatHelper only while it is zero
         * or negative.
         */
        private long readPosition;
        final WeakReference fragmentRef;

        ChatHandler(ChatFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The fragment may already have been collected when a delayed message arrives.
            final ChatFragment fragment = (ChatFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    refreshChat(fragment, true);
                    break;
                case 8:
                    autoScroll(fragment);
                    break;
                case 170:
                case 172:
                    // 172 carries an unread count, not a message id, so it leaves the read id to
                    // the server.
                    ChatMgr.startUnreadLocateSync(getSendMgr(fragment), AppUtils.getLoginUid(), getChatData(fragment).sendState,
                            Long.parseLong(getChatData(fragment).senderName), this, msg.what == 170 ? (Long) msg.obj : 0L, true);
                    break;
                // Code 2345 refreshes without scrolling unless the list is hidden and holds more
                // than one row, in which case it defers to code 21.
                case 2345:
                    // a hidden list is only refreshed when it already has items, then scrolled to the end
                    if (fragment.getListView() != null && !fragment.getListView().isShown()
                            && fragment.getListView().getCount() > 1) {
                        sendMessage(obtainMessage(21));
                        break;
                    }
                    refreshChat(fragment, false);
                    break;
                case 21: {
                    refreshChat(fragment, false);
                    // Code 21 targets the last row: with 30 rows, code 23 receives position 29.
                    int lastCount = fragment.getListView().getCount();
                    Message mSg = obtainMessage(23, lastCount - 1);
                    sendMessage(mSg);
                }
                break;
                case 22: {
                    // Code 22 ends the pull-down spinner, then measures how many rows the refresh
                    // added. For example, 20 rows before and 35 after makes code 23 select row 15,
                    // the row that was at the top before.
                    ChatFragment.getPullDownView(fragment).notifyDidRefresh();
                    int preCount = fragment.getListView().getCount();
                    refreshChat(fragment, false);
                    int curCount = fragment.getListView().getCount();
                    Message mSg = obtainMessage(23, curCount - preCount);
                    sendMessage(mSg);
                }
                break;
                case 23: {
                    // obj is the Integer position posted by codes 21, 22 or by
                    // restoreScrollPosition.
                    int target = (Integer) msg.obj;
                    if (target > 0 && getChatData(fragment).uiData.maxLines > 0) {
                        // uiData.maxLines is used here as a pixel offset from the top, captured by
                        // restoreScrollPosition. It is reset to 0 after one use, so later
                        // selections use plain setSelection.
                        fragment.getListView().setSelectionFromTop(target, getChatData(fragment).uiData.maxLines);
                        getChatData(fragment).uiData.maxLines = 0;
                    } else {
                        fragment.getListView().setSelection(target);
                    }
                    // Re-enables the transcript mode that restoreScrollPosition disabled, so new
                    // rows scroll into view again.
                    fragment.getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                }
                break;
                case 24: {
                    if (readPosition <= 0) {
                        readPosition = SharedChatHelper.getChatTarget(fragment.getContext(), getChatData(fragment).timestamp,
                                getChatData(fragment).senderName,
                                getChatData(fragment).chatType);
                    }
                    // Syncs starting from readPosition; the message codes the sync reports back go
                    // to this handler.
                    ChatMgr.queueChatSyncWithHandlerId(getSendMgr(fragment), getChatData(fragment).timestamp, getChatData(fragment).sendState,
                            Long.parseLong(getChatData(fragment).senderName), this, readPosition);
                }
                break;
                default:
                    break;
            }
        }

    }

    /**
     * Routes broadcast actions to fragment methods. Only the actions added in registerChatReceiver
     * are delivered to this receiver.
     */
    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Broadcasts without an action are ignored.
            if (!T.isNotEmpty(intent.getAction()))
                return;
            // The presenter maps the intent to the action string compared below.
            final String action = getPresenter(ChatFragment.this)
                    .getValidAction(intent);
            if (Constants.ACTION_CHAT_UPDATED.equals(action)) {
                handleChatUpdate(ChatFragment.this, intent);
            } else if (action.equals(Constants.ACTION_SENDING_STATE)) {
                readSendingFromIntent(ChatFragment.this, intent);
            } else if (action.equals(Constants.ACTION_LOCATE_MESSAGE)) {
                scrollToMessageFromIntent(ChatFragment.this, intent);
            } else if (action.equals(Constants.ACTION_CLOSE_CHAT)) {
                // Closing, quitting and exiting the chat all end the host activity the same way.
                finishActivity();
            } else if (action.equals(Constants.ACTION_QUIT_CHAT)) {
                finishActivity();
            } else if (action.equals(Constants.ACTION_EXIT_CHAT)) {
                finishActivity();
            } else if (action.equals(Constants.ACTION_CHAT_REFRESH)) {
                // Refresh and reload both requery the list without forcing a scroll.
                refreshChat(ChatFragment.this, false);
            } else if (action.equals(Constants.ACTION_CHAT_RELOAD)) {
                refreshChat(ChatFragment.this, false);
            } else if (action.equals(Constants.ACTION_NEW_NOTIFY)) {
                handleNotification(intent);
            } else if (action.equals(Constants.ACTION_QUN_NAME_CHANGED)) {
                setQunNameFromIntent(ChatFragment.this, intent);
            }
        }

        /**
         * Uses do/while(false) as a block that any break leaves early. The "rdata" bytes become a
         * string that parses into NotifyData. The notification must match this chat: for chat type
         * 1 the sender uid must equal the target and the type must be "message"; for chat type 2
         * the group id must match and the type must be "group_chat". A matching notification
         * either removes a deleted message, or becomes a ChatData that is dispatched to the send
         * manager after a sync is queued.
         */
        private void handleNotification(final Intent intent) {
            final String nData = LavaData.bytesToString(intent.getByteArrayExtra("rdata"));
            if (!T.isNotEmpty(nData))
                return;
            final NotifyData nd = Xnw.getInstance().lavaData.parseNotifyData(nData);
            Throwable ex;
            do {
                if (nd == null) {
                    break;
                }
                if ((getSendMgr(ChatFragment.this) == null)) {
                    break;
                }
                if ((getChatData(ChatFragment.this).chatType == 1)
                        && ((!getChatData(ChatFragment.this).senderName.equals(nd.getFromUid())) || (!"message".equals(nd.getType()))))
                    break;
                if ((getChatData(ChatFragment.this).chatType == 2)
                        && ((!getChatData(ChatFragment.this).senderName.equals(nd.getGroupId())) || (!"group_chat".equals(nd.getType()))))
                    break;
                // The OS notification is posted only while the app is in the background; in the
                // foreground the open chat shows the message itself.
                if (!AppUtils.isInForeground()) {
                    OsNotifyMgr.notifyMessage(Xnw.getInstance(), nd.getMsgContent(), nd);
                }
                final String n = nd.getContent();
                if (T.isNotEmpty(n)) {
                    // Fully qualified because the unqualified ChatUtils in this file resolves to
                    // the same-package class. A positive id marks a deleted message, which is
                    // removed by server id and followed by a reload, and no new row is built.
                    final long id = com.drarotix.qun.activity.chat.ChatUtils.parseDeletedMessageId(n);
                    if (id > 0) {
                        final ChatFragment fragment = ChatFragment.this;
                        fragment.onMessageSent(id);
                        break;
                    }
                }

                try {
                    JSONObject vo = new JSONObject(n);

                    // the message may be wrapped in data.message
                    vo = vo.optJSONObject("data");
                    if (T.isNonEmptyJsonObject(vo)) {
                        vo = vo.optJSONObject("message");
                    }
                    if (!T.isNonEmptyJsonObject(vo)) {
                        vo = new JSONObject(n);
                    }

                    final ChatData item = new ChatData();
                    long uid = SJ.getLong(vo, "uid", -1L);
                    // A uid of -1 (field missing) falls back to the notification's sender uid; any
                    // uid of 0 or more is kept.
                    item.sendGid = uid >= 0 ? uid : Long.parseLong(nd.getFromUid());
                    item.setSenderInfo("", "");

                    item.setType(1);
                    item.setContent(vo.optString("content"));
                    item.setSendTime(vo.getLong("ctime"));
                    item.srvId = Long.parseLong(vo.getString("id"));

                    // While a send is in progress, the echo of the user's own message is dropped
                    // so the row is not shown twice.
                    if (isSending(ChatFragment.this) && (uid == AppUtils.getCurrentUid())) {
                        break;
                    }

                    ChatMgr.queueChatSync(getSendMgr(ChatFragment.this), getChatData(ChatFragment.this).timestamp, getChatData(ChatFragment.this).chatType,
                            Long.parseLong(getChatData(ChatFragment.this).senderName));

                    final String contentType = vo.optString("content_type");
                    // System messages become type 14 with the "system" object stored in extraInfo,
                    // or type 13 when that object is empty. They are dispatched without
                    // commitState or the presenter's type marking.
                    if (T.isNotEmpty(contentType) && contentType.equals("system")) {
                        final JSONObject systemObj = SJ.getJSONObject(vo, "system");
                        int recordType;
                        if (T.isNonEmptyJsonObject(systemObj)) {
                            item.extraInfo = systemObj.toString();
                            recordType = 14;
                        } else {
                            recordType = 13;
                        }
                        item.type = recordType;
                        ChatMgr.dispatchChatData(getSendMgr(ChatFragment.this), item);
                        break;
                    }
                    // Ordinary messages are marked committed (1) and have their chat type set by
                    // the presenter before they are dispatched.
                    item.commitState = 1;

                    getPresenter(ChatFragment.this).markChatType(item);

                    ChatMgr.dispatchChatData(getSendMgr(ChatFragment.this), item);
                    break;
                } catch (JSONException ex1) {
                    ex = ex1;
                } catch (NullPointerException ex2) {
                    ex = ex2;
                }
                // Reached only when a JSONException or NullPointerException was caught, because
                // every normal path above leaves the loop with break.
                ex.printStackTrace();
            } while (false);
        }

    }

    /**
     * Dismisses the loading dialog, and on failure shows a toast. A failure with an empty message
     * shows the generic network tip instead; a null message shows no toast. finishLoading(true,
     * "") only dismisses.
     */
    private void finishLoading(boolean success, String msg) {
        try {
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (!success && msg != null) {
                if (!T.isNotEmpty(msg)) {
                    msg = getResources().getString(R.string.net_status_tip);
                }
                AppUtils.showToast(getContext(), msg, true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the /v3/course/buy/status reply started in onClick; its tag is the ChatData that
     * was clicked. extraImage is passed on as the course id.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(final JSONObject response,
                                       final int errorCode, final String errorMsg) {
            super.onFailedInUiThread(response, errorCode, errorMsg);
            final Object tag = getTag();
            // On failure the course detail page is opened, so the tap still leads somewhere.
            if ((tag instanceof ChatData)
                    && (ChatFragment.this.getContext() != null)) {
                ChatData chatData = (ChatData) tag;
                LiveCourseUtils.openCourseDetail(ChatFragment.this.getContext(), chatData.extraImage);
            }
        }

        @Override
        public void onSuccessInUiThread(final JSONObject response) {
            final long qid = SJ.getLong(response, "qid", 0L);
            final Object tag = getTag();
            if ((tag instanceof ChatData)
                    && (ChatFragment.this.getContext() != null)) {
                ChatData chatData = (ChatData) tag;
                // A positive qid opens the course directly with that qid; a missing or zero qid
                // opens the detail page.
                if (qid > 0) {
                    LiveCourseUtils.openCourse(ChatFragment.this.getContext(), qid, chatData.extraImage, "");
                } else {
                    LiveCourseUtils.openCourseDetail(ChatFragment.this.getContext(), chatData.extraImage);
                }
            }
        }
    };


    /**
     * Maps the intent type to a chat type (0→2, 1→1, 2→3, 5→5); other types return without action.
     * parseArguments only builds chat data for type 1, so here this is chat type 1.
     */
    private void syncUnreadCount(final int type) {
        int chatType;
        switch (type) {
            case 0:
                chatType = 2;
                break;
            case 1:
                chatType = 1;
                break;
            case 2:
                chatType = 3;
                break;
            case 5:
                chatType = 5;
                break;
            default:
                return;
        }
        final long last = SharedChatHelper.getLastDeleteMsgId(getContext(), chatData.timestamp, Long.valueOf(chatData.senderName), chatType);
        final long prelast = SharedChatHelper.getPreLastDeleteMsgId(getContext(), chatData.timestamp, Long.valueOf(chatData.senderName), chatType);
        // A newer deletion id than the one last handled clears the local messages and refreshes.
        // For example, last 500 and prelast 420 trigger a clear and store 500 as prelast; the next
        // call then sees equal ids and does nothing.
        if ((last > 0) && (last != prelast)) {
            sendMgr.clearMessages();
            ChatUtils.resetFlag(Xnw.getInstance(), chatData.chatType, chatData.senderName);
            handler.sendEmptyMessage(1);
            // Resets the saved read position to 0 so the next sync starts over.
            SharedChatHelper.setChatTarget(Xnw.getInstance(), chatData.timestamp, chatData.senderName, chatData.chatType, 0);
            SharedChatHelper.setPreLastDeleteMsgId(getContext(), chatData.timestamp, Long.valueOf(chatData.senderName), chatType, last);
        }
    }

    /**
     * A negative sid skips the deletion and the loader restart, but the adapter is still notified
     * and the saved chat target is still reset to 0.
     */
    private void removeSendingMessage(long sid) {
        if (sendMgr != null) {
            if (sid >= 0) {
                sendMgr.deleteByServerId(sid);
                restartLoader();
            }
        }
        chatAdapter.notifyDataSetChanged();

        SharedChatHelper.setChatTarget(Xnw.getInstance(), chatData.timestamp, chatData.senderName, chatData.chatType, 0);
    }

    /**
     * Also called by handleNotification for deleted-message notifications; removes the row by
     * server id and then requests messages from the server again.
     */
    public void onMessageSent(long sid) {
        removeSendingMessage(sid);
        loadChatMessages();
    }

    private Context getAppContext() {
        // Both helpers require the fragment to be attached; getActivity() is dereferenced
        // directly.
        return getActivity().getApplicationContext();
    }

    private Intent getActivityIntent() {
        return getActivity().getIntent();
    }


    private void readTitleName() {
        // A non-empty "title_name" extra overrides the remark or nickname chosen in
        // parseArguments.
        String title_name = getActivityIntent().getStringExtra("title_name");
        if (T.isNotEmpty(title_name)) {
            chatData.senderNickName = title_name;
        }
    }

    private void initAdapter() {
        MsgAdapterPortParamBean msgAdapterPort = new MsgAdapterPortParamBean();
        msgAdapterPort.context = getContext();
        msgAdapterPort.sendMgr = sendMgr;
        // Starts without a cursor; the loader supplies it in onLoadFinished. sendMgr must already
        // be set, which setupViews ensures by calling initData first.
        chatAdapter = new ChatAdapter(null, msgAdapterPort);
        chatAdapter.setItemClickListener(this);
        getListView().setAdapter(chatAdapter);
    }

    private void initData() {
        // The send manager is keyed by login uid, target id and chat type. The loader uses id 0 on
        // the activity's loader manager, the same id that restartLoader restarts.
        sendMgr = ChatSendMgr.getInstance(getAppContext(), chatData.timestamp, Long.valueOf(chatData.senderName), chatData.chatType);
        syncUnreadCount(chatData.sendState);
        getActivity().getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    private void initStackFromBottom() {
        // The assignment inside the call also stores the persisted flag in uiData.showBubble,
        // which autoScrollToBottom and handleChatUpdateIntent read later.
        getListView().setStackFromBottom(chatData.uiData.showBubble = ChatUtils.getFlag(getContext(), chatData.chatType, chatData.senderName));
    }


    private boolean parseArguments() {
        Intent intent = getActivityIntent();
        // A missing "type" extra counts as 1. Type 1 (person chat) is the only accepted value; any
        // other value shows a toast with the number, closes the screen and returns false, so
        // onCreate skips the rest of its setup.
        int state = intent.getIntExtra("type", 1);
        switch (state) {
            case 1: {
                chatData = new PersonChatData();
                chatData.chatType = 1;
                chatData.senderName = intent.getStringExtra("target");
                chatData.senderId = intent.getStringExtra("org_id");
                String nickname = intent.getStringExtra("nickname");
                String remark = intent.getStringExtra("remark");
                chatData.senderNickName = DisplayNameUtil.getDisplayName(remark, nickname);
                ((PersonChatData) chatData).personUid = intent.getStringExtra("iconPath");
                chatData.isTop = false;
                readTitleName();
                chatData.isSelf = intent.getBooleanExtra("isfromqunlog", false);
                chatData.sendState = state;
            }
            break;
            default:
                AppUtils.showToast(getContext(), T.getString(R.string.XNW_ChatActivity_4) + state, true);
                finishActivity();
                return false;
        }
        return true;
    }

    /**
     * Called after a pull-down load. viewType holds the row count that onRefresh recorded, so
     * position is the number of older rows added: for example, 20 rows before and 32 after gives
     * 12. The list's top offset is kept in maxLines for code 23.
     */
    private void restoreScrollPosition() {
        int lastCount = getListView().getCount();
        // Disabling transcript mode keeps the list from jumping to the bottom while rows are
        // prepended; code 23 turns it back on.
        getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        pullDownView.notifyDidRefresh();
        chatData.uiData.maxLines = getListView().getTop();
        int position = lastCount - chatData.uiData.viewType;
        if (position > 0 && chatData.uiData.maxLines > 0) {
            getListView().setSelectionFromTop(position, chatData.uiData.maxLines);
        }

        // The selection is repeated after 300 ms through code 23.
        Message msg = handler.obtainMessage(23, position);
        handler.sendMessageDelayed(msg, 300);
    }

    private void notifyChatChanged(boolean isScrollToBottom) {
        Log.w("notifyChatChanged", "showLast=" + isScrollToBottom);
        // Does nothing before initData has created the send manager.
        if (sendMgr == null) {
            return;
        }
        restartLoader();
        chatAdapter.notifyDataSetChanged();
        if (isScrollToBottom) {
            autoScrollToBottom();
        }
    }

    private void restartLoader() {
        try {
            // Catches the NullPointerException thrown when the fragment is no longer attached to
            // an activity.
            getActivity().getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * State is restored only when it was saved for the same login user; otherwise the chat type
     * and target from the intent stay.
     */
    private void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        final long gid = savedInstanceState.getLong("MyGID");
        final long myGid = AppUtils.getLoginUid();
        if (gid != myGid) {
            return;
        }
        chatData.chatType = savedInstanceState.getInt("targetType");
        chatData.senderName = savedInstanceState.getString("targetID");
    }


    private void setQunName(final Intent intent) {
        final String qname = intent.getStringExtra("qname");
        if (T.isNotEmpty(qname)) {
            titleView.setText(qname);
        }
    }


    private void scrollToMessage(final Intent intent) {
        final long id = intent.getLongExtra("localid", 0);
        final long sid = intent.getLongExtra("srvid", 0);
        int position = -1;
        // A server id takes precedence over a local id; when neither is positive, position stays
        // -1 and nothing scrolls.
        if (sid > 0) {
            position = sendMgr.countBelowServerId(sid);
        } else if (id > 0) {
            position = sendMgr.countBelowId(id);
        }
        if (position >= 0) {
            final int p = position;
            // Posted so the selection runs on a later pass of the list's message queue rather than
            // inside the broadcast.
            getListView().post(new Runnable() {
                @Override
                public void run() {
                    getListView().requestFocusFromTouch();
                    getListView().setSelection(p);
                    getListView().clearFocus();

                }
            });
        }
    }

    private void readSending(final Intent intent) {
        sending = intent.getBooleanExtra("sending", false);
    }

    private void handleChatUpdateIntent(Intent intent) {
        // uiData.showTime is used here to hold the "is_clear_history" flag; after the history is
        // cleared, stacking from the bottom is switched off and the off state is persisted.
        chatData.uiData.showTime = intent.getBooleanExtra("is_clear_history", false);
        if (chatData.uiData.showTime) {
            updateStackFromBottom(false);
        }

        // A set uiData.enabled flag is consumed by the first update: the list is refreshed and
        // jumped to its last row through code 21, and the loading dialog is dismissed.
        if (chatData.uiData.enabled) {
            chatData.uiData.enabled = false;
            handler.sendEmptyMessage(21);
            int alertWords = intent.getIntExtra("unread_count", 0);
            // An unread_count of 12 or more sends code 172 to locate the unread messages; 11 or
            // less does not.
            if (alertWords >= 12) {
                Message message = Message.obtain();
                message.what = 172;
                message.obj = alertWords;
                handler.sendMessage(message);
            }
            finishLoading(true, "");
        } else {
            boolean newer = intent.getBooleanExtra("newer", false);
            // An update that brings older messages ends the pull-down spinner; one that brings
            // newer messages leaves it alone.
            if (!newer) {
                pullDownView.notifyDidRefresh();
            }
            notifyChatChanged(false);
            int alertWords = intent.getIntExtra("unread_count", 0);
            if (alertWords >= 12) {
                Message message = Message.obtain();
                message.what = 172;
                message.obj = alertWords;
                handler.sendMessage(message);
            }

            boolean isOnPullDown = intent.getBooleanExtra("isOnPullDown", false);
            // When the update came from a pull-down and the list is stacked from the bottom or was
            // just cleared, the previous reading position is restored.
            if (isOnPullDown) {
                if (chatData.uiData.showBubble || chatData.uiData.showTime) {
                    restoreScrollPosition();
                }
            }
        }
    }

    private void initView(View view) {
        // the presenter hands itself back through setPresenter
        new ChatFragmentPresenter(this);

        titleView = view.findViewById(R.id.tv_msgtitle);
        ((ImageView) (view.findViewById(R.id.btn_jump_specified_page))).setOnClickListener(this);

        pullDownView = view.findViewById(R.id.msg_send_list);
        // There is no auto-fetch footer; older messages come only from pull-down.
        pullDownView.enableAutoFetchMore(false, 0);
        listView = pullDownView.getListView();

        // Needs listView, which is set just above.
        initStackFromBottom();

        getListView().setSelected(true);
        // Normal transcript mode scrolls to new rows only when the list is already at its end.
        getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        getListView().setDivider(null);
        getListView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_f6));
        getListView().setVerticalScrollBarEnabled(false);
        getListView().setCacheColorHint(0);
        getListView().setSmoothScrollbarEnabled(false);
        if (BaseActivityUtils.isLowEndDevice()) {
            getListView().setVerticalFadingEdgeEnabled(false);
        }

        unreadView = view.findViewById(R.id.tv_log_unread);
    }

    /**
     * The receiver is registered on the host activity and unregistered in onDestroy; the same
     * instance is reused if one already exists.
     */
    private void registerChatReceiver() {
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Constants.ACTION_NEW_NOTIFY);
        intentFilter.addAction(Constants.ACTION_CHAT_UPDATED);
        intentFilter.addAction(Constants.ACTION_CLOSE_CHAT);
        intentFilter.addAction(Constants.ACTION_QUIT_CHAT);
        intentFilter.addAction(Constants.ACTION_EXIT_CHAT);
        intentFilter.addAction(Constants.ACTION_CHAT_STATE);
        intentFilter.addAction(Constants.ACTION_QUN_NAME_CHANGED);
        intentFilter.addAction(Constants.ACTION_SENDING_STATE);
        getActivity().registerReceiver(receiver, intentFilter);
    }

    private void loadChatMessages() {
        // The loading dialog appears only when nothing is shown yet; an existing list is refreshed
        // without it.
        if (chatAdapter == null || chatAdapter.getCount() <= 0) {
            showLoading();
        }

        // Starts the sync from the read position saved in SharedChatHelper for this chat.
        ChatMgr.startChatSendWithId(sendMgr,chatData.timestamp,chatData.chatType,Long.parseLong(chatData.senderName),
                SharedChatHelper.getChatTarget(getContext(), chatData.timestamp,
                        chatData.senderName, chatData.chatType));
    }

    private void releaseResources() {
    }

    private void markChatListRead() {
        // uiData.showName is used as a "started" flag set in onStart, so the chat list is marked
        // read only after the chat has become visible.
        if (chatData != null && chatData.uiData.showName) {
            ChatListManager.markRead(getAppContext(), chatData.timestamp);
        }
    }

    private void setupViews() {
        // initData must run before initAdapter, because the adapter's parameters take sendMgr.
        initData();
        initAdapter();
        if (T.isNotEmpty(chatData.senderNickName)) {
            titleView.setText(chatData.senderNickName);
        }
        pullDownView.enableAutoFetchMore(false, 0);
        pullDownView.setOnPullDownListener(this);
        pullDownView.notifyDidLoad();
    }

    private void reportPushState() {
        if (chatData == null) {
            return;
        }
        int chatState;
        // Tells PushDataMgr which chat is open: chat type 2 reports 3 when the intent's type is 0
        // and 2 otherwise, and every other chat type reports 1.
        switch (chatData.chatType) {
            case 2:
                Intent intent = getActivityIntent();
                int type = intent.getIntExtra("type", 0);
                chatState = type == 0 ? 3 : 2;
                break;
            default:
                chatState = 1;
        }
        PushDataMgr.INSTANCE.setCurrentChat(chatState, Long.parseLong(chatData.senderName));
    }

    private void markStarted() {
        if (chatData != null) {
            chatData.uiData.showName = true;
        }
    }

    /**
     * Persists the flag through ChatUtils.setFlag so initStackFromBottom restores it when the chat
     * is opened again.
     */
    private void updateStackFromBottom(boolean showBubble) {
        ChatUtils.setFlag(getContext(), chatData.chatType, chatData.senderName, showBubble);

        chatData.uiData.showBubble = showBubble;
        getListView().setStackFromBottom(showBubble);
    }

    private void refreshUnread() {
        updateUnreadView();
    }

    /**
     * Returns if a dialog is already showing. Off the main thread it re-runs itself on the UI
     * thread, because the dialog must be created there.
     */
    private void showLoading() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            return;
        }

        if (T.isMainThread()) {
            progressDialog = new XnwProgressDialog(getContext(), "");
            progressDialog.show();
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });
        }
    }

    private void autoScrollToBottom() {
        // The first result after the loader is created always proceeds and consumes the pending
        // id, unless the target has changed since then. Later results are skipped while the list
        // is stacked from the bottom.
        if (null != pendingTargetId) {
            if (!chatData.senderName.equals(pendingTargetId)) {
                return;
            } else {
                pendingTargetId = null;
            }
        } else {
            if (chatData.uiData.showBubble) {
                return;
            }
        }
        final int firstIndex = getListView().getFirstVisiblePosition();
        final int lastIndex = getListView().getLastVisiblePosition();
        // Stacks from the bottom once the content overflows the view. For example, 50 rows with
        // rows 40–45 visible gives true; 11 rows with rows 0–10 all visible gives false.
        final boolean isStickToBottom = (firstIndex > 0)
                || ((lastIndex > 0) && (lastIndex < (chatAdapter.getCount() - 1)));
        updateStackFromBottom(isStickToBottom);
    }

    public void updateUnreadView() {
        if (T.isNotEmpty(chatData.senderName)) {
            // Shows a red dot with the unread count stored for the target uid.
            TextUtil.showRedDot(unreadView, UnreadMgr.getUnreadCount(getContext(), Long.valueOf(chatData.senderName)));
        }
    }

    public void finishActivity() {
        getActivity().finish();

        // Stops any voice clip so it does not keep playing after the chat closes.
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop();
        }
    }

    public void refreshView() {
    }


    public ListView getListView() {
        return listView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerChatReceiver();
        restoreState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 returning RESULT_OK with dismiss_qun_flag 1 closes the chat.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 4) && (data.getIntExtra("dismiss_qun_flag", 0) == 1)) {
            finishActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both header buttons open the class center with the target's details. The cast holds
            // because parseArguments only creates PersonChatData.
            case R.id.btn_jump_specified_page:
            case R.id.btn_usermsg: {
                Bundle bundle = new Bundle();
                bundle.putString("org_id", chatData.senderId);
                bundle.putString("target", chatData.senderName);
                bundle.putString("icon", ((PersonChatData) chatData).personUid);
                bundle.putString("nickname", chatData.senderNickName);
                bundle.putString("org_address", getActivityIntent().getStringExtra("org_address"));
                presenter.openClassCenter(bundle);
                break;
            }
            default:
                // Only item views tagged "jump_course_or_activity_detail" under
                // R.id.launch_product_query and carrying a ChatData tag are routed further.
                if ("jump_course_or_activity_detail".equals(v.getTag(R.id.launch_product_query))) {
                    Object tag = v.getTag();
                    if (tag instanceof ChatData) {
                        ChatData data = (ChatData) tag;
                        if ("unit_buy_remind".equals(data.bizType)) {
                            // ask the server whether the course was bought before opening it
                            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/buy/status");
                            builder.addParam("ctype", "live_course");
                            builder.addParam("cid", data.extraImage);
                            // The listener keeps the clicked message as its tag so the reply
                            // handlers know which course to open.
                            workflowListener.setTag(data);
                            ApiWorkflow.request((Activity) v.getContext(), builder, workflowListener, true);
                            return;
                        }
                        // Created on first use and then reused for every later routed message.
                        if (jumpControl == null) {
                            jumpControl = new ClassCenterCommentJumpControl();
                        }
                        ClassCenterUtils.routeChatMessage(getHostActivity(), data, jumpControl);
                    }
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title view id is passed to BaseFragment's addActivityBypass before the chat data is
        // read.
        addActivityBypass(R.id.tv_msgtitle);

        try {
            if (!parseArguments()) {
                return;
            }
            sending = false;
            // Every chat query and manager is keyed by this login uid. When parseArguments fails
            // it is never set, and chatData stays null, so onViewCreated returns early.
            chatData.timestamp = AppUtils.getLoginUid();
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.messagelistpage_chat_class_center, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseResources();

        // Nulled after unregistering so the receiver is unregistered only once.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        // Clears the voice listener before the fragment goes away.
        VoicePlayManager.setListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Records the row count before the older page arrives; restoreScrollPosition subtracts it
        // to find how many rows were added.
        chatData.uiData.viewType = getListView().getCount();
        ChatMgr.queueChatSyncWithHandler(sendMgr,chatData.timestamp,chatData.chatType,Long.parseLong(chatData.senderName), handler);
    }

    /** The list has no footer (enableAutoFetchMore(false, 0)); older messages come by pull-down. */
    @Override
    public void onMore() {
    }

    @Override
    public void onResume() {
        super.onResume();

        reportPushState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the keys that restoreState reads; "MyGID" lets restoreState ignore state
        // saved by a different user.
        outState.putLong("MyGID", chatData.timestamp);
        outState.putInt("targetType", chatData.chatType);
        outState.putString("targetID", chatData.senderName);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        markStarted();
    }

    @Override
    public void onStop() {
        // Marks the chat list read before the superclass stops the fragment.
        markChatListRead();

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A failed parseArguments leaves no chat to show; the view stays as inflated.
        if (chatData == null) {
            return;
        }
        initView(view);
        setupViews();
        // Loads from the server after the loader has already been started by setupViews.
        loadChatMessages();
        refreshUnread();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void setPresenter(IChatFragmentContract.IChatFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Static accessors used by ChatHandler and MyReceiver to reach the fragment's private state.
     */
    static ChatAdapter getAdapter(ChatFragment fragment) {
        return fragment.chatAdapter;
    }

    static void autoScroll(ChatFragment fragment) {
        fragment.autoScrollToBottom();
    }

    static ChatSendMgr getSendMgr(ChatFragment fragment) {
        return fragment.sendMgr;
    }

    static PullDownView getPullDownView(ChatFragment fragment) {
        return fragment.pullDownView;
    }

    static BaseChatData getChatData(ChatFragment fragment) {
        return fragment.chatData;
    }

    static IChatFragmentContract.IChatFragmentPresenter getPresenter(ChatFragment fragment) {
        return fragment.presenter;
    }

    /**
     * isScrollToBottom true also re-evaluates stacking right away instead of waiting for the next
     * load.
     */
    static void refreshChat(ChatFragment fragment, boolean isScrollToBottom) {
        fragment.notifyChatChanged(isScrollToBottom);
    }

    static boolean isSending(ChatFragment fragment) {
        return fragment.sending;
    }

    static void setQunNameFromIntent(ChatFragment fragment, Intent intent) {
        fragment.setQunName(intent);
    }

    static void scrollToMessageFromIntent(ChatFragment fragment, Intent intent) {
        fragment.scrollToMessage(intent);
    }

    static void readSendingFromIntent(ChatFragment fragment, Intent intent) {
        fragment.readSending(intent);
    }

    static void handleChatUpdate(ChatFragment fragment, Intent intent) {
        fragment.handleChatUpdateIntent(intent);
    }

    static void showLoadingOnUi(ChatFragment fragment) {
        fragment.showLoading();
    }

    /**
     * Setting the target id makes the next load re-evaluate stacking once, even when the list is
     * stacked from the bottom.
     */
    static void setPendingTargetId(ChatFragment fragment, String targetId) {
        fragment.pendingTargetId = targetId;
    }
}
