/*
 * Applies the same paging scheme as PicturesOfChatArray to the pictures in the comments of one
 * target, fetched from /v1/weibo/get_comment_pic_list around an anchor comment id. A background
 * task loads one page, handleResponse merges it into items and recomputes current and offset, and
 * getItem prefetches when a position nears either edge. Differences from the chat version: the
 * direction signs are swapped, the server index is 1-based and resets current on every accepted
 * reply, and success events carry only total.
 */
package com.drarotix.qun.datadefine;

import android.util.Log;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PicturesOfCommentArray extends PicturesOfArray {
    // load directions: around the anchor, before the first item, after the last item
    private static final int LOAD_CENTER = 0;
    /**
     * LOAD_PREV is 1 and LOAD_NEXT -1 here, the reverse of PicturesOfChatArray.
     */
    private static final int LOAD_PREV = 1;
    private static final int LOAD_NEXT = -1;

    private final long targetId;
    private Thread loadThread;

    public PicturesOfCommentArray(long target_id, long mid, int index) {
        total = 0;
        current = index;
        targetId = target_id;
        startLoad(mid, LOAD_CENTER);
    }

    private final class GetPictureArrayTask implements Runnable {
        private final int direction;
        private final long anchorId;

        GetPictureArrayTask(long cid, int dir) {
            direction = dir;
            anchorId = cid;
        }

        @Override
        public void run() {
            // Counts per direction: a previous load sends (-1, 10), a next load (10, -1) and a
            // centred load (10, 10).
            int firstCount = -1;
            int secondCount = -1;
            if (direction == LOAD_PREV) {
                secondCount = 10;
            } else if (direction != LOAD_NEXT) {
                firstCount = 10;
                secondCount = 10;
            } else {
                firstCount = 10;
            }

            String result = WeiBoData.queryCommentCount("/v1/weibo/get_comment_pic_list", String.valueOf(targetId), String.valueOf(anchorId), firstCount, secondCount);
            try {
                final JSONObject json = new JSONObject(result);
                final int errcode = json.optInt("errcode", -1);
                if (errcode == 0) {
                    handleResponse(json, direction, anchorId);
                    // Carries no current, and is posted even when handleResponse rejected the
                    // reply.
                    EventBusUtils.post(new PictureCount(total));
                } else {
                    // An error code posts -1 without a toast; the toast for an empty reply comes
                    // from handleResponse.
                    EventBusUtils.post(new PictureCount(-1));
                    // loadThread is cleared, so later loads can still be started
                    loadThread = null;
                    return;
                }
            } catch (NullPointerException | JSONException e) {
                e.printStackTrace();
            }
            loadThread = null;
        }
    }

    private void logPictureList() {
        if (PathUtil.isGenymotionOrDevFlag()) {
            Log.w("comment pic list", "total=" + total + " , offset=" + offset + " , current=" + current);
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
                sb.append(SJ.getIntByKeys(json, "mid", "cid"));
                sb.append(") ");
            }
            Log.w("comment pic list", sb.toString());
        }
    }

    private void handleResponse(JSONObject json, int direction, long anchorId) {
        synchronized (this) {
            total = json.optInt("total");
            int rightIndex = json.optInt("index", -1);
            // The index is 1-based here: 0, a missing index or a total of 0 shows a toast and
            // leaves items, current and offset unchanged.
            if (total == 0 || rightIndex < 1) {
                ToastUtil.showToastRes(R.string.XNW_PicturesOfCommentArray_1);
                return;
            }
            mergePictures(json.optJSONArray("pic_list"), direction);
            // Every accepted reply, whatever its direction, resets current to the server index
            // minus one, so index 8 makes current 7.
            current = rightIndex - 1;
            offset = 0;
            for (int i = 0; i < items.size(); ++i) {
                JSONObject item = (JSONObject) items.get(i);
                long id = SJ.getLongByKeys(item, "mid", "cid");
                if (id == anchorId) {
                    // offset is the anchor's absolute position minus its list index: current 7
                    // with the anchor at list index 3 gives offset 4; if the anchor is not found,
                    // offset stays 0.
                    offset = current - i;
                    break;
                }
            }
        }
        logPictureList();
    }

    /**
     * Same three modes as the chat version, but the overlap checks are mirrored: a previous load
     * compares the page's last entry with the current first item, and a next load compares the
     * page's first entry with the current last item.
     */
    private void mergePictures(final JSONArray json, final int direction) {
        try {
            if (!T.isNonEmptyJsonArray(json)) {
                return;
            }

            if (direction == LOAD_CENTER) {
                items.clear();
                CqObjectUtils.addJsonObjects(items, json);
            } else if (direction == LOAD_PREV) {
                JSONObject sflastvalue = (JSONObject) items.get(0);
                JSONObject oblastvalue = json.getJSONObject(json.length() - 1);
                if (SJ.getLongByKeysOrDefault(oblastvalue, -1, "mid", "cid")
                    == SJ.getLongByKeysOrDefault(sflastvalue, -2, "mid", "cid")) {
                    items.remove(0);
                }

                CqObjectUtils.insertJsonObjects(0, items, json);
            } else {
                JSONObject sflastvalue = (JSONObject) items.get(items.size() - 1);
                JSONObject oblastvalue = json.getJSONObject(0);
                if (SJ.getLongByKeysOrDefault(oblastvalue, -1, "mid", "cid")
                    == SJ.getLongByKeysOrDefault(sflastvalue, -2, "mid", "cid")) {
                    items.remove(items.size() - 1);
                }
                CqObjectUtils.addJsonObjects(items, json);
            }
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same mapping as the chat version, except that a previous load starts whenever offset > 0 and
     * the position is fewer than 10 items from the front, without comparing items.size with total.
     */
    @Override
    public synchronized JSONObject getItem(int position) {
        if (total > 0 && items.size() != 0) {
            int index = position - offset;
            if (offset > 0 && index < 10) {
                JSONObject top = (JSONObject) items.get(0);
                long cid = SJ.getLongByKeys(top, "mid", "cid");
                startLoad(cid, LOAD_PREV);
            } else if ((items.size() - index) < 10
                       && items.size() < (total - offset)) {
                JSONObject item = (JSONObject) items.get(items.size() - 1);
                long cid = SJ.getLongByKeys(item, "mid", "cid");
                startLoad(cid, LOAD_NEXT);
            }
            if (index >= 0 && index < items.size()) {
                current = position;
                return (JSONObject) items.get(index);
            }
        }
        return null;
    }

    /**
     * Fills the window starting at position 0: each entry's "index" is its array position, items
     * keep the array's order, and offset and current both become 0; total is not used.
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
                JSONObject tmp = json.optJSONObject(i);
                tmp.put("index", i);
                items.add(tmp);
            }
            offset = 0;
            current = 0;
            logPictureList();
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A request made while loadThread is set is dropped rather than queued.
     */
    public synchronized void startLoad(long anchorId, int direction) {
        if (loadThread != null) {
            return;
        }
        loadThread = new Thread(new GetPictureArrayTask(anchorId, direction));
        loadThread.start();
    }
}
