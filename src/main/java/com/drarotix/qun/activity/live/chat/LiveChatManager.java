/*
 * Abstract base for a live chat source. Subclasses receive events through the empty hook methods
 * and report results through the notify methods, which call the listeners given to setListeners.
 * Each notify method, and setChatAllowed, checks the thread. Off the main thread it posts a coded
 * message to MyHandler, whose handleMessage calls the same method again on the handler's thread,
 * where it then reaches the listener. The activity, the listeners and the handler's link back to
 * the manager are all weak references, so a listener that has been collected simply receives
 * nothing.
 */
package com.drarotix.qun.activity.live.chat;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.activity.live.OnChatCommandListener;
import com.drarotix.qun.activity.live.OnLiveChatListener;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.RequestServerUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LiveChatManager {
    protected final WeakReference<Activity> activityRef;
    /**
     * Created with Handler's no-argument constructor, so it runs on the looper of the thread that
     * builds the manager. Re-posted notifications reach the main thread when the manager is built
     * there.
     */
    private final MyHandler handler;
    private WeakReference<OnLiveChatListener> liveListenerRef;
    private WeakReference<OnChatCommandListener> commandListenerRef;

    protected EnterClassModel classModel;
    private boolean enabled;

    protected LiveChatManager(Activity activity, @NonNull EnterClassModel model, boolean enabled) {
        activityRef = new WeakReference<>(activity);
        handler = new MyHandler(LiveChatManager.this);
        this.classModel = model;
        this.enabled = enabled;
    }

    /**
     * Setting the listeners also pushes the class model's current chat permission right away. Only
     * an allow_chat value of 1 counts as allowed.
     */
    public void setListeners(OnLiveChatListener liveListener, OnChatCommandListener commandListener) {
        liveListenerRef = new WeakReference<>(liveListener);
        commandListenerRef = new WeakReference<>(commandListener);

        setChatAllowed(classModel.getAllow_chat() == 1);
    }

    protected OnLiveChatListener getLiveListener() {
        return liveListenerRef == null ? null : liveListenerRef.get();
    }

    protected OnChatCommandListener getCommandListener() {
        return commandListenerRef == null ? null : commandListenerRef.get();
    }

    /**
     * The listener is told the inverse: enabled true calls onChatForbidden(false).
     */
    public void setChatAllowed(boolean enabled) {
        if (!EmptyCheckUtil.isMainThread()) {
            handler.sendMessage(handler.obtainMessage(103, enabled));
        } else {
            OnChatCommandListener listener = getCommandListener();
            if (listener != null) {
                listener.onChatForbidden(!enabled);
            }
        }
    }

    @NonNull
    protected List<ChatBaseData> parseChatList(@Nullable JSONArray array) {
        List<ChatBaseData> list = new ArrayList<>();

        if (EmptyCheckUtil.isNotEmpty(array)) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                ChatBaseData chatData = LiveChatUtils.parseChatData(json);
                if (chatData != null) {
                    list.add(chatData);
                }
            }
        }
        return list;
    }

    protected void notifyMessages(@NonNull List<ChatBaseData> list) {
        if (!EmptyCheckUtil.isMainThread()) {
            handler.sendMessage(handler.obtainMessage(102, list));
        } else {
            OnLiveChatListener listener = getLiveListener();
            if (listener != null) {
                listener.onMessages(list);
            }
        }
    }

    /**
     * Off the main thread, the position travels in arg1 with code 105.
     */
    protected void notifyMessagesAt(@NonNull List<ChatBaseData> list, int position) {
        if (!EmptyCheckUtil.isMainThread()) {
            Message msg = handler.obtainMessage(105, list);
            msg.arg1 = position;
            handler.sendMessage(msg);
        } else {
            OnLiveChatListener listener = getLiveListener();
            if (listener != null) {
                listener.onMessagesAt(list, position);
            }
        }
    }

    /**
     * Shares code 105 with notifyMessagesAt. A null obj tells handleMessage to call notifyCleared
     * instead.
     */
    protected void notifyCleared() {
        if (!EmptyCheckUtil.isMainThread()) {
            handler.sendMessage(handler.obtainMessage(105, null));
        } else {
            OnLiveChatListener listener = getLiveListener();
            if (listener != null) {
                listener.onCleared();
            }
        }
    }

    /**
     * A single message is wrapped in a one-item list for onNewMessages.
     */
    protected void notifyNewMessage(ChatBaseData data) {
        if (!EmptyCheckUtil.isMainThread()) {
            handler.sendMessage(handler.obtainMessage(104, data));
        } else {
            OnLiveChatListener listener = getLiveListener();
            if (listener != null) {
                List<ChatBaseData> list = new ArrayList<>();
                list.add(data);
                listener.onNewMessages(list);
            }
        }
    }

    protected void notifyMessageUpdated(ChatBaseData data) {
        if (!EmptyCheckUtil.isMainThread()) {
            handler.sendMessage(handler.obtainMessage(106, data));
        } else {
            OnLiveChatListener listener = getLiveListener();
            if (listener != null) {
                listener.onMessageUpdated(data);
            }
        }
    }

    /**
     * The log line is the subclass's simple name, the text and a CRLF, written under
     * /api/livechatm.
     */
    protected void logRequest(String text) {
        RequestServerUtil.writeLog("/api/livechatm", getClass().getSimpleName() + " " + text + " \r\n");
    }

    /**
     * These hooks do nothing here. Subclasses override the ones they need.
     */
    public void onStarted() {
    }

    public void onHistoryLoaded(@Nullable JSONArray array) {
    }

    public void onMessageReceived(ChatBaseData data) {

    }

    public void onModeChanged(int mode) {

    }

    public void onTimeUpdated(long endSeconds) {

    }

    public void onDataReceived(JSONObject data) {

    }

    private static class MyHandler extends Handler {
        /**
         * Weak, so pending messages do not keep the manager alive. Messages that arrive after the
         * manager is collected are dropped.
         */
        private final WeakReference<LiveChatManager> managerRef;

        MyHandler(LiveChatManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        private LiveChatManager getManager() {
            return (managerRef.get() == null) ? null : managerRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveChatManager manager = getManager();
            if (manager == null) {
                return;
            }
            // Codes are 102 for a message list, 103 for chat permission, 104 for one new message,
            // 105 for a list at a position or a clear, and 106 for an updated message. Any other
            // code is ignored.
            switch (msg.what) {
                case 102:
                    manager.notifyMessages((List<ChatBaseData>) msg.obj);
                    break;

                case 105:
                    if (msg.obj == null) {
                        manager.notifyCleared();
                    } else {
                        manager.notifyMessagesAt((List<ChatBaseData>) msg.obj, msg.arg1);
                    }
                    break;

                case 103:
                    manager.setChatAllowed((Boolean) msg.obj);
                    break;

                case 104:
                    manager.notifyNewMessage((ChatBaseData) msg.obj);
                    break;

                case 106:
                    manager.notifyMessageUpdated((ChatBaseData) msg.obj);
                    break;
            }
        }
    }
}
