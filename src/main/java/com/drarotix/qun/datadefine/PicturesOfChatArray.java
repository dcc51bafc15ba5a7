/*
 * Pages through the images of one chat around an anchor message. Loads run on a background thread;
 * each reply is merged into items, and offset maps an absolute picture position to a list index
 * (absolute = offset + list index). getItem serves a position and, near either end of the loaded
 * window, starts a load anchored at the edge item's mid. Each finished load posts a PictureCount
 * (total and current, or -1 on an error code) through EventBusUtils. startLoad does nothing while
 * loadThread is set, so only one load runs at a time; window state changes under the object's
 * monitor.
 */
package com.drarotix.qun.datadefine;

import android.util.Log;

import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PicturesOfChatArray extends PicturesOfArray {
    // load directions: around the anchor, before the first item, after the last item
    private static final int LOAD_CENTER = 0;
    /**
     * The signs here are the reverse of PicturesOfCommentArray, where LOAD_PREV is 1 and LOAD_NEXT
     * is -1.
     */
    private static final int LOAD_PREV = -1;
    private static final int LOAD_NEXT = 1;

    private final String chatId;
    private final long groupId;
    private final String sourceId;
    /**
     * Set only by the second constructor; when non-empty, loads go through submitCourseChat and
     * read image_list instead of pic_list.
     */
    private String mediaType;
    private String fileType;
    private String chatType;
    private String subType;
    /**
     * Non-null while a load is running; startLoad checks it and the task clears it when it ends.
     */
    private Thread loadThread;

    public PicturesOfChatArray(String chatId, long group_id, String source_id, long mid, int index) {
        this.chatId = chatId;
        this.groupId = group_id;
        this.sourceId = source_id;
        total = 0;
        current = index;
        // current starts at the caller's index, and items stay empty until this first centred load
        // returns.
        startLoad(mid, LOAD_CENTER);
    }

    public PicturesOfChatArray(String chatId, String mediaType, String fileType, String chatType, String subType, long group_id, String source_id, long mid, int index) {
        this.chatId = chatId;
        this.mediaType = mediaType;
        this.fileType = fileType;
        this.chatType = chatType;
        this.subType = subType;
        this.groupId = group_id;
        this.sourceId = source_id;
        total = 0;
        current = index;
        startLoad(mid, LOAD_CENTER);
    }

    private final class GetPictureArrayTask implements Runnable {
        private final int direction;
        private final long anchorMid;

        GetPictureArrayTask(long mid, int dir) {
            direction = dir;
            anchorMid = mid;
        }

        @Override
        public void run() {
            String result;
            if (T.isNotEmpty(mediaType)) {
                // The first count is 10 unless loading next and the second is 10 unless loading
                // previous, with -1 sent otherwise, so a centred load asks for 10 and 10.
                result = WeiBoData.submitCourseChat(Long.toString(AppUtils.getLoginUid()), chatId, mediaType, fileType, chatType, subType, groupId + "", anchorMid + "",
                        (direction != LOAD_NEXT ? 10 : -1) + "",
                        (direction != LOAD_PREV ? 10 : -1) + "");
            } else {
                result = WeiBoData.sendChatMessage(Long.toString(AppUtils.getLoginUid()), chatId, sourceId, groupId + "", anchorMid + "",
                        (direction != LOAD_NEXT ? 10 : -1) + "",
                        (direction != LOAD_PREV ? 10 : -1) + "");
            }
            // A parse failure is caught below and only logged; no PictureCount is posted then, but
            // loadThread is still cleared.
            try {
                final JSONObject json = new JSONObject(result);
                final int errcode = json.optInt("errcode", -1);
                if (errcode == 0) {
                    handleResponse(json, direction, anchorMid);
                    // The event carries total and the current position as handleResponse may have
                    // moved it.
                    final PictureCount pic = new PictureCount(total);
                    pic.current = current;
                    EventBusUtils.post(pic);
                } else {
                    ToastUtil.showToast(SJ.getStringByKeys("error 2125", json, "msg"));
                    EventBusUtils.post(new PictureCount(-1));
                    // loadThread is cleared, so later loads can still be started
                    loadThread = null;
                    return;
                }
            } catch (NullPointerException | JSONException e) {
                e.printStackTrace();
            }
            // Clearing loadThread lets the next startLoad run.
            loadThread = null;
        }
    }

    /**
     * Debug dump, written only when PathUtil.isGenymotionOrDevFlag is true: logs each list index,
     * its absolute position (list index + offset) and its mid.
     */
    private void logPictureList() {
        if (PathUtil.isGenymotionOrDevFlag()) {
            Log.w("chat pic list", "total=" + total + " , offset=" + offset + " , current=" + current);
            int index = 0;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < items.size(); ++i) {
                index = i + offset;
                JSONObject json = (JSONObject) items.get(i);
                sb.append("i=");
                sb.append(i);
                sb.append(" ,(");
                sb.append(index);
                sb.append(" ,");
                sb.append(json.optInt("mid"));
                sb.append(") ");
            }
            Log.w("chat pic list", sb.toString());
        }
    }

    private void handleResponse(JSONObject json, int direction, long anchorMid) {
        synchronized (this) {
            // Each response replaces total; a total of 0 returns before touching items, offset or
            // current.
            total = json.optInt("total");
            if (total == 0) {
                return;
            }

            if (T.isNotEmpty(mediaType)) {
                mergePictures(json.optJSONArray("image_list"), direction);
            } else {
                mergePictures(json.optJSONArray("pic_list"), direction);
            }

            // A non-negative server index is converted to total - index: with total 50 and index
            // 5, rightIndex becomes 45.
            int rightIndex = json.optInt("index", -1);
            if (rightIndex >= 0) {
                rightIndex = total - rightIndex;
            }
            // init current and offset
            for (int i = 0; i < items.size(); ++i) {
                JSONObject item = (JSONObject) items.get(i);
                if (item != null) {
                    if (item.optLong("mid") == anchorMid) {
                        // Without a server index the window is taken to start at position 0, and a
                        // centred load points current at the anchor's list index.
                        if (rightIndex < 0) {
                            offset = 0;
                            if (direction == LOAD_CENTER) {
                                current = i;
                            }
                        } else {
                            // The anchor's absolute position minus its list index gives offset:
                            // rightIndex 45 at list index 10 gives offset 35, and a centred load
                            // sets current to 45.
                            offset = rightIndex - i;
                            if (offset < 0) {
                                // negative offset: log the list before clamping it
                                logPictureList();
                                offset = 0;
                            }

                            if (direction == LOAD_CENTER) {
                                current = rightIndex;
                            }
                        }
                        break;
                    }
                }
            }
        }
        logPictureList();
    }

    /**
     * Merges one page into items: a centred load replaces the list, a previous load inserts the
     * page at the front and a next load appends it. Edge loads read items' first or last element,
     * so they rely on items being non-empty, which getItem checks before starting them.
     */
    private void mergePictures(final JSONArray json, int direction) {
        try {
            if (!T.isNonEmptyJsonArray(json)) {
                return;
            }
            if (direction == LOAD_CENTER) {
                items.clear();
                CqObjectUtils.addJsonObjectsReversed(items, json);
            } else if (direction == LOAD_PREV) {
                // When the page's first entry has the same mid as the current first item, the
                // local copy is removed so the overlap is not listed twice.
                JSONObject sflastvalue = (JSONObject) items.get(0);
                JSONObject oblastvalue = json.getJSONObject(0);
                if (oblastvalue.optLong("mid") == sflastvalue.optLong("mid")) {
                    items.remove(0);
                }

                CqObjectUtils.insertJsonObjectsAt(0, items, json);
            } else {
                // The same overlap check at the tail, comparing the page's last entry with the
                // current last item.
                JSONObject sflastvalue = (JSONObject) items.get(items.size() - 1);
                JSONObject oblastvalue = json.getJSONObject(json.length() - 1);
                if (oblastvalue.optLong("mid") == sflastvalue.optLong("mid")) {
                    items.remove(items.size() - 1);
                }
                CqObjectUtils.addJsonObjectsReversed(items, json);
            }
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps position to a list index through offset and may prefetch first: with offset 35, 20
     * items and total 60, position 40 (index 5) starts a previous load from the first item's mid,
     * and position 50 (index 15, 5 left) starts a next load because 20 < 60 - 35. Returns null,
     * without moving current, when nothing is loaded or the position is outside the window.
     */
    @Override
    public synchronized JSONObject getItem(int position) {
        if (total > 0 && items.size() != 0) {
            int index = position - offset;
            // At most one load is requested per call, the previous side being checked first.
            if (offset > 0 && index < 10 && items.size() < total) {
                JSONObject top = (JSONObject) items.get(0);
                long mid = top.optLong("mid");
                startLoad(mid, LOAD_PREV);
            } else if ((items.size() - index) < 10
                       && items.size() < (total - offset)) {
                JSONObject item = (JSONObject) items.get(items.size() - 1);
                long mid = item.optLong("mid");
                startLoad(mid, LOAD_NEXT);
            }
            if (index >= 0 && index < items.size()) {
                current = position;
                return (JSONObject) items.get(index);
            }
        }
        return null;
    }

    /**
     * Fills the window from a JSON array using the total already set: each entry gets "index"
     * total-1-i and is inserted at the front, so the array is stored reversed. With total 30 and
     * three entries, items become entry2, entry1, entry0 with indexes 27, 28, 29, and offset and
     * current both become 27.
     */
    @Override
    public void loadFromJson(final String jsontext) {
        try {
            JSONArray json = new JSONArray(jsontext);
            if (!T.isNonEmptyJsonArray(json)) {
                return;
            }
            items.clear();
            for (int i = 0; i < json.length(); ++i) {
                int index = total - 1 - i;
                JSONObject tmp = json.optJSONObject(i);
                tmp.put("index", index);
                items.add(0, tmp);
            }
            offset = total - json.length();
            current = offset;
            logPictureList();
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
        logPictureList();
    }

    /**
     * A request made while loadThread is set is dropped rather than queued; getItem simply asks
     * again on a later call.
     */
    public synchronized void startLoad(long anchorMid, int direction) {
        if (loadThread != null) {
            return;
        }
        loadThread = new Thread(new GetPictureArrayTask(anchorMid, direction));
        loadThread.start();
    }
}
