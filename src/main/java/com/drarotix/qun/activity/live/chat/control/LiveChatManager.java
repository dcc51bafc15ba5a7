/*
 * Base class for live-classroom chat managers that subclasses drive through the empty hook methods
 * at the bottom of the class. It turns chat JSON into ChatBaseData lists and passes chat, history
 * and allow-chat events to an OnLiveChatListener and an OnChatCommandListener. Each notify method
 * runs directly when called on the main thread; otherwise it posts a message to MyHandler, which
 * calls the same method again from its looper. setListeners must be called before queued messages
 * are delivered: until then the handler keeps re-posting them every 500 ms.
 */
package com.drarotix.qun.activity.live.chat.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.activity.live.OnChatCommandListener;
import com.drarotix.qun.activity.live.OnLiveChatListener;
import com.drarotix.qun.activity.live.chat.utils.LiveChatUtils;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier;
import com.drarotix.qun.utils.T;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LiveChatManager {

    /**
     * Weak, so the manager does not keep the activity alive; get() can return null once the
     * activity is gone, and parseChatList passes that value on to ExtraParam unchecked.
     */
    protected final WeakReference<Activity> activityRef;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that built the
     * manager; the off-main-thread reposts only reach the main thread when the manager is
     * constructed there.
     */
    private final MyHandler handler;


    protected final EnterClassModel enterClassModel;

    /**
     * Stays null until setListeners runs; MyHandler uses that null to hold back messages, not the
     * emptiness of the reference.
     */
    private WeakReference<OnLiveChatListener> liveListenerRef;
    private WeakReference<OnChatCommandListener> commandListenerRef;


    protected LiveChatManager(Activity activity, @NonNull EnterClassModel model, boolean isLesson) {
        this.activityRef = new WeakReference<>(activity);
        // MyHandler uses Handler's no-argument constructor, which takes the current thread's
        // Looper, so construction needs a thread that has one.
        this.handler = new MyHandler(this);
        this.enterClassModel = model;
    }

    /**
     * Sets both listeners, then pushes the room's allow_chat state (RoomChatSetSupplier) to them.
     */
    public void setListeners(OnLiveChatListener liveListener, OnChatCommandListener commandListener) {
        this.liveListenerRef = new WeakReference<>(liveListener);
        this.commandListenerRef = new WeakReference<>(commandListener);
        //modify chat allowed status
        setChatAllowed(RoomChatSetSupplier.isAllowChat());
    }

    private OnLiveChatListener getLiveListener() {
        // Null both before setListeners and after the listener object has been collected, so every
        // caller checks the result.
        if (liveListenerRef == null) {
            return null;
        }
        return liveListenerRef.get();
    }


    private OnChatCommandListener getCommandListener() {
        if (commandListenerRef == null) {
            return null;
        }
        return commandListenerRef.get();
    }


    public void setChatAllowed(boolean chatAllowed) {
        // off the main thread: hand over to the handler
        if (!T.isMainThread()) {
            // The boolean is boxed into msg.obj and unboxed with a (Boolean) cast in
            // handleMessage, which then calls this method again.
            handler.sendMessage(handler.obtainMessage(MyHandler.MSG_WHAT_SET_CHAT_ALLOWED, chatAllowed));
            return;
        }
        OnChatCommandListener listener = getCommandListener();
        if (listener != null) {
            listener.onEnableChat(chatAllowed);
        }
    }


    @NonNull
    protected List<ChatBaseData> parseChatList(@Nullable JSONArray dataArray) {
        List<ChatBaseData> list = new ArrayList<>();
        // A null or empty array gives a new empty list, never null, matching the @NonNull return.
        if (!T.hasItems(dataArray)) {
            return list;
        }
        for (int i = 0, len = dataArray.length(); i < len; i++) {
            // Each element gets its own ExtraParam; entries that parse to null, including
            // non-object elements where optJSONObject returns null, are dropped, so the result can
            // be shorter than the array.
            ChatBaseData data = LiveChatUtils.parseChatData(dataArray.optJSONObject(i), new LiveChatUtils.ExtraParam(activityRef.get()));
            if (data != null) {
                list.add(data);
            }
        }
        return list;
    }


    protected void notifyList(@NonNull List<ChatBaseData> list) {
        if (!T.isMainThread()) {
            handler.sendMessage(handler.obtainMessage(MyHandler.MSG_WHAT_NOTIFY_LIST, list));
            return;
        }
        // The list itself is not handed to the listener; it is only used here for the size written
        // to the log.
        OnLiveChatListener listener = getLiveListener();
        if (listener != null) {
            listener.onChatUpdated();
            logDebug(" notifyList - onShowAll size=" + list.size());
        }
    }


    protected void notifyListAt(@NonNull List<ChatBaseData> list, int position) {
        if (!T.isMainThread()) {
            // The position travels in arg1 because obj already carries the list.
            Message message = handler.obtainMessage(MyHandler.MSG_WHAT_NOTIFY_LIST_AT, list);
            message.arg1 = position;
            handler.sendMessage(message);
            return;
        }
        OnLiveChatListener listener = getLiveListener();
        if(listener != null) {
            listener.onHistoryLoaded(position);
        }
    }


    protected void notifyClear() {
        if (!T.isMainThread()) {
            // Reuses the NOTIFY_LIST_AT message id with a null obj; handleMessage tells the two
            // apart by that null and routes this one to notifyClear.
            handler.sendMessage(handler.obtainMessage(MyHandler.MSG_WHAT_NOTIFY_LIST_AT, null));
            return;
        }
        OnLiveChatListener listener = getLiveListener();
        if(listener != null) {
            listener.onChatUpdated();
        }
    }


    /**
     * Tells the listener that a chat was added.
     */
    private void notifyChatAdded(ChatBaseData data) {
        if (!T.isMainThread()) {
            // The data only rides along in the message; the listener is called with
            // onChatAdded(false) and never receives it.
            handler.sendMessage(handler.obtainMessage(MyHandler.MSG_WHAT_NOTIFY_CHAT_ADDED, data));
            return;
        }
        OnLiveChatListener listener = getLiveListener();
        if (listener != null) {
            listener.onChatAdded(false);
        }
    }


    protected void notifyChat(ChatBaseData data){
        if (!T.isMainThread()) {
            handler.sendMessage(handler.obtainMessage(MyHandler.MSG_WHAT_NOTIFY_CHAT, data));
            return;
        }
        OnLiveChatListener listener = getLiveListener();
        if (listener != null) {
            listener.onChatUpdated(data);
        }
    }


    protected static void logDebug(String info) {
        // Every entry is written under the fixed tag LiveChatMgr, padded with spaces and ended
        // with CRLF.
        SdLogUtils.writeLog("LiveChatMgr", " " + info + " \r\n");
    }


    /**
     * Empty defaults for the lifecycle, page, time, chat and command events; subclasses override
     * only the ones they handle.
     */
    public void onStart() {}


    public void onPageChanged(int page, int total) {}


    public void onTimeUpdate(long second) {}


    public void onChatReceived(ChatBaseData data) {}


    public void onChatListReceived(@Nullable JSONArray dataArray) {}


    public void onCommandReceived(JSONObject json) {}


    /**
     * Holds the manager weakly so queued or delayed messages do not keep it alive; each message id
     * maps back to the notify method that posted it.
     */
    private static class MyHandler extends Handler {

        private static final int MSG_WHAT_NOTIFY_LIST = 102;
        private static final int MSG_WHAT_SET_CHAT_ALLOWED = 103;
        private static final int MSG_WHAT_NOTIFY_CHAT_ADDED = 104;
        private static final int MSG_WHAT_NOTIFY_LIST_AT = 105;
        private static final int MSG_WHAT_NOTIFY_CHAT = 106;

        private final WeakReference<LiveChatManager> managerRef;

        MyHandler(LiveChatManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        private LiveChatManager getManager() {
            return managerRef.get() != null ? managerRef.get() : null;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveChatManager manager = getManager();
            if (manager == null) {
                // A message that arrives after the manager has been collected is dropped.
                return;
            }
            // Before setListeners, the message is re-posted every 500 ms for as long as the
            // manager lives; Message.obtain copies it because the original is recycled once
            // dispatch returns.
            if(manager.liveListenerRef == null){
                sendMessageDelayed(Message.obtain(msg), 500);
                logDebug(" MyHandler - delay. " + msg.what);
                return;
            }
            // These calls run on this handler's looper, so the main-thread check in each target
            // normally passes and the work is not posted again; unknown ids fall through and do
            // nothing.
            switch (msg.what) {
                case MSG_WHAT_NOTIFY_LIST:
                    manager.notifyList((List) msg.obj);
                    break;
                case MSG_WHAT_SET_CHAT_ALLOWED:
                    manager.setChatAllowed((Boolean) msg.obj);
                    break;
                case MSG_WHAT_NOTIFY_CHAT_ADDED:
                    manager.notifyChatAdded((ChatBaseData) msg.obj);
                    break;
                case MSG_WHAT_NOTIFY_LIST_AT:
                    if (msg.obj != null) {
                        manager.notifyListAt((List) msg.obj, msg.arg1);
                    } else {
                        manager.notifyClear();
                    }
                    break;
                case MSG_WHAT_NOTIFY_CHAT:
                    manager.notifyChat((ChatBaseData) msg.obj);
                    break;
            }
        }
    }
}
