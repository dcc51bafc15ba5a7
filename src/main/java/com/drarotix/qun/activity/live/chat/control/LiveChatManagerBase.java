/*
 * Base class for the chat list managers of a class page; create picks the AI, replay-or-record or
 * live subclass from the page model. It holds weak references to a chat listener and a command
 * listener. Each dispatch method calls its listener directly on the main thread; otherwise it
 * posts a message code to MyHandler, whose handleMessage calls the same method again from its
 * looper. Most data accessors here are defaults for subclasses, such as getCount returning -1 and
 * getItem returning null. Upload flags arriving through EventBus are forwarded to the abstract
 * onUploadFlag.
 */
package com.drarotix.qun.activity.live.chat.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.activity.live.OnChatCommandListener;
import com.drarotix.qun.activity.live.OnLiveChatListener;
import com.drarotix.qun.activity.live.chat.utils.LiveChatUtils;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveMessageUploadFlag;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.room.chat.control.AiChatManager;
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.utils.T;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LiveChatManagerBase {
    /**
     * Cleared by notifyShowAll once a chat listener has received the update.
     */
    public boolean needShowAll;
    private WeakReference listenerRef;
    private WeakReference commandListenerRef;
    protected ILiveChatManagerDataSource dataSource;
    private final MyHandler handler;
    private LiveChatUtils.ExtraParam extraParam;

    private static class MyHandler extends Handler {
        /**
         * Weak, so queued messages don't keep the manager alive; once it is collected,
         * handleMessage drops them.
         */
        private final WeakReference managerRef;

        MyHandler(LiveChatManagerBase manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        private LiveChatManagerBase getManager() {
            return (managerRef.get() != null) ? (LiveChatManagerBase) managerRef.get() : null;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveChatManagerBase manager = getManager();
            if (manager != null) {
                // Until setListeners has run, each message is re-posted as a copy every 500 ms; a
                // copy is needed because the original Message is recycled after handleMessage
                // returns. Only a null reference field counts here, not a listener that has been
                // collected.
                if (manager.listenerRef == null) {
                    sendMessageDelayed(Message.obtain(msg), 500);
                    logDebug(" MyHandler - delay. " + msg.what);
                    return;
                }
                switch (msg.what) {
                    // Codes: 102 show-all, 103 command state as a Boolean in obj, 104 ready, 105
                    // status in arg1, 106 finish, 107 changed item in obj.
                    case 106: /* 聊天记录同步结束 */
                        manager.dispatchFinish();
                        break;
                    case 102:
                        manager.notifyShowAll();
                        break;
                    case 103: //命令状态
                        manager.dispatchCommandState((Boolean) msg.obj);
                        break;
                    case 104:
                        manager.triggerNotifyReady();
                        break;
                    case 105:
                        manager.dispatchStatus(msg.arg1);
                        break;
                    case 107:
                        // An obj that is not a ChatBaseData is passed on as null.
                        ChatBaseData data = msg.obj instanceof ChatBaseData ? (ChatBaseData) msg.obj : null;
                        manager.dispatchChatChanged(data);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * listener是否可用，或者绑定过listener
     */
    private OnLiveChatListener getChatListener() {
        // Null when setListeners was never called or the listener has been garbage collected.
        return listenerRef == null ? null : (OnLiveChatListener) listenerRef.get();
    }

    private OnChatCommandListener getCommandListener() {
        return commandListenerRef == null ? null : (OnChatCommandListener) commandListenerRef.get();
    }

    protected static void logDebug(String log) {
        // Logs only when app logging is enabled, to logcat and to the SD log file under the same
        // tag.
        if (!AppLife.getLogEnabled()) {
            return;
        }
        String tag = "LiveChatMgr";
        Log.d(tag, log);
        SdLogUtils.writeLog(tag, " " + log + " \r\n");
    }

    public static LiveChatManagerBase create(ILiveChatManagerDataSource dataSource) {
        // AI is tested first, so a course that is both AI and replay gets AiChatManager.
        if (dataSource.getModel().isAiCourse()) {//AI课程
            return new AiChatManager(dataSource);
        } else if (dataSource.getModel().isReplayOrRecordCourse()) {//录播课程
            return new ReplayChatManage(dataSource);
        } else {//直播课堂
            return new LiveInChatManage(dataSource);
        }
    }

    private void triggerNotifyReady() {
        /* 主线程下分发 */
        if (!T.isMainThread()) {
            // Off the main thread the request is queued as code 104, and handleMessage calls this
            // method again.
            handler.sendMessage(handler.obtainMessage(104));
        } else {
            OnLiveChatListener listener = getChatListener();
            if (listener != null) {
                listener.onChatUpdated();
            }
        }
    }

    protected void dispatchFinish() {
        /* 主线程下分发 */
        if (!T.isMainThread()) {
            handler.sendMessage(handler.obtainMessage(106));
        } else {
            OnLiveChatListener listener = getChatListener();
            if (listener != null) {
                listener.onChatUpdated();
            }
        }

    }

    protected LiveChatManagerBase(ILiveChatManagerDataSource dataSource, boolean isRecord) {
        this.dataSource = dataSource;
        // Handler's implicit no-argument constructor binds MyHandler to the looper of the thread
        // running this constructor, so queued dispatches run on that thread.
        this.handler = new MyHandler(this);
    }

    public int getIndexOfSrvId(long srvId) {
        // Base default: -1, no item found.
        return -1;
    }

    public Activity getActivity() {
        if (dataSource != null && dataSource.getContext() instanceof Activity) {
            return (Activity) dataSource.getContext();
        } else {
            return null;
        }
    }

    public int getCount() {
        // The base default of -1 makes callers that test getCount() > 0, such as ChatSendUtil,
        // treat the list as empty.
        return -1;
    }

    public LiveChatUtils.ExtraParam getExtraParam() {
        // Rebuilt when missing or when its context is gone; getActivity returns null when the data
        // source context is not an Activity.
        if (extraParam == null || extraParam.getContext() == null) {
            extraParam = new LiveChatUtils.ExtraParam(getActivity());
        }
        return extraParam;
    }

    public ChatBaseData getItem(int i) {
        return null;
    }

    public boolean hasMoreHistory() {
        return false;
    }


    public void onExtraMessage(JSONObject data) {

    }

    public static ArrayList parseMessages(JSONArray jArrMsg, Context... contexts) {
        ArrayList dataList = new ArrayList();
        // A null or empty array gives an empty list. Only the first context is used, and without
        // one the parser gets a null param. Messages that parse to null are skipped, so the result
        // can be shorter than the input.
        if (T.isNonEmptyJsonArray(jArrMsg)) {
            LiveChatUtils.ExtraParam param = null;
            if (contexts != null && contexts.length > 0) {
                param = new LiveChatUtils.ExtraParam(contexts[0]);
            }
            for (int i = 0, size = jArrMsg.length(); i < size; i++) {
                JSONObject jMsg = jArrMsg.optJSONObject(i);
                ChatBaseData item = LiveChatUtils.parseChatData(jMsg, param);
                if (item != null) {
                    dataList.add(item);
                }
            }
        }
        return dataList;
    }

    public abstract void onUploadFlag(LiveMessageUploadFlag adapterFlag);

    public int getUnreadCount() {
        return 0;
    }

    public void onItemsUpdated(int startIndex, int count, boolean scroll) {

    }

    public void onTimeUpdated(long liveTime, int currentIndex) {

    }

    /**
     * 数据移除回调
     */
    public void onDataRemoved(ChatBaseData model) {

    }

    public void onDataAdded(ChatBaseData model) {

    }

    public void onDataUpdated(ChatBaseData newModel, boolean lastPage) {

    }

    public void onClear() {

    }

    public void onPause() {

    }

    /**
     * 当前回看位置
     */
    public int getCurrentIndex() {
        return -1;
    }

    /* 聊天消息状态改变 */
    protected void dispatchChatChanged(ChatBaseData who) {
        /* 只能在主线程触发 */
        if (!T.isMainThread()) {
            // The item travels in msg.obj and is cast back in handleMessage.
            handler.sendMessage(handler.obtainMessage(107, who));
        } else {
            OnLiveChatListener listener = getChatListener();
            if (listener != null) {
                listener.onChatUpdated(who);
            }
        }
    }

    public void setListeners(OnLiveChatListener chatListener, OnChatCommandListener commandListener) {
        // Both listeners are replaced together and the current command state is pushed at once, so
        // a newly bound listener learns whether chat is enabled; messages waiting in MyHandler can
        // then proceed.
        listenerRef = new WeakReference(chatListener);
        commandListenerRef = new WeakReference(commandListener);
        syncCommandState();
    }

    public void onHistoryLoaded(JSONArray dataArray) {

    }

    /* 判断数据类型，是否能处理此数据的分发 */
    public boolean canHandle(final String rxType) {
        return false;
    }

    public void onRefresh() {

    }

    public int getDataIndex(ChatBaseData data) {
        return 0;
    }

    public void syncCommandState() {
        // Chat counts as enabled only when both the allow and the enable flags from the room
        // settings are true.
        dispatchCommandState(RoomChatSetSupplier.isAllowChat() && RoomChatSetSupplier.isEnableChat());
    }

    /* 是否允许聊天 */
    public void dispatchCommandState(final boolean who) {
        /* 只能在主线程触发 */
        if (!T.isMainThread()) {
            // The boolean is boxed into obj and unboxed by the cast in handleMessage.
            handler.sendMessage(handler.obtainMessage(103, who));
        } else {
            OnChatCommandListener listener = getCommandListener();
            if (listener != null) {
                listener.onEnableChat(who);
            }
        }
    }

    /**
     * 发送聊天消息状态改变了
     */
    protected void dispatchStatus(final int who) {
        /* 只能在主线程触发 */
        if (!T.isMainThread()) {
            // The status code travels in arg1, but on the main thread the listener receives
            // onChatUpdated without it.
            Message command = handler.obtainMessage(105);
            command.arg1 = who;
            handler.sendMessage(command);
        } else {
            OnLiveChatListener listener = getChatListener();
            if (listener != null) {
                listener.onChatUpdated();
            }
        }
    }

    public void notifyShowAll() {
        // needShowAll is cleared only when a listener received the update, so without one the flag
        // stays set.
        if (!T.isMainThread()) {
            handler.sendMessage(handler.obtainMessage(102));
        } else {
            OnLiveChatListener listener = getChatListener();
            if (listener != null) {
                listener.onChatUpdated();
                logDebug(" notifyList - onShowAll size=" + getCount());
                needShowAll = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveMessageUploadFlag adapterFlag) {
        // Called by EventBus on the main thread for a registered manager; a null flag is ignored.
        if (adapterFlag != null) {
            onUploadFlag(adapterFlag);
        }
    }

    /**
     * Supplies the page model, which create inspects to choose a subclass, and the Context that
     * getActivity returns when it is an Activity.
     */
    public interface ILiveChatManagerDataSource {
        EnterClassModel getModel();

        Context getContext();
    }
}
