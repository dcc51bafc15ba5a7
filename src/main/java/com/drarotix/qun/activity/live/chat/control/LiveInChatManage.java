/*
 * Keeps the chat list of a live class and the sends made from it, all on top of a LiveChatProvider
 * obtained for the current gid, which answers the adapter's count, item and index queries. The
 * list is seeded from a cached chat set, then grows through pushes, history loads and
 * RequestMissRunnable fetches of get_chat_list run on a single-thread requestExecutor. Those
 * fetches merge results into the provider and dispatch a scroll position. Text messages go out
 * through SendChatRunnable, while photos and audio wait in sendingQueue for a shared
 * SendPhotoChatRunnable on sendExecutor. The onSent, onSendFailed and onUploadFlag callbacks then
 * update commit state and the queue, and audio transcripts are fetched one at a time by
 * requestAudioText, each reply chaining to the next.
 */
package com.drarotix.qun.activity.live.chat.control;

import android.app.Activity;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.chat.LiveChatProvider;
import com.drarotix.qun.activity.live.chat.model.MissChat;
import com.drarotix.qun.activity.live.chat.task.SendChatRunnable;
import com.drarotix.qun.activity.live.chat.task.SendPhotoChatRunnable;
import com.drarotix.qun.activity.live.chat.utils.LiveChatUtils;
import com.drarotix.qun.activity.live.chat.utils.SubQunUtil;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatPractiseListFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatPractiseReceiveFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveMessageUploadFlag;
import com.drarotix.qun.activity.live.model.ChatAudioData;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.activity.live.model.ChatPhotoThemeEmotionData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.room.subqun.SubQunBean;
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.DeviceUuidUtils;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the sent listener to both SendChatRunnable and SendPhotoChatRunnable, so their results
 * come back through onSent and onSendFailed below.
 */
public final class LiveInChatManage extends LiveChatManagerBase implements SendChatRunnable.ILiveChatSent {

    /**
     * Chat-list fetches and text sends share this one thread, so they run strictly one after
     * another in submit order.
     */
    private final ExecutorService requestExecutor = Executors.newSingleThreadExecutor();
    /**
     * Photo and audio uploads get their own thread, so a long upload does not delay history
     * fetches on requestExecutor.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

    /**
     * Page size used by handleChatList when it takes the recent chats; onItemsUpdated overwrites
     * it and onClear puts it back to 20.
     */
    private int pageSize = 20;

    /**
     * Photo and audio items waiting to upload, in order. The same list is handed to
     * photoSendRunnable at creation and again before each delayed resubmit.
     */
    private final LinkedList sendingQueue = new LinkedList();
    /**
     * Created on the first photo or audio send and reused for every later one.
     */
    private SendPhotoChatRunnable photoSendRunnable;
    /**
     * Offset from the last onItemsUpdated, used by computeOffset to place the list after a fetch.
     */
    private int loadOffset;
    /**
     * True until the first requestMissChat, which is then sent as the first request and takes the
     * first-request path in handleChatList.
     */
    private boolean firstLoad = true;

    private LiveChatProvider chatProvider;

    public LiveInChatManage(final ILiveChatManagerDataSource dataSource) {
        super(dataSource, true);

        // The provider is looked up by the current gid; the IData callback only exposes this
        // manager's data source to it.
        chatProvider = LiveChatProvider.Companion.getInstance(
                OnlineData.getCurrentGidFor(), new LiveChatProvider.IData() {
            @Override
            public ILiveChatManagerDataSource getDataSource() {
                return dataSource;
            }
        });

        // Each time the provider finishes loading, the transcript scan restarts from the top of
        // the list.
        chatProvider.setDataLoadLsn(new LiveChatProvider.OnDataLoadLsn() {
            @Override
            public void onDataLoaded() {
                audioTextIndex = -1; //拉取聊天信息后，标识清楚，重新取audioText
                // 从服务器拉取音频聊天的文字
                if (SubQunUtil.Companion.isSubQunMember(dataSource.getContext(), dataSource.getModel())) {
                    // A null argument makes requestAudioText scan the list for the next audio item
                    // without text.
                    requestAudioText(null);
                }
            }
        });

        // 先从直播课堂设置的缓存里加载
        loadChatSetCache();
    }

    /**
     * An item counts as queued when the queue holds an equal element, or when it has a positive
     * real server id that a queued item shares. With a real server id of 0 or less, only the
     * equality check applies.
     */
    private boolean isDuplicateData(ChatBaseData baseData) {
        // 直接判断列表中是否包含了
        if (sendingQueue.contains(baseData)) {
            return true;
        }

        // 服务器id相同也视为已包含
        if (baseData.getRealSrvId() <= 0) {
            return false;
        }
        for (int i = 0, size = sendingQueue.size(); i < size; i++) {
            ChatBaseData photoData = ((ChatBaseData) sendingQueue.get(i));
            if (baseData.getRealSrvId() == photoData.getRealSrvId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Command state is synced first, then any cached chat JSON replaces the list through
     * onHistoryLoaded. A cache string that does not parse is ignored, so the list stays as it was.
     */
    private void loadChatSetCache() {
        syncCommandState();

        // 同步聊天缓存
        if (T.isNotEmpty(RoomChatSetSupplier.getChatList())) {
            try {
                JSONArray chatList = new JSONArray(RoomChatSetSupplier.getChatList());
                onHistoryLoaded(chatList);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * True only when content_type is exactly "question"; a missing key does not match.
     */
    private boolean isQuestionMessage(JSONObject extraMessage) {
        return "question".equals(SJ.getString(extraMessage, "content_type"));
    }

    /**
     * True only when content_type is exactly "share_answer".
     */
    private boolean isShareAnswerMessage(JSONObject extraMessage) {
        return "share_answer".equals(SJ.getString(extraMessage, "content_type"));
    }

    /*
     * 移除要发送的列表中的某项
     * */
    private void removeFromSendingQueue(ChatBaseData baseData) {
        // 直接判断列表中是否包含了
        if (sendingQueue.remove(baseData)) {
            // At most one element is removed: the first equal one, or else the first with the same
            // positive real server id.
            return;
        }

        // Without a server id there is nothing else to match on, so an unqueued local item leaves
        // the queue unchanged.
        if (baseData.getRealSrvId() <= 0) {
            return;
        }
        for (int i = 0, size = sendingQueue.size(); i < size; i++) {
            ChatBaseData sentData = (ChatBaseData) sendingQueue.get(i);
            if (baseData.getRealSrvId() == sentData.getRealSrvId()) {
                sendingQueue.remove(i);
                return;
            }
        }
    }

    /**
     * Asks for the 30 chats after the newest known one. The three-argument constructor sets
     * forward, so count is max(30, 30) = 30, and it also sets header positioning. Nothing is
     * requested while the list is empty or the last chat has no server id.
     */
    private void requestLatestMissChat() {
        ChatBaseData baseData = chatProvider.getLastChat();
        if (baseData != null && baseData.srvId > 0) {
            MissChat chat = new MissChat();
            chat.lastChatTime = baseData.srvId;
            chat.missCount = 30;
            requestExecutor.submit(new RequestMissRunnable(chat, true, true));
        }
    }

    /**
     * The argument called forward becomes the runnable's backward flag, which decides whether a
     * position is dispatched. The runnable's own forward field stays false, so the request count
     * is negative: missCount 20 sends min(-30, -20) = -30.
     */
    private void requestMissChat(MissChat chat, boolean forward) {
        boolean isFirst = false;
        if (firstLoad) {
            firstLoad = false;
            isFirst = true;
        }
        requestExecutor.submit(new RequestMissRunnable(chat, pageSize, loadOffset, forward, isFirst));
    }

    /**
     * The two-argument constructor sets both forward and backward, so the count is at least 30 and
     * a position is dispatched after the merge.
     */
    private void requestMissChatBackward(MissChat chat) {
        requestExecutor.submit(new RequestMissRunnable(chat, true));
    }

    /**
     * Enqueues a photo or audio item and starts the shared upload runnable when it is idle. The
     * parameters are only used when the runnable is first built.
     */
    private void queuePhotoSend(ChatBaseData baseData, String qid, String course_id,
                                String chapter_id, String token) {
        if (photoSendRunnable == null) {
            photoSendRunnable = new SendPhotoChatRunnable(false, qid, course_id, chapter_id, token, sendingQueue, this);
            photoSendRunnable.setDelayCallBack(new SendPhotoChatRunnable.DelayCallBack() {

                private Timer timer;

                @Override
                public void onDelay(long delay) {
                    // Only one delayed resubmit is pending at a time; a new delay request replaces
                    // the older timer.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            // The resubmit is dropped when the context is not an Activity, or when
                            // it is finishing or destroyed.
                            if (dataSource != null && dataSource.getContext() instanceof Activity) {
                                Activity activity = (Activity) (dataSource.getContext());
                                if (activity.isFinishing()
                                        || activity.isDestroyed()) {
                                    SendPhotoChatRunnable.log("activity is null");
                                    return;
                                }
                                // The queue is handed over again before each resubmit, so the
                                // runnable sees items added during the delay.
                                photoSendRunnable.setSendQueue(sendingQueue);
                                sendExecutor.submit(photoSendRunnable);
                                SendPhotoChatRunnable.log("pool submit");
                            }
                        }
                    }, delay);
                }
            });
        }

        // The size is read before adding. A queue that was empty means nothing else is pending, so
        // the runnable is submitted at once.
        int waitingSize = sendingQueue.size();
        if (!isDuplicateData(baseData)) {
            sendingQueue.add(baseData);
        } else {
            // A duplicate is not added again, but the start check below still runs, so a repeated
            // call can restart an idle runnable.
            SendPhotoChatRunnable.log("hasContainData " + baseData.getLocalSrvId());
        }

        if (!photoSendRunnable.isSending) {
            SendPhotoChatRunnable.log("photoSendingDatas.size= " + sendingQueue.size());
            if (waitingSize == 0) {
                sendExecutor.submit(photoSendRunnable);
            } else {
                // When items were already waiting, the runnable is restarted only if the head
                // item's uploadStatus is 1.
                ChatBaseData firstPhotoData = (ChatBaseData) sendingQueue.get(0);
                SendPhotoChatRunnable.log("photoData.getUploadStatus= " + firstPhotoData.uploadStatus);
                Log.i("devlog", "baseData.uploadStatus:" + firstPhotoData.uploadStatus);

                if (firstPhotoData.uploadStatus == 1) {
                    // 上传状态为1时，启动线程
                    Log.i("devlog", "baseData.uploadStatus:" + firstPhotoData.uploadStatus);
                    sendExecutor.submit(photoSendRunnable);
                }
            }
        }
    }


    @Override
    public int getIndexOfSrvId(long srvId) {
        // Position of the chat with this server id in the provider, as the provider reports it.
        return chatProvider.findIndexBySrvId(srvId);
    }

    /** The rows that getItem serves: the shown chat list (a line sent counts once, not also as a pending send). */
    @Override
    public int getCount() {
        return chatProvider.getVisibleCount();
    }

    @Override
    public ChatBaseData getItem(int index) {
        return chatProvider.getChatAt(index);
    }

    @Override
    public boolean hasMoreHistory() {
        // More history is reported exactly when the provider says it holds interactive chats.
        return chatProvider.hasInteractChat();
    }

    @Override
    public void onHistoryLoaded(JSONArray chatArray) {
        // The base class handles the array first; this method then decides whether to replace the
        // list.
        super.onHistoryLoaded(chatArray);

        ILiveChatManagerDataSource dataSource = this.dataSource;
        // When the model lists sub-groups, the loaded history is not applied here, and the list
        // stays as it was.
        if (dataSource != null && dataSource.getModel() != null && T.isNonEmptyArrayList(this.dataSource.getModel().getSubQunList())) {
            return;
        }

        // 这里清空，从服务器获取的聊天为最新
        ArrayList chatList = LiveChatManagerBase.parseMessages(chatArray, getActivity());
        // The parsed server history replaces the provider's list as a whole rather than being
        // merged into it.
        chatProvider.setChatList(chatList);

        notifyShowAll();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only asks the provider to show its bottom line; nothing is fetched.
        chatProvider.showBottomLine();
    }

    /**
     * Starts a fetch from the provider's gap marker. With needRequest and no marker, a first-time
     * marker is built with mid 0 and missCount -99, which RequestMissRunnable sends as count -99.
     * When there is no marker and no request, the view is sent to position 0.
     */
    @Override
    public void onItemsUpdated(int offset, int pageSize, boolean needRequest) {
        MissChat chat = chatProvider.getMissChat();
        if (needRequest) {
            if (chat == null) { // 第一次
                chat = new MissChat();
                chat.lastChatTime = 0;
                chat.missCount = -99;
            }
        }

        if (chat != null) {
            // Offset and page size are stored before the request, because the runnable reads
            // pageSize when the reply arrives.
            loadOffset = offset;
            this.pageSize = pageSize;
            requestMissChat(chat, true);
        } else {
            dispatchStatus(0);
        }
    }


    /**
     * Looks for the chat with server id ts among the newest `number` chats and dispatches its
     * index when found. Otherwise it fetches older pages until ts turns up. With no gap marker,
     * position 0 is shown instead.
     */
    @Override
    public void onTimeUpdated(long ts, int number) {
        // onHistoryUntil
        int showCt = number;
        logDebug(" onHistoryUntil mid=" + ts);
        List baseDataList = chatProvider.getRecentChats(showCt);
        for (int i = 0; i < baseDataList.size(); i++) {
            ChatBaseData baseData = (ChatBaseData) baseDataList.get(i);
            if (baseData.srvId == ts) {
                dispatchStatus(i);
                logDebug(" onHistoryUntil mNumber=" + showCt + " i=" + i);
                return;
            }
        }
        MissChat chat = chatProvider.getMissChat();
        if (chat != null) {
            // The until-constructor leaves forward false, so missCount 20 is sent as min(-30, -20)
            // = -30, and the run loop keeps paging while untilSrvId stays positive.
            chat.missCount = 20;
            requestExecutor.submit(new RequestMissRunnable(chat, ts));
            logDebug(" onHistoryUntil request to " + chat.lastChatTime + " when " + showCt);
        } else {
            dispatchStatus(0);
            logDebug(" onHistoryUntil show header");
        }
    }

    /**
     * Matches the flag's createTime against each queued item's real server id. The first photo or
     * audio match is marked committed (1), updated from the flag and passed back through
     * onDataRemoved. That call finds it already queued, so it is not added twice, but it may
     * restart the upload runnable.
     */
    @Override
    public void onUploadFlag(LiveMessageUploadFlag flag) {
        if (flag != null) {
            for (int i = 0, size = sendingQueue.size(); i < size; i++) {
                ChatBaseData baseData = (ChatBaseData) sendingQueue.get(i);
                if (flag.getCreateTime() == baseData.getRealSrvId()) {
                    if (baseData instanceof ChatPhotoData) {
                        baseData.commitedState = 1;
                        ChatPhotoData photoData = (ChatPhotoData) baseData;
                        ChatPhotoData.update(photoData, flag);
                        onDataRemoved(photoData);
                        return;
                    }
                    if (baseData instanceof ChatAudioData) {
                        baseData.commitedState = 1;
                        ChatAudioData audioData = (ChatAudioData) baseData;
                        ChatAudioData.update(audioData, flag);
                        Log.i("devlog", "uploadSuccess," + flag.status);
                        onDataRemoved(audioData);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onExtraMessage(JSONObject json) {
        super.onExtraMessage(json);
        // Parsing happens before the sub-group lookup; a null result skips everything below.
        ChatBaseData baseData = LiveChatUtils.parseChatData(json, getExtraParam());
        ILiveChatManagerDataSource dataSource = this.dataSource;
        SubQunBean bean = null;
        if (dataSource != null) {
            bean = SubQunUtil.Companion.findSubQun(dataSource.getContext(), this.dataSource.getModel());
        }
        // qid is 0 when the user is in no sub-group, which lets every parsed push through the
        // filter below.
        long qid = bean != null ? bean.getId() : 0;
        // A push is taken when no sub-group is active, when it belongs to the current sub-group,
        // or when it has type 2. A push that cannot be parsed is skipped.
        if (baseData != null && (qid <= 0 || baseData.qid == qid || baseData.type == 2)) {
            if (baseData != null) {
                // Type 5 pushes are added and shown at once with no gap fetch; all other types
                // trigger a fetch when the provider reports a gap.
                if (baseData.type == 5) {
                    chatProvider.addChatWithType(baseData, 1);
                    notifyShowAll();
                } else {
                    chatProvider.addChatWithType(baseData, 1);
                    MissChat chat = chatProvider.getMissChat();
                    if (chat != null) {
                        // Passing false makes the runnable skip position dispatch and call
                        // notifyShowAll after the merge.
                        requestMissChat(chat, false);
                    } else {
                        notifyShowAll();
                    }
                    // Question and share-answer pushes also go to the practise list.
                    if (isQuestionMessage(json) || isShareAnswerMessage(json)) {
                        EventBusUtils.post(new LiveChatPractiseListFlag(json));
                        EnterClassModel model = this.dataSource.getModel();
                        // Only a viewer who is neither master nor teacher, and is in live mode,
                        // gets the receive event. Exam data is first flagged as having come from a
                        // push.
                        if (!model.isMaster() && !model.isTeacher() && model.isLiveMode()) {
                            if (baseData instanceof ChatExamData) {
                                ((ChatExamData) baseData).fromPush = true;
                            }
                            EventBusUtils.post(new LiveChatPractiseReceiveFlag(baseData));
                        }
                    }
                }
            }
            // An audio push received by a sub-group member requests its transcript directly, as
            // long as no transcript request is already running.
            if (baseData instanceof ChatAudioData
                    && SubQunUtil.Companion.isSubQunMember(this.dataSource.getContext(), this.dataSource.getModel())) {
                requestAudioText((ChatAudioData) baseData);
            }
        }
    }

    /**
     * One get_chat_list fetch, possibly repeated. backward decides whether a position is
     * dispatched and whether a failure calls dispatchFinish. forward sets the sign of count. A
     * positive untilSrvId makes run() keep paging until that id is found.
     */
    private final class RequestMissRunnable implements Runnable {

        private final MissChat chat;
        /**
         * Positive while searching for a target chat; 0 or -99 ends the run loop.
         */
        private long untilSrvId;
        private final boolean backward;
        private boolean useHeaderPosition;
        private boolean firstRequest;
        private boolean forward;
        private final int offsetCount;

        /**
         * Plain fetch with backward set, no offset and no until target.
         */
        RequestMissRunnable(MissChat chat, boolean forward) {
            this.forward = forward;
            this.chat = chat;
            backward = true;
            offsetCount = 0;
            this.untilSrvId = 0;
            firstRequest = false;
        }

        /**
         * Same, and also places the list at the visible count after the merge.
         */
        RequestMissRunnable(MissChat chat, boolean forward, boolean useHeader) {
            this(chat, forward);
            this.useHeaderPosition = useHeader;
        }

        /**
         * Until-search: forward stays false, so the count sent is negative.
         */
        RequestMissRunnable(MissChat chat, long untilSrvId) {
            this.chat = chat;
            this.untilSrvId = untilSrvId;
            backward = true;
            offsetCount = 0;
            firstRequest = false;
        }

        /**
         * Paged fetch. isForward is stored as backward, and a first request also uses header
         * positioning.
         */
        RequestMissRunnable(MissChat chat, int pageSize, int offset,
                            boolean isForward, boolean firstRequest) {
            this.chat = chat;
            this.untilSrvId = 0;
            this.backward = isForward;
            this.firstRequest = firstRequest;
            if (firstRequest) {
                useHeaderPosition = true;
            }
            offsetCount = offset;
        }

        /**
         * Converts the stored offset into a start position counted from the end of the recent
         * list. For example, 20 items with loadOffset 5 give 15. An offset of 0 or less, or one
         * larger than the list, gives 0.
         */
        private int computeOffset(List list, int loadOffset) {
            if (loadOffset > 0 && loadOffset <= list.size()) {
                int offset = list.size() - loadOffset;
                if (offset < 0) {
                    offset = 0;
                }
                return offset;
            }
            return 0;
        }

        /**
         * Merges the parsed page into the provider and refilters. For backward fetches it then
         * chooses a position: it handles an until-search, or dispatches a start position, which is
         * -1 when there is no marker time or no recent chats. Other fetches just redraw
         * everything.
         */
        private void handleChatList(JSONArray response) {
            ArrayList itemList = LiveChatManagerBase.parseMessages(response, getActivity());
            chatProvider.addChats(itemList);
            refreshChatList();
            if (backward) {
                if (untilSrvId > 0) {
                    handleUntilList(itemList);
                } else {
                    // 拉取历史消息
                    List recentChatBaseList = chatProvider.getRecentChats(pageSize);

                    int startPositon = -1;
                    if (chat != null && chat.lastChatTime > 0 && T.isNonEmptyList(recentChatBaseList)) {
                        // 有新消息, 最后一条新消息处
                        if (firstRequest) {
                            // On the first request the position is the larger of the recent-list
                            // size and the visible count, so the view starts at the newest row.
                            startPositon = recentChatBaseList.size();
                            int visibleCount = chatProvider.getVisibleCount();
                            if (visibleCount > startPositon) {
                                startPositon = visibleCount;
                            }
                            // The follow-up fetch of newer chats is queued on the same single
                            // thread, so it starts only after this run ends.
                            requestLatestMissChat();
                            firstRequest = false;
                        } else {
                            if (useHeaderPosition) {
                                startPositon = chatProvider.getVisibleCount();

                            } else {
                                startPositon = computeOffset(recentChatBaseList, offsetCount);
                            }

                        }
                    }
                    dispatchStatus(startPositon);
                }
            } else {
                notifyShowAll();
            }
        }

        /**
         * One step of an until-search. An empty page sets -99, which stops the run loop. A page
         * that contains the target shows position 0 and resets to 0. Otherwise the cursor moves to
         * the first returned chat and the loop asks for 30 more.
         */
        private void handleUntilList(List itemList) {
            if (itemList.isEmpty()) {
                untilSrvId = -99;
                logDebug(" run:: setUntil isEmpty");
                return;
            }
            for (int i = 0; i < itemList.size(); i++) {
                ChatBaseData baseData = (ChatBaseData) itemList.get(i);
                if (baseData.srvId == untilSrvId) {
                    logDebug(" run:: setUntil find .");
                    List chatList = chatProvider.getChatsUntilSrvId(untilSrvId);
                    dispatchStatus(0);

                    logDebug(" run:: setUntil show size= " + chatList.size());
                    untilSrvId = 0;
                    return;
                }
            }
            // For example, a page whose first item has srvId 500 and no target makes the next
            // request use mid 500 and count -30.
            chat.lastChatTime = ((ChatBaseData) itemList.get(0)).srvId;
            chat.missCount = 30;
            logDebug(" run:: setUntil continue mid=" + chat.lastChatTime);
        }

        /**
         * Returns the server errcode, or -99 when the response is empty, lacks the field or cannot
         * be parsed. Only errcode 0 merges the list. For a backward request each failure ends the
         * load with dispatchFinish.
         */
        int parseResponse(String response) {
            int errCode = -99;
            try {
                if (T.isNotEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    errCode = json.optInt("errcode", -99);
                    if (errCode == 0) {
                        JSONArray chatArray = SJ.getJSONArray(json, "chat_list");
                        handleChatList(chatArray);
                    } else {
                        if (backward) {
                            dispatchFinish();
                        }
                    }
                } else {
                    if (backward) {
                        dispatchFinish();
                    }

                }
            } catch (NullPointerException | JSONException ignored) {
                if (backward) {
                    dispatchFinish();
                }
            }
            return errCode;
        }

        /**
         * Builds the parameters fresh on every pass, because an until-search rewrites
         * chat.lastChatTime between passes. The loop stops on any error, or once untilSrvId is no
         * longer positive.
         */
        @Override
        public void run() {
            int errCode;
            do {
                String gid = Long.toString(OnlineData.getCurrentGidFor());
                Map<String, String> mapParams = new ArrayMap<>();

                ILiveChatManagerDataSource dataSource = LiveInChatManage.this.dataSource; // 数据源可能为null
                // The data source is read on each pass; if it has been cleared, the fetch stops
                // quietly.
                if (dataSource == null) {
                    return;
                }
                SubQunBean bean = SubQunUtil.Companion.findSubQun(dataSource.getContext(), LiveInChatManage.this.dataSource.getModel());
                long qid = bean != null ? bean.getId() : 0;

                EnterClassModel model = LiveInChatManage.this.dataSource.getModel();

                mapParams.put("qid", qid + "");
                mapParams.put("course_id", model.getCourseId() + "");
                mapParams.put("chapter_id", model.getChapterId() + "");
                mapParams.put("token", model.getToken());
                mapParams.put("uuid", DeviceUuidUtils.getDeviceUuid(Xnw.getInstance()));
                if (chat != null) {
                    mapParams.put("mid", Long.toString(chat.lastChatTime));
                } else {
                    mapParams.put("mid", Long.toString(0));
                }
                // The sign of missCount is dropped and the count is rebuilt from forward. Forward
                // sends at least 30; otherwise at most -30, so missCount -99 gives min(-30, -99) =
                // -99.
                long count = Math.abs(chat.missCount);
                if (forward) {
                    mapParams.put("count", String.valueOf(Math.max(30, count)));
                } else {
                    mapParams.put("count", String.valueOf(Math.min(-30, -count)));
                }

                String jsonVal = WeiBoData.sendRequestWithParams(gid, "/v1/live/get_chat_list", mapParams);
                errCode = parseResponse(jsonVal);
            } while (errCode == 0 && untilSrvId > 0); // 反向没找到未读，继续
        }
    }

    @Override
    public int getUnreadCount() {
        // Unread count is the provider's count of interactive chats.
        return chatProvider.countInteractChats();
    }

    /**
     * With no gap marker the list is just redrawn. Otherwise pageSize goes back to 20 and a fetch
     * with position dispatch runs.
     */
    @Override
    public void onClear() {
        MissChat chat = chatProvider.getMissChat();
        if (chat == null) {
            notifyShowAll();
        } else {
            pageSize = 20;
            requestMissChat(chat, true);
        }
    }


    /**
     * Fetches chats that were missed after the newest known one, sized from the seq gap. For
     * example, last seq 100 and incoming seq 105 give missCount 5. A last seq of 0, or an incoming
     * seq that is not larger, keeps 20.
     */
    @Override
    public void onDataAdded(ChatBaseData baseData) {
        long currentMaxSrvId = 0;
        int missCount = 20;
        ChatBaseData baseData1 = chatProvider.getLastChat();
        // With an empty list currentMaxSrvId stays 0, so no request is made and the seq-based
        // count is unused.
        if (baseData1 == null) {
            if (baseData.getSeq() > 0) {
                missCount = baseData.getSeq();
            }
        } else {
            currentMaxSrvId = baseData1.srvId;
            int maxSeq = baseData.getSeq();
            int currentMaxSeq = baseData1.getSeq();
            if (currentMaxSeq > 0 && maxSeq > currentMaxSeq) {
                missCount = maxSeq - currentMaxSeq;
            }
        }

        if (currentMaxSrvId > 0) {
            MissChat chat = new MissChat();
            chat.lastChatTime = currentMaxSrvId;
            chat.missCount = missCount;
            requestMissChatBackward(chat);
        }
    }

    @Override
    public void onPause() {
        // Leaving the page drops every chat the provider holds.
        chatProvider.clearAll();
    }

    /**
     * Despite its name, this sends the item. Photos and audio go through the upload queue, and
     * other types are posted by SendChatRunnable on requestExecutor, in order with chat fetches.
     */
    @Override
    public void onDataRemoved(ChatBaseData baseData) {
        ILiveChatManagerDataSource dataSource = this.dataSource;
        SubQunBean bean = null;
        if (dataSource != null) {
            bean = SubQunUtil.Companion.findSubQun(dataSource.getContext(), this.dataSource.getModel());
        }
        long qid = bean != null ? bean.getId() : 0;
        EnterClassModel model = this.dataSource.getModel();


        // 特殊处理聊天照片和语音
        String sQid = String.valueOf(qid);
        String course_id = String.valueOf(model.getCourseId());
        String chapter_id = String.valueOf(model.getChapterId());
        String token = model.getToken();
        if (baseData instanceof ChatPhotoData) {
            queuePhotoSend(baseData, sQid, course_id, chapter_id, token);
        } else if (baseData instanceof ChatAudioData) {
            queuePhotoSend(baseData, sQid, course_id, chapter_id, token);
        } else {
            requestExecutor.submit(new SendChatRunnable(false, sQid, course_id, chapter_id, token, baseData, this));
        }
    }

    @Override
    public int getCurrentIndex() {
        // The current index is the visible count, so canHandle starts from the last visible row.
        return chatProvider.getVisibleCount();
    }

    /**
     * Scans visible rows from newest to oldest for exam data whose questId, as a string, equals
     * qid. The first match is marked submitted (1) and true is returned. Rows with questId 0 or
     * less never match.
     */
    @Override
    public boolean canHandle(String qid) {
        // 倒序遍历
        for (int i = getCurrentIndex() - 1; i >= 0; --i) {
            ChatBaseData baseData = getItem(i);
            if (!(baseData instanceof ChatExamData)) {
                continue;
            }
            ChatExamData examData = (ChatExamData) baseData;
            if (examData.questId <= 0 || !String.valueOf(examData.questId).equals(qid)) {
                continue;
            }
            examData.submitStatus = 1;
            return true;
        }
        return false;
    }

    /*
    * 更新数据状态
    * */
    @Override
    public void onDataUpdated(ChatBaseData baseData, boolean removeIfSent) {
        // Type 6 items leave the upload queue even when removeIfSent is false; the provider still
        // gets the original flag.
        if (removeIfSent || baseData.type == 6) {
            removeFromSendingQueue(baseData);
        }
        chatProvider.removeChat(baseData, removeIfSent);

        refreshChatList();

        // needShowAll is forced, so the notify below redraws the whole list.
        needShowAll = true;
        notifyShowAll();
    }

    /**
     * Public so other code can re-run the provider's filter after changing chat data.
     */
    public void refreshChatList() {
        chatProvider.refreshFilter();
    }

    /*
    * 发送消息成功
    * */
    @Override
    public void onSent(JSONObject json, ChatBaseData baseData) {
        // Copies id, seq, ctime and ts from the reply before the item is registered under its real
        // seq as a pending send.
        baseData.commitedState = 0;
        baseData.srvId = SJ.getLong(json, "id");
        baseData.setSeq(SJ.getInt(json, "seq"));
        baseData.sendSecond = SJ.getLong(json, "ctime");
        baseData.setTs(SJ.getLong(json, "ts"));
        chatProvider.addPendingSend(baseData.getRealSeq(), baseData);

        // The theme-emotion type is tested before ChatPhotoData, so if it is also a ChatPhotoData
        // its own parseEx runs and the photo branch is skipped. In each branch parseEx runs only
        // when the item was still queued.
        if (baseData instanceof ChatPhotoThemeEmotionData) {
            boolean hasContainData = isDuplicateData(baseData);
            if (hasContainData) {
                // 移除照片上传队列
                removeFromSendingQueue(baseData);

                ChatPhotoThemeEmotionData.parseEx((ChatPhotoThemeEmotionData) baseData, json);
            }
        } else if (baseData instanceof ChatPhotoData) {
            boolean hasContainData = isDuplicateData(baseData);
            if (hasContainData) {
                // 移除照片上传队列
                removeFromSendingQueue(baseData);


                ChatPhotoData.parseEx((ChatPhotoData) baseData, json);
            }
        } else if (baseData instanceof ChatAudioData) {
            boolean hasContainData = isDuplicateData(baseData);
            if (hasContainData) {
                // 移除照片上传队列
                removeFromSendingQueue(baseData);

                ChatAudioData.parseEx((ChatAudioData) baseData, json);
            }
        }

        // The changed row is redrawn before any gap fetch runs.
        dispatchChatChanged(baseData); // 按顺序刷新

        MissChat chat = chatProvider.getMissChat();
        if (chat != null) {
            // If the provider reports a gap after the send, it is filled with a non-positioning
            // fetch that ends in notifyShowAll.
            requestMissChat(chat, false);
        }
    }

    /*
    * 发送消息失败
    * */
    @Override
    public void onSendFailed(int errCode, String errMsg, ChatBaseData baseData) {
        if (baseData instanceof ChatPhotoData) {
            removeFromSendingQueue(baseData);

            sendingQueue.remove(baseData);
            // State 2 marks a failed send. onSent sets 0, and onUploadFlag sets 1.
            baseData.commitedState = 2;
            Activity activity = getActivity();
            if (activity != null) {
                AppUtils.showToast(activity, errMsg, false);
            }
            dispatchChatChanged(baseData);
        } else if (baseData instanceof ChatAudioData) {
            removeFromSendingQueue(baseData);

            sendingQueue.remove(baseData);
            baseData.commitedState = 2;
            Activity activity = getActivity();
            if (activity != null) {
                AppUtils.showToast(activity, errMsg, false);
            }
            dispatchChatChanged(baseData);
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                AppUtils.showToast(activity, errMsg + "[" + errCode + "]", false);
            }
        }
    }

    /**
     * Guards against overlapping transcript requests; only one is in flight at a time.
     */
    private boolean audioTextRunning = false;
    /**
     * Last scanned position in the provider's list; -1 means the next scan starts at index 0.
     */
    private int audioTextIndex = -1;
    /**
     * On failure and on success alike the running flag is cleared, and scanning continues while
     * the last scanned position is before the final list element.
     */
    private final OnWorkflowListener audioTextListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errMsg) {
            super.onFailedInUiThread(json, errorCode, errMsg);
            audioTextRunning = false;
            // For example, with 10 chats and audioTextIndex 4 the scan resumes at 5; at index 9 it
            // resets to -1 and stops.
            if (audioTextIndex >= 0 && audioTextIndex < chatProvider.getChatList().size() - 1) { //有新增聊天信息，再次检测
                requestAudioText(null);
            } else {
                audioTextIndex = -1;
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // 设置audiotext
            String defaultValue = "";
            String tmp = SJ.getStringByKeys(defaultValue, json, new String[]{"text"});
            // An empty or missing text ends the chain without scanning further.
            if (!T.isNotEmpty(tmp)) {
                audioTextRunning = false;
                return;
            }
            // A literal "null" from the server is stored as an empty transcript.
            String audioText = tmp.equalsIgnoreCase("null") ? "" : tmp;
            // 获取请求的聊天
            if (!(getTag() instanceof Long)) {
                audioTextRunning = false;
                return;
            }
            long srvId = (long) getTag();
            if (srvId <= 0) {
                audioTextRunning = false;
                return;
            }
            if (chatProvider == null) {
                audioTextRunning = false;
                return;
            }
            int index = chatProvider.findIndexBySrvId(srvId);
            if (index >= 0) {
                ChatBaseData temp = chatProvider.getChatAt(index);
                if (temp instanceof ChatAudioData) {
                    ((ChatAudioData) temp).audioText = audioText;
                    ((ChatAudioData) temp).audioTextShow = true;
                }
                // Only the updated row is redrawn. A chat no longer in the list is skipped, but
                // the chain still continues.
                dispatchStatus(index);
            }
            // 递归执行下一个
            audioTextRunning = false;
            if (audioTextIndex >= 0 && audioTextIndex < chatProvider.getChatList().size() - 1) {
                requestAudioText(null);
            } else {
                audioTextIndex = -1;
            }
        }
    };

    /**
     * A null argument starts a scan from audioTextIndex + 1 for the first audio chat that has a
     * fileid and no text. Every scanned position is recorded, so a scan with no match leaves the
     * index on the last element, and the chain then stops.
     */
    public void requestAudioText(ChatAudioData chatAudioData) {
        if (audioTextRunning) {
            return;
        }
        // Without an activity nothing is requested, and the flag stays clear.
        if (getActivity() == null) {
            audioTextRunning = false;
            return;
        }
        if (chatAudioData == null) {
            ArrayList chatList = chatProvider.getChatList();
            for (int i = audioTextIndex + 1, n = chatList.size() - 1; i <= n; i++) {
                ChatBaseData baseData = (ChatBaseData) chatList.get(i);
                if (baseData instanceof ChatAudioData) {
                    ChatAudioData temp = (ChatAudioData) baseData;
                    if (T.isNotEmpty(temp.getFileid())) {
                        if (!T.isNotEmpty(temp.getFileid()) || !T.isNotEmpty(temp.audioText)) {
                            chatAudioData = temp;
                            audioTextIndex = i;
                            break;
                        }
                    }
                }
                audioTextIndex = i;
            }
        }

        // An item without a fileid cannot be transcribed, so no request is sent.
        if (chatAudioData == null || !T.isNotEmpty(chatAudioData.getFileid())) {
            audioTextRunning = false;
            return;
        }

        String url = "https://u1.media.example/cluster/audiotext";

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
        builder.addLong("gid", OnlineData.getCurrentGidFor());
        builder.addString("passport", PassportData.getPassport(OnlineData.getCurrentGidFor()));
        builder.addString("fileid", chatAudioData.getFileid());
        audioTextRunning = true;
        // The tag carries the server id, so the reply is applied to this chat even if others
        // arrived meanwhile.
        audioTextListener.setTag(chatAudioData.srvId);
        ApiWorkflow.request(getActivity(), builder, audioTextListener, false);
    }

    /**
     * Returns the provider's interactive chats filtered by this server id.
     */
    public ArrayList getChatsAfter(long srvId) {
        return chatProvider.filterChatInteractList(srvId);
    }

    /**
     * Appends a locally created chat so it shows at once and logs the last row; the returned index
     * is always -1.
     */
    @Override
    public int getDataIndex(ChatBaseData baseData) {
        chatProvider.appendLocalChat(baseData);// 刷新界面
        SendPhotoChatRunnable.log("LiveInChat.appendSendQueue total= " + getCount());
        if (getCount() > 0) {
            int index = getCount() - 1;
            ChatBaseData temp = getItem(index);
            if (temp != null) {
                SendPhotoChatRunnable.log("LiveInChat last localServerId =" + temp.getRealSrvId());
            }
        }
        return -1;
    }
}
