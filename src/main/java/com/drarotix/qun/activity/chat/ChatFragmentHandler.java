/*
 * Runs the chat fragment's UI work on the handler's thread, choosing the action by each message's
 * what code. The fragment is held only through a weak reference, so queued messages do not keep it
 * alive, and messages that arrive after it is gone or detached are dropped. Several cases post
 * follow-up messages to this same handler: 2345 can lead to 21, and both 21 and 22 lead to 23,
 * which scrolls the list. The cached lastMsgId is shared between code 24, which fills it, and
 * codes 25 and 171, which use it to locate unread messages.
 */
package com.drarotix.qun.activity.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.api.DeleteWorkFlow;
import com.drarotix.qun.activity.chat.composechat.ChatDataRecycler;
import com.drarotix.qun.activity.chat.composechat.RecyclerChatFragmentCtx;
import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatLongMenuUtils;
import com.drarotix.qun.activity.chat.model.QunChatData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.weibo.WriteWeiboActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.EmoThemeUtil;
import com.drarotix.qun.utils.HeadPhoneUtils;
import com.drarotix.qun.utils.SharedAccountHelper;
import com.drarotix.qun.utils.SharedChatHelper;
import com.drarotix.qun.utils.ValueUtil;

import java.lang.ref.WeakReference;

class ChatFragmentHandler extends Handler {

    /**
     * Unread anchor id. It is read from SharedChatHelper on the first code 24 while it is not
     * positive, then reused by later 24, 25 and 171 messages.
     */
    private long lastMsgId;

    /**
     * Raw WeakReference to the ChatFragment; handleMessage casts its referent back.
     */
    private final WeakReference fragmentRef;

    ChatFragmentHandler(final ChatFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    /**
     * Inverts the in-call flag stored for this chat's timestamp. For example, a stored false gives
     * isEar true, which is written back. It then refreshes the badge and shows the mode toast, and
     * adds a second toast when a headset is already connected.
     */
    private void toggleHeadphoneMode(final ChatFragment fragment) {
        boolean isEar = !SharedAccountHelper.isInCallMode(fragment.getContext(), fragment.getChatData().timestamp);
        SharedAccountHelper.setModeInCall(fragment.getContext(), fragment.getChatData().timestamp, isEar);
        fragment.updateAccountBadge();
        fragment.showModeToast();

        // 耳机已插入时给出提示
        if (fragment.getChatData().recordData.audioManager != null) {
            if (HeadPhoneUtils.isHeadsetConnected(fragment.getChatData().recordData.audioManager)) {
                AppUtils.showToast(fragment.getContext(), ValueUtil.getString(R.string.XNW_ChatActivity_7), true);
            }
        }
    }

    /**
     * Older history is loaded before the row count is taken, and the list is refreshed afterwards.
     * The difference in counts is the number of rows added above, so scrolling to that index keeps
     * the previous first row in place. For example, 20 rows before and 35 after gives 15, which is
     * where the old row 0 now sits.
     */
    private void handleLoadMore(final ChatFragment fragment) {
        fragment.invokeLoadChatHistory(false);
        int oldCount = fragment.getListView().getCount();
        fragment.refreshChatList(false);
        int bottomPosition = fragment.getListView().getCount() - oldCount;
        sendMessage(obtainMessage(23, bottomPosition));
    }


    /**
     * When the list exists, is not visible and has more than one row, code 21 is posted, which
     * refills the data and scrolls to the end. Otherwise, including when the list is null, the
     * list is only refreshed, without a forced scroll.
     */
    private void scheduleScrollIfHidden(final ChatFragment fragment) {
        if (fragment.getListView() != null && !fragment.getListView().isShown()
                && fragment.getListView().getCount() > 1) {
            sendMessage(obtainMessage(21));
        } else {
            fragment.refreshChatList(false);
        }
    }


    /**
     * msg.obj holds comma-separated integers, read as index then type id. For example, "5,3" gives
     * index 5 in the emotheme_smile theme. Type 2 uses emotheme2 and any other type uses
     * emoji_yellow_chick. A null or empty string, or fewer than two numbers, sends nothing. A
     * non-integer part throws NumberFormatException, which is not caught here.
     */
    private void sendEmoticon(final Message msg, final ChatFragment fragment) {
        BaseActivityUtils.hideSoftInputFromActivity(fragment.getActivity());
        int[] arr = null;
        final String str = (String) msg.obj;
        if (ValueUtil.hasText(str)) {
            String[] splits = str.split(",");
            arr = new int[splits.length];
            final int count = splits.length;

            for (int i = 0; i < count; i++) {
                arr[i] = Integer.valueOf(splits[i]);
            }
        }
        if (arr != null && arr.length >= 2) {
            int index = arr[0];
            int typeid = arr[1];

            String url;
            String url_big;
            String fileid;
            String sourceSmall;

            switch (typeid) {
                case 2:
                    url = EmoThemeUtil.getEmotionItem(fragment.getContext(), R.raw.emotheme2, fragment.getSmallEmoSize(), index);
                    url_big = EmoThemeUtil.getEmotionItem(fragment.getContext(), R.raw.emotheme2, fragment.getBigEmoSize(), index);
                    // The lookup with size argument 3 supplies the value passed as the file id.
                    fileid = EmoThemeUtil.getEmotionItem(fragment.getContext(), R.raw.emotheme2, 3, index);
                    sourceSmall = EmoThemeUtil.getEmotionDesc(fragment.getContext(), R.raw.emotheme2, index);
                    break;
                case 3:
                    url = EmoThemeUtil.getEmotionItem(fragment.getContext(), R.raw.emotheme_smile, fragment.getSmallEmoSize(), index);
                    url_big = EmoThemeUtil.getEmotionItem(fragment.getContext(), R.raw.emotheme_smile, fragment.getBigEmoSize(), index);
                    fileid = EmoThemeUtil.getEmotionItem(fragment.getContext(), R.raw.emotheme_smile, 3, index);
                    sourceSmall = EmoThemeUtil.getEmotionDesc(fragment.getContext(), R.raw.emotheme_smile, index);
                    break;
                default:
                    url = EmoThemeUtil.getEmotionItem(fragment.getContext(), R.raw.emoji_yellow_chick, fragment.getSmallEmoSize(), index);
                    url_big = EmoThemeUtil.getEmotionItem(fragment.getContext(), R.raw.emoji_yellow_chick, fragment.getBigEmoSize(), index);
                    fileid = EmoThemeUtil.getEmotionItem(fragment.getContext(), R.raw.emoji_yellow_chick, 3, index);
                    sourceSmall = EmoThemeUtil.getEmotionDesc(fragment.getContext(), R.raw.emoji_yellow_chick, index);
                    break;
            }
            // The refreshing flag is set before the send is queued. The chatId must parse as a
            // long for submitSend, and the list then jumps to its last row.
            fragment.getChatData().uiData.isRefreshing = true;
            fragment.getSendMgr().sendEmotion(fileid, sourceSmall, url_big, url, url, "");
            ChatMgr.submitSend(fragment.getSendMgr(), fragment.getChatData().timestamp, fragment.getChatData().mode, Long.parseLong(fragment.getChatData().chatId));
            fragment.getListView().setSelection(fragment.getListView().getCount() - 1);
        }
    }


    /**
     * msg.obj must be an Integer position. A saved positive offset restores the exact pixel
     * offset; on the list path it is used once and then cleared.
     */
    private void scrollToPosition(final Message msg, final ChatFragment fragment) {
        final int pos = (int) msg.obj;
        if (ChatDataRecycler.INSTANCE.isEnabled()) {
            final RecyclerChatFragmentCtx ctx = fragment.getRecyclerCtx();
            if (null == ctx) {
                return;
            }
            if (pos > 0 && fragment.getChatData().uiData.offset > 0) {
                ctx.scrollToPositionWithOffset(pos, fragment.getChatData().uiData.offset);
            } else {
                ctx.scrollToPosition(pos);
            }
        } else {
            if (pos > 0 && fragment.getChatData().uiData.offset > 0) {
                fragment.getListView().setSelectionFromTop(pos, fragment.getChatData().uiData.offset);
                fragment.getChatData().uiData.offset = 0;
            } else {
                fragment.getListView().setSelection(pos);
            }
            // After the jump, normal transcript mode lets the list follow new rows only while it
            // is at the bottom, instead of forcing it there.
            fragment.getListView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        }
    }


    /**
     * msg.obj must be an ArrayMap with "qid" (parsed as long) and "content_type" (parsed as int).
     * Types 0 to 3 forward "content", "pics_info", "atts_info" or "audio_info" in that order. Any
     * other type sends only the qid, any qunJson and the three zero flags.
     */
    private void shareToWeibo(final Message msg, final ChatFragment fragment) {
        @SuppressWarnings("unchecked")
        final ArrayMap<String, String> map = (ArrayMap<String, String>) msg.obj;
        String contentTypeStr = map.get("content_type");
        Intent intent = new Intent(fragment.getContext(), WriteWeiboActivity.class);
        // The qun JSON is attached only for QunChatData that has qunInfo set.
        if (fragment.getChatData() instanceof QunChatData) {
            if (((QunChatData) fragment.getChatData()).qunInfo != null) {
                intent.putExtra("qunJson", ((QunChatData) fragment.getChatData()).qunInfo.toString());
            }
        }
        intent.putExtra("qid", Long.parseLong(map.get("qid")));
        switch (Integer.parseInt(contentTypeStr)) {
            case 0:
                intent.putExtra("content_type", 0);
                intent.putExtra("content", map.get("content"));
                break;
            case 1:
                intent.putExtra("content_type", 1);
                intent.putExtra("pics_info", map.get("pics_info"));
                break;
            case 2:
                intent.putExtra("content_type", 2);
                intent.putExtra("atts_info", map.get("atts_info"));
                break;
            case 3:
                intent.putExtra("content_type", 3);
                intent.putExtra("audio_info", map.get("audio_info"));
                break;
            default:
                break;
        }
        intent.putExtra("share_type", 0);
        intent.putExtra("operation_type", 0);
        intent.putExtra("weibo_type", 0);
        fragment.startActivity(intent);
    }

    @Override
    public void handleMessage(final Message msg) {
        final ChatFragment fragment = (ChatFragment) fragmentRef.get();
        // A null referent or missing context means the fragment is gone or detached, so the
        // message is ignored.
        if (null == fragment || fragment.getContext() == null) {
            return;
        }
        fragment.log2sd("ChatHandler what=" + msg.what);
        switch (msg.what) {
            case 1:
                // 聊天消息
                fragment.refreshChatList(true);
                break;
            case 2:
                // 聊天消息
                fragment.refreshChatList(false);
                break;
            case 2345:
                // 新消息来的时候，更新列表且自动滑到底部
                scheduleScrollIfHidden(fragment);
                break;
            case 21:
                // Refills the data and then scrolls to the last index. The recycler path takes it
                // from the send manager's list size, or uses -1 when there is no send manager.
                fragment.fillDataSource(1, true, true);
                if (ChatDataRecycler.INSTANCE.isEnabled()) {
                    sendMessage(obtainMessage(23,
                            fragment.getSendMgr() != null ? fragment.getSendMgr().getListSize() - 1 : -1));
                } else {
                    sendMessage(obtainMessage(23, fragment.getListView().getCount() - 1));
                }
                break;
            case 22:
                // 向上滑到顶部，查找以前消息
                handleLoadMore(fragment);
                break;
            case 23:
                // 滑动到指定位置
                scrollToPosition(msg, fragment);
                break;
            case 24: {
                // 调用消息未读接口
                if (lastMsgId <= 0) {
                    lastMsgId = SharedChatHelper.getChatTarget(fragment.getContext(), fragment.getChatData().timestamp, fragment.getChatData().chatId,
                            fragment.getChatData().mode);
                }
                ChatMgr.scheduleFlowWithHandlerDelay(fragment.getSendMgr(), fragment.getChatData().timestamp, fragment.getChatData().mode, Long.parseLong(fragment.getChatData().chatId), this, lastMsgId);
            }
            break;
            case 173:
                fragment.showUnReadTip(false);
                break;
            case 25:
            case 171:
                // 定位到未读的位置
                fragment.locateUnRead(lastMsgId);
                break;
            case 170:
                // msg.obj must be a Long; it is unboxed for the unread sync.
                ChatMgr.syncUnreadLocate(fragment.getSendMgr(), AppUtils.getUserId(), fragment.getChatData().mode,
                        Long.parseLong(fragment.getChatData().chatId), this, (Long) msg.obj, true);
                break;
            case 172:
                // 取得未读消息
                int count = (int) msg.obj;
                fragment.getChatData().unreadData.unreadCount = count;
                fragment.handleUnreadCount(count);
                break;
            case 15:
                toggleHeadphoneMode(fragment);
                break;
            case 11:
                if (SharedAccountHelper.isInCallMode(fragment.getContext(), fragment.getChatData().timestamp)) {
                    fragment.showModeToast();
                }
                break;
            case 13:
                try {
                    // Deletes the message currently held by the adapter entity. When there is
                    // none, the server id -1 is passed. Any failure, including a non-numeric chat
                    // id, is swallowed.
                    ChatData data = fragment.getChatData().adapterEntity.getChatData();
                    long server_id = data != null ? data.getSrvId() : -1L;
                    int type = fragment.getChatData().mode;
                    new DeleteWorkFlow(fragment, server_id, type, false).execute();
                } catch (final Exception e) {
                    // 忽略
                }
                break;
            case 12:
                try {
                    ChatLongMenuUtils
                            chatLongMenuUtils = fragment.getLongMenuUtils();
                    if (chatLongMenuUtils != null) {
                        chatLongMenuUtils.playVoice();
                    }
                } catch (final Exception e) {
                    // 忽略
                }
                break;
            case 53:
                sendEmoticon(msg, fragment);
                break;
            case 180:
                fragment.updateUnreadAfterView();
                break;
            case 52:
                fragment.getLongRecordMgr().resetDialog();
                // The chat is resumed and the adapter redrawn only when a pending entry with a
                // positive id exists.
                long editSize = fragment.getSendMgr().queryFirstPendingId();
                if (editSize > 0L) {
                    fragment.resumeChat();
                    fragment.getChatAdapter().notifyDataSetChanged();
                }
                break;
            case 5:
                fragment.createRecordPath();
                fragment.updateRecordStatus(fragment.getChatData().recordData.recordPath, 1);
                break;
            case 101:
                // Passes the elapsed milliseconds since recording began; for example, a start of
                // 1000 and a current time of 4500 gives 3500.
                fragment.updateRecordTime(System.currentTimeMillis() - fragment.getChatData().recordData.startTime);
                break;
            case 6:
                // Codes 6 and 7 both finish recording, passing 0 and 1 respectively.
                fragment.onRecordFinished(0);
                break;
            case 7:
                fragment.onRecordFinished(1);
                break;
            case 122:
                fragment.getChatData().recordData.recordState = 4;
                break;
            case 159:
                shareToWeibo(msg, fragment);
                break;
            case 8:
                fragment.scrollToLastIfNeeded(true);
                break;
            default:
                break;
        }
    }
}
