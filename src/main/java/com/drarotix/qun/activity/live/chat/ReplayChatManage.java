/*
 * Feeds chat for a recorded class. The whole chat history is gathered into the provider, and the
 * slice matching the current playback time is shown. After the provider's cache is read, an
 * incomplete history starts a background task. That task pages backwards through the server from
 * the oldest stored chat until the first chat is reached. Playback time arrives through
 * onTimeUpdated, which rebuilds the slice only when time jumps back or leaves the current slice.
 * The atomic and volatile fields are shared between the caller's thread and the single worker
 * thread.
 */
package com.drarotix.qun.activity.live.chat;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayChatManage extends LiveChatManager implements LiveChatProvider.OnLoadCache {
    @NonNull
    private final LiveChatProvider provider;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * True once history reaches the first chat. Until then onStarted fetches instead of slicing.
     */
    private final AtomicBoolean allLoaded = new AtomicBoolean(false);
    /**
     * Last accepted playback time. 0 means no position yet, so loads finish without updating the
     * view.
     */
    private final AtomicLong currentTime = new AtomicLong(0);
    /**
     * Current slice with its end timestamp. It is replaced as a whole, so the worker and callers
     * each read one complete slice.
     */
    private volatile LiveChatProvider.ReplayChat replayChat;

    public ReplayChatManage(Activity activity, @NonNull EnterClassModel enterClassModel) {
        super(activity, enterClassModel, false);
        this.provider = LiveChatProvider.getInstance(OnlineData.getUserId(), enterClassModel.getQid(), enterClassModel.getCourse_id(), enterClassModel.getChapter_id());
        // The listener is set before loadCache, so the cache-loaded callback has a target whenever
        // loading completes.
        this.provider.setOnLoadCache(this);
        this.provider.loadCache();
        initChatList(enterClassModel);
    }

    private void initChatList(@NonNull EnterClassModel enterClassModel) {
        if (T.isNotEmpty(enterClassModel.getChat_list())) {
            try {
                onHistoryLoaded(new JSONArray(enterClassModel.getChat_list()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHistoryLoaded(@Nullable JSONArray jSONArray) {
        List<ChatBaseData> parseChatList = parseChatList(jSONArray);
        this.provider.addHistory(parseChatList);
    }

    private void requestAll() {
        RequestAllRunnable requestAllRunnable = new RequestAllRunnable();
        this.executor.submit(requestAllRunnable);
    }

    @Override
    public void onCacheLoaded() {
        // A provider that is already complete after the cache read needs no network paging.
        this.allLoaded.set(this.provider.isAllLoaded());
        if (!this.allLoaded.get()) {
            requestAll();
        }
        if (this.currentTime.get() <= 0) {
            return;
        }
        this.replayChat = this.provider.getReplayChat(this.currentTime.get());
        notifyMessages(this.replayChat.list);
    }

    /**
     * minId and minSeq hold the smallest id and seq of the page parsed last.
     */
    private class RequestAllRunnable implements Runnable {
        private int minSeq;
        private long minId;

        RequestAllRunnable() {
        }

        @Override
        public void run() {
            if (ReplayChatManage.this.allLoaded.get()) {
                return;
            }
            String uid = Long.toString(OnlineData.getUserId());
            ChatBaseData oldest = ReplayChatManage.this.provider.getOldest();
            // A missing oldest chat, or one with seq 1, means nothing older exists. Only this path
            // reaches allLoaded.set(true); every return inside the try skips it.
            if (oldest != null && oldest.getSeq() != 1) {
                try {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("qid", ReplayChatManage.this.classModel.getQid() + "");
                    hashMap.put("course_id", ReplayChatManage.this.classModel.getCourse_id() + "");
                    hashMap.put("chapter_id", ReplayChatManage.this.classModel.getChapter_id() + "");
                    hashMap.put("token", ReplayChatManage.this.classModel.getToken());
                    hashMap.put("count", "-30");
                    // When the oldest chat's seq is not positive, one page is first fetched by the
                    // current timestamp. An error or a complete result there ends the run.
                    if (oldest.getSeq() <= 0) {
                        hashMap.put("ts", Long.toString(System.currentTimeMillis()));
                        String response = WeiBoData.requestApi(null, uid, "/v1/live/get_moment_chat_list", hashMap);
                        if (parseResponse(response) != 0) {
                            return;
                        }
                    }
                    hashMap.remove("ts");
                    // The oldest chat is read again because the timestamp page may have added
                    // older ones.
                    long j = ReplayChatManage.this.provider.getOldest().srvId;
                    // page backwards until an error, the first chat or no older id
                    while (true) {
                        hashMap.put("mid", String.valueOf(j));
                        String response = WeiBoData.requestApi(null, uid, "/v1/live/get_chat_list", hashMap);
                        // The minId check stops the loop when a page brings no id below the mid
                        // just asked for. For example, mid 500 returning ids 470 to 499 continues
                        // with mid 470.
                        if (parseResponse(response) != 0 || this.minId >= j) {
                            return;
                        }
                        j = this.minId;
                    }
                } finally {
                    // Runs on every exit from paging, including errors, so the view still gets the
                    // slice for the current time.
                    if (ReplayChatManage.this.currentTime.get() > 0) {
                        ReplayChatManage.this.replayChat = ReplayChatManage.this.provider.getReplayChat(ReplayChatManage.this.currentTime.get());
                        ReplayChatManage.this.notifyMessages(ReplayChatManage.this.replayChat.list);
                        ReplayChatManage.this.logRequest(" RequestAll notifyList size=" + ReplayChatManage.this.replayChat.list.size());
                    }
                }
            }
            ReplayChatManage.this.allLoaded.set(true);
        }

        /**
         * Returns errcode, or -99 for an empty or unparsable body. It returns -100 after saving
         * when a page is empty or contains seq 1. Only 0 keeps paging.
         */
        int parseResponse(String str) {
            int i = -99;
            try {
                if (T.isNotEmpty(str)) {
                    JSONObject jSONObject = new JSONObject(str);
                    i = jSONObject.optInt("errcode", -99);
                    if (i == 0) {
                        JSONArray chatList = SJ.getArray(jSONObject, "chat_list");
                        computeMin(chatList);
                        if (!T.isNotEmpty(chatList) || this.minSeq == 1) {
                            List<ChatBaseData> parseChatList = ReplayChatManage.this.parseChatList(chatList);
                            ReplayChatManage.this.saveAllChats(parseChatList);
                            ReplayChatManage.this.logRequest(" saveAll minSeq=" + this.minSeq);
                            // everything is loaded, stops the paging loop
                            i = -100;
                        } else {
                            addChats(chatList);
                        }
                    }
                }
            } catch (NullPointerException unused) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return i;
        }

        private void addChats(JSONArray jSONArray) {
            List<ChatBaseData> parseChatList = ReplayChatManage.this.parseChatList(jSONArray);
            ReplayChatManage.this.provider.addChats(parseChatList);
        }

        private void computeMin(JSONArray jSONArray) {
            // 999999 is the start value for both minimums. For example, ids 105, 98, 120 with seqs
            // 7, 3, 9 give minId 98 and minSeq 3, and an empty page leaves both at 999999.
            this.minId = 999999;
            this.minSeq = 999999;
            if (T.isNotEmpty(jSONArray)) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    long id = SJ.getLong(optJSONObject, "id");
                    if (id < this.minId) {
                        this.minId = id;
                    }
                    int seq = SJ.getInt(optJSONObject, "seq");
                    if (seq < this.minSeq) {
                        this.minSeq = seq;
                    }
                }
            }
        }
    }

    /**
     * Stores the last page, then asks the provider to save all. Completion is marked when the page
     * is empty or its first chat has seq 1 or less.
     */
    private void saveAllChats(List<ChatBaseData> list) {
        this.provider.addChats(list);
        this.provider.saveAll();
        this.allLoaded.set(list.isEmpty() || list.get(0).getSeq() <= 1);
    }

    @Override
    public void onTimeUpdated(long j) {
        logRequest("onReplayWhenTime " + j);
        // Moves under 1000 from the last accepted time are ignored. Forward moves that stay inside
        // the slice are also ignored and leave currentTime as it was. With currentTime 5000 and
        // endTs 10000, 8000 is skipped while 12000 or 3000 is accepted.
        if (Math.abs(j - this.currentTime.get()) < 1000) {
            return;
        }
        if (j <= this.currentTime.get() || this.replayChat == null || j >= this.replayChat.endTs) {
            this.currentTime.set(j);
            onStarted();
        }
    }

    @Override
    public void onStarted() {
        // Until history is complete, a fetch is started instead, and its finally block shows the
        // slice afterwards.
        if (this.allLoaded.get()) {
            this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    long j = ReplayChatManage.this.currentTime.get();
                    long j2 = 0;
                    if (ReplayChatManage.this.replayChat != null && T.isNotEmpty(ReplayChatManage.this.replayChat.list)) {
                        j2 = ReplayChatManage.this.replayChat.list.get(ReplayChatManage.this.replayChat.list.size() - 1).getTs();
                    }
                    // The slice is kept while time is before endTs and not earlier than its last
                    // chat's ts. With last ts 7000 and endTs 10000, time 8000 keeps it and time
                    // 6000 rebuilds it; an empty slice counts its last ts as 0.
                    if (ReplayChatManage.this.replayChat != null && j < ReplayChatManage.this.replayChat.endTs && j >= j2) {
                        return;
                    }
                    ReplayChatManage.this.replayChat = ReplayChatManage.this.provider.getReplayChat(j);
                    ReplayChatManage.this.notifyMessages(ReplayChatManage.this.replayChat.list);
                    ReplayChatManage.this.logRequest(" refresh notifyList size=" + ReplayChatManage.this.replayChat.list.size());
                }
            });
        } else {
            requestAll();
        }
    }
}
