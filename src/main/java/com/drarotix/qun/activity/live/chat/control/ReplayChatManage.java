/*
 * Keeps the chat list for a class replay in step with playback. Minute indexes are queued in
 * requestingData, fetched one batch at a time from the playback chat API on requestExecutor, and
 * parsed into ReplayChatProvider. Each fetched minute is then recorded in requestedData so later
 * range requests skip it. The provider owns the chat data and decides which chats are visible;
 * most interface queries only delegate to it, while updateLastReplayMs and setPlayPosition move
 * the visible window. Chats the user sends go through sentListener, with photo and audio chats
 * held in sendingList, which is shared by reference with SendPhotoChatRunnable on photoExecutor,
 * and audio chats get speech-to-text one request at a time.
 */
package com.drarotix.qun.activity.live.chat.control;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.chat.ReplayChatProvider;
import com.drarotix.qun.activity.live.chat.task.SendChatRunnable;
import com.drarotix.qun.activity.live.chat.task.SendPhotoChatRunnable;
import com.drarotix.qun.activity.live.chat.utils.LiveChatUtils;
import com.drarotix.qun.activity.live.chat.utils.SubQunUtil;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatPractiseListFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveMessageUploadFlag;
import com.drarotix.qun.activity.live.model.ChatAudioData;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.activity.live.model.ChatPhotoThemeEmotionData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.utils.NetworkStateUtils;
import com.drarotix.qun.activity.room.chat.RoomChatContract;
import com.drarotix.qun.activity.room.subqun.SubQunBean;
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

public final class ReplayChatManage extends LiveChatManagerBase implements RoomChatContract.IModelSource {

    /**
     * One worker thread, so history fetches and text sends submitted here run one after another; a
     * text send waits behind any fetch loop already running.
     */
    private final ExecutorService requestExecutor = Executors.newSingleThreadExecutor();
    /**
     * Highest replay position passed to updateLastReplayMs; setPlayPosition overwrites it
     * directly, so it can also move backwards.
     */
    private long lastReplayMs;

    private final ReplayChatProvider provider;


    /**
     * The provider's data callback returns the same data source given to the base class; the load
     * listener registered after it overrides nothing.
     */
    public ReplayChatManage(ILiveChatManagerDataSource dataSource) {
        super(dataSource, false);
        final ILiveChatManagerDataSource finalDataSource = dataSource;
        this.provider = ReplayChatProvider.Companion.newInstance(new ReplayChatProvider.IData() {
            @Override
            public ILiveChatManagerDataSource getDataSource() {
                return finalDataSource;
            }
        });
        provider.setOnDataLoadLsn(new ReplayChatProvider.OnDataLoadLsn() {

        });


    }

    /**
     * Separate single thread for SendPhotoChatRunnable, so one upload pass runs at a time without
     * blocking history fetches.
     */
    private final ExecutorService photoExecutor = Executors.newSingleThreadExecutor();

    /**
     * Photo and audio chats waiting for upload, oldest first. The same list object is handed to
     * SendPhotoChatRunnable, so removals here are seen by the upload pass; isDuplicate keeps a
     * chat from being queued twice.
     */
    private final LinkedList sendingList = new LinkedList<>();
    /**
     * Created on the first enqueuePhotoSend call with that call's qid, course, chapter and
     * cookies, and reused afterwards.
     */
    private SendPhotoChatRunnable sendPhotoRunnable;
    /**
     * Shared by the photo runnable and every SendChatRunnable, so text and media results reach the
     * provider by the same path.
     */
    private final SendChatRunnable.ILiveChatSent sentListener = new SendChatRunnable.ILiveChatSent() {

        // commitedState is set to 0 on success, to 1 by onUploadFlag and to 2 after a failed photo
        // send.
        @Override
        public void onSent(JSONObject data, ChatBaseData baseData) {

            baseData.commitedState = 0;
            baseData.srvId = SJ.getLong(data, "id");
            baseData.replayMs = SJ.getLong(data, "msec");
            baseData.setTs(SJ.getLong(data, "ts"));

            // A media chat is removed from the queue and given its type-specific fields only if it
            // is still queued, matched by equality or server id; otherwise only the common fields
            // above change. The checks run in this order, so a chat matching more than one type
            // takes the first branch.
            if (baseData instanceof ChatPhotoThemeEmotionData) {

                if (isDuplicate(baseData)) {
                    removeFromSending(baseData);
                    ChatPhotoThemeEmotionData.parseEx((ChatPhotoThemeEmotionData) baseData, data);
                }

            } else if (baseData instanceof ChatPhotoData) {

                if (isDuplicate(baseData)) {
                    removeFromSending(baseData);
                    ChatPhotoData.parseEx((ChatPhotoData) baseData, data);
                }

            } else if (baseData instanceof ChatAudioData) {

                if (isDuplicate(baseData)) {
                    removeFromSending(baseData);
                    ChatAudioData.parseEx((ChatAudioData) baseData, data);
                }
            }

            // The provider is updated before listeners are told, so they read the new server id
            // and timestamps.
            provider.updateChatData(baseData, false);
            dispatchChatChanged(baseData);
        }

        // A photo failure leaves the queue, is marked 2 and redrawn, showing only the message. Any
        // other type only shows the message with the code appended, e.g. "Busy" with code 5 shows
        // "Busy[5]", and keeps its state.
        @Override
        public void onSendFailed(int errCode, String errMsg, ChatBaseData baseData) {
            if (baseData instanceof ChatPhotoData) {
                removeFromSending(baseData);
                sendingList.remove(baseData);
                baseData.commitedState = 2;
                Activity activity = getActivity();
                if (null != activity) {
                    AppUtils.showToast(activity, errMsg, false);
                }
                dispatchChatChanged(baseData);
            } else {
                Activity activity = getActivity();
                if (null != activity) {
                    AppUtils.showToast(activity, errMsg + "[" + errCode + "]", false);
                }
            }
        }
    };

    /**
     * Matches by equals first; a chat with a positive real server id also matches any queued chat
     * with the same id, e.g. two objects both reporting id 42. A chat with id 0 or less matches
     * only by equals.
     */
    private boolean isDuplicate(ChatBaseData baseData) {
        if (sendingList.contains(baseData)) {
            return true;
        }
        if (baseData.getRealSrvId() > 0) {
            int size = sendingList.size();
            for (int i = 0; i < size; i++) {
                ChatBaseData it = (ChatBaseData) sendingList.get(i);
                if (baseData.getRealSrvId() == it.getRealSrvId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false when there is no data source or the context is not an Activity, so fetching
     * carries on then; only a finishing or destroyed activity stops it.
     */
    private boolean isActivityGone() {
        if (dataSource == null) {
            return false;
        }
        Context context = dataSource.getContext();
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Falls back to the server id only when equality removal fails and the id is positive. The
     * loop breaks after one removal because size was read before the list shrank, and further get
     * calls could run past the end.
     */
    private void removeFromSending(ChatBaseData baseData) {
        if (!sendingList.remove(baseData) && baseData.getRealSrvId() > 0) {
            int size = sendingList.size();
            for (int i = 0; i < size; i++) {
                ChatBaseData it = (ChatBaseData) sendingList.get(i);
                if (baseData.getRealSrvId() == it.getRealSrvId()) {
                    sendingList.remove(i);
                    break;
                }
            }
        }
    }

    private void enqueuePhotoSend(final ChatBaseData baseData, final String qid, final String courseId, final String chapterId,
                          final String cookies) {
        if (sendPhotoRunnable == null) {
            sendPhotoRunnable = new SendPhotoChatRunnable(true, qid, courseId, chapterId, cookies, sendingList, sentListener);
            sendPhotoRunnable.setDelayCallBack(new SendPhotoChatRunnable.DelayCallBack() {
                private Timer timer;

                // Each new delay cancels the previous timer, so only the latest delay leads to a
                // resubmission; the task runs on the Timer thread and resubmits only while the
                // activity is alive.
                @Override
                public void onDelay(long delay) {
                    if (null != timer) {
                        timer.cancel();
                        timer = null;
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (null != dataSource && dataSource.getContext() instanceof Activity) {
                                Activity activity = (Activity) dataSource.getContext();
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    sendPhotoRunnable.setSendQueue(sendingList);
                                    photoExecutor.submit(sendPhotoRunnable);
                                    SendPhotoChatRunnable.log("pool submit");
                                } else {
                                    SendPhotoChatRunnable.log("activity is null");
                                }
                            }

                        }
                    }, delay);

                }
            });
        }
        boolean isNeedSend = false;
        // Read before the add, so it tells whether the queue was empty before this chat.
        int liveChatSize = sendingList.size();
        if (!isDuplicate(baseData)) {
            sendingList.add(baseData);
        } else {
            SendPhotoChatRunnable.log("hasContainData " + baseData.getLocalSrvId());
        }
        // Nothing is submitted while a pass is running. When idle, a queue that was empty starts a
        // pass at once; otherwise a pass starts only if the oldest queued chat has uploadStatus 1.
        // Example: one queued chat with uploadStatus 0 plus this one gives no submission here.
        if (!sendPhotoRunnable.isSending) {
            SendPhotoChatRunnable.log("photoSendingDatas.size= " + sendingList.size());
            if (liveChatSize == 0) {
                photoExecutor.submit(sendPhotoRunnable);
            } else {
                ChatBaseData photoData = (ChatBaseData) sendingList.get(0);
                SendPhotoChatRunnable.log("photoData.getUploadStatus= " + photoData.uploadStatus);
                Log.i("dev","baseData.uploadStatus:"+photoData.uploadStatus);
                if (photoData.uploadStatus == 1) {
                    isNeedSend = true;
                }
                if (isNeedSend) {
                    Log.i("dev","baseData.uploadStatus:"+photoData.uploadStatus);
                    photoExecutor.submit(sendPhotoRunnable);
                }
            }
        }
    }

    /**
     * Keeps the maximum, so Long.MIN_VALUE never moves the position, but the provider is still
     * asked to show one item more than now; callers use this right after inserting one chat.
     */
    private void updateLastReplayMs(long replayMs) {
        if (replayMs > lastReplayMs) {
            lastReplayMs = replayMs;
        }
        provider.refreshVisible(provider.getVisibleCount() + 1, lastReplayMs);
    }

    /**
     * Submits the single shared runnable; a submission made while it runs waits on the executor
     * until the current run ends.
     */
    private void requestAll() {
        requestExecutor.submit(requestAllRunnable);
    }

    /**
     * One instance for all submissions, so its running flag carries across runs.
     */
    private final RequestAllRunnable requestAllRunnable = new RequestAllRunnable();

    // minutes
    private final RequestingData requestingData = new RequestingData();
    /**
     * Minutes already fetched or known to be covered by a fetched batch; isRequestPending treats
     * every other minute as pending. requestingData holds queued minutes in fetch order and may
     * hold the same minute twice.
     */
    private final RequestedData requestedData = new RequestedData();

    @Override
    public int getCount() {
        return provider.getVisibleCount();
    }

    @Override
    public ChatBaseData getItem(int position) {
        return provider.getVisibleChat(position);
    }

    /**
     * For negative input this rounds toward minus infinity, so a time before zero never shares
     * minute 0. For example, -30 s gives -1 and -60 s gives -1.
     */
    private long secondsToMinute(long seconds) {

        if (seconds < 0) {
            return (seconds - 59) / 60;
        }
        return seconds / 60;
    }

    /**
     * Same rounding as secondsToMinute after dropping milliseconds: 150000 ms gives 150 s and
     * minute 2, while -90000 ms gives -90 s and (-90 - 59) / 60 = -2.
     */
    private long msToMinute(long ms) {
        if (ms < 0) {
            return (ms / 1000 - 59) / 60;
        }

        return ms / 1000 / 60;
    }

    /**
     * Called with the minute just fetched. Trims nothing until the provider holds more than 1000
     * chats, and never in AI course live mode; the fetched minute set is read under its own lock.
     */
    private void fetchChatsUntil(long maxMs) {
        if (dataSource == null) {
            return;
        }
        EnterClassModel enterClassModel = dataSource.getModel();
        if (provider.countAllChats() <= 1000) {
            return;
        }
        if (enterClassModel.isAiCourse() && enterClassModel.isLiveMode()) {
            return;
        }
        synchronized (requestedData) {
            provider.trimChatsOutsideWindow(maxMs, requestedData.items);
        }
    }

    /**
     * Queues minutes and returns true only when no lower bound was given and the target minute is
     * already queued, telling requestRange not to start a fetch. requestRange passes seconds as
     * maxMs; both bounds go through secondsToMinute.
     */
    private boolean ensureRange(long minMs, long maxMs) {

        long needMinute = secondsToMinute(maxMs);

        if (dataSource == null) {
            return false;
        }

        EnterClassModel enterClassModel = dataSource.getModel();

        // Raises the target to the chat begin minute: begin 300 s and minute 2 gives 120 < 300, so
        // the target becomes 5. Used only when there is no lower bound.
        if (needMinute * 60 < enterClassModel.getChatBeginSeconds()) {
            needMinute = secondsToMinute(enterClassModel.getChatBeginSeconds());
        }

        // Before anything is fetched, a missing lower bound becomes 0, so the first request queues
        // every minute from 0: requestRange(185000) on a fresh manager gives 185 s and queues
        // minutes 0 to 3.
        if (minMs == Long.MIN_VALUE) {
            if (requestedData.isEmpty()) {
                minMs = 0;
            }
        }
        if (minMs > Long.MIN_VALUE) {
            long beginMinute = secondsToMinute(minMs);
            long endMinute = secondsToMinute(maxMs);
            // Minutes are added without checking existing entries, so overlapping ranges can queue
            // a minute twice.
            if (endMinute < beginMinute) {
                endMinute = beginMinute;
            }
            for (long i = beginMinute; i <= endMinute; i++) {
                requestingData.add(i);
            }

        } else {

            if (requestingData.contains(needMinute)) {
                return true;
            }

            requestingData.add(needMinute);
        }

        return false;

    }

    /**
     * Requests chats up to the chat begin time, converted from seconds to ms; without a model it
     * requests time 0.
     */
    public void requestFromBegin() {
        if (dataSource == null) {
            return;
        }
        EnterClassModel enterClassModel = dataSource.getModel();
        long begin = 0L;
        if (enterClassModel != null) {
            begin = enterClassModel.getChatBeginSeconds();
        }
        requestRange(begin * 1000);
    }

    @Override
    public boolean hasMoreHistory() {
        return provider.hasInteractiveChat();
    }

    public void requestRange(long minMs, long maxMs) {
        if (dataSource == null) {
            return;
        }

        EnterClassModel enterClassModel = dataSource.getModel();
        long seconds = maxMs / 1000;
        // A negative begin time, as requestFromBegin passes it, queues every minute from the begin
        // minute to 0, skipping queued ones: -150 s gives (-150 - 59) / 60 = -3, so -3, -2, -1 and
        // 0 are queued.
        if (seconds < 0 && seconds == enterClassModel.getChatBeginSeconds()) {
            long beginMinute = secondsToMinute(seconds);
            long endMinute = secondsToMinute(0);
            if (endMinute < beginMinute) {
                endMinute = beginMinute;
            }
            for (long i = beginMinute; i <= endMinute; i++) {
                if (!requestingData.contains(i)) {
                    requestingData.add(i);
                }
            }
        } else {
            if (ensureRange(minMs, seconds)) {
                return;
            }
        }
        // A fetch starts only when none is running; a running loop resubmits itself while minutes
        // remain and the network is connected.
        if (!requestAllRunnable.running) {
            if (requestingData.isNotEmpty()) {
                requestAll();
            }

        }
    }

    /**
     * Without a lower bound, ensureRange queues from minute 0 on the first call and afterwards
     * only the target minute.
     */
    @Override
    public void requestRange(long ms) {
        requestRange(Long.MIN_VALUE, ms);
    }

    /**
     * Uses msToMinute, so 125000 ms is not pending once minute 2 is marked fetched.
     */
    @Override
    public boolean isRequestPending(long ms) {

        long minute = msToMinute(ms);
        return !requestedData.contains(minute);
    }

    @Override
    public ChatBaseData findChatNear(long ms) {
        return provider.findUnsubmittedExamAt(ms);
    }

    @Override
    public int indexOfChat(ChatBaseData chat) {
        return provider.visibleIndexOf(chat);
    }


    /**
     * msec is the batch's minute index, not milliseconds; skipped minutes are marked before the
     * chats are inserted.
     */
    public void handleChatList(long msec, JSONArray ary) {

        ArrayList list = parseMessages(ary, getActivity());
        markMissingMinutes(msec, list);
        addChats(list);
    }

    /**
     * Marks minutes between the requested minute and the last full minute of the batch as fetched.
     * The last chat must be at least 2 minutes past the requested one; the scan walks back to the
     * first chat at least a minute earlier and uses it only if it is not in the requested minute.
     */
    private void markMissingMinutes(long msec, List list) {
        if (!T.isNonEmptyList(list)) {
            return;
        }
        int size = list.size();
        ChatBaseData baseData = (ChatBaseData) list.get(size - 1);
        long minute = baseData.getRealReplayMs() / 60000;

        if (minute - msec < 2) {
            return;
        }
        ChatBaseData lastData = null;
        for (int i = size - 2; i >= 0; i--) {
            ChatBaseData data = (ChatBaseData) list.get(i);
            if (minute - data.getRealReplayMs() / 60000 < 1) {
                continue;
            }

            if ((msec - data.getRealReplayMs() / 60000) != 0) {
                lastData = data;
            }
            break;
        }

        if (lastData != null) {
            long secondsToMinute = secondsToMinute(lastData.getRealReplayMs() / 1000);
            long actual = Math.min(120, secondsToMinute);
            // Example: requested minute 10 and chats in minutes 10, 11, 14 and 15 give lastData in
            // minute 14, so 11 to 14 are marked. Marking never passes minute 120.
            while ((msec += 1) <= actual) {
                requestedData.add(msec);
            }
        }
    }

    @Override
    public int indexOfTime(long ms) {
        return provider.lastVisibleIndexAtMs(ms);
    }

    /**
     * The arguments are ignored; any update restarts requests from the chat begin time through
     * onClear.
     */
    @Override
    public void onItemsUpdated(int offset, int count, boolean needUpdateItem) {
        onClear();
    }

    /**
     * A flag matches a queued chat whose real server id equals its create time. The first matching
     * photo or audio chat is marked 1, updated and passed to onDataRemoved, which reaches
     * enqueuePhotoSend; still queued, it is not added again, but a pass may start. Other matching
     * types are skipped.
     */
    @Override
    public void onUploadFlag(LiveMessageUploadFlag liveMessageUploadFlag) {
        if (null != liveMessageUploadFlag) {
            int size = sendingList.size();
            for (int i = 0; i < size; i++) {
                ChatBaseData it = (ChatBaseData) sendingList.get(i);
                if (liveMessageUploadFlag.getCreateTime() == it.getRealSrvId()) {
                    if (it instanceof ChatPhotoData) {
                        it.commitedState = 1;
                        ChatPhotoData.update((ChatPhotoData) it, liveMessageUploadFlag);
                        onDataRemoved(it);
                        break;
                    } else if (it instanceof ChatAudioData) {
                        it.commitedState = 1;
                        ChatAudioData.update((ChatAudioData) it, liveMessageUploadFlag);
                        Log.i("dev","uploadSuccess,"+liveMessageUploadFlag.status);
                        onDataRemoved(it);
                        break;
                    }
                }

            }
        }
    }

    /**
     * Both branches insert the same way. The current user's chat moves the replay position to its
     * own time; anyone else's keeps the position and only reveals one more item.
     */
    @Override
    public void onExtraMessage(JSONObject data) {
        super.onExtraMessage(data);
        ChatBaseData chatBaseData = LiveChatUtils.parseChatData(data, getExtraParam());
        if (null != chatBaseData) {
            if (chatBaseData.type == 5) {
                provider.insertChat(chatBaseData, 1);
                if (chatBaseData.sender.uid == OnlineData.getCurrentGidFor()) {
                    updateLastReplayMs(chatBaseData.replayMs);
                } else {
                    updateLastReplayMs(Long.MIN_VALUE);
                }
                notifyShowAll();
            } else {
                provider.insertChat(chatBaseData, 1);
                if (chatBaseData.sender.uid == OnlineData.getCurrentGidFor()) {
                    updateLastReplayMs(chatBaseData.replayMs);
                } else {
                    updateLastReplayMs(Long.MIN_VALUE);
                }
                notifyShowAll();
                // Type 5 chats never post the practice list event; others post it when
                // content_type is question or share_answer.
                if (isQuestion(data) || isShareAnswer(data)) {
                    EventBusUtils.post(new LiveChatPractiseListFlag(data));

                }
            }
        }

        // instanceof is false for null, so an unparsed message requests no text.
        if ((chatBaseData instanceof ChatAudioData)) {
            requestAudioText((ChatAudioData) chatBaseData);
        }

    }


    @Override
    public int countBetween(long startMs, long endMs) {
        return provider.visibleIndexAt(startMs, endMs);
    }

    @Override
    public int getUnreadCount() {
        return provider.countInteractiveChats();
    }

    @Override
    public void onClear() {
        requestFromBegin();
    }

    /**
     * Only the provider's chats are cleared; requestedData keeps its minutes, so they are not
     * reported as pending afterwards.
     */
    @Override
    public void onPause() {
        provider.clearChats();
    }


    @Override
    public void addChats(ArrayList chats) {
        provider.insertChats(chats);
    }

    /**
     * Sends a chat the user created, with sub-qun id 0 when none is found. Photo and audio go
     * through the serial upload queue; any other chat gets its own SendChatRunnable behind
     * whatever requestExecutor already holds.
     */
    @Override
    public void onDataRemoved(ChatBaseData chatBaseData) {
        if (dataSource == null) {
            return;
        }
        EnterClassModel enterClassModel = dataSource.getModel();
        SubQunBean cur = SubQunUtil.Companion.findSubQun(getActivity(), enterClassModel);
        String qid = String.valueOf(cur != null ? cur.getId() : 0);
        String courseId = String.valueOf(enterClassModel.getCourseId());
        String chapterId = String.valueOf(enterClassModel.getChapterId());
        String cookies = enterClassModel.getToken();
        if (chatBaseData instanceof ChatPhotoData) {
            enqueuePhotoSend(chatBaseData, qid, courseId, chapterId, cookies);
        } else if (chatBaseData instanceof ChatAudioData) {
            enqueuePhotoSend(chatBaseData, qid, courseId, chapterId, cookies);
        } else {

            ChatBaseData source = chatBaseData;

            SendChatRunnable impl = new SendChatRunnable(true, qid, courseId, chapterId, cookies, source, sentListener);
            requestExecutor.submit(impl);
        }
    }

    /**
     * needShowAll is set before notifying so the whole list is shown; RequestAllRunnable sets it
     * false before its own notify.
     */
    @Override
    public void onDataUpdated(ChatBaseData chatData, boolean remove) {
        provider.updateChatData(chatData, remove);
        needShowAll = true;
        notifyShowAll();
    }

    /**
     * Returns the visible count; the audio text chain uses it as its upper bound.
     */
    @Override
    public int getCurrentIndex() {
        return provider.getVisibleCount();
    }

    @Override
    public ChatBaseData findChat(long ms) {
        return provider.findUnsubmittedExam(ms);
    }

    @Override
    public boolean canHandle(String recognized) {
        return provider.markExamSubmitted(recognized);
    }

    @Override
    public boolean hasChats() {
        return provider.getChanged();
    }

    @Override
    public int getDataIndex(ChatBaseData chat) {
        return provider.addChat(chat);
    }


    @Override
    public boolean hasChatBetween(long startMs, long endMs) {
        return provider.isWindowChanged(startMs, endMs);
    }

    @Override
    public void requestLimit(long limit) {

    }

    /**
     * Takes the last queued minute off and requests it again. Example: queue [4, 5, 7] with some
     * minute fetched removes 7, requestRange(420000) gives 420 s, 7 is appended again, and a fetch
     * starts if none runs.
     */
    @Override
    public void cancelRequest() {
        int size = requestingData.size();
        if (size > 0) {
            Long time = requestingData.removeAt(size - 1);
            if (time != null) {
                requestRange(time * 60 * 1000);
            }
        }
    }

    /**
     * Stored as given, without the maximum kept by updateLastReplayMs; the provider recomputes the
     * visible items from it.
     */
    @Override
    public int setPlayPosition(long seconds) {
        lastReplayMs = seconds;
        return provider.refreshVisibleAt(lastReplayMs);
    }

    @Override
    public void setReplayMode(boolean enabled) {
        provider.setChanged(enabled);
    }

    /**
     * Ordered queue of boxed minute indexes, each method locking the instance; fetching and
     * draining always start at index 0, so insertion order is fetch order.
     */
    private static class RequestingData {

        private final ArrayList items = new ArrayList();

        public synchronized void add(long id) {
            items.size();
            items.add(id);
        }

        public synchronized void clear() {
            items.clear();
        }

        public synchronized boolean contains(long id) {
            return items.contains(id);
        }

        public synchronized long get(int position) {
            return (long) items.get(position);
        }

        public synchronized Long removeAt(int index) {
            return (Long) items.remove(index);
        }


        /**
         * Takes a Long so the list removes the first equal value instead of using it as an index;
         * a second copy of that minute stays queued.
         */
        public synchronized boolean removeMinute(Long time) {
            return items.remove(time);
        }

        public synchronized int size() {
            return items.size();
        }

        public synchronized boolean isNotEmpty() {
            return T.isNonEmptyArrayList(items);
        }


    }

    /**
     * Fetched minutes with no duplicates, locked on the instance.
     */
    private static class RequestedData {

        private final ArraySet items = new ArraySet<>();

        public synchronized void add(long time) {
            items.size();
            items.add(time);
        }

        /**
         * Copies the queue under its lock, then adds under this one, so the two locks are never
         * held together.
         */
        public void addAllFrom(RequestingData requestingData) {
            ArrayList copy;
            synchronized (requestingData) {
                copy = new ArrayList(requestingData.items);
            }
            synchronized (this) {
                items.addAll(copy);
            }
        }


        public synchronized boolean contains(long minute) {
            return items.contains(minute);
        }


        public synchronized boolean isEmpty() {
            return items.isEmpty();
        }

    }

    /**
     * Drains the minute queue on requestExecutor; running is volatile because requestRange reads
     * it from other threads.
     */
    private final class RequestAllRunnable implements Runnable {

        public volatile boolean running;

        /**
         * Fetches the oldest queued minute on the calling thread and parses the response here;
         * afterwards the minute leaves the queue and is marked fetched whatever the outcome.
         */
        private void requestNextBatch() {
            if (requestingData.size() > 0) {
                long msec = requestingData.get(0);
                String uid = Long.toString(OnlineData.getCurrentGidFor());
                Map<String, String> params = new ArrayMap<>();
                // Without a data source nothing is removed, so the minute stays queued.
                if (dataSource == null) {
                    return;
                }
                EnterClassModel enterClassModel = dataSource.getModel();
                SubQunBean cur = SubQunUtil.Companion.findSubQun(getActivity(), enterClassModel);
                params.put("qid", String.valueOf(cur != null ? cur.getId() : 0));
                params.put("course_id", enterClassModel.getCourseId() + "");
                params.put("chapter_id", enterClassModel.getChapterId() + "");
                params.put("token", enterClassModel.getToken());
                params.put("uuid", DeviceUuidUtils.getDeviceUuid(Xnw.getInstance()));
                // A minute before the begin time asks from the begin time: begin 300 s and minute
                // 2 sends 300000, while minute 3 with begin 0 sends 180000.
                if (msec * 60 < enterClassModel.getChatBeginSeconds()) {
                    params.put("msec", String.valueOf(enterClassModel.getChatBeginSeconds() * 1000));
                } else {
                    params.put("msec", String.valueOf(msec * 60 * 1000));
                }

                params.put("limit", "60");
                String data = WeiBoData.sendRequestWithParams(uid, "/v1/live/playback_chat_list", params);
                requestingData.removeMinute(msec);
                requestedData.add(msec);
                JSONObject last = parseChatBatch(msec, data);
                needShowAll = false;
                notifyShowAll();

                // No usable batch, from an error, bad JSON or an empty list, marks every queued
                // minute fetched and empties the queue, ending the loop.
                if (last == null) {
                    requestedData.addAllFrom(requestingData);
                    requestingData.clear();
                }

                // Otherwise covered minutes are dropped, cut off at the minute of the provider's
                // last replay chat in AI course live mode, else at the batch's last chat.
                if (requestingData.isNotEmpty()) {
                    if (enterClassModel.isAiCourse() && enterClassModel.isLiveMode()) {
                        ChatBaseData chatBaseData = provider.getChatAt(provider.getReplayChatCount() - 1);
                        if (chatBaseData != null) {
                            long lastMinute = msToMinute(chatBaseData.replayMs);
                            drainRequesting(lastMinute);
                        }
                    } else if (last != null) {
                        // Example: fetching minute 2 with [3, 4, 5] left and a last chat at 250000
                        // ms gives minute 4, so 3 is dropped and marked fetched while 4 stays.
                        long seconds = last.optLong("msec") / 1000;
                        long lastMinute = secondsToMinute(seconds);
                        drainRequesting(lastMinute);
                    }
                }
            }
        }

        /**
         * Drops head minutes below the cutoff, marking them fetched, and stops at the first that
         * is not, so a smaller minute behind it stays queued.
         */
        private void drainRequesting(long minute) {
            if (requestingData.isNotEmpty()) {
                while (requestingData.size() > 0) {
                    long queuedMinute = requestingData.get(0);
                    if (queuedMinute < minute) {
                        requestingData.removeAt(0);
                        requestedData.add(queuedMinute);
                    } else {
                        break;
                    }
                }
            }
        }

        /**
         * Returns the batch's last chat, or null for an empty response, an errcode other than 0
         * (missing reads as -99), an empty chat_list, or a JSON or null pointer error. Chats are
         * stored and the provider trimmed first.
         */
        JSONObject parseChatBatch(Long msec, String data) {
            try {
                if (T.isNotEmpty(data)) {
                    JSONObject json = new JSONObject(data);
                    int code = json.optInt("errcode", -99);
                    if (code == 0) {
                        final JSONArray ary = SJ.getJSONArray(json, "chat_list");
                        if (!T.isNonEmptyJsonArray(ary)) {
                            return null;
                        }
                        handleChatList(msec, ary);
                        fetchChatsUntil(msec);
                        return ary.getJSONObject(ary.length() - 1);
                    }
                }
            } catch (NullPointerException | JSONException e) {

            }
            return null;
        }

        /**
         * Skips the run once the activity is gone. The loop locks the class object, so fetch loops
         * of separate instances never overlap.
         */
        @Override
        public void run() {
            if (isActivityGone()) {
                return;
            }
            // A run starting while flagged running only clears the flag when nothing is queued.
            if (running) {
                if (!requestingData.isNotEmpty()) {
                    running = false;
                }
            } else if (requestingData.isNotEmpty()) {
                running = true;
                try {
                    synchronized (ReplayChatManage.class) {
                        // With more than 5 queued, batches repeat while i is below the shrinking
                        // size: 8 queued, one removed per batch, gives 4 batches since 8 - k
                        // remain after k. With 5 or fewer, one batch runs.
                        if (requestingData.size() > 5) {
                            for (int i = 0; i < requestingData.size(); i++) {
                                if (isActivityGone()) {
                                    return;
                                }
                                requestNextBatch();
                            }
                        } else {
                            requestNextBatch();
                        }
                    }
                    // Cleared before resubmitting so the next run fetches instead of only clearing
                    // the flag; it resubmits only while the network is connected.
                    running = false;
                    if (requestingData.isNotEmpty()) {
                        if (NetworkStateUtils.isNetworkConnected(Xnw.getInstance())) {
                            requestAll();
                        }
                    }
                } finally {
                    // Runs on every exit, including the early return, so the flag never stays set
                    // and the list is redrawn.
                    running = false;
                    notifyShowAll();
                }
            }
        }
    }

    private boolean isQuestion(JSONObject msgObj) {
        if ("question".equals(SJ.getString(msgObj, "content_type"))) {
            return true;
        }
        return false;
    }

    private boolean isShareAnswer(JSONObject msgObj) {
        if ("share_answer".equals(SJ.getString(msgObj, "content_type"))) {
            return true;
        }
        return false;

    }

    /**
     * At most one speech-to-text request is in flight; every listener path clears this.
     */
    private boolean audioTextBusy = false;
    /**
     * Index in provider.getChatList of the last chat scanned; -1 starts from the first chat.
     */
    private int audioTextIndex = -1;

    /**
     * Requests speech-to-text for the given audio chat, or for the next audio chat without text.
     */
    public void requestAudioText(ChatAudioData chatAudioData) {
        // A call while busy is dropped, even one naming a chat.
        if (audioTextBusy) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            audioTextBusy = false;
            return;
        }
        if (chatAudioData == null) {
            ArrayList chatList = provider.getChatList();
            int size = chatList.size();
            // Finds the first audio chat after the last scanned index with a file id but no text.
            // Other chats are stepped over and the index moves past each, so the next scan resumes
            // after it; a chat passed in leaves the index alone.
            for (int i = audioTextIndex + 1; i <= size - 1; i++) {
                ChatBaseData chatBaseData = (ChatBaseData) chatList.get(i);
                if (chatBaseData instanceof ChatAudioData) {
                    ChatAudioData audioData = (ChatAudioData) chatBaseData;
                    if (!T.isNotEmpty(audioData.getFileid())) {
                        audioTextIndex = i;
                        continue;
                    }
                    if (T.isNotEmpty(audioData.getFileid()) && T.isNotEmpty(audioData.audioText)) {
                        audioTextIndex = i;
                        continue;
                    }
                    if (T.isNotEmpty(audioData.getFileid()) && !T.isNotEmpty(audioData.audioText)) {
                        audioTextIndex = i;
                        chatAudioData = audioData;
                        break;

                    }
                }
                audioTextIndex = i;

            }
        }
        if (chatAudioData != null && T.isNotEmpty(chatAudioData.getFileid())) {
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("https://u1.mediahost.example/cluster/audiotext");
            builder.addLong("gid", OnlineData.getCurrentGidFor());
            String passport = PassportData.getPassport(OnlineData.getCurrentGidFor());
            builder.addString("passport", passport);
            builder.addString("fileid", chatAudioData.getFileid());
            audioTextBusy = true;
            // The tag carries the server id, so the reply is matched by id rather than by
            // position.
            audioTextListener.setTag(chatAudioData.srvId);
            ApiWorkflow.request(getActivity(), builder, audioTextListener, false);
        } else {
            audioTextBusy = false;
        }

    }

    private final OnWorkflowListener audioTextListener = new OnWorkflowListener() {


        @Override
        public void onFailedInUiThread(JSONObject obj, int errCode, String msg) {
            super.onFailedInUiThread(obj, errCode, msg);
            audioTextBusy = false;
            // The chain continues while the index is below the visible count minus one, e.g. index
            // 4 with 10 visible; otherwise the index returns to -1.
            if (audioTextIndex >= 0 && audioTextIndex < getCurrentIndex() - 1) {
                requestAudioText(null);
            } else {
                audioTextIndex = -1;
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject obj) {
            // Empty text, the string null in any case, or a tag that is not a positive Long ends
            // the request without continuing the chain.
            String text = SJ.getStringByKeys("", obj, "text");
            if (!T.isNotEmpty(text)) {
                audioTextBusy = false;
                return;
            }
            if (text.equalsIgnoreCase("null")) {
                audioTextBusy = false;
                return;
            }
            if (!(getTag() instanceof Long)) {
                audioTextBusy = false;
                return;
            }
            long sid = (long) getTag();
            if (sid <= 0) {
                audioTextBusy = false;
                return;
            }
            if (provider == null) {
                audioTextBusy = false;
                return;
            }
            // Found among visible chats by server id; the row is redrawn even if not audio, and
            // nothing changes when it is no longer visible.
            int index = provider.indexOfVisibleSrvId(sid);
            if (index >= 0) {
                ChatBaseData chatBaseData = provider.getVisibleChat(index);
                if (chatBaseData instanceof ChatAudioData) {
                    ChatAudioData audioData = (ChatAudioData) chatBaseData;
                    audioData.audioText = text;
                    audioData.audioTextShow = true;
                }
                dispatchStatus(index);
            }
            audioTextBusy = false;
            if (audioTextIndex >= 0 && audioTextIndex < getCurrentIndex() - 1) {
                requestAudioText(null);
            } else {
                audioTextIndex = -1;
            }

        }
    };



    /**
     * Restarts the scan from the first chat; while a request is in flight only the index is reset.
     */
    public void resetAudioTextQueue() {
        audioTextIndex=-1;
        requestAudioText(null);
    }
}
