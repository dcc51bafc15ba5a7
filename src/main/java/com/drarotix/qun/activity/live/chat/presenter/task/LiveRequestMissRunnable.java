/*
 * Loads chat history around a starting message for a live class on a worker thread. run sends one
 * request per loop, using startId as the message cursor and a negative count while paging newer,
 * then a positive count once that direction runs out. handleResponse merges each page into items,
 * moves startId to the edge in the current direction and clears a paging flag when a page is empty
 * or ends with an item without a positive srvId. Each update goes to the handler as a fresh copy
 * of the list, and the last one has what set to 1. stop may be called from another thread; the
 * volatile flags end the loop after the current request.
 */
package com.drarotix.qun.activity.live.chat.presenter.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.collection.ArrayMap;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.chat.utils.LiveChatUtils;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.engine.online.DeviceUuidUtils;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches live chat history around startItem on a worker thread: first pages toward newer messages
 * while pagingNewer is set, then toward older ones while pagingOlder is set, and posts the growing
 * list to the handler after each page.
 */
public final class LiveRequestMissRunnable implements Runnable {
    /**
     * Weak references let the screen and handler be collected while a request is still running; a
     * collected handler just drops updates.
     */
    private final WeakReference handlerRef;
    private final WeakReference contextRef;
    private final String token;
    private final String qid;
    private final String chapterId;
    /**
     * Kept sorted with newer messages at the front; each message carries a copy of this list, so
     * the receiver does not share it with this thread.
     */
    private final ArrayList items = new ArrayList();
    private final String courseId;
    private final ChatBaseData startItem;
    /**
     * Cursor sent as "mid"; it starts at the start item's srvId and moves to the front item while
     * paging newer, then to the back item while paging older.
     */
    private long startId;
    private volatile boolean pagingNewer;
    private volatile boolean pagingOlder;
    /**
     * Set only by stop; isFinished needs it besides both paging flags being false.
     */
    private volatile boolean stopped;

    public LiveRequestMissRunnable(Context context, Handler handler, String token, String qid, String courseId, String chapterId, ChatBaseData startItem) {
        this.contextRef = new WeakReference(context);
        this.handlerRef = new WeakReference(handler);
        this.token = token;
        this.qid = qid;
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.startItem = startItem;
        this.startId = startItem.srvId;
        // The start item is in the list from the beginning, so items is never empty and every
        // notify call posts while the handler is alive.
        items.add(startItem);
        pagingNewer = true;
        pagingOlder = true;
        stopped = false;
    }

    private Context getContext() {
        if (contextRef != null) {
            return (Context) contextRef.get();
        }
        return null;
    }

    private void handleResponse(String resp) {
        try {
            JSONObject json = new JSONObject(resp);
            // The response's chat_list array; a response that does not parse as a JSON object ends
            // the run through the catch below.
            JSONArray arr = SJ.getJSONArray(json, "chat_list");
            if (pagingNewer) {// 往后拉逻辑
                if (T.isNonEmptyJsonArray(arr)) {// 非空 继续向后拉数据
                    appendItems(arr, true);
                    // An intermediate update, so msg.what stays at its default of 0.
                    notifyResult(false);
                    // The newest item becomes the next cursor; an item without a positive srvId
                    // ends newer paging and the cursor moves to the oldest item for the older
                    // pass.
                    if (T.isNonEmptyArrayList(items) && ((ChatBaseData) items.get(0)).srvId > 0) {
                        startId = ((ChatBaseData) items.get(0)).srvId;
                    } else {
                        pagingNewer = false;
                        if (T.isNonEmptyArrayList(items)) {
                            // From here run sends a positive count, so the next request pages from
                            // the oldest item toward older messages.
                            startId = ((ChatBaseData) items.get(items.size() - 1)).srvId;
                        }
                        return;
                    }
                } else {// 没有更多消息 向后拉到头
                    // An empty newer page posts nothing; the loop goes on straight to the older
                    // pass from the oldest item.
                    pagingNewer = false;
                    if (T.isNonEmptyArrayList(items)) {
                        startId = ((ChatBaseData) items.get(items.size() - 1)).srvId;
                    }
                }
            } else if (pagingOlder) {// 往前拉第一轮
                if (T.isNonEmptyJsonArray(arr)) {// 非空 继续向前拉
                    appendItems(arr, false);
                    notifyResult(false);
                    // The oldest item becomes the next cursor, so each request continues from the
                    // end of the previous page.
                    if (T.isNonEmptyArrayList(items) && ((ChatBaseData) items.get(items.size() - 1)).srvId > 0) {
                        startId = ((ChatBaseData) items.get(items.size() - 1)).srvId;
                    } else {
                        pagingOlder = false;
                        // Posting with what 1 tells the receiver the list is complete.
                        notifyResult(true);
                        stop();
                        return;
                    }
                } else {// 没有更多消息 向前拉到头
                    pagingOlder = false;
                    notifyResult(true);
                    stop();
                }
            } else { // 2轮都结束
                // Reached only if a response arrives after both flags were cleared, for example by
                // stop on another thread.
                notifyResult(true);
                stop();
            }
        } catch (JSONException ignored) {
            // A response that cannot be parsed ends the run, posting what has been gathered as the
            // final list.
            notifyResult(true);
            stop();
        }
    }

    private void appendItems(JSONArray arr, boolean isNewer) {
        LiveChatUtils.ExtraParam extraParam = new LiveChatUtils.ExtraParam(getContext());
        if (isNewer) { //如果是向后获取的数据 则不能正序追加
            // Walking backward and inserting at 0 prepends the page in its own order: items [S]
            // with page [a, b] becomes [a, b, S].
            for (int i = arr.length() - 1; i >= 0; i--) {
                ChatBaseData item = null;
                JSONObject jsonObj = arr.optJSONObject(i);// 每条聊天记录对应一个jsonObject
                if (T.isNonEmptyJsonObject(jsonObj)) {
                    item = LiveChatUtils.parseChatData(jsonObj, extraParam);
                    items.add(0, item);
                }
            }
        } else {
            for (int i = 0, size = arr.length(); i < size; i++) {
                ChatBaseData item = null;
                JSONObject jsonObj = arr.optJSONObject(i);// 每条聊天记录对应一个jsonObject
                if (T.isNonEmptyJsonObject(jsonObj)) {
                    item = LiveChatUtils.parseChatData(jsonObj, extraParam);
                    // Older pages are appended in received order, after all items already held.
                    items.add(item);
                }
            }
        }
    }

    private void notifyResult(boolean isFin) {
        // The copy below lets the receiver use the list while this thread keeps changing items.
        if (T.isNonEmptyArrayList(items)) {
            Handler handler = (Handler) this.handlerRef.get();
            if (handler != null) {
                Message msg = handler.obtainMessage();
                if (isFin) {
                    // obtainMessage gives what 0, so only the final message carries 1.
                    msg.what = 1;
                }
                msg.obj = new ArrayList(items);
                handler.sendMessage(msg);
            }
        }
    }

    public void stop() {
        pagingNewer = false;
        pagingOlder = false;
        stopped = true;
    }

    /**
     * True only after stop has run and no paging direction is still active.
     */
    public boolean isFinished() {
        return !pagingNewer && !pagingOlder && stopped;
    }

    @Override
    public void run() {
        do {
            // Rebuilt on each pass so the request reflects the current account id and the current
            // startId.
            String uid = Long.toString(OnlineData.getCurrentGidFor());
            final Map<String, String> params = new ArrayMap<>();
            params.put("qid", qid);
            params.put("course_id", courseId);
            params.put("chapter_id", chapterId);
            params.put("token", token);
            params.put("uuid", DeviceUuidUtils.getDeviceUuid(Xnw.getInstance()));
            params.put("mid", String.valueOf(startId));
            if (pagingNewer) {// 向后拉最新的消息
                // A negative count asks for the 30 messages after mid; a positive count, the 30
                // before it.
                params.put("count", String.valueOf(-30));
            } else {// 先向后拉完 再向前拉
                params.put("count", String.valueOf(30));
            }
            // The request blocks this thread; the loop condition is checked only after its
            // response has been handled.
            String results = WeiBoData.sendRequestWithParams(uid, "/v1/live/get_chat_list", params);
            handleResponse(results);
        } while ((pagingNewer || pagingOlder) && !stopped);// 如果结束了就退出了
    }
}
