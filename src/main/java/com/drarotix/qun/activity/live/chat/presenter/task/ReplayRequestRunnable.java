/*
 * Downloads a class replay's chat history on a worker thread, 30 messages per page, starting from
 * page 1. run requests a page, handleResponse appends it and posts a copy of the list to the
 * handler, then the page number rises and the loop repeats while running is set. An empty page, an
 * unparsable response, any exception or reaching the size cap posts the final list with what set
 * to 1 and clears running, which isRunning reports.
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

public final class ReplayRequestRunnable implements Runnable {
    /**
     * Weak references let the screen and handler be collected during the download; a collected
     * handler just drops updates.
     */
    private final WeakReference handlerRef;
    private final WeakReference contextRef;
    private final String token;
    private final String qid;
    private final String chapterId;
    /**
     * Each message carries a copy of this list, so the receiver does not share it with this worker
     * thread.
     */
    private final ArrayList items = new ArrayList();
    private final String courseId;
    private final String pageSize = "30";
    /**
     * The page requested next; it starts at 1 and increases after each request.
     */
    private int page;
    /**
     * Volatile because run clears it on the worker thread while isRunning may be read from another
     * thread.
     */
    private volatile boolean running;

    public ReplayRequestRunnable(Context context, Handler handler, String token, String qid, String courseId, String chapterId) {
        contextRef = new WeakReference(context);
        handlerRef = new WeakReference(handler);
        this.token = token;
        this.qid = qid;
        this.courseId = courseId;
        this.chapterId = chapterId;
        running = true;
        page = 1;
    }

    private void stop() {
        running = false;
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
            JSONArray arr = SJ.getJSONArray(json, "chat_list");
            // The cap is checked before appending, so the list can exceed 1000 by one page: with
            // 990 items a 30-item page makes 1020, and the next response ends the run without
            // being added.
            if (items.size() < 1000) {
                if (T.isNonEmptyJsonArray(arr)) {
                    appendItems(arr);
                    notifyResult(false);
                } else {
                    // An empty page means the history is complete; the list so far is posted as
                    // final.
                    notifyResult(true);
                    stop();
                }
            } else {
                // The page received when the cap is reached is not appended; only items already
                // held are posted.
                notifyResult(true);
                stop();
            }
        } catch (JSONException ignored) {
            notifyResult(true);
            stop();
        }
    }

    /**
     * Appends in received order, so pages accumulate oldest request first; empty or non-object
     * entries are skipped.
     */
    private void appendItems(JSONArray arr) {
        LiveChatUtils.ExtraParam extraParam = new LiveChatUtils.ExtraParam(getContext());
        for (int i = 0, size = arr.length(); i < size; i++) {
            ChatBaseData item = null;
            JSONObject jsonObj = arr.optJSONObject(i);// 每条聊天记录对应一个jsonObject
            if (T.isNonEmptyJsonObject(jsonObj)) {
                item = LiveChatUtils.parseChatData(jsonObj, extraParam);
                items.add(item);
            }
        }
    }

    private void notifyResult(boolean isFin) {
        // With nothing loaded yet, for example when the first page is empty, no message is sent,
        // not even the final one.
        if (T.isNonEmptyArrayList(items)) {
            Handler handler = (Handler) this.handlerRef.get();
            if (handler != null) {
                Message msg = handler.obtainMessage();
                if (isFin) {
                    // obtainMessage gives what 0, so intermediate updates keep 0 and only the
                    // final one carries 1.
                    msg.what = 1;
                }
                msg.obj = new ArrayList(items);
                handler.sendMessage(msg);
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // Computed once, so every page is requested for the same account id.
        String uid = Long.toString(OnlineData.getCurrentGidFor());
        // Any exception, including a failed request or a null response, ends the loop, posts the
        // items collected so far as the last message and clears running.
        try {
            do {
                final Map<String, String> params = new ArrayMap<>();
                params.put("qid", qid);
                params.put("course_id", courseId);
                params.put("chapter_id", chapterId);
                params.put("token", token);
                params.put("uuid", DeviceUuidUtils.getDeviceUuid(Xnw.getInstance()));
                params.put("limit", pageSize);
                // Sent as a string; pages are numbered from 1.
                params.put("page", String.valueOf(page));
                String results = WeiBoData.sendRequestWithParams(uid, "/v1/live/playback_chat_list", params);
                handleResponse(results);
                // Increments even after the last page, which is harmless because the loop then
                // ends.
                page++;
            } while (running);// 如果结束了就退出了
        } catch (Exception ignored) {
            notifyResult(true);
            stop();
        }
    }
}
