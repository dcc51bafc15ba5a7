/*
 * Keeps a live class's chat view in step with a chat store. History from the class model and
 * pushed chats go into the provider, and the newest `count` chats are shown. When the provider
 * reports a gap, a background request fetches the missing chats and merges them. The view is then
 * refreshed either plainly or positioned at the gap. Outgoing chats use the same single thread, so
 * sends and gap requests run one at a time in submission order.
 */
package com.drarotix.qun.activity.live.chat;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.chat.task.SendChatRunnable;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveInChatManage extends LiveChatManager implements SendChatRunnable.ILiveChatSent {
    /**
     * The blocking requestApi calls and chat sends run here rather than on the caller's thread,
     * and they never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @NonNull
    private final LiveChatProvider provider;
    /**
     * Size of the shown window. It starts at 20 and is reset to 20 by onStarted; onModeChanged
     * changes it only while a gap is pending. It is written by callbacks and read by the
     * background task.
     */
    private int count;
    // true until the first positioned gap result has been shown; read and written on the executor thread
    private boolean isFirst = true;

    public LiveInChatManage(Activity activity, @NonNull EnterClassModel enterClassModel) {
        super(activity, enterClassModel, true);
        this.count = 20;
        // The provider is looked up by user, class, course and chapter ids, and its cache is
        // loaded before the model's embedded history is merged.
        this.provider = LiveChatProvider.getInstance(OnlineData.getUserId(), enterClassModel.getQid(), enterClassModel.getCourse_id(), enterClassModel.getChapter_id());
        this.provider.loadCache();
        initChatList(enterClassModel);
    }

    private void initChatList(@NonNull EnterClassModel enterClassModel) {
        // The chat-allowed flag is applied only when the model also carries a chat list:
        // allow_chat 1 allows chat, and any other value blocks it.
        if (T.isNotEmpty(enterClassModel.getChat_list())) {
            try {
                setChatAllowed(enterClassModel.getAllow_chat() == 1);
                onHistoryLoaded(new JSONArray(enterClassModel.getChat_list()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHistoryLoaded(@Nullable JSONArray jSONArray) {
        super.onHistoryLoaded(jSONArray);
        this.provider.addHistory(parseChatList(jSONArray));
        List<ChatBaseData> list = this.provider.getLatest(this.count);
        notifyMessages(list);
    }

    @Override
    public void onDataReceived(JSONObject jSONObject) {
        super.onDataReceived(jSONObject);
        // The chat is stored before gap detection, so the provider can see a hole behind it. With
        // a gap, the view update waits for the background fetch.
        ChatBaseData parseChatData = LiveChatUtils.parseChatData(jSONObject);
        this.provider.addChat(parseChatData);
        MissChat missChat = this.provider.getMissChat();
        if (missChat != null) {
            requestMiss(missChat, false);
        } else {
            List<ChatBaseData> list = this.provider.getLatest(this.count);
            notifyMessages(list);
        }
    }

    private void requestMiss(MissChat missChat, boolean z) {
        RequestMissRunnable requestMissRunnable = new RequestMissRunnable(missChat, this.count, z);
        this.executor.submit(requestMissRunnable);
    }

    /**
     * Fetches one gap's chats and merges them into the provider. In refresh mode it also clears
     * the view on failure and shows the result at a computed position.
     */
    private class RequestMissRunnable implements Runnable {
        private final int requestCount;
        // when set, the result is shown positioned at the missing chat
        private final boolean refresh;

        private final MissChat missChatM;

        RequestMissRunnable(MissChat missChat, int i, boolean z) {
            this.missChatM = missChat;
            this.requestCount = i;
            this.refresh = z;
        }

        @Override
        public void run() {
            String uid = Long.toString(OnlineData.getUserId());
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("qid", LiveInChatManage.this.classModel.getQid() + "");
            hashMap.put("course_id", LiveInChatManage.this.classModel.getCourse_id() + "");
            hashMap.put("chapter_id", LiveInChatManage.this.classModel.getChapter_id() + "");
            hashMap.put("token", LiveInChatManage.this.classModel.getToken());
            hashMap.put("mid", Long.toString(this.missChatM.mid) + "");
            // The count is sent negated and capped at 30 in size: a gap of 50 sends -30, and a gap
            // of 5 sends -5.
            hashMap.put("count", String.valueOf(Math.max(-30, -this.missChatM.count)));
            String response = WeiBoData.requestApi(null, uid, "/v1/live/get_chat_list", hashMap);
            parseResponse(response);
        }

        /**
         * Returns the server errcode, or -99 when the body is empty, lacks errcode or cannot be
         * parsed. A failure clears the view only in refresh mode; otherwise the display is left as
         * it was.
         */
        int parseResponse(String str) {
            int i = -99;
            try {
                if (T.isNotEmpty(str)) {
                    JSONObject jSONObject = new JSONObject(str);
                    i = jSONObject.optInt("errcode", -99);
                    if (i == 0) {
                        handleChatList(SJ.getArray(jSONObject, "chat_list"));
                    } else if (this.refresh) {
                        LiveInChatManage.this.notifyCleared();
                    }
                } else if (this.refresh) {
                    LiveInChatManage.this.notifyCleared();
                }
            } catch (NullPointerException unused) {
                if (this.refresh) {
                    LiveInChatManage.this.notifyCleared();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (this.refresh) {
                    LiveInChatManage.this.notifyCleared();
                }
            }
            return i;
        }

        private void handleChatList(JSONArray jSONArray) {
            List<ChatBaseData> parseChatList = LiveInChatManage.this.parseChatList(jSONArray);
            LiveInChatManage.this.provider.addMissChats(parseChatList);
            if (this.refresh) {
                List<ChatBaseData> list = LiveInChatManage.this.provider.getLatest(LiveInChatManage.this.count);
                int i = -1;
                if (this.missChatM == null || this.missChatM.mid <= 0 || !T.isNotEmpty(list)) {
                    LiveInChatManage.this.notifyMessagesAt(list, -1);
                    return;
                }
                // The first positioned result uses list.size(), one past the last chat. Later
                // results binary-search the gap's mid: srvIds [10, 20, 30] with mid 20 give 1, and
                // a mid that is absent gives -1.
                if (LiveInChatManage.this.isFirst) {
                    LiveInChatManage.this.isFirst = false;
                    i = list.size();
                } else {
                    i = findIndex(list, this.missChatM.mid);
                }
                LiveInChatManage.this.notifyMessagesAt(list, i);
                return;
            }
            List<ChatBaseData> latest = LiveInChatManage.this.provider.getLatest(LiveInChatManage.this.count);
            LiveInChatManage.this.notifyMessages(latest);
        }

        // binary search by server id; the list is sorted ascending
        private int findIndex(List<ChatBaseData> list, long j) {
            int size = list.size() - 1;
            int i = 0;
            while (i <= size) {
                // The midpoint is taken as i plus half the span, so it stays within int range.
                int i2 = (((size - i) / 2) + i) - 0;
                long j2 = list.get(i2).srvId;
                if (j < j2) {
                    size = i2 - 1;
                } else if (j <= j2) {
                    return i2;
                } else {
                    i = i2 + 1;
                }
            }
            return -1;
        }
    }

    @Override
    public void onStarted() {
        // A pending gap resets the window to 20 and is fetched with positioning. Otherwise the
        // newest 20 are shown, and count is left as it was.
        MissChat missChat = this.provider.getMissChat();
        if (missChat != null) {
            this.count = 20;
            requestMiss(missChat, true);
            return;
        }
        List<ChatBaseData> list = this.provider.getLatest(20);
        notifyMessages(list);
    }

    @Override
    public void onChatAdded(ChatBaseData chatBaseData) {
        // The view is updated before the chat is stored. A gap found afterwards is fetched without
        // positioning.
        notifyMessageUpdated(chatBaseData);
        this.provider.addChat(chatBaseData);
        MissChat missChat = this.provider.getMissChat();
        if (missChat != null) {
            requestMiss(missChat, false);
        }
    }

    @Override
    public void onSendFailed(ChatBaseData chatBaseData, int i, String str) {
        // When activityRef yields null the error is dropped. Otherwise the message is shown with
        // its code appended, e.g. "failed[3]".
        Context context = this.activityRef.get();
        if (context != null) {
            Xnw.showMessage(context, str + "[" + i + "]", false);
        }
    }

    @Override
    public void onMessageReceived(ChatBaseData chatBaseData) {
        // This manager is the ILiveChatSent callback, which is how onSendFailed is reached. The
        // send queues behind any pending gap request.
        this.executor.submit(new SendChatRunnable(String.valueOf(this.classModel.getQid()), String.valueOf(this.classModel.getCourse_id()), String.valueOf(this.classModel.getChapter_id()), this.classModel.getToken(), chatBaseData, this));
    }

    @Override
    public void onModeChanged(int i) {
        MissChat missChat = this.provider.getMissChat();
        if (missChat != null) {
            this.count = i;
            requestMiss(missChat, true);
        } else {
            List<ChatBaseData> list = this.provider.getLatest(i);
            notifyMessagesAt(list, 0);
        }
    }
}
